/*
 * Fetches a list of recommended apps from a remote endpoint, filters it against the apps installed
 * on the device, and tells a RecommendAppProviderListener either to show the filtered list or to
 * hide the recommendation view. requestRecommendApp sends device and client details as request
 * parameters. A parsed success goes to showRecommendAppView, while failures and errors go to
 * hideRecommendAppView. Both post their listener call through one Handler, so the listener runs on
 * that Handler's thread whichever thread delivered the network result.
 */
package com.dalsaria.recommend.dal;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.dalsaria.recommend.dal.http.UrlConnectionManager;
import com.dalsaria.recommend.dal.http.bean.RecommendAppBean;
import com.dalsaria.recommend.ui.view.adapter.RecommendListAdapter;
import com.dalsaria.recommend.util.AppUtil;
import com.dalsaria.recommend.util.LogUtil;
import com.dalsaria.recommend.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendAppProvider {

    private RecommendAppProviderListener view;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this provider.
     * Construction must therefore happen on a Looper thread, such as the main thread, and that
     * thread is where the listener callbacks run.
     */
    private Handler mHandler = new Handler();

    public RecommendAppProvider(RecommendAppProviderListener view) {
        this.view = view;
    }

    public interface RecommendAppProviderListener {
        void showRecommendAppView(List<RecommendAppBean.ApplistBean> appList);

        void hideRecommendAppView();
    }


    /**
     * 请求网络获取推荐应用
     *
     * @param context
     * @param chanel  合作渠道
     */
    public void requestRecommendApp(final Context context, String chanel) {
        Map<String, String> param = new HashMap<>();
        // Spaces are stripped from the device name before it is sent.
        param.put("model", PackageUtil.getDeviceName().replace(" ", ""));
        param.put("trans", "0");
        param.put("brand", Build.BRAND);
        param.put("chanel", chanel);
        // Concatenating with an empty string turns the returned value into the string the
        // parameter map requires.
        param.put("vcode", PackageUtil.getverCode(context, context.getPackageName()) + "");
        param.put("sdkinfo", PackageUtil.getSDKRelease() + "");
        param.put("vname", PackageUtil.getClientVersionName(context));
        param.put("packagename", context.getPackageName());
        UrlConnectionManager.request("http://api.appstore.example/dbapinew/tjyy_tools.php", param, new UrlConnectionManager.RequestListener<RecommendAppBean>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("RecommendApp", "response:" + response);
            }

            @Override
            public void onSuccess(RecommendAppBean result) {
                showRecommendAppView(context, result);
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e("RecommendApp", "msg:" + msg);
                hideRecommendAppView();
            }

            @Override
            public void onErr(String err) {
                LogUtil.e("RecommendApp", "err:" + err);
                hideRecommendAppView();
            }

            @Override
            public void finish() {

            }
        }, RecommendAppBean.class);
    }


    /**
     * 更新UI界面
     *
     * @param appBean
     */
    private void showRecommendAppView(Context context, RecommendAppBean appBean) {
        // The view is shown only when the server flag equals 1 and the list is non-empty; every
        // other case hides it.
        if (appBean == null || appBean.getIsdisplay() != 1) {
            hideRecommendAppView();
            return;
        }

        if (appBean.getApplist() == null || appBean.getApplist().size() == 0) {
            hideRecommendAppView();
            return;
        }

        // Filtering runs on the thread that delivered the result; only the listener call is posted
        // to mHandler.
        final List<RecommendAppBean.ApplistBean> showList = disposeList(context, appBean.getApplist());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                view.showRecommendAppView(showList);
            }
        });
    }

    /**
     * 隐藏推荐应用界面
     */
    private void hideRecommendAppView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                view.hideRecommendAppView();
            }
        });
    }

    /**
     * 处理服务端返回的应用列表。
     * 去除自身app
     * 应用未安装在前
     * 应用已安装在后
     * 缺少的由已安装的补位
     *
     * @param list
     */
    private List<RecommendAppBean.ApplistBean> disposeList(Context context, List<RecommendAppBean.ApplistBean> list) {
        // Apps that are not installed keep their server order at the front; installed ones are
        // appended only to fill up to RecommendListAdapter.MAX_LIST_SIZE. For example, with a
        // maximum of 6, four apps not installed and five installed give shortSize 2, so the first
        // two installed apps are added for six in all.
        List<RecommendAppBean.ApplistBean> returnList = new ArrayList<>();
        List<RecommendAppBean.ApplistBean> installList = new ArrayList<>();
        List<String> pkgList = AppUtil.getAllAppInfo(context);
        String packageName = context.getPackageName();
        //去除自身app；已安装与未安装分开保存
        for (RecommendAppBean.ApplistBean bean : list) {
            // The host app's own package is dropped whether or not it counts as installed.
            if (packageName != null && packageName.equals(bean.getPackname())) {
                continue;
            }
            if (pkgList.contains(bean.getPackname())) {
                //该应用已安装
                bean.setInstall(true);
                installList.add(bean);
            } else {
                //未安装
                bean.setInstall(false);
                returnList.add(bean);
                LogUtil.e("RecommendApp", "add:" + bean.getPackname());
            }

        }


        int rSize = returnList.size();
        int iSize = installList.size();
        int shortSize = RecommendListAdapter.MAX_LIST_SIZE - rSize;
        LogUtil.e("RecommendApp", "未安装：" + rSize + "   已安装：" + iSize + "  缺少：" + shortSize);
        // When the apps that are not installed already reach or exceed the maximum, shortSize is
        // zero or negative, nothing is added and the list is not trimmed.
        if (shortSize > 0) {
            //已安装应用也不够补全
            if (iSize < shortSize) {
                // Caps the fill at what is available: with shortSize 3 but only one installed app,
                // just that one is added.
                shortSize = iSize;
            }
            for (int i = 0; i < shortSize; i++) {

                returnList.add(installList.get(i));
                LogUtil.e("RecommendApp", "add installList:" + installList.get(i).getPackname());
            }
        }

        return returnList;
    }
}
