/*
 * Refuses any page whose TLS certificate check fails by cancelling the SslErrorHandler, so the
 * WebView does not load it.
 */
package com.garbebex.sharkey.main.utils;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * 处理webview https请求中的证书错误，证书校验失败时拒绝加载。
 */
public final class WebViewSSLHandle {
    private Context context;

    public WebViewSSLHandle(Context context) {
        this.context = context;
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The listed errors and every other primary error all end in cancel, so no certificate
        // error lets a load continue.
        if (sslError.getPrimaryError() == SslError.SSL_DATE_INVALID ||
                sslError.getPrimaryError() == SslError.SSL_EXPIRED ||
                sslError.getPrimaryError() == SslError.SSL_IDMISMATCH ||
                sslError.getPrimaryError() == SslError.SSL_INVALID ||
                sslError.getPrimaryError() == SslError.SSL_NOTYETVALID ||
                sslError.getPrimaryError() == SslError.SSL_UNTRUSTED) {
            if (sslError.getPrimaryError() == SslError.SSL_DATE_INVALID ||
                    sslError.getPrimaryError() == SslError.SSL_INVALID ||
                    sslError.getPrimaryError() == SslError.SSL_EXPIRED ||
                    sslError.getPrimaryError() == SslError.SSL_IDMISMATCH ||
                    sslError.getPrimaryError() == SslError.SSL_NOTYETVALID) {

            } else if (sslError.getPrimaryError() == SslError.SSL_UNTRUSTED) {

            }


            sslErrorHandler.cancel();
            return;
        }
        // Primary errors outside the six listed above are refused in the same way.
        sslErrorHandler.cancel();
    }
}
