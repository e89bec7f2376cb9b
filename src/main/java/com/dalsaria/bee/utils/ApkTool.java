package com.dalsaria.bee.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalsaria.bee.DalsariaBeeManager;
import com.dalsaria.bee.bll.entity.ApkInfo;
import com.dalsaria.bee.utils.log.BLog;
import com.dalsaria.bee.utils.usage.ResultFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 应用程序相关工具
 */
public final class ApkTool {
    public final static String TAG = ApkTool.class.getSimpleName();

    private ApkTool() {
    }

    /**
     * 扫描本机安装的非系统应用程序
     *
     * @param resultFunc 扫描结果回调，在调用方所在线程回调
     */
    public static void scanLocalInstallAppList(ResultFunc<ArrayList<ApkInfo>> resultFunc) {
        // Requires the DalsariaBeeManager application context to be set already.
        PackageManager packageManager = DalsariaBeeManager.getInstance().getApplicationContext().getPackageManager();
        ArrayList<ApkInfo> myAppInfos = new ArrayList<>();
        try {
            // Flag 0 asks for basic package info only, without extra components.
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                //过滤掉系统app
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                ApkInfo myAppInfo = new ApkInfo();
                myAppInfo.setAppPackage(packageInfo.packageName);
                myAppInfo.setAppVersion(packageInfo.versionName);
                myAppInfo.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                myAppInfos.add(myAppInfo);
            }
        } catch (final Throwable throwable) {
            BLog.e(TAG, "Throwable:" + throwable);
            resultFunc.onFailed(throwable);
            return;
        }
        // Called on the caller's thread after the loop. Any exception in the loop, including a
        // failing label load for one package, skips onResult for all packages and calls onFailed
        // instead; an exception thrown by onResult itself is the caller's.
        resultFunc.onResult(myAppInfos);
    }

}
