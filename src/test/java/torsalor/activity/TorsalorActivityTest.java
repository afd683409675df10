/*
 * Robolectric tests that fill the shadowed ActivityManager, PackageManager or MediaStore, start
 * TorsalorActivity on a custom URL, and wait for the generated page. Each then checks that the
 * expected fields appear in the page's HTML. Other tests follow a media row's go() link into the
 * WebView, and walk Back through the Browser history until the activity finishes.
 */
package torsalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsalor.activity.TorsalorStart.page;
import static torsalor.activity.TorsalorStart.start;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import torsalor.core.browser.Browser;

@RunWith(RobolectricTestRunner.class)
public class TorsalorActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityManager activityManager() {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * page idles the main looper, which runs the posted hide, so the dialog must be the latest one
     * created and no longer showing once the HTML arrives.
     */
    private static String shownPage(String url) throws InterruptedException {
        final Browser browser = start(url).browser;
        final String html = page(browser, url);
        assertSame(browser.progressDialog, ShadowDialog.getLatestDialog());
        assertFalse(browser.progressDialog.isShowing());
        return html;
    }

    /**
     * Checks containment only, so the order of fields is not tested. The failure message includes
     * the whole page.
     */
    private static void assertShows(String html, String... fields) {
        for (String field:fields) {
            assertTrue(field + " in " + html, html.contains(field));
        }
    }

    /**
     * Values are derived from pid so each row differs: pid 101 gives uid 10101 and clientCount
     * 102, as asserted below.
     */
    private static ActivityManager.RunningServiceInfo service(String packageName, int pid) {
        final ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(packageName, packageName + ".Service");
        info.process = packageName + ":remote";
        info.pid = pid;
        info.uid = pid + 10000;
        info.clientCount = pid + 1;
        return info;
    }

    @Test
    public void servicesPageShowsEachRunningService() throws InterruptedException {
        shadowOf(activityManager()).setServices(Arrays.asList(service("com.example.one", 101), service("com.example.two", 202)));
        assertShows(shownPage("services://"),
                "<b>com.example.one:remote</b>", "<b>pid:</b>101", "<b>uid:</b>10101", "<b>clientCount:</b>102",
                "<b>className:</b>com.example.one.Service", "window.open('apps://com.example.one')",
                "<b>com.example.two:remote</b>", "<b>pid:</b>202", "<b>uid:</b>10202", "<b>clientCount:</b>203",
                "<b>className:</b>com.example.two.Service", "window.open('apps://com.example.two')");
    }

    /**
     * An id of 7 gives numActivities 8. The base and top activities are the .Base and .Top classes
     * in the given package.
     */
    private static ActivityManager.RunningTaskInfo task(String packageName, int id) {
        final ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.id = id;
        info.numActivities = id + 1;
        info.baseActivity = new ComponentName(packageName, packageName + ".Base");
        info.topActivity = new ComponentName(packageName, packageName + ".Top");
        return info;
    }

    @Test
    public void tasksPageShowsEachRunningTask() throws InterruptedException {
        shadowOf(activityManager()).setTasks(Arrays.asList(task("com.example.one", 7), task("com.example.two", 9)));
        assertShows(shownPage("tasks://"),
                "<b>com.example.one</b>", "<b>id:</b>7", "<b>numActivities:</b>8",
                "[className]com.example.one.Base[shortClassName].Base", "[className]com.example.one.Top",
                "<b>com.example.two</b>", "<b>id:</b>9", "<b>numActivities:</b>10",
                "[className]com.example.two.Base[shortClassName].Base", "[className]com.example.two.Top");
    }

    /**
     * The authority uses the lowercased name, so Notes gives com.example.store.notes, and
     * readPermission becomes read.Notes.
     */
    private static ProviderInfo provider(ApplicationInfo applicationInfo, String name) {
        final ProviderInfo providerInfo = new ProviderInfo();
        providerInfo.applicationInfo = applicationInfo;
        providerInfo.packageName = applicationInfo.packageName;
        providerInfo.processName = applicationInfo.packageName;
        providerInfo.name = applicationInfo.packageName + "." + name;
        providerInfo.authority = applicationInfo.packageName + "." + name.toLowerCase();
        providerInfo.readPermission = "read." + name;
        return providerInfo;
    }

