package torsalor.activity;

import android.content.Context;

import torsalor.core.browser.Browser;
import torsalor.core.browser.clazz.UrlListener;
import torsalor.core.lang.TorsalorLanguage;

class TorsalorActivityInit$34 extends UrlListener {

    TorsalorActivityInit$34(String urlRegex) {
        super(urlRegex);
    }

    @Override
    public void run(Context context, Browser browser, String url) {
        browser.progressDialog.show(TorsalorLanguage.PROGRESS_ONGOING);
        new TorsalorActivityInit$34$1(this, url, browser).start();
    }

    @Override
    public boolean shouldAddToHistory(Context context, Browser browser, String url) {
        return true;
    }

}
