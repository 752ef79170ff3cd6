/*
 * Shows HTML handed in through the "web" extra in a WebView and reveals a confirm label once the
 * page reaches a fixed response address. Tapping that label posts transaction SDK1007 with the
 * card, account and amount. When the reply's OpenFlag is "1", it opens PaymentActivity with the
 * reply's phone and order numbers plus the caller's values; for any other reply it just closes.
 * The intent extras are read at the end of onCreate, before any click can call goVerifyCode.
 */
package csii.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import csii.com.zhongyingtsdk.R;

import http.HttpTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.ActivityUtil;
import util.HandleTaskResult;

public class WebAcyivity extends BaseActivity implements View.OnClickListener {

    private WebView webview;
    private TextView textView;
    Context context;

    private String stringExtra;
    private String merchantSeq;
    private String merchantId;
    private String userId;
    private String accNo;
    private String cardNo;
    private String txnAmount;
    private String titleBar;
    private RelativeLayout rlContainer;
    private String cardNo2;
    private String accNo2;

    /**
     * Builds the request from the space-free card and account numbers; it is reached only from the
     * label click, after onCreate has filled every field.
     */
    private void goVerifyCode() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("UserId", userId);
        paramMap.put("AccNo", accNo2);
        paramMap.put("TxnAmt", txnAmount);
        paramMap.put("OrderFlag", "1");
        paramMap.put("CardNo", cardNo2);
        // the "MerchantSeq" extra is sent as MerchantId and the "MerchantId" extra as MerchantSeq
        paramMap.put("MerchantId", merchantSeq);
        paramMap.put("MerchantSeq", merchantId);
        paramMap.put("TransCode", "SDK1007");

        ActivityUtil.addCommonField(paramMap,stringExtra);

        HttpTask httpRiskUserInfoTask = new HttpTask(context, "https://203.0.113.18:14170/apigate/sdkTrans.do", paramMap, 0, true,
                new HandleTaskResult() {
                    @Override
                    public void onFailed(String reason) {
                    }

                    @Override
                    public void onSuccess(JSONObject jObj) {
                        String phoneNo = JsonHelper.getStringOrEmpty(jObj, "PhoneNo");
                        String orderNo = JsonHelper.getStringOrEmpty(jObj, "OrderNo");
                        String openFlag = JsonHelper.getStringOrEmpty(jObj, "OpenFlag");

                        // PaymentActivity receives the original card and account numbers with
                        // their spaces and strips them again itself; this screen finishes whether
                        // or not PaymentActivity is opened.
                        if (openFlag.equals("1")) {
                            Intent intent = new Intent(WebAcyivity.this,PaymentActivity.class);
                            intent.putExtra("AccNo",accNo);
                            intent.putExtra("TxnAmt",txnAmount);
                            intent.putExtra("OrderNo",orderNo);
                            intent.putExtra("CardNo",cardNo);
                            intent.putExtra("PhoneNo",phoneNo);
                            intent.putExtra("string", stringExtra);
                            intent.putExtra("MerchantSeq", merchantSeq);
                            intent.putExtra("MerchantId", merchantId);
                            intent.putExtra("userId", userId);
                            finish();
                            startActivity(intent);
                        } else {
                            finish();
                        }
                    }
                });
        httpRiskUserInfoTask.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textView) {
            goVerifyCode();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_acyivity);
        webview = findViewById(R.id.webview);
        rlContainer = findViewById(R.id.rl_head_container);
        WebSettings webSettings = webview.getSettings();
        // JavaScript and automatic window opening are allowed for the loaded page, and zoom is
        // enabled with built-in controls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setSupportZoom(true); //支持缩放
        webview.setHapticFeedbackEnabled(false);
        textView = findViewById(R.id.textView);
        context=this;

        String web = getIntent().getStringExtra("web");

        // With a null base URL, the extra's HTML is loaded as given, as UTF-8 text.
        webview.loadDataWithBaseURL(null, web, "text/html", "UTF-8", null);
        textView.setOnClickListener(this);
        // All three page callbacks run the same address check, so the label appears whether the
        // address arrives as a resource, a page start or a page finish; nothing hides it again.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (url.contains("http://203.0.113.18:14180/opencard/openRespon")){
                    textView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (url.contains("http://203.0.113.18:14180/opencard/openRespon")){
                    textView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (url.contains("http://203.0.113.18:14180/opencard/openRespon")){
                    textView.setVisibility(View.VISIBLE);
                }
            }

            // Returning true after loadUrl keeps every link navigation inside this WebView instead
            // of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // The initial scale grows with screen width in pixels: 720 gives 190, 600 gives 160, 480
        // gives 140, 360 gives 120, and 300 or less gives 100.
        if (screenWidth > 650) {
            webview.setInitialScale(190);
        } else if (screenWidth > 520) {
            webview.setInitialScale(160);
        } else if (screenWidth > 450) {
            webview.setInitialScale(140);
        } else if (screenWidth > 300) {
            webview.setInitialScale(120);
        } else {
            webview.setInitialScale(100);
        }
        stringExtra = getIntent().getStringExtra("string");
        merchantSeq = getIntent().getStringExtra("MerchantSeq");
        merchantId = getIntent().getStringExtra("MerchantId");
        userId = getIntent().getStringExtra("userId");
        // A missing userId is sent as an empty string.
        if (TextUtils.isEmpty(userId)){
            userId="";
        }
        accNo = getIntent().getStringExtra("AccNo");
        cardNo = getIntent().getStringExtra("CardNo");
        txnAmount = getIntent().getStringExtra("TxnAmt");
        titleBar = getIntent().getStringExtra("TitleBar");
        // The header is tinted only when a TitleBar extra exists; Color.parseColor throws on a
        // string it cannot read as a color.
        if (titleBar!=null){
            rlContainer.setBackgroundColor(Color.parseColor(titleBar));
        }
        // The requests use these space-free copies.
        cardNo2 = cardNo.replace(" ", "");
        accNo2 = accNo.replace(" ", "");
    }
}
