package torsalor.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore.Images;
import android.text.TextUtils;

import torsalor.core.browser.Browser;
import torsalor.core.lang.TorsalorLanguage;

class TorsalorActivityInit$36$1 extends Thread {

    final TorsalorActivityInit$36 owner;

    TorsalorActivityInit$36$1(TorsalorActivityInit$36 owner,String url,Browser browser) {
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
        final Cursor cursor = contentResolver.query(Images.Media.EXTERNAL_CONTENT_URI,new String[]{Images.Media._ID,Images.Media.DATA},null,null,Images.Media._ID+" desc");
        html += "<table width=100% cellspacing=0 style='color:white;font-size:16px;'>";
        if (cursor.getCount()==0) {
            html += "<tr><td style='padding:10px;'>No image found.</td></tr>";
        } else {
            for (int i=0;i<cursor.getCount();i++) {
                cursor.moveToPosition(i);
                html += "<tr><td onclick=\""+browser.function.getInterfaceName()+".go('"+Images.Media.EXTERNAL_CONTENT_URI+"/"+cursor.getInt(0)+"');\" style='border-bottom:1px solid #222222; padding:10 5 10 5;word-break:break-all;'>";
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
