/*
 * Reads the host app's version name and code from PackageManager through the context
 * ProviderApplication holds, looking the package info up again on every call.
 */
package com.dalsaria.agreement.ui.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalsaria.agreement.ui.ProviderApplication;

/**
 * The version of the app that holds the agreement library.
 */
public class AppInfoUtil {

    /**
     * ProviderApplication must be initialized first, or the context is null and this throws; an
     * unknown package yields an empty PackageInfo, so the name falls back to empty and the code to
     * 0.
     */
    private static PackageInfo packageInfo() {
        Context context = ProviderApplication.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static String getVersionName() {
        String versionName = packageInfo().versionName;
        return versionName == null ? "" : versionName;
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }
}
