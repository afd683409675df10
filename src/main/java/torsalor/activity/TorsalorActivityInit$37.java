package torsalor.activity;

import android.content.Context;

import torsalor.core.browser.Browser;
import torsalor.core.browser.clazz.UrlListener;

class TorsalorActivityInit$37 extends UrlListener {

    TorsalorActivityInit$37(String urlRegex) {
        super(urlRegex);
    }

    @Override
    public void run(Context context, Browser browser, String url) {
        new TorsalorActivityInit$37$1(this, url, browser).start();
    }

    @Override
    public boolean shouldAddToHistory(Context context, Browser browser, String url) {
        return true;
    }

}
