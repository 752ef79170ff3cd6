/*
 * Builds each Beijing endpoint address by appending a fixed path to the inherited baseUrl. Each
 * method builds a new String on every call, and each is final, so a subclass cannot change a path.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http.url;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.api.UrlBuilder;

/**
 * Endpoints of the Beijing top-up service, under the host given to BeijingRechargeClient.
 */
public class BeijingUrls extends UrlBuilder {

    public BeijingUrls(String url) {
        super(url);
    }

    /**
     * Plain concatenation with no separator added: if baseUrl ends with a slash, the result is
     * baseUrl followed by beijing/userCheck; if not, the two parts run together.
     */
    public final String userCheckUrl() {
        return this.baseUrl + "beijing/userCheck";
    }

    public final String userTerminalCheckUrl() {
        return this.baseUrl + "beijing/userTerminalCheck";
    }

    public final String startRechargeUrl() {
        return this.baseUrl + "beijing/startRecharge";
    }

    public final String followUpRechargeUrl() {
        return this.baseUrl + "beijing/followUpRecharge";
    }

    public final String confirmRechargeUrl() {
        return this.baseUrl + "beijing/confirmRecharge";
    }

    public final String queryAgainRechargeUrl() {
        return this.baseUrl + "beijing/queryAgainRecharge";
    }

    public final String startAgainRechargeUrl() {
        return this.baseUrl + "beijing/startAgainRecharge";
    }

    public final String followUpAgainRechargeUrl() {
        return this.baseUrl + "beijing/followUpAgainRecharge";
    }
}
