package torsalor.activity;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;

import java.util.List;

import torsalor.core.browser.Browser;

class TorsalorActivityInit$35$1 extends Thread {

    final TorsalorActivityInit$35 owner;

    TorsalorActivityInit$35$1(TorsalorActivityInit$35 owner,String url,Browser browser) {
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
        final List<ProviderInfo> list = packageManager.queryContentProviders(null,0,0);
        if (list!=null) {
            for (ProviderInfo providerInfo:list) {
                html += "<tr><td onclick=\"window.open('apps://"+providerInfo.packageName+"');\" style='border-bottom:1px solid #222222; padding:10 5 10 5;'>";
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
