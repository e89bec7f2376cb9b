/*
 * Opens a full-screen WebView showing either the given agreement url or, when the url extra is
 * null or empty, the local HTML held by AgreementManager's singleton; launch builds the intent
 * that onCreate reads back through EXTRA_URL.
 */
package com.dalsaria.agreement.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an agreement page: the url, or AgreementManager's local HTML when the url is empty.
 */
public class CommonWebActivity extends Activity {

    public static final String EXTRA_URL = "url";

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // An Application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            webView.loadDataWithBaseURL(null, AgreementManager.getInstance().getLocalHtml(), "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
    }
}
