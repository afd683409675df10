package torsalor.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.text.TextUtils;

import java.util.List;

import torsalor.core.browser.Browser;
import torsalor.core.browser.clazz.UrlListener;
import torsalor.core.lang.TorsalorLanguage;

class TorsalorActivityInit {

    static void init(Browser browser) {
        browser.addUrlListener(new ServicesListener("services://.*"));
        browser.addUrlListener(new TasksListener("tasks://.*"));
        browser.addUrlListener(new ProvidersListener("providers://.*"));
        browser.addUrlListener(new ImagesListener("images://.*"));
        browser.addUrlListener(new VideosListener("videos://.*"));
        browser.addUrlListener(new AudioListener("audio://.*"));
    }

    static class ServicesListener extends UrlListener {

        ServicesListener(String urlRegex) {
            super(urlRegex);
        }

        @Override
        public void run(Context context, Browser browser, String url) {
            browser.progressDialog.show(TorsalorLanguage.PROGRESS_ONGOING);
            new ServicesPageThread(this, url, browser).start();
        }

        @Override
        public boolean shouldAddToHistory(Context context, Browser browser, String url) {
            return true;
        }

    }

    /**
     * Builds the services page for one request and delivers it to the Browser; each instance is
     * started once.
     */
    static class ServicesPageThread extends Thread {

        final ServicesListener owner;

        ServicesPageThread(ServicesListener owner,String url,Browser browser) {
            this.owner = owner;
            this.url = url;
            this.browser = browser;
        }

        private final String url;
        private final Browser browser;

        @Override
        public void run() {
            // The title carries the request URL, HTML-escaped. The test helper waits for a page
            // whose title equals the requested URL, so this title identifies the finished page.
            String html = "<HTML><HEAD><TITLE>"+TextUtils.htmlEncode(String.valueOf(url))+"</TITLE></HEAD>";
            html += "<BODY style='margin:0px;background-color:black;color:white;'>";
            html += "<table width=100% cellspacing=0 style='color:white;font-size:14px;'>";
            final ActivityManager activityManager = (ActivityManager) browser.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Asks ActivityManager for at most 999 running services, and lists them in the order
            // returned.
            final List<ActivityManager.RunningServiceInfo> list = activityManager.getRunningServices(999);
            for (ActivityManager.RunningServiceInfo info:list) {
                html += "<tr><td onclick=\"window.open('apps://"+info.service.getPackageName()+"');\" style='border-bottom:1px solid #222222; padding:10 5 10 5;'>";
                html += "<div style='font-size:16px;'><b>"+info.process+"</b></div>";
                html += "<div><b>pid:</b>"+info.pid+"</div>";
                html += "<div><b>activeSince:</b>"+info.activeSince+"</div>";
                html += "<div><b>restarting:</b>"+info.restarting+"</div>";
                html += "<div><b>clientCount:</b>"+info.clientCount+"</div>";
                html += "<div><b>crashCount:</b>"+info.crashCount+"</div>";
                html += "<div><b>lastActivityTime:</b>"+info.lastActivityTime+"</div>";
                html += "<div><b>clientPackage:</b>"+info.clientPackage+"</div>";
                html += "<div><b>uid:</b>"+info.uid+"</div>";
                html += "<div><b>foreground:</b>"+(info.foreground?"true":"false")+"</div>";
                html += "<div><b>started:</b>"+(info.started?"true":"false")+"</div>";
                html += "<div><b>packageName:</b>"+info.service.getPackageName()+"</div>";
                html += "<div><b>className:</b>"+info.service.getClassName()+"</div>";
                html += "</td></tr>";
            }
            html += "</table>";
            html += "</BODY>";
            html += "</HTML>";
            // Both hide and loadHTMLWithoutHistory post their work to the main thread, so this
            // background thread never touches the dialog or the WebView directly.
            browser.progressDialog.hide();
            browser.function.loadHTMLWithoutHistory(html);
        }

    }

    static class TasksListener extends UrlListener {

        TasksListener(String urlRegex) {
            super(urlRegex);
        }

        @Override
        public void run(Context context, Browser browser, String url) {
            browser.progressDialog.show(TorsalorLanguage.PROGRESS_ONGOING);
            new TasksPageThread(this, url, browser).start();
        }

        @Override
        public boolean shouldAddToHistory(Context context, Browser browser, String url) {
            return true;
        }

    }

    /**
     * Builds the tasks page for one request and hands it to the Browser.
     */
    static class TasksPageThread extends Thread {

        final TasksListener owner;

