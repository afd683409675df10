package torsalor.activity;

import android.content.Context;

import torsalor.core.browser.Browser;
import torsalor.core.browser.clazz.UrlListener;
import torsalor.core.lang.TorsalorLanguage;

class TorsalorActivityInit$35 extends UrlListener {

    TorsalorActivityInit$35(String urlRegex) {
        super(urlRegex);
    }

    @Override
    public void run(Context context, Browser browser, String url) {
        browser.progressDialog.show(TorsalorLanguage.PROGRESS_ONGOING);
        new TorsalorActivityInit$35$1(this, url, browser).start();
    }

    @Override
    public boolean shouldAddToHistory(Context context, Browser browser, String url) {
        return true;
    }

}
