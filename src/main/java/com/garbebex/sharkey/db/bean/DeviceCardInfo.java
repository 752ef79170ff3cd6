/*
 * Holds one card record tied to a device as a plain mutable bean. Each private field has a
 * matching getter and setter that store or return the value unchanged, with no validation,
 * defaults or derived values. Objects are built empty, with only the id, or with all thirteen
 * fields in declaration order through the full constructor.
 */
package com.garbebex.sharkey.db.bean;

public class DeviceCardInfo {
    /**
     * Boxed Long, so it stays null until an id is assigned; the one-argument constructor sets only
     * this field.
     */
    private Long id;
    private String deviceId;
    private String cityCode;
    private String aid; // 应用ID
    private String cardNum;
    private String cardNumPath;
    /**
     * Primitive int, so it reads 0 when never set, unlike synState, which stays null.
     */
    private int cardType; // 卡类型
    private String bankName;
    private String cardName;
    /**
     * Kept as a String rather than a number; nothing here parses or formats it, so callers must
     * interpret the text themselves.
     */
    private String cardBalance;
    private String cardImage;
    private int cardState; // 卡状态
    /**
     * Boxed Integer, so a record made by either shorter constructor returns null from getSynState,
     * and unboxing that result into an int throws a NullPointerException.
     */
    private Integer synState;
    
    
    public DeviceCardInfo()
    {}

    public DeviceCardInfo(Long id)
    {
        this.id = id;
    }

    /**
     * Parameters map one-to-one onto the fields in declaration order; most share the String type,
     * so swapping two adjacent String arguments still compiles.
     */
    public DeviceCardInfo(Long id, String deviceId, String cityCode, String aid, String cardNum, String cardNumPath, int cardType, String bankName,
            String cardName, String cardBalance, String cardImage, int cardState, Integer synState)
    {
        super();
        this.id = id;
        this.deviceId = deviceId;
        this.cityCode = cityCode;
        this.aid = aid;
        this.cardNum = cardNum;
        this.cardNumPath = cardNumPath;
        this.cardType = cardType;
        this.bankName = bankName;
        this.cardName = cardName;
        this.cardBalance = cardBalance;
        this.cardImage = cardImage;
        this.cardState = cardState;
        this.synState = synState;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getCityCode()
    {
        return cityCode;
    }

    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }

    public String getAid()
    {
        return aid;
    }

    public void setAid(String aid)
    {
        this.aid = aid;
    }

    public String getCardNum()
    {
        return cardNum;
    }

    public void setCardNum(String cardNum)
    {
        this.cardNum = cardNum;
    }

    public String getCardNumPath()
    {
        return cardNumPath;
    }

    public void setCardNumPath(String cardNumPath)
    {
        this.cardNumPath = cardNumPath;
    }

    public int getCardType()
    {
        return cardType;
    }

    public void setCardType(int cardType)
    {
        this.cardType = cardType;
    }

    public String getBankName()
    {
        return bankName;
    }

    public void setBankName(String bankName)
    {
        this.bankName = bankName;
    }

    public String getCardName()
    {
        return cardName;
    }

    public void setCardName(String cardName)
    {
        this.cardName = cardName;
    }

    public String getCardBalance()
    {
        return cardBalance;
    }

    public void setCardBalance(String cardBalance)
    {
        this.cardBalance = cardBalance;
    }

    public String getCardImage()
    {
        return cardImage;
    }

    public void setCardImage(String cardImage)
    {
        this.cardImage = cardImage;
    }

    public int getCardState()
    {
        return cardState;
    }

    public void setCardState(int cardState)
    {
        this.cardState = cardState;
    }

    public Integer getSynState()
    {
        return synState;
    }

    public void setSynState(Integer synState)
    {
        this.synState = synState;
    }

    
}