        TasksPageThread(TasksListener owner,String url,Browser browser) {
            this.owner = owner;
            this.url = url;
            this.browser = browser;
        }

        private final String url;
        private final Browser browser;

        @Override
        public void run() {
            String html = "<HTML><HEAD><TITLE>"+TextUtils.htmlEncode(String.valueOf(url))+"</TITLE></HEAD>";
            html += "<BODY style='margin:0px;background-color:black;color:white;'>";
            html += "<table width=100% cellspacing=0 style='color:white;font-size:14px;'>";
            final ActivityManager activityManager = (ActivityManager) browser.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // At most 999 running tasks, listed in the order ActivityManager returns them.
            final List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(999);
            for (ActivityManager.RunningTaskInfo taskInfo:list) {
                // Both the row link and the heading use the package of the task's top activity.
                html += "<tr><td onclick=\"window.open('apps://"+taskInfo.topActivity.getPackageName()+"');\" style='border-bottom:1px solid #222222; padding:10 5 10 5;'>";
                html += "<div style='font-size:16px;'><b>"+taskInfo.topActivity.getPackageName()+"</b></div>";
                html += "<div><b>id:</b>"+taskInfo.id+"</div>";
                html += "<div><b>numActivities:</b>"+taskInfo.numActivities+"</div>";
                html += "<div><b>numRunning:</b>"+taskInfo.numRunning+"</div>";
                html += "<div><b>description:</b>"+taskInfo.description+"</div>";
                // The base and top activities are each printed as package, full class name and
                // short class name, run together behind bracketed labels. For package
                // com.example.one and class com.example.one.Base, this gives
                // "[className]com.example.one.Base[shortClassName].Base".
                html += "<div><b>baseActivity:</b>";
                {
                    final ComponentName component = taskInfo.baseActivity;
                    html += "[packageName]"+component.getPackageName();
                    html += "[className]"+component.getClassName();
                    html += "[shortClassName]"+component.getShortClassName();
                }
                html += "</div>";
                html += "<div><b>topActivity:</b>";
                {
                    final ComponentName component = taskInfo.topActivity;
                    html += "[packageName]"+component.getPackageName();
                    html += "[className]"+component.getClassName();
                    html += "[shortClassName]"+component.getShortClassName();
                }
                html += "</div>";
                html += "</td></tr>";
            }
            html += "</table>";
            html += "</BODY>";
            html += "</HTML>";
            browser.progressDialog.hide();
            browser.function.loadHTMLWithoutHistory(html);
        }

    }

    static class ProvidersListener extends UrlListener {

        ProvidersListener(String urlRegex) {
            super(urlRegex);
        }

        @Override
        public void run(Context context, Browser browser, String url) {
            browser.progressDialog.show(TorsalorLanguage.PROGRESS_ONGOING);
            new ProvidersPageThread(this, url, browser).start();
        }

        @Override
        public boolean shouldAddToHistory(Context context, Browser browser, String url) {
            return true;
        }

    }

    /**
     * Builds the content-provider page for one request and hands it to the Browser.
     */
    static class ProvidersPageThread extends Thread {

        final ProvidersListener owner;

        ProvidersPageThread(ProvidersListener owner,String url,Browser browser) {
            this.owner = owner;
            this.url = url;
            this.browser = browser;
        }

        private final String url;
        private final Browser browser;

        @Override
        public void run() {
            String html = "<HTML><HEAD><TITLE>"+TextUtils.htmlEncode(String.valueOf(url))+"</TITLE></HEAD>";
            html += "<BODY style='margin:0px;background-color:black;color:white;'>";
            html += "<table width=100% cellspacing=0 style='color:white;font-size:14px;'>";
            final PackageManager packageManager = browser.getContext().getPackageManager();
            // A null process name with uid 0 and flags 0 asks for the content providers of every
            // process, not one process's providers.
            final List<ProviderInfo> list = packageManager.queryContentProviders(null,0,0);
            // A null list gives a page with an empty table instead of an exception.
            if (list!=null) {
                for (ProviderInfo providerInfo:list) {
                    html += "<tr><td onclick=\"window.open('apps://"+providerInfo.packageName+"');\" style='border-bottom:1px solid #222222; padding:10 5 10 5;'>";
                    // The label comes from loadLabel and is HTML-escaped, so a label such as
                    // "Notes <script>x()</script>" appears as literal text in bold.
                    html += "<div style='font-size:16px;'><b>"+TextUtils.htmlEncode(String.valueOf(providerInfo.loadLabel(packageManager)))+"</b></div>";
                    html += "<div><b>name:</b>"+providerInfo.name+"</div>";
                    html += "<div><b>packageName:</b>"+providerInfo.packageName+"</div>";
                    html += "<div><b>processName:</b>"+providerInfo.processName+"</div>";
                    html += "<div><b>authority:</b>"+providerInfo.authority+"</div>";
                    html += "<div><b>readPermission:</b>"+providerInfo.readPermission+"</div>";
                    html += "<div><b>writePermission:</b>"+providerInfo.writePermission+"</div>";
                    html += "<div><b>enabled:</b>"+(providerInfo.enabled?"true":"false")+"</div>";
                    html += "<div><b>exported:</b>"+(providerInfo.exported?"true":"false")+"</div>";
                    html += "</td></tr>";
                }
            }
            html += "</table>";
            html += "</BODY>";
            html += "</HTML>";
            browser.progressDialog.hide();
            browser.function.loadHTMLWithoutHistory(html);
        }

    }

