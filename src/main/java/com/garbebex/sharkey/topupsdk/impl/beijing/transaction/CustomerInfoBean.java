/*
 * Holds customer values as plain strings. Setters and getters named for the recharge service's
 * values store into and read from fields with unrelated names. Both sets of accessors share
 * storage, so a field-named setter overwrites any alias that lands in the same field, and values
 * without an alias getter must be read through the field getters.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.transaction;

/**
 * 客户信息
 * 
 */
public final class CustomerInfoBean
{
    // 手机终端号
    private String phone;

    // 身份证号
    private String idNo;

    // 失败返回码
    private String respCode;

    // 失败返回信息
    private String respMsg;

    // 地址
    private String address;

    // 客户名称
    private String name;

    // 开户行编码
    private String bankCode;

    // 账户号码
    private String bankAccount;

    // 开户行名称
    private String branch;

    // 业务类型
    private String bizType;

    // 发起日期
    private String reqTime;

    public final String getPhone()
    {
        return phone;
    }

    public final void setPhone(String phone)
    {
        this.phone = phone;
    }

    public final String getIdNo()
    {
        return idNo;
    }

    public final void setIdNo(String idNo)
    {
        this.idNo = idNo;
    }

    public final String getRespCode()
    {
        return respCode;
    }

    public final void setRespCode(String respCode)
    {
        this.respCode = respCode;
    }

    public final String getRespMsg()
    {
        return respMsg;
    }

    public final void setRespMsg(String respMsg)
    {
        this.respMsg = respMsg;
    }

    public final String getAddress()
    {
        return address;
    }

    public final void setAddress(String address)
    {
        this.address = address;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getBankCode()
    {
        return bankCode;
    }

    public final void setBankCode(String bankCode)
    {
        this.bankCode = bankCode;
    }

    public final String getBankAccount()
    {
        return bankAccount;
    }

    public final void setBankAccount(String bankAccount)
    {
        this.bankAccount = bankAccount;
    }

    public final String getBranch()
    {
        return branch;
    }

    public final void setBranch(String branch)
    {
        this.branch = branch;
    }

    public final String getBizType()
    {
        return bizType;
    }

    public final void setBizType(String bizType)
    {
        this.bizType = bizType;
    }

    public final String getReqTime()
    {
        return reqTime;
    }

    public final void setReqTime(String reqTime)
    {
        this.reqTime = reqTime;
    }

    // The recharge service names these values by their meaning; they travel in the fields below, as the client sends and reads them.

    public final void setMobile(String mobile) {
        // On the sending side, mobile goes to name, account to idNo, cardNum to phone, payOrderId
        // to address, payOrderType to bankCode, deviceId to bankAccount and loadNo to branch.
        setName(mobile);
    }

    public final void setAccount(String account) {
        setIdNo(account);
    }

    public final void setCardNum(String cardNum) {
        setPhone(cardNum);
    }

    public final void setPayOrderId(String payOrderId) {
        setAddress(payOrderId);
    }

    public final void setPayOrderType(String payOrderType) {
        setBankCode(payOrderType);
    }

    public final void setDeviceId(String deviceId) {
        setBankAccount(deviceId);
    }

    public final void setLoadNo(String loadNo) {
        setBranch(loadNo);
    }

    public final String getLoadNo() {
        // loadNo, payOrderId and payOrderType are read from the fields their setters write, so
        // these values round-trip.
        return getBranch();
    }

    public final String getPayOrderId() {
        return getAddress();
    }

    public final String getPayOrderType() {
        return getBankCode();
    }

    public final String getTradeNo() {
        // tradeNo, total, index and stlvData read bizType, reqTime, respCode and respMsg, which
        // only the field-named setters fill.
        return getBizType();
    }

    public final String getTotal() {
        return getReqTime();
    }

    public final String getIndex() {
        return getRespCode();
    }

    public final String getStlvData() {
        return getRespMsg();
    }
}
