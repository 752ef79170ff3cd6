/*
 * In-app help screen that loads one address, taken from the intent extra BUNDLE_URL, into a
 * WebView with JavaScript and zoom enabled. onCreate finds the back button, WebView and progress
 * bar, then initWebView attaches two clients and loads the page. One client keeps link navigation
 * inside the WebView and hands certificate errors to WebViewSSLHandle. The other drives the
 * progress bar. The class also exposes a public static map from code strings to help addresses,
 * which is filled in a static block.
 */
package com.garbebex.sharkey.main.activity.card;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.WebViewSSLHandle;
import com.garbebex.sharkeyII.R;

import java.util.HashMap;
import java.util.Map;

public class RechargeHelpActivity extends BaseActivity {

    /**
     * Intent extra key that holds the address to load.
     */
    public static final String BUNDLE_URL = "help_url";

    private WebView webView;

    private ProgressBar helpWebviewProgress;
    /**
     * Public lookup from a code string to a help page, filled once when the class loads.
     */
    public static final Map<String,String> HELP_URL_MAP = new HashMap<>();
    static {
        // Several codes map to the same page. Looking up a code that is not listed here returns
        // null from HashMap.get, and matching is exact and case-sensitive.
        HELP_URL_MAP.put("0000","https://help.example:28443/help_Beijing");
        HELP_URL_MAP.put("0007","https://help.example:28443/help_Yangchengtong");
        HELP_URL_MAP.put("0019","https://help.example:28443/help_Yangchengtong");
        HELP_URL_MAP.put("0001","http://e.eqxiu.com/s/RrnY8KOA");
        HELP_URL_MAP.put("0010","https://help.example:28443/help_Beijing");
        HELP_URL_MAP.put("0003","https://help.example:28443/help_Shanghai/index.html");
        HELP_URL_MAP.put("0011","https://help.example:28443/help_Beijing");
        HELP_URL_MAP.put("001F","https://help.example:28443/help_Beijing");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trafficcard_recharge_help);
        // Must run before initWebView, which uses the webView and progress bar found in initView.
        initView();

        Intent intent = getIntent();
        // If the extra is missing, url is null and is still passed on to loadUrl.
        String url = intent.getStringExtra(BUNDLE_URL);
        initWebView(url);
    }

    public void initView() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeHelpActivity.this.finish();
            }
        });

        webView = this.findViewById(R.id.web_view_help);
        helpWebviewProgress =  this.findViewById(R.id.help_webview_progress);
    }

    private void initWebView(final String url){
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView. Returning true tells the WebView the app
                // handled the navigation.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only calls the default implementation, so nothing extra happens when a page
                // finishes.
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Certificate errors are handed to WebViewSSLHandle for a decision.
                new WebViewSSLHandle(RechargeHelpActivity.this).onReceivedSslError(view, handler, error);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears when the next load reports progress below
                // 100.
                if (100 == newProgress) {
                    helpWebviewProgress.setVisibility(View.GONE); // 加载完网页进度条消失
                } else {
                    if (View.GONE == helpWebviewProgress.getVisibility()) {
                        helpWebviewProgress.setVisibility(View.VISIBLE);
                    }

                    // Progress runs from 0 to 100. For example, a value of 40 sets the bar to 40
                    // and leaves it visible.
                    helpWebviewProgress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        WebSettings settings = webView.getSettings();
        // JavaScript stays on for every page this WebView opens, including links followed through
        // shouldOverrideUrlLoading.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // With a wide viewport, the WebView follows the page's viewport meta tag or falls back to
        // a wide layout, instead of fitting the page to the screen width.
        settings.setUseWideViewPort(true);

        // Runs last, after both clients and all settings are in place, so the first load already
        // uses them.
        webView.loadUrl(url);
    }
}
