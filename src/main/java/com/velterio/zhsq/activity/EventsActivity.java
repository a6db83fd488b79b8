/*
 * Web page screen: sets the title bar from the title extra, closes on the back icon, and loads the
 * url extra into a WebView with JavaScript on.
 */
package com.velterio.zhsq.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velterio.zhsq.R;

/**
 * 网页页面：标题栏显示 "title"，WebView 打开 "url"
 */
public class EventsActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_events;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = findViewById(R.id.tv_events_title);
        String t = getIntent().getStringExtra("title");
        title.setText(t == null ? "" : t);
        findViewById(R.id.iv_events_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // With no url extra, the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
