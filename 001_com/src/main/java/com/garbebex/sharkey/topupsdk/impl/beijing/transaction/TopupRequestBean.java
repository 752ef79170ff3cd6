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
}
