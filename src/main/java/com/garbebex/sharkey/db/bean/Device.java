/*
 * Plain data holder for one paired device: its Bluetooth address, identity strings, firmware and
 * protocol versions (each paired with a flag recording whether it has been synchronised), OTA
 * state, connection and binding dates, and free-form custom and extra data. Apart from its
 * accessors and three constructors it only offers toString, which prints all 23 fields.
 */
package com.garbebex.sharkey.db.bean;

import java.util.Date;

public class Device {

    /**
     * Boxed, so a device that has not been stored yet can hold a null id.
     */
    private Long id; //id 与table id 对应
    private String name;//名称
    private String address;//蓝牙地址
    private String kind;
    private String serial_number;//序列号
    private String watch_version;
    private String identifier;//硬件特征值
    private String cityCode;//手表天气城市代码
    private int syncState;//同步状态
    /**
     * Date is mutable and the getter returns this same instance, so a caller's setTime call
     * changes the stored value.
     */
    private Date lastConnTime;//最后连接时间
    private String eCardNumber;//电子卡（公交卡）卡号
    private Date bindTime;//绑定时间
    private String firmwareVer;//固件版本
    /**
     * The sync flags are ints, and this class enforces no set of allowed values; both shorter
     * constructors leave them at 0.
     */
    private int firmwareVerSyn;//是否已同步版本号
    private int otaStatus;//ota升级状态
    private String btFirmwareVer;
    private int btFirmwareVerSyn;//是否已同步版本号
    private String customData;
    private String btProtocolVer;
    /**
     * This is the only sync flag declared as Integer, so it alone can be null; unboxing it into an
     * int throws NullPointerException when it is unset.
     */
    private Integer btProtocolVerSyn;//是否已同步版本号
    private String extraData;
    private int jsonInfoSyn;//是否已同步JSON信息
    private int upAppSyn;

    public Device() {
    }

    /**
     * Only the id is set here; strings and dates start as null and ints start at 0.
     */
    public Device(Long id) {
        this.id = id;
    }

    /**
     * Takes 23 positional arguments in field order; many neighbouring arguments share the type
     * String or int, so swapping two of them compiles without any warning.
     */
    public Device(Long id, String name, String address, String kind, String serial_number, String watch_version, String identifier, String cityCode, int syncState, Date lastConnTime, String eCardNumber, Date bindTime, String firmwareVer, int firmwareVerSyn, int otaStatus, String btFirmwareVer, int btFirmwareVerSyn, String customData, String btProtocolVer, Integer btProtocolVerSyn, String extraData, int jsonInfoSyn, int upAppSyn) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.kind = kind;
        this.serial_number = serial_number;
        this.watch_version = watch_version;
        this.identifier = identifier;
        this.cityCode = cityCode;
        this.syncState = syncState;
        this.lastConnTime = lastConnTime;
        this.eCardNumber = eCardNumber;
        this.bindTime = bindTime;
        this.firmwareVer = firmwareVer;
        this.firmwareVerSyn = firmwareVerSyn;
        this.otaStatus = otaStatus;
        this.btFirmwareVer = btFirmwareVer;
        this.btFirmwareVerSyn = btFirmwareVerSyn;
        this.customData = customData;
        this.btProtocolVer = btProtocolVer;
        this.btProtocolVerSyn = btProtocolVerSyn;
        this.extraData = extraData;
        this.jsonInfoSyn = jsonInfoSyn;
        this.upAppSyn = upAppSyn;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getWatch_version() {
        return watch_version;
    }

    public void setWatch_version(String watch_version) {
        this.watch_version = watch_version;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    /**
     * Returns the stored Date instance itself, not a copy.
     */
    public Date getLastConnTime() {
        return lastConnTime;
    }

    public void setLastConnTime(Date lastConnTime) {
        this.lastConnTime = lastConnTime;
    }

    public String getECardNumber() {
        return eCardNumber;
    }

    public void setECardNumber(String eCardNumber) {
        this.eCardNumber = eCardNumber;
    }

    public Date getBindTime() {
        return bindTime;
    }

    /**
     * Stores the caller's Date reference without copying it, so later changes to that object show
     * up here.
     */
    public void setBindTime(Date bindTime) {
        this.bindTime = bindTime;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public int getFirmwareVerSyn() {
        return firmwareVerSyn;
    }

    public void setFirmwareVerSyn(int firmwareVerSyn) {
        this.firmwareVerSyn = firmwareVerSyn;
    }

    public int getOtaStatus() {
        return otaStatus;
    }

    public void setOtaStatus(int otaStatus) {
        this.otaStatus = otaStatus;
    }

    public String getBtFirmwareVer() {
        return btFirmwareVer;
    }

    public void setBtFirmwareVer(String btFirmwareVer) {
        this.btFirmwareVer = btFirmwareVer;
    }

    public int getBtFirmwareVerSyn() {
        return btFirmwareVerSyn;
    }

    public void setBtFirmwareVerSyn(int btFirmwareVerSyn) {
        this.btFirmwareVerSyn = btFirmwareVerSyn;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getBtProtocolVer() {
        return btProtocolVer;
    }

    public void setBtProtocolVer(String btProtocolVer) {
        this.btProtocolVer = btProtocolVer;
    }

    /**
     * May return null, unlike the other sync flag getters, which return primitive ints.
     */
    public Integer getBtProtocolVerSyn() {
        return btProtocolVerSyn;
    }

    public void setBtProtocolVerSyn(Integer btProtocolVerSyn) {
        this.btProtocolVerSyn = btProtocolVerSyn;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public int getJsonInfoSyn() {
        return jsonInfoSyn;
    }

    public void setJsonInfoSyn(int jsonInfoSyn) {
        this.jsonInfoSyn = jsonInfoSyn;
    }

    public int getUpAppSyn() {
        return upAppSyn;
    }

    public void setUpAppSyn(int upAppSyn) {
        this.upAppSyn = upAppSyn;
    }

    /**
     * Builds the text by string concatenation: string fields are wrapped in single quotes, so a
     * null one prints as 'null'; dates use Date.toString; identifier, address, serial number and
     * card number are printed in full.
     */
    @Override
    public String toString() {
        return "Device{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", kind='" + kind + '\'' +
                ", serial_number='" + serial_number + '\'' +
                ", watch_version='" + watch_version + '\'' +
                ", identifier='" + identifier + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", syncState=" + syncState +
                ", lastConnTime=" + lastConnTime +
                ", eCardNumber='" + eCardNumber + '\'' +
                ", bindTime=" + bindTime +
                ", firmwareVer='" + firmwareVer + '\'' +
                ", firmwareVerSyn=" + firmwareVerSyn +
                ", otaStatus=" + otaStatus +
                ", btFirmwareVer='" + btFirmwareVer + '\'' +
                ", btFirmwareVerSyn=" + btFirmwareVerSyn +
                ", customData='" + customData + '\'' +
                ", btProtocolVer='" + btProtocolVer + '\'' +
                ", btProtocolVerSyn=" + btProtocolVerSyn +
                ", extraData='" + extraData + '\'' +
                ", jsonInfoSyn=" + jsonInfoSyn +
                ", upAppSyn=" + upAppSyn +
                '}';
    }
}
