/*
 * Prepares a connection before it connects. Below API level 19 it asks for non-persistent
 * connections. For HTTPS it installs an SSLSocketFactoryCompat built from the platform's default
 * X.509 trust manager. If no such trust manager can be obtained, the connection keeps its existing
 * socket factory.
 */
package com.garbebex.zytpacket.network.http;

import android.os.Build;

import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HttpUrlConnection工具类
 * 
 */

public class URLConProcess {

    public static void processConn(URLConnection url) {
        // Android 4.4之前采用close模式
        if (Build.VERSION.SDK_INT < 19) {
            // "Connection: close" stops the connection from being kept alive for reuse after this
            // request.
            url.setRequestProperty("Connection", "close");
        }

        // https连接设置
        if (url instanceof HttpsURLConnection) {
            X509TrustManager trustManager = getDefaultTrustManager();
            if (trustManager != null) {
                SSLSocketFactoryCompat sf = new SSLSocketFactoryCompat(trustManager);
                HttpsURLConnection con = (HttpsURLConnection) url;
                con.setSSLSocketFactory(sf);
            }
        }
    }

    // 获取系统默认的证书验证器，失败时返回null
    private static X509TrustManager getDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            // The first X509TrustManager found is returned; if none is found, the method falls
            // through and returns null.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            return null;
        }
        return null;
    }
}
