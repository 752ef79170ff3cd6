/*
 * Holds a token and session id fixed at construction, while the nonce is the only value set later;
 * each stays null until given.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.model;

public final class AuthInfo {
    private String token;
    private String sessionId;
    private String nonce;

    public AuthInfo() {
    }

    public AuthInfo(String token, String sessionId) {
        this.token = token;
        this.sessionId = sessionId;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getNonce() {
        return this.nonce;
    }
}
