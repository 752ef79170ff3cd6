/*
 * Appends a fixed Shenzhen path to the inherited baseUrl for each endpoint without adding a
 * separator, so baseUrl must end with a slash for the path to form its own segment.
 */
package com.garbebex.sharkey.topupsdk.impl.shenzhen.http.url;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.api.UrlBuilder;

/**
 * Endpoints of the Shenzhen top-up service.
 */
public class ShenzhenUrls extends UrlBuilder {

    public ShenzhenUrls(String url) {
        super(url);
    }

    public final String startRechargeUrl() {
        return this.baseUrl + "shenzhen/startRecharge";
    }

    public final String followUpRechargeUrl() {
        return this.baseUrl + "shenzhen/followUpRecharge";
    }

    public final String refundUrl() {
        return this.baseUrl + "shenzhen/refundNotice";
    }
}
