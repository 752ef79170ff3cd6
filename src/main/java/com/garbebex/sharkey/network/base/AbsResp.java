/*
 * Holds one parsed reply: parse keeps the raw XML and reads the Head with no body type, then
 * parseBody reads the same XML again with getBodyClass and casts its Body to T.
 */
package com.garbebex.sharkey.network.base;

/**
 * 返回报文：先解析报文头，再由parseBody按getBodyClass解析数据体
 *
 * @param <T> 数据体类型
 */
public abstract class AbsResp<T> {
    private String respXml;
    private Head head;
    private T bodyRes;

    /**
     * 数据体的类型，无数据体时为null
     */
    protected abstract Class<T> getBodyClass();

    /**
     * 解析返回报文的头和数据体
     */
    public void parse(String respXml) throws Exception {
        this.respXml = respXml;
        head = XmlMsg.fromXml(respXml, null).Head;
        parseBody();
    }

    public void parseBody() throws Exception {
        // With no body class, bodyRes keeps whatever it held before, null unless an earlier parse
        // set it.
        if (getBodyClass() != null) {
            bodyRes = getBodyClass().cast(XmlMsg.fromXml(respXml, getBodyClass()).Body);
        }
    }

    public Head getHead() {
        return head;
    }

    public T getBodyRes() {
        return bodyRes;
    }

    public String getResultCode() {
        return head == null ? null : head.getResultCode();
    }

    public String getRespXml() {
        return respXml;
    }
}
