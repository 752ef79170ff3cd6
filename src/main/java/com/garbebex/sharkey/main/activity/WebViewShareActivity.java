/*
 * Shows the web page named by the "jumpAddress" extra in a BridgeWebView, under a title from
 * "titleName" that AppUtils.addDot cuts to 8. A thin horizontal progress bar inside the web view
 * tracks load progress until 100. Telephone links open the dialer, the payment scheme prefix goes
 * to an external app, load errors show a bundled error page, and Back walks the page history
 * first. When the page asks for a file, the chrome client stores the callback in mUploadMessage
 * and pickFile opens the image gallery. onActivityResult then hands the chosen Uri, or null, to
 * that callback once.
 */
package com.garbebex.sharkey.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkeyII.R;

/*
 * 分享app
 */
public class WebViewShareActivity extends BaseActivity{
        
    private BridgeWebView webView;
    //文件选择器的回调
     ValueCallback<Uri> mUploadMessage;
    //调用文件选择器的请求码
     int RESULT_CODE = 0;
    
    private ProgressBar progressbar;   //进度条
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmanager);
        Intent intent = this.getIntent();
        String titleName = intent.getStringExtra("titleName");
        final String jumpAddress = intent.getStringExtra("jumpAddress");
        TextView tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_name.setText(AppUtils.addDot(titleName, 8));
        LinearLayout ll_title_back = findViewById(R.id.ll_title_back);
        ll_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewShareActivity.this.finish();
            }
        });
        
        // Horizontal style, full width and 10 pixels high; as a child of the web view it sits over
        // the top of the page.
        progressbar = new ProgressBar(WebViewShareActivity.this, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 10));
        
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable); //设置进度条样式

        webView = findViewById(R.id.webView);
        webView.addView(progressbar);
        
        // Bridge messages from the page that name no registered handler go to this DefaultHandler.
        webView.setDefaultHandler(new DefaultHandler());
        
        WebSettings settings = webView.getSettings();
        
        //启用JS、脚本、排版
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);        
        // The wide viewport together with overview mode fits the page width to the screen, and
        // text zoom 100 keeps font sizes as the page sets them.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        //缩放按钮
        settings.setDisplayZoomControls(false);// 取消显示缩放按钮
        // Pinch zoom stays available even though the on-screen zoom buttons are hidden.
        settings.setSupportZoom(true);  //支持缩放功能
        settings.setLoadWithOverviewMode(true); // 是否使用概览模式（不缩放）
        settings.setTextZoom(100);//设置文本缩放 100 是原始大小   
                      
        webView.setWebViewClient(new WebViewClient() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; any URL whose text
                // starts with "tel" goes to the dialer.
                if(url.startsWith("tel")){
                    //针对打电话的Url做特殊处理
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    webView.getContext().startActivity(intent);
                    return true;
                } else if(url.startsWith("weixin://wap/pay?")){
                  //如果是支付的连接，则交给外部应用打开
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;                    
                }else{
                    // All other URLs keep the WebView's default handling.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error replaces the page with the bundled error.html asset.
                view.loadUrl("file:///android_asset/error.html");
            }
            
        });
        
          webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again if hidden, so a new
                // navigation brings it back.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressbar.getVisibility() == View.GONE){
                    progressbar.setVisibility(View.VISIBLE); //开始加载时进度条出现
                    }
                    progressbar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);

            }
        
            // None of the three openFileChooser variants is a public WebChromeClient method, so
            // none carries @Override; each funnels into the single-argument form.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType ) {  
                openFileChooser(uploadMsg);
            }
            
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture ) {  
                openFileChooser(uploadMsg);
            }     
            
            // Only one pending callback is kept, and a new request overwrites it.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                //保存调用文件选择器的回调
                mUploadMessage = uploadMsg;
                //弹出系统文件选择器
                pickFile();
            }
            
              
        });
        webView.loadUrl(jumpAddress);
    }
    
    //添加返回键处理事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history while there is any and is consumed; with no history
        // it falls to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    
     /** 文件图片选择器 */
    public void pickFile() {
        Intent chooserIntent=new Intent(Intent.ACTION_PICK);
        
        //设置选择类型为图片类型
        chooserIntent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        // RESULT_CODE, which is 0, is the request code that onActivityResult checks.
        startActivityForResult(chooserIntent,RESULT_CODE);  
                   
    }
         
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent intent) {  

        if (requestCode == RESULT_CODE) {  
            // With no pending callback the result has nowhere to go and is dropped.
            if (null == mUploadMessage) {
                return;
            }
            //选择图片失败时，返回值为空值

            Uri result = null;  

            // A cancelled pick or a missing intent leaves result null, and that null is still
            // delivered so the page's request completes.
            if (intent != null && resultCode == Activity.RESULT_OK) {  

                result = intent.getData();  

            }                
            System.out.println("Result = "+result);
            mUploadMessage.onReceiveValue(result);  

            // Cleared so the callback is used only once.
            mUploadMessage = null;  
        }   
    
    }

}
