/*
 * Holds one transaction detail record as plain string fields, with no checking or conversion. It
 * is filled either through the field-named setters and the 14-argument constructor, or through
 * setters and getters named for the recharge service's values, which store into fields with
 * unrelated names. The two sets of accessors share storage, so setting a value under one name and
 * then under the other overwrites it. A value can be read back only through the getter paired with
 * the field it landed in.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.transaction;

public final class BeijingDetailBean
{

    /**
     * Leaves every field null.
     */
    public BeijingDetailBean()
    {

    }

    /**
     * Sets cardNo through respMsg in parameter order; traceNo, respCode and all extInfo fields
     * stay null until they are set separately.
     */
    public BeijingDetailBean(String cardNo, String cardName, String balance, String txnAmount, String txnCount,
            String txnDate, String txnTime, String txnType, String terminalId, String merchantId, String authCode,
            String batchNo, String refNo, String respMsg)
    {
        this.cardNo = cardNo;
        this.cardName = cardName;
        this.balance = balance;
        this.txnAmount = txnAmount;
        this.txnCount = txnCount;
        this.txnDate = txnDate;
        this.txnTime = txnTime;
        this.txnType = txnType;
        this.terminalId = terminalId;
        this.merchantId = merchantId;
        this.authCode = authCode;
        this.batchNo = batchNo;
        this.refNo = refNo;
        this.respMsg = respMsg;
    }

    // 扩展  信息7
    private String extInfo7;

    // 扩展  信息5
    private String extInfo5;

    // 扩展  信息6
    private String extInfo6;

    // 应用卡号
    private String cardNo;

    // 应用卡名称
    private String cardName;

    // 卡内余额
    private String balance;

    // 交易额
    private String txnAmount;

    // 交易次数
    private String txnCount;

    // 交易日期
    private String txnDate;

    // 交易时间
    private String txnTime;

    // 交易类别
    private String txnType;

    // 终端编号
    private String terminalId;

    // 商户编号
    private String merchantId;

    // 授权码
    private String authCode;

    // 批次号
    private String batchNo;

    // 追踪号
    private String traceNo;

    // 系统参考号
    private String refNo;

    // 应答码
    private String respCode;

    // 应答提示
    private String respMsg;

    // 扩展  信息1
    private String extInfo1;

    // 扩展  信息2
    private String extInfo2;

    // 扩展  信息3
    private String extInfo3;

    // 扩展  信息4
    private String extInfo4;

    public final String getExtInfo7()
    {
        return extInfo7;
    }

    public final void setExtInfo7(String extInfo7)
    {
        this.extInfo7 = extInfo7;
    }

    public final String getExtInfo5()
    {
        return extInfo5;
    }

    public final void setExtInfo5(String extInfo5)
    {
        this.extInfo5 = extInfo5;
    }

    public final String getExtInfo6()
    {
        return extInfo6;
    }

    public final void setExtInfo6(String extInfo6)
    {
        this.extInfo6 = extInfo6;
    }

    public final String getCardNo()
    {
        return cardNo;
    }

    public final void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }

    public final String getCardName()
    {
        return cardName;
    }

    public final void setCardName(String cardName)
    {
        this.cardName = cardName;
    }

    public final String getBalance()
    {
        return balance;
    }

    public final void setBalance(String balance)
    {
        this.balance = balance;
    }

    public final String getTxnAmount()
    {
        return txnAmount;
    }

    public final void setTxnAmount(String txnAmount)
    {
        this.txnAmount = txnAmount;
    }

    public final String getTxnCount()
    {
        return txnCount;
    }

    public final void setTxnCount(String txnCount)
    {
        this.txnCount = txnCount;
    }

    public final String getTxnDate()
    {
        return txnDate;
    }

    public final void setTxnDate(String txnDate)
    {
        this.txnDate = txnDate;
    }

    public final String getTxnTime()
    {
        return txnTime;
    }

    public final void setTxnTime(String txnTime)
    {
        this.txnTime = txnTime;
    }

    public final String getTxnType()
    {
        return txnType;
    }

    public final void setTxnType(String txnType)
    {
        this.txnType = txnType;
    }

    public final String getTerminalId()
    {
        return terminalId;
    }

    public final void setTerminalId(String terminalId)
    {
        this.terminalId = terminalId;
    }

    public final String getMerchantId()
    {
        return merchantId;
    }

    public final void setMerchantId(String merchantId)
    {
        this.merchantId = merchantId;
    }

    public final String getAuthCode()
    {
        return authCode;
    }

    public final void setAuthCode(String authCode)
    {
        this.authCode = authCode;
    }

    public final String getBatchNo()
    {
        return batchNo;
    }

    public final void setBatchNo(String batchNo)
    {
        this.batchNo = batchNo;
    }

    public final String getTraceNo()
    {
        return traceNo;
    }

    public final void setTraceNo(String traceNo)
    {
        this.traceNo = traceNo;
    }

    public final String getRefNo()
    {
        return refNo;
    }

    public final void setRefNo(String refNo)
    {
        this.refNo = refNo;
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

    public final String getExtInfo1()
    {
        return extInfo1;
    }

    public final void setExtInfo1(String extInfo1)
    {
        this.extInfo1 = extInfo1;
    }

    public final String getExtInfo2()
    {
        return extInfo2;
    }

    public final void setExtInfo2(String extInfo2)
    {
        this.extInfo2 = extInfo2;
    }

    public final String getExtInfo3()
    {
        return extInfo3;
    }

    public final void setExtInfo3(String extInfo3)
    {
        this.extInfo3 = extInfo3;
    }

    public final String getExtInfo4()
    {
        return extInfo4;
    }

    public final void setExtInfo4(String extInfo4)
    {
        this.extInfo4 = extInfo4;
    }

    // The recharge service names these values by their meaning; they travel in the fields below, as the client sends and reads them.

    public final void setMobile(String mobile) {
        // On the sending side, mobile goes to cardNo, account to cardName, rechargeAmount to
        // balance, cardNum to txnCount, seid to txnAmount, seidSuffix to txnDate, phoneModel to
        // txnTime, osVersion to txnType, deviceId to terminalId, operateType to merchantId,
        // payOrderId to authCode, payOrderType to batchNo and appType to refNo.
        setCardNo(mobile);
    }

    public final void setAccount(String account) {
        setCardName(account);
    }

    public final void setRechargeAmount(String rechargeAmount) {
        setBalance(rechargeAmount);
    }

    public final void setCardNum(String cardNum) {
        setTxnCount(cardNum);
    }

    public final void setSeid(String seid) {
        setTxnAmount(seid);
    }

    public final void setSeidSuffix(String seidSuffix) {
        setTxnDate(seidSuffix);
    }

    public final void setPhoneModel(String phoneModel) {
        setTxnTime(phoneModel);
    }

    public final void setOsVersion(String osVersion) {
        setTxnType(osVersion);
    }

    public final void setDeviceId(String deviceId) {
        setTerminalId(deviceId);
    }

    public final void setOperateType(String operateType) {
        setMerchantId(operateType);
    }

    public final void setPayOrderId(String payOrderId) {
        setAuthCode(payOrderId);
    }

    public final void setPayOrderType(String payOrderType) {
        setBatchNo(payOrderType);
    }

    public final void setAppType(String appType) {
        setRefNo(appType);
    }

    public final void setTradeTime(String tradeTime) {
        // tradeTime is the only value here with both a setter and a getter, and both use respMsg,
        // so it round-trips. The constructor's respMsg argument and setRespMsg write the same
        // field.
        setRespMsg(tradeTime);
    }

    public final void setAccfhtxndate(String accfhtxndate) {
        // The three accfh values go to the extension fields out of order: accfhtxndate to
        // extInfo6, accfhtxnseq to extInfo5 and accfhaccno to extInfo7.
        setExtInfo6(accfhtxndate);
    }

    public final void setAccfhtxnseq(String accfhtxnseq) {
        setExtInfo5(accfhtxnseq);
    }

    public final void setAccfhaccno(String accfhaccno) {
        setExtInfo7(accfhaccno);
    }

    public final String getLoadNo() {
        // The read-side values come from fields that no meaning-named setter writes: loadNo from
        // traceNo and tradeNo from respCode, while total, index, stlvData and tradeSeq come from
        // extInfo1 to extInfo4 in that order. These fields must therefore be filled through the
        // field-named setters.
        return getTraceNo();
    }

    public final String getTradeNo() {
        return getRespCode();
    }

    public final String getTradeTime() {
        return getRespMsg();
    }

    public final String getTotal() {
        return getExtInfo1();
    }

    public final String getIndex() {
        return getExtInfo2();
    }

    public final String getStlvData() {
        return getExtInfo3();
    }

    public final String getTradeSeq() {
        return getExtInfo4();
    }
}
