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

}