    static class ImagesListener extends UrlListener {

        ImagesListener(String urlRegex) {
            super(urlRegex);
        }

        @Override
        public void run(Context context, Browser browser, String url) {
            new ImagesPageThread(this, url, browser).start();
        }

        @Override
        public boolean shouldAddToHistory(Context context, Browser browser, String url) {
            return true;
        }

    }

    /**
     * Builds the page of external images for one request and hands it to the Browser.
     */
    static class ImagesPageThread extends Thread {

        final ImagesListener owner;

        ImagesPageThread(ImagesListener owner,String url,Browser browser) {
            this.owner = owner;
            this.url = url;
            this.browser = browser;
        }

        private final String url;
        private final Browser browser;

        @Override
        public void run() {
            String html = "<HTML><HEAD><TITLE>"+TextUtils.htmlEncode(String.valueOf(url))+"</TITLE></HEAD>";
            html += "<BODY style='margin:0px;background-color:black;color:white;'>";
            final ContentResolver contentResolver = browser.getContext().getContentResolver();
            // Showing the dialog from this background thread works because BrowserProgressDialog
            // posts the call to the main looper.
            browser.progressDialog.show(TorsalorLanguage.PROGRESS_ONGOING);
            // Selects _ID and DATA for external images, highest _ID first, so items inserted later
            // come first on the page.
            final Cursor cursor = contentResolver.query(Images.Media.EXTERNAL_CONTENT_URI,new String[]{Images.Media._ID,Images.Media.DATA},null,null,Images.Media._ID+" desc");
            html += "<table width=100% cellspacing=0 style='color:white;font-size:16px;'>";
            // An empty result gives a single message row instead of an empty table.
            if (cursor.getCount()==0) {
                html += "<tr><td style='padding:10px;'>No image found.</td></tr>";
            } else {
                // Rows are read by position 0 to count-1. Column 0 is the _ID and column 1 the
                // file path, in the projection's order.
                for (int i=0;i<cursor.getCount();i++) {
                    cursor.moveToPosition(i);
                    // The row calls the JavaScript interface's go with the collection URI plus "/"
                    // and the _ID; _ID 5 gives the images collection URI followed by /5. go passes
                    // that URI to Browser.open, where no listener matches a content URI, so the
                    // URI is loaded with loadUrl.
                    html += "<tr><td onclick=\""+browser.function.getInterfaceName()+".go('"+Images.Media.EXTERNAL_CONTENT_URI+"/"+cursor.getInt(0)+"');\" style='border-bottom:1px solid #222222; padding:10 5 10 5;word-break:break-all;'>";
                    // file paths are escaped so that names cannot inject markup into the page
                    final String path = cursor.getString(1);
                    // A missing path shows as the text null.
                    html += (path==null) ? "null" : TextUtils.htmlEncode(path);
                    html += "</td></tr>";
                }
            }
            // The cursor is closed after all rows have been read and before the page is posted.
            cursor.close();
            html += "</table>";
            html += "</BODY>";
            html += "</HTML>";
            browser.progressDialog.hide();
            browser.function.loadHTMLWithoutHistory(html);
        }

    }

    static class VideosListener extends UrlListener {

        VideosListener(String urlRegex) {
            super(urlRegex);
        }

        @Override
        public void run(Context context, Browser browser, String url) {
            new VideosPageThread(this, url, browser).start();
        }

        @Override
        public boolean shouldAddToHistory(Context context, Browser browser, String url) {
            return true;
        }

    }

    /**
     * Builds the page of external videos; it follows the same steps as the images page, over the
     * video collection.
     */
    static class VideosPageThread extends Thread {

        final VideosListener owner;

