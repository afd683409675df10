/*
 * Shows a Browser as the whole screen, registers the custom URL listeners, opens the URL carried
 * by the launching intent, and lets Back walk the Browser history before leaving.
 */
package torsalor.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import torsalor.core.browser.Browser;

public class TorsalorActivity extends Activity {

    Browser browser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browser = new Browser(this);
        setContentView(browser);
        TorsalorActivityInit.init(browser);
        final Uri uri = getIntent().getData();
        if (uri != null) {
            browser.open(uri.toString());
        }
    }

    @Override
    public void onBackPressed() {
        if (!browser.back()) {
            super.onBackPressed();
        }
    }

}
