/*
 * Base for custom URL handlers. Browser.open runs the first one whose urlRegex matches the whole
 * URL, after asking whether to record that URL in history.
 */
package torsalor.core.browser.clazz;

import android.content.Context;

import torsalor.core.browser.Browser;

public abstract class UrlListener {

    public final String urlRegex;

    public UrlListener(String urlRegex) {
        this.urlRegex = urlRegex;
    }

    public abstract void run(Context context, Browser browser, String url);

    public abstract boolean shouldAddToHistory(Context context, Browser browser, String url);

}
