/*
 * Turns a RouterInfo description into an Android Intent and fires it, either as an activity start
 * or as a broadcast. routerToApp calls parseRouterInfo, which builds the intent from the package
 * name, action, intent type, categories, flags and typed key/value arguments. Nested bundle
 * arguments go through getBundle. A null intent or an ActivityNotFoundException is logged rather
 * than thrown.
 */
package com.dalsaria.flames.ui.base.router;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalsaria.flames.provider.bll.application.ProviderApplication;
import com.dalsaria.flames.provider.dal.util.LogUtils;

import java.util.List;

public class RouterUtils {
    /**
     * Vtype strings recognized in argument entries; matching is exact and case-sensitive, so any
     * other spelling is skipped.
     */
    private static final String TYPE_BOOLEAN = "boolean";
    private static final String TYPE_INT = "int";
    private static final String TYPE_STRING = "string";
    private static final String TYPE_LONG = "long";
    private static final String TYPE_BUNDLE = "bundle";

    public static void routerToApp(Context context, RouterInfo routerInfo) {
        Intent intent = parseRouterInfo(routerInfo);
        if (intent != null) {
            try {
                int type = routerInfo.getStartType();
                // 0: resolved activity in a new task, 1: broadcast, 2: plain activity start
                switch (type) {
                    case 0:
                        // Starts only when some activity resolves for the intent; otherwise
                        // nothing happens and nothing is logged. NEW_TASK lets a non-activity
                        // context start it.
                        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    case 1:
                        context.sendBroadcast(intent);
                        break;
                    case 2:
                        // Unlike case 0, there is no resolve check or NEW_TASK flag, so a missing
                        // target throws ActivityNotFoundException, which is caught below. Any
                        // other start type does nothing.
                        context.startActivity(intent);
                        break;
                }
            } catch (ActivityNotFoundException e) {
                LogUtils.e(RouterUtils.class.getSimpleName(), "播放器跳转失败！");
            } catch (SecurityException e) {

            }
        } else {
            LogUtils.e(RouterUtils.class.getSimpleName(), "播放器跳转失败！");
        }
    }


    private static Intent parseRouterInfo(RouterInfo routerInfo) {
        // Returns null when there is no router info or no target package; past those checks an
        // intent is always returned.
        if (routerInfo == null) return null;
        String targetPackageName = routerInfo.getPackageName();
        String[] category = routerInfo.getCategory();
        Integer flags = routerInfo.getFlags();

        if (TextUtils.isEmpty(targetPackageName)) return null;
        RouterInfo.ActionInfo actionInfo = routerInfo.getActionObject();
        String actionString = actionInfo.getActionString();

        Intent intent = new Intent();
        if (!TextUtils.isEmpty(actionString)) {
            intent.setAction(actionString);
        }
        int intentType = routerInfo.getIntentType();
        // 1: package intent, 2: data intent, 3: component intent
        switch (intentType) {
            case 1:
                // Without an explicit action, the target app's launch intent replaces the one
                // built so far. If the app has no launch entry an empty intent is used instead,
                // and either way it is pinned to the target package.
                if (TextUtils.isEmpty(actionString)) {
                    intent = ProviderApplication.getInstance().getApplication().getPackageManager().getLaunchIntentForPackage(targetPackageName);
                    if (intent==null) {
                        intent = new Intent();
                    }
                }
                intent.setPackage(targetPackageName);
                break;
            case 2:
                // The data URI comes from the action object, and the package name is not applied
                // in this case.
                intent.setData(Uri.parse(actionInfo.getActionUri()));
                break;
            case 3:
                String componentStr = actionInfo.getComponentString();
                intent.setComponent(new ComponentName(targetPackageName, componentStr));
                break;
        }
        if (category != null) {
            for (String s : category) {
                intent.addCategory(s);
            }
        }
        // setFlags replaces any flags already present, including those on a launch intent from
        // type 1; null or zero keeps them.
        if (flags != null && flags > 0) {
            intent.setFlags(flags);
        }
        List<RouterInfo.PactData> activityData = routerInfo.getArgs();
        if (activityData != null && !activityData.isEmpty()) {
            for (RouterInfo.PactData data : activityData) {
                String type = data.getVtype();
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case TYPE_INT:
                            // Values are parsed from strings, so a non-numeric value throws
                            // NumberFormatException, which neither this method nor routerToApp
                            // catches.
                            intent.putExtra(data.getKey(), Integer.parseInt(data.getValue()));
                            break;
                        case TYPE_LONG:
                            intent.putExtra(data.getKey(), Long.valueOf(data.getValue()));
                            break;
                        case TYPE_STRING:
                            intent.putExtra(data.getKey(), data.getValue());
                            break;
                        case TYPE_BOOLEAN:
                            // parseBoolean yields true only for "true" in any letter case;
                            // anything else, including null, gives false.
                            intent.putExtra(data.getKey(), Boolean.parseBoolean(data.getValue()));
                            break;
                        case TYPE_BUNDLE:
                            // Bundle entries read their contents from the entry's bundleValue list
                            // instead of its value.
                            intent.putExtra(data.getKey(), getBundle(data.getBundleValue()));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return intent;
    }

    /**
     * Builds a Bundle from nested entries. Only int, string and boolean are handled here, so long
     * or bundle entries are dropped. The list must be non-null.
     */
    private static Bundle getBundle(List<RouterInfo.PactData> list) {
        Bundle bundle = new Bundle();
        for (RouterInfo.PactData data : list) {
            String type = data.getVtype();
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case TYPE_INT:
                        bundle.putInt(data.getKey(), Integer.parseInt(data.getValue()));
                        break;
                    case TYPE_STRING:
                        bundle.putString(data.getKey(), data.getValue());
                        break;
                    case TYPE_BOOLEAN:
                        bundle.putBoolean(data.getKey(), Boolean.parseBoolean(data.getValue()));
                        break;
                    default:
                        break;
                }
            }
        }
        return bundle;
    }
}
