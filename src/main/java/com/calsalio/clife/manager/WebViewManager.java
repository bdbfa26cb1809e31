/*
 * Builds a JavaScript-enabled WebView for a screen, keeps it for later calls, shows loading
 * progress and handles back navigation. getInstance must run first, because loadUrl and
 * webViewGoBack use the stored view. Each call to getInstance creates a new WebView and replaces
 * the one kept before.
 */
package com.calsalio.clife.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 网页：在本 WebView 内打开链接，加载进度显示在 ProgressBar 上（加载完隐藏）；返回时先退网页历史
 */
public class WebViewManager {
    private WebView mWebView;

    public WebView getInstance(Context context, final ProgressBar progressBar) {
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes clicked links load inside this view rather than being handed
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Shown below 100 and hidden at 100; for example, 40 shows the bar at 40 and 100
                // hides it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        return mWebView;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void webViewGoBack(Activity activity, int enterAnim, int exitAnim) {
        // Back first walks the page history. Only when there is none does the activity finish, and
        // then the given animations are applied.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            activity.finish();
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
