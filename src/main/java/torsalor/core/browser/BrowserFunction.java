package torsalor.core.browser;

import android.webkit.JavascriptInterface;

/** The Browser's functions, for the listeners and, under getInterfaceName(), for the page's JavaScript. */
public class BrowserFunction {

    private final Browser browser;

    BrowserFunction(Browser browser) {
        this.browser = browser;
    }

    public String getInterfaceName() {
        return "torsalor";
    }

    /**
     * Page threads call this, and the WebView must be driven from its own thread, so the load is
     * posted.
     */
    public void loadHTMLWithoutHistory(final String html) {
        browser.post(() -> browser.loadDataWithBaseURL(null, html, "text/html", "utf-8", null));
    }

    @JavascriptInterface
    public void go(final String url) {
        // JavaScript calls arrive off the main thread, so opening is posted to the WebView.
        browser.post(() -> browser.open(url));
    }

}
