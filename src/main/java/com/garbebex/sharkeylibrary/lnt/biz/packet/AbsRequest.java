package com.garbebex.sharkeylibrary.lnt.biz.packet;

/**
 * Common part of the LNT member requests: the merchant id and key that sign them, and a fresh
 * 32-character nonce for each request.
 */
public abstract class AbsRequest extends SerConstant {

    private final String merchId;
    private final String key;
    private final String nonceStr = PacketUtils.genCharAndNumRandom(32);

    protected AbsRequest(String merchId, String key) {
        this.merchId = merchId;
        this.key = key;
    }

    public String getMerchId() {
        return merchId;
    }

    public String getKey() {
        return key;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public abstract String getPostParam();

    public abstract String getUrl();
}
