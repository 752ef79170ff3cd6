/*
 * Shows a fixed store page inside an embedded WebView, with a title bar back button and a progress
 * bar. onCreate binds the views first, because initWebView uses both webView and pb. Links open
 * inside the same WebView. Page progress drives the bar: it hides at 100 and shows again for any
 * lower value.
 */
package com.garbebex.sharkey.main.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkeyII.R;

/**
 * 商城 web
 */
public class StoreActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar pb;
    /**
     * Loaded once, at the end of initWebView.
     */
    private String url = "http://wap.koudaitong.com/v2/showcase/feature?alias=rojgeyht";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        initView();
        initWebView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.main_shop_title);
        ((LinearLayout) findViewById(R.id.ll_title_back)).setOnClickListener(this);
        webView = findViewById(R.id.web_view_store);
        this.pb = findViewById(R.id.progress_store);
    }

    /**
     * 使用WebView加载显示url
     */
    private void initWebView() {

        // Returning true after loadUrl keeps the navigation in this WebView instead of handing the
        // link to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress 40 makes a hidden bar visible and sets it to 40; 100 hides it;
                // the next page load shows it again from its first lower value.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    if (View.GONE == pb.getVisibility()) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Settings are applied before loadUrl, so the first page already runs with JavaScript and
        // zoom enabled.
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //支持缩放(适配到当前屏幕)
        webSettings.setSupportZoom(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        //将图片调整到适合webView的大小
        webSettings.setUseWideViewPort(true);

        //加载需要显示的网页
        webView.loadUrl(url);
    }

    /**
     * 单击事件监听
     */
    @Override
    public void onClick(View v) {
        // Only the title back row is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.ll_title_back:
                this.finish();
                break;
        }
    }
}
