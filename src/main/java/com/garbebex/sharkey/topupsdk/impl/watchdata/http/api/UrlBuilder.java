/*
 * Builds endpoint URLs by appending fixed relative paths to one base URL, which is normalized once
 * in the constructor. Each accessor is a plain concatenation with no I/O. The getWechat* accessors
 * delegate to the matching wx* accessors, so each WeChat path is defined in one place only.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.api;

public class UrlBuilder {
    /**
     * Subclasses can reassign this field. A value written after construction skips the
     * trailing-slash step, so it must already end in "/" or the paths join without a separator.
     */
    protected String baseUrl = "";

    public UrlBuilder(String url) {
        if (url == null) {
            throw new NullPointerException("url is null");
        } else {
            if (!url.endsWith("/")) {
                url += "/";
            }
            this.baseUrl = url;
        }
    }

    public final String loginUrl() {
        return this.baseUrl + "user/login";
    }

    public final String registerUrl() {
        return this.baseUrl + "user/register";
    }

    public final String unionpayPayOrderInitUrl() {
        return this.baseUrl + "unionpay/payOrderInit";
    }

    public final String unionpayQueryPayOrderUrl() {
        return this.baseUrl + "unionpay/queryPayOrder";
    }

    public final String unionpayConsumeUndoUrl() {
        return this.baseUrl + "unionpay/consumeUndo";
    }

    public final String wxPayOrderInitUrl() {
        return this.baseUrl + "wxPay/payOrderInit";
    }

    public final String wxQueryPayOrderUrl() {
        return this.baseUrl + "wxPay/queryPayOrder";
    }
    public final String wxConsumeUndoUrl() {
        return this.baseUrl + "wxPay/consumeUndo";
    }

    public final String wxQueryRefundOrderUrl() {
        return this.baseUrl + "wxPay/queryRefundOrder";
    }

    public final String queryLoadOrderUrl() {
        return this.baseUrl + "comm/queryLoadOrder";
    }


    public final String payOrderSynchUrl() {
        return this.baseUrl + "synch/payOrderSynch";
    }

    public final String queryErrorOrderNumberUrl() {
        return this.baseUrl + "query/queryErrorOrderNumber";
    }

    public final String queryPayOrderUrl() {
        return this.baseUrl + "query/queryPayOrder";
    }

    public final String thirdCreatePayOrderUrl() {
        return this.baseUrl + "third/thirdCreatePayOrder";
    }

    public final String gfConsumeUndoUrl() {
        return this.baseUrl + "gf/consumeUndo";
    }

    /**
     * Same result as wxPayOrderInitUrl(). Changing that path changes this one as well.
     */
    public final String getWechatPayOrderInitUrl() {
        return wxPayOrderInitUrl();
    }

    public final String getWechatPayOrderQueryUrl() {
        return wxQueryPayOrderUrl();
    }

    /**
     * The refund-apply URL is the wx consumeUndo endpoint, not a separate refund path.
     */
    public final String getWechatPayRefundApplyUrl() {
        return wxConsumeUndoUrl();
    }

    public final String getWechatPayRefundQueryUrl() {
        return wxQueryRefundOrderUrl();
    }
}
