/*
 * Hosts one web page with a progress bar under a back bar. onCreate sets the bar title, using a
 * fixed string when the title extra is empty, configures the view in setupWebView, then loads the
 * trimmed url extra; with no url nothing loads. The bar's back button and the system back key both
 * go through onBackPressed, and onDestroy stops and destroys the view.
 */
package com.mireno.game.merchant.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;

/**
 * Shows a web page inside the app: extra "url" is the page, extra "title" the bar title. Links
 * open in the same view, and back steps through the page history before closing the screen.
 */
public class WebViewActivity extends BaseMerchantActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    private BackBarView backBar;
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        backBar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.fire_notification_title_webview_activity) : title);
        backBar.setBackClickListener(backClickListener);

        setupWebView();
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url.trim());
        }
    }

    /**
     * JavaScript and DOM storage are switched on; wide viewport with overview mode scales a page
     * laid out for a wider screen down to the view width.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only web pages load, in this view; links of other schemes are not followed.
                return !(url.startsWith("http://") || url.startsWith("https://"));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a later page load
                // reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public void onBackPressed() {
        // Back walks the page history first: after loading A and following links to B and C, two
        // presses return to A and a third closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // webView is nulled after destroy so the null check in onBackPressed skips a destroyed
        // view.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
