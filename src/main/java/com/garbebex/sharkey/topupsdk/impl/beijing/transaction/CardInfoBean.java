/*
 * Holds card and transaction values as plain strings. A second set of accessors, named for the
 * recharge service's values, stores into fields with unrelated names. Both sets share storage, so
 * a value set under an alias is replaced by a later call to the field-named setter of the field it
 * lands in.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.transaction;

public final class CardInfoBean
{
    // 会话ID
    private String sessionId;

    // 卡号
    private String cardId;

    // 卡类型
    private String cardType;

    // 卡状态
    private String cardStatus;

    // 交易金额
    private String txnAmount;

    // 交易日期
    private String txnDate;

    // 交易时间
    private String txnTime;

    // 交易流水号
    private String txnSerial;

    // 终端ID
    private String terminal;

    // MAC
    private String mac;

    // 随机数
    private String random;

    public final String getSessionId()
    {
        return sessionId;
    }

    public final void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public final String getCardId()
    {
        return cardId;
    }

    public final void setCardId(String cardId)
    {
        this.cardId = cardId;
    }

    public final String getCardType()
    {
        return cardType;
    }

    public final void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    public final String getCardStatus()
    {
        return cardStatus;
    }

    public final void setCardStatus(String cardStatus)
    {
        this.cardStatus = cardStatus;
    }

    public final String getTxnAmount()
    {
        return txnAmount;
    }

    public final void setTxnAmount(String txnAmount)
    {
        this.txnAmount = txnAmount;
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

    public final String getTxnSerial()
    {
        return txnSerial;
    }

    public final void setTxnSerial(String txnSerial)
    {
        this.txnSerial = txnSerial;
    }

    public final String getTerminal()
    {
        return terminal;
    }

    public final void setTerminal(String terminal)
    {
        this.terminal = terminal;
    }

    public final String getMac()
    {
        return mac;
    }

    public final void setMac(String mac)
    {
        this.mac = mac;
    }

    public final String getRandom()
    {
        return random;
    }

    public final void setRandom(String random)
    {
        this.random = random;
    }

    // The recharge service names these values by their meaning; they travel in the fields below, as the client sends and reads them.

    public final void setMobile(String mobile) {
        // On the sending side, mobile goes to sessionId, cardNum to cardId, payOrderId to
        // cardType, payOrderType to cardStatus, loadNo to txnAmount, index to txnDate, stlvCount
        // to txnTime, stlvLength to txnSerial, stlvData to terminal, tradeNo to mac and total to
        // random.
        setSessionId(mobile);
    }

    public final void setCardNum(String cardNum) {
        setCardId(cardNum);
    }

    public final void setPayOrderId(String payOrderId) {
        setCardType(payOrderId);
    }

    public final void setPayOrderType(String payOrderType) {
        setCardStatus(payOrderType);
    }

    public final void setLoadNo(String loadNo) {
        setTxnAmount(loadNo);
    }

    public final void setIndex(String index) {
        setTxnDate(index);
    }

    public final void setStlvCount(String stlvCount) {
        setTxnTime(stlvCount);
    }

    public final void setStlvLength(String stlvLength) {
        setTxnSerial(stlvLength);
    }

    public final void setStlvData(String stlvData) {
        setTerminal(stlvData);
    }

    public final void setTradeNo(String tradeNo) {
        setMac(tradeNo);
    }

    public final void setTotal(String total) {
        setRandom(total);
    }

    public final String getStlvData() {
        // stlvData, index and total are read from the same fields their setters write (terminal,
        // txnDate and random), so these three values round-trip. The other aliases have no getter
        // and are read through the field getters, such as getSessionId for mobile.
        return getTerminal();
    }

    public final String getIndex() {
        return getTxnDate();
    }

    public final String getTotal() {
        return getRandom();
    }
}
