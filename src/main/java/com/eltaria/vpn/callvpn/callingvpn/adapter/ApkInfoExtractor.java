/*
 * Lists the packages whose apps show in the launcher, by asking PackageManager which activities
 * answer a MAIN intent in the LAUNCHER category.
 */
package com.eltaria.vpn.callvpn.callingvpn.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ApkInfoExtractor {
    private final Context context;

    public ApkInfoExtractor(Context context) {
        this.context = context;
    }

    /**
     * The package names of the installed apps that have a launcher entry.
     */
    public List<String> GetAllInstalledApkInfo() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            // An app with several launcher activities appears once, at the position of its first
            // one.
            if (!packages.contains(info.activityInfo.packageName)) {
                packages.add(info.activityInfo.packageName);
            }
        }
        return packages;
    }
}
