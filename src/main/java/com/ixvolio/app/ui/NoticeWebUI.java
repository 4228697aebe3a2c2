/*
 * Shows one notice as a web page. The notice id and title come from the launching intent: the
 * title goes in the header and the id is appended to ApiConst.NOTICE_URL. Links clicked inside the
 * page load in the same WebView.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvolio.app.R;
import com.ixvolio.app.cfg.ApiConst;

public class NoticeWebUI extends CommonBaseActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.notice_web);
        initView();
    }

    private long nid = 0;
    private String title = "";

    @Override
    public void initView() {
        setRightInfo(0);
        webview = (WebView) findViewById(R.id.webview);
        // Missing extras leave nid at 0 and the title empty, so the URL then ends in 0.
        if (hasExtra("nid")) {
            nid = getIntent().getLongExtra("nid", 0);
        }
        if (hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        setTitle(title);
        String weburl = ApiConst.NOTICE_URL + nid;
        webview.loadUrl(weburl);
        webview.getSettings().setJavaScriptEnabled(true); //是否想让网页启用JavaScript:
        webview.getSettings().setSupportZoom(true);  //是否支持缩放
        webview.getSettings().setBuiltInZoomControls(true); //是否显示内置的缩放控件
        // Loading the url in this view and returning true keeps link navigation inside the
        // WebView.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    protected void handleRight() {

    }
}
