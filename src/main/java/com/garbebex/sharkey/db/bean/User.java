/*
 * Plain data object for one row of the user table. It holds a Long id and seven String fields, set
 * through the constructors or setters and read back through getters, with no checks or derived
 * values.
 */
package com.garbebex.sharkey.db.bean;

/**
 * Entity of table "user".
 */
public class User {

    /**
     * Boxed Long, so an object can exist without an id.
     */
    private Long id;
    private String nickName;
    private String headPicture;
    private String headPictureUrl;
    private String bgPicture;
    private String idType;
    private String realName;
    private String idNumber;

    /**
     * The no-argument constructor leaves every field null.
     */
    public User() {
    }

    /**
     * Sets only the id; every other field stays null.
     */
    public User(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order. All of them except the id are Strings, so swapping two
     * text arguments still compiles but fills the wrong fields.
     */
    public User(Long id, String nickName, String headPicture, String headPictureUrl, String bgPicture, String idType, String realName, String idNumber) {
        this.id = id;
        this.nickName = nickName;
        this.headPicture = headPicture;
        this.headPictureUrl = headPictureUrl;
        this.bgPicture = bgPicture;
        this.idType = idType;
        this.realName = realName;
        this.idNumber = idNumber;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getHeadPictureUrl() {
        return headPictureUrl;
    }

    public void setHeadPictureUrl(String headPictureUrl) {
        this.headPictureUrl = headPictureUrl;
    }

    public String getBgPicture() {
        return bgPicture;
    }

    public void setBgPicture(String bgPicture) {
        this.bgPicture = bgPicture;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

}