    @Test
    public void providersPageShowsEachInstalledProvider() throws InterruptedException {
        final PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "com.example.store";
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageInfo.packageName;
        packageInfo.providers = new ProviderInfo[]{
                provider(packageInfo.applicationInfo, "Notes"), provider(packageInfo.applicationInfo, "Photos")};
        // The first label carries markup, to check that the page escapes provider labels.
        packageInfo.providers[0].nonLocalizedLabel = "Notes <script>x()</script>";
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        assertShows(shownPage("providers://"), "<b>Notes &lt;script&gt;x()&lt;/script&gt;</b>",
                "<b>name:</b>com.example.store.Notes", "<b>authority:</b>com.example.store.notes",
                "<b>readPermission:</b>read.Notes", "<b>processName:</b>com.example.store",
                "<b>name:</b>com.example.store.Photos", "<b>authority:</b>com.example.store.photos",
                "<b>readPermission:</b>read.Photos", "window.open('apps://com.example.store')");
    }

    /**
     * Returns the new item's content URI, which the page rebuilds as the collection URI plus its
     * _ID.
     */
    private Uri insert(Uri store, String name, String mimeType) {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        return context.getContentResolver().insert(store, values);
    }

    /** The row of the item as the page lists it: its onclick and its escaped path. */
    private String listed(Uri item) {
        // Escapes only < and >, which is enough for the names used here, since they contain no
        // other characters that htmlEncode changes.
        try (Cursor cursor = context.getContentResolver().query(item, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            final String path = cursor.getString(0).replace("<", "&lt;").replace(">", "&gt;");
            return ".go('" + item + "');\" style='border-bottom:1px solid #222222; padding:10 5 10 5;word-break:break-all;'>" + path + "</td>";
        }
    }

    private void assertListsNewestFirst(String url, Uri store, String mimeType, String extension) throws InterruptedException {
        // The older item gets the smaller _ID. The page sorts by _ID descending, so the newer row
        // must come first, and indexOf(newer) > 0 also requires that row to be present.
        final String older = listed(insert(store, "a<b>" + extension, mimeType));
        final String newer = listed(insert(store, "c" + extension, mimeType));
        // Confirms that the stored path kept the markup characters, so the escaping check means
        // something.
        assertTrue(older, older.contains("a&lt;b&gt;"));
        final String html = shownPage(url);
        assertTrue(html, html.indexOf(newer) > 0 && html.indexOf(older) > html.indexOf(newer));
    }

    @Test
    public void imagesPageListsImagesNewestFirst() throws InterruptedException {
        assertListsNewestFirst("images://", MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", ".jpg");
    }

    @Test
    public void videosPageListsVideosNewestFirst() throws InterruptedException {
        assertListsNewestFirst("videos://", MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", ".mp4");
    }

    @Test
    public void audioPageListsAudioNewestFirst() throws InterruptedException {
        assertListsNewestFirst("audio://", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/mpeg", ".mp3");
    }

    @Test
    public void imagesPageOfAnEmptyStoreSaysSo() throws InterruptedException {
        // Nothing is inserted, so the query returns zero rows and the page shows its message row.
        assertShows(shownPage("images://"), "No image found.");
    }

    @Test
    public void goingToAListedItemLoadsItsUriInTheWebView() throws InterruptedException {
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", "image/jpeg");
        final Browser browser = start("images://").browser;
        // Captures the quoted URI from the first go call in the page.
        final Matcher onclick = Pattern.compile(browser.function.getInterfaceName() + "\\.go\\('([^']+)'\\)")
                .matcher(page(browser, "images://"));
        assertTrue(onclick.find());
        // Calls go directly, as page script would. go posts to the main thread, hence the idle
        // before checking the loaded URL.
        browser.function.go(onclick.group(1));
        shadowOf(Looper.getMainLooper()).idle();
        // Content URIs match no listener, so Browser.open passes them to loadUrl.
        assertEquals(onclick.group(1), shadowOf(browser).getLastLoadedUrl());
    }

    @Test
    public void backOpensThePreviousPageAgainThenFinishes() throws InterruptedException {
        final TorsalorActivity activity = start("tasks://");
        page(activity.browser, "tasks://");
        activity.browser.open("services://");
        page(activity.browser, "services://");
        activity.onBackPressed();
        page(activity.browser, "tasks://");
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

}
