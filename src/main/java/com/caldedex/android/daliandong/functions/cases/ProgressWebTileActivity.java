/*
 * Opens a web page inside the case module. actionStart packs a title and a url into the intent;
 * initView reads them back, maps the url through ServerSetting.map and loads it in a WebView with
 * JavaScript on. Back navigation walks the WebView history before the page closes.
 */
package com.caldedex.android.daliandong.functions.cases;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.network.ServerSetting;

/**
 * 查看处理过程：网页
 * Shows the page at the "url" extra (through ServerSetting.map) under the "title" extra.
 */
public class ProgressWebTileActivity extends CasesBaseTileActivity<ViewModel> {

    /**
     * Extra keys shared by actionStart and initView; the writer and the reader must use the same
     * strings or the extra reads as null.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";

    private WebView webView;

    public static void actionStart(Activity from, String title, String url) {
        Intent intent = new Intent(from, ProgressWebTileActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        from.startActivity(intent);
    }

    @Override
    protected Class getViewModelClazz() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_progress_web;
    }

    @Override
    protected void initView() {
        setTitleText(getIntent().getStringExtra(KEY_TITLE));
        findViewById(R.id.backImg).setOnClickListener(v -> finish());
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ServerSetting.map(getIntent().getStringExtra(KEY_URL)));
    }

    @Override
    public void onBackPressed() {
        // Back first pops the WebView's own history; only when no earlier page remains does the
        // activity itself close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
