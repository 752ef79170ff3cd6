/*
 * Delegates every hostname check to the platform's default verifier.
 */
package com.garbebex.sharkey.network.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 按系统原有的规则校验主机名（在被设为默认校验器之前取得）
 */
public class MyHostnameVerifier implements HostnameVerifier {
    /**
     * Captured when the class loads, before this class can become the default, so verify never
     * calls itself.
     */
    private static final HostnameVerifier SYSTEM = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return SYSTEM.verify(hostname, session);
    }
}
