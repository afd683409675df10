// Stand-in for the part of the host that Robolectric lacks: its PackageManager.queryContentProviders
// always answers null. This Robolectric shadow answers from the installed packages' providers instead.
package torsalor.stubs;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowContentProvidersPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
        final List<ProviderInfo> list = new ArrayList<>();
        // The flags argument is never used here, unlike Android, which applies it when choosing
        // and filling in the returned providers.
        for (PackageInfo packageInfo:getInstalledPackages(PackageManager.GET_PROVIDERS)) {
            if (packageInfo.providers == null) {
                continue;
            }
            for (ProviderInfo providerInfo:packageInfo.providers) {
                if (processName == null
                        || (processName.equals(providerInfo.processName) && providerInfo.applicationInfo.uid == uid)) {
                    list.add(providerInfo);
                }
            }
        }
        return list;
    }

}
