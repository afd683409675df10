package torsalor.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import torsalor.core.browser.Browser;

class TorsalorActivityInit$34$1 extends Thread {

    final TorsalorActivityInit$34 owner;

    TorsalorActivityInit$34$1(TorsalorActivityInit$34 owner,String url,Browser browser) {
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
        final List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(999);
        for (ActivityManager.RunningTaskInfo taskInfo:list) {
            html += "<tr><td onclick=\"window.open('apps://"+(taskInfo.topActivity.getPackageName())+"');\" style='border-bottom:1px solid #222222; padding:10 5 10 5;'>";
            html += "<div style='font-size:16px;'><b>"+taskInfo.topActivity.getPackageName()+"</b></div>";
            html += "<div><b>id:</b>"+taskInfo.id+"</div>";
            html += "<div><b>numActivities:</b>"+taskInfo.numActivities+"</div>";
            html += "<div><b>numRunning:</b>"+taskInfo.numRunning+"</div>";
            html += "<div><b>description:</b>"+taskInfo.description+"</div>";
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
