/*
 * A WebView with JavaScript enabled that hands each opened URL to the first registered UrlListener
 * whose regex matches it, or else loads it normally. It keeps its own list of opened URLs for
 * back(). Pages loaded through its function object never enter that list.
 */
package torsalor.core.browser;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import torsalor.core.browser.clazz.UrlListener;

public class Browser extends WebView {

    public final BrowserProgressDialog progressDialog;
    public final BrowserFunction function;

    private final List<UrlListener> urlListeners = new ArrayList<>();
    private final List<String> history = new ArrayList<>();

    public Browser(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        progressDialog = new BrowserProgressDialog(context);
        function = new BrowserFunction(this);
        // Exposes the function object to page scripts under the name it returns, which the
        // generated rows call as torsalor.go.
        addJavascriptInterface(function, function.getInterfaceName());
    }

    public void addUrlListener(UrlListener urlListener) {
        urlListeners.add(urlListener);
    }

    public void open(String url) {
        for (UrlListener urlListener:urlListeners) {
            // Listeners are tried in registration order; the URL is recorded before run is called.
            if (url.matches(urlListener.urlRegex)) {
                if (urlListener.shouldAddToHistory(getContext(), this, url)) {
                    history.add(url);
                }
                urlListener.run(getContext(), this, url);
                return;
            }
        }
        history.add(url);
        loadUrl(url);
    }

    /** Opens the URL before the current one again; false where there is none. */
    public boolean back() {
        if (history.size() < 2) {
            return false;
        }
        history.remove(history.size() - 1);
        open(history.remove(history.size() - 1));
        return true;
    }

}
