/*
 * Prepares a URLConnection before it connects: below Android API level 19 it asks for the
 * connection to close after each exchange, and HTTPS connections get this package's socket factory
 * and hostname verifier.
 */
package com.garbebex.sharkey.network.http;

import android.os.Build;

import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 *  URLConnection父类的处理
 */
public class URLConProcess {

    /**
     * Call this before the connection is opened, because setRequestProperty throws
     * IllegalStateException once connected.
     */
    public static void processConn(URLConnection connection) {
        //SDK 19 以下设置Connection属性为close
        if(Build.VERSION.SDK_INT < 19) {
            connection.setRequestProperty("Connection","close");
        }


        //添加对https请求的处理
        if (connection instanceof HttpsURLConnection) {
            SSLSocketFactoryCompat factoryCompat = new SSLSocketFactoryCompat(
                    new MyTrustManager());
            ((HttpsURLConnection) connection).setSSLSocketFactory(factoryCompat);
            ((HttpsURLConnection) connection)
                    .setHostnameVerifier(new MyHostnameVerifier());
        }
    }
}
