package torsalor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import torsalor.core.browser.Browser;

/** The start: opens -Durl=… in TorsalorActivity and prints the page. Its name keeps it out of the test run. */
@RunWith(RobolectricTestRunner.class)
public class TorsalorStart {

    /**
     * setup() runs onCreate, which opens the intent's data URI right away.
     */
    static TorsalorActivity start(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return Robolectric.buildActivity(TorsalorActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the Browser shows the page of the url, and answers its HTML. */
    static String page(Browser browser, String url) throws InterruptedException {
        // The page is built on another thread, so this waits up to 1000 rounds of 10 ms, about 10
        // seconds.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            final ShadowWebView.LoadDataWithBaseURL page = shadowOf(browser).getLastLoadDataWithBaseURL();
            if (page != null && page.data.contains("<TITLE>" + url + "</TITLE>")) {
                return page.data;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no page for " + url);
    }

    @Test
    public void printPage() throws InterruptedException {
        final String url = System.getProperty("url");
        System.out.println(page(start(url).browser, url));
    }

}