        VideosPageThread(VideosListener owner,String url,Browser browser) {
            this.owner = owner;
            this.url = url;
            this.browser = browser;
        }

        private final String url;
        private final Browser browser;

        @Override
        public void run() {
            String html = "<HTML><HEAD><TITLE>"+TextUtils.htmlEncode(String.valueOf(url))+"</TITLE></HEAD>";
            html += "<BODY style='margin:0px;background-color:black;color:white;'>";
            final ContentResolver contentResolver = browser.getContext().getContentResolver();
            browser.progressDialog.show(TorsalorLanguage.PROGRESS_ONGOING);
            // External videos, _ID and path only, highest _ID first.
            final Cursor cursor = contentResolver.query(Video.Media.EXTERNAL_CONTENT_URI,new String[]{Video.Media._ID,Video.Media.DATA},null,null,Video.Media._ID+" desc");
            html += "<table width=100% cellspacing=0 style='color:white;font-size:16px;'>";
            if (cursor.getCount()==0) {
                html += "<tr><td style='padding:10px;'>No video found.</td></tr>";
            } else {
                for (int i=0;i<cursor.getCount();i++) {
                    cursor.moveToPosition(i);
                    // Each row reopens the video's content URI, the collection URI plus its _ID,
                    // through go.
                    html += "<tr><td onclick=\""+browser.function.getInterfaceName()+".go('"+Video.Media.EXTERNAL_CONTENT_URI+"/"+cursor.getInt(0)+"');\" style='border-bottom:1px solid #222222; padding:10 5 10 5;word-break:break-all;'>";
                    // file paths are escaped so that names cannot inject markup into the page
                    final String path = cursor.getString(1);
                    html += (path==null) ? "null" : TextUtils.htmlEncode(path);
                    html += "</td></tr>";
                }
            }
            // The cursor is closed only after the loop, once both the empty and the non-empty
            // branch are done.
            cursor.close();
            html += "</table>";
            html += "</BODY>";
            html += "</HTML>";
            browser.progressDialog.hide();
            browser.function.loadHTMLWithoutHistory(html);
        }

    }

    static class AudioListener extends UrlListener {

        AudioListener(String urlRegex) {
            super(urlRegex);
        }

        @Override
        public void run(Context context, Browser browser, String url) {
            new AudioPageThread(this, url, browser).start();
        }

        @Override
        public boolean shouldAddToHistory(Context context, Browser browser, String url) {
            return true;
        }

    }

    /**
     * Builds the page of external audio items with the same steps as the image and video pages.
     */
    static class AudioPageThread extends Thread {

        final AudioListener owner;

        AudioPageThread(AudioListener owner,String url,Browser browser) {
            this.owner = owner;
            this.url = url;
            this.browser = browser;
        }

        private final String url;
        private final Browser browser;

        @Override
        public void run() {
            String html = "<HTML><HEAD><TITLE>"+TextUtils.htmlEncode(String.valueOf(url))+"</TITLE></HEAD>";
            html += "<BODY style='margin:0px;background-color:black;color:white;'>";
            final ContentResolver contentResolver = browser.getContext().getContentResolver();
            browser.progressDialog.show(TorsalorLanguage.PROGRESS_ONGOING);
            // External audio items, _ID and path only, highest _ID first.
            final Cursor cursor = contentResolver.query(Audio.Media.EXTERNAL_CONTENT_URI,new String[]{Audio.Media._ID,Audio.Media.DATA},null,null,Audio.Media._ID+" desc");
            html += "<table width=100% cellspacing=0 style='color:white;font-size:16px;'>";
            if (cursor.getCount()==0) {
                html += "<tr><td style='padding:10px;'>No audio found.</td></tr>";
            } else {
                for (int i=0;i<cursor.getCount();i++) {
                    cursor.moveToPosition(i);
                    // Each row reopens the audio item's content URI, the collection URI plus its
                    // _ID, through go.
                    html += "<tr><td onclick=\""+browser.function.getInterfaceName()+".go('"+Audio.Media.EXTERNAL_CONTENT_URI+"/"+cursor.getInt(0)+"');\" style='border-bottom:1px solid #222222; padding:10 5 10 5;word-break:break-all;'>";
                    // file paths are escaped so that names cannot inject markup into the page
                    final String path = cursor.getString(1);
                    html += (path==null) ? "null" : TextUtils.htmlEncode(path);
                    html += "</td></tr>";
                }
            }
            cursor.close();
            html += "</table>";
            html += "</BODY>";
            html += "</HTML>";
            browser.progressDialog.hide();
            browser.function.loadHTMLWithoutHistory(html);
        }

    }

}
