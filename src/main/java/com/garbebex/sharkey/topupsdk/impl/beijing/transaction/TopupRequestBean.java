/*
 * Holds a top-up request as plain strings. It is set either through the field-named accessors and
 * the 14-argument constructor, or through accessors named for the recharge service's values that
 * store into fields with unrelated names. Every alias getter reads the field its same-named setter
 * writes, so those values round-trip. Both sets of accessors share storage, so mixing them on one
 * instance overwrites values.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.transaction;

public final class TopupRequestBean
{
    // 设备编号
    private String deviceNo;

    // 城市编码
    private String cityCode;

    // 卡号
    private String cardNo;

    // PIN
    private String pin;

    // 交易金额
    private String amount;

    // 交易前余额
    private String balanceBefore;

    // 交易后余额
    private String balanceAfter;

    // 交易日期
    private String txnDate;

    // 交易时间
    private String txnTime;

    // 终端编号
    private String terminalNo;

    // 商户编号
    private String merchantNo;

    // 交易流水号
    private String sequence;

    // 保留
    private String extra;

    // MAC
    private String mac;

    // sessionKey
    private String sessionKey;

    public TopupRequestBean()
    {

    }

    /**
     * After txnTime the parameters come in the order extra, mac, terminalNo, merchantNo, sequence,
     * which differs from the field order, so pass arguments by this signature. sessionKey is not
     * set here.
     */
    public TopupRequestBean(String deviceNo, String cityCode, String cardNo, String pin, String amount,
            String balanceBefore, String balanceAfter, String txnDate, String txnTime, String extra, String mac,
            String terminalNo, String merchantNo, String sequence)
    {
        this.deviceNo = deviceNo;
        this.cityCode = cityCode;
        this.cardNo = cardNo;
        this.pin = pin;
        this.amount = amount;
        this.balanceBefore = balanceBefore;
        this.balanceAfter = balanceAfter;
        this.txnDate = txnDate;
        this.txnTime = txnTime;
        this.extra = extra;
        this.mac = mac;
        this.terminalNo = terminalNo;
        this.merchantNo = merchantNo;
        this.sequence = sequence;
    }

    public final String getDeviceNo()
    {
        return deviceNo;
    }

    public final void setDeviceNo(String deviceNo)
    {
        this.deviceNo = deviceNo;
    }

    public final String getCityCode()
    {
        return cityCode;
    }

    public final void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }

    public final String getCardNo()
    {
        return cardNo;
    }

    public final void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }

    public final String getPin()
    {
        return pin;
    }

    public final void setPin(String pin)
    {
        this.pin = pin;
    }

    public final String getAmount()
    {
        return amount;
    }

    public final void setAmount(String amount)
    {
        this.amount = amount;
    }

    public final String getBalanceBefore()
    {
        return balanceBefore;
    }

    public final void setBalanceBefore(String balanceBefore)
    {
        this.balanceBefore = balanceBefore;
    }

    public final String getBalanceAfter()
    {
        return balanceAfter;
    }

    public final void setBalanceAfter(String balanceAfter)
    {
        this.balanceAfter = balanceAfter;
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

    public final String getExtra()
    {
        return extra;
    }

    public final void setExtra(String extra)
    {
        this.extra = extra;
    }

    public final String getSessionKey()
    {
        return sessionKey;
    }

    public final void setSessionKey(String sessionKey)
    {
        this.sessionKey = sessionKey;
    }

    public final String getMac()
    {
        return mac;
    }

    public final void setMac(String mac)
    {
        this.mac = mac;
    }

    public final String getSequence()
    {
        return sequence;
    }

    public final void setSequence(String sequence)
    {
        this.sequence = sequence;
    }

    public final String getMerchantNo()
    {
        return merchantNo;
    }

    public final void setMerchantNo(String merchantNo)
    {
        this.merchantNo = merchantNo;
    }

    public final String getTerminalNo()
    {
        return terminalNo;
    }

    public final void setTerminalNo(String terminalNo)
    {
        this.terminalNo = terminalNo;
    }

    // The recharge service names these values by their meaning; they travel in the fields below, as the client sends and reads them.

    public final void setMobile(String mobile) {
        // On the sending side, mobile goes to deviceNo, rechargeAmount to cityCode, cardNum to
        // cardNo, seidSuffix to pin, loadNo to amount, tradeNo to balanceBefore, tradeTime to
        // extra, index to mac, stlvCount to sequence, stlvLength to merchantNo and stlvData to
        // terminalNo.
        setDeviceNo(mobile);
    }

    public final void setRechargeAmount(String rechargeAmount) {
        setCityCode(rechargeAmount);
    }

    public final void setCardNum(String cardNum) {
        setCardNo(cardNum);
    }

    public final void setSeidSuffix(String seidSuffix) {
        setPin(seidSuffix);
    }

    public final void setLoadNo(String loadNo) {
        setAmount(loadNo);
    }

    public final void setTradeNo(String tradeNo) {
        setBalanceBefore(tradeNo);
    }

    public final void setTradeTime(String tradeTime) {
        setExtra(tradeTime);
    }

    public final void setIndex(String index) {
        setMac(index);
    }

    public final void setStlvCount(String stlvCount) {
        setSequence(stlvCount);
    }

    public final void setStlvLength(String stlvLength) {
        setMerchantNo(stlvLength);
    }

    public final void setStlvData(String stlvData) {
        setTerminalNo(stlvData);
    }

    public final void setTradeSeq(String tradeSeq) {
        // tradeSeq, payOrderId and payOrderType fill balanceAfter, txnDate and txnTime, which the
        // constructor also sets. total fills sessionKey, the one field the constructor leaves
        // null.
        setBalanceAfter(tradeSeq);
    }

    public final void setPayOrderId(String payOrderId) {
        setTxnDate(payOrderId);
    }

    public final void setPayOrderType(String payOrderType) {
        setTxnTime(payOrderType);
    }

    public final void setTotal(String total) {
        setSessionKey(total);
    }

    public final String getStlvData() {
        // getStlvData, getStlvLength, getStlvCount, getIndex, getTotal, getLoadNo, getTradeNo and
        // getTradeTime each return the field their setter wrote. mobile, rechargeAmount, cardNum,
        // seidSuffix, tradeSeq, payOrderId and payOrderType have no alias getter and are read
        // through field getters such as getDeviceNo.
        return getTerminalNo();
    }

    public final String getStlvLength() {
        return getMerchantNo();
    }

    public final String getStlvCount() {
        return getSequence();
    }

    public final String getIndex() {
        return getMac();
    }

    public final String getTotal() {
        return getSessionKey();
    }

    public final String getLoadNo() {
        return getAmount();
    }

    public final String getTradeNo() {
        return getBalanceBefore();
    }

    public final String getTradeTime() {
        return getExtra();
    }
}
