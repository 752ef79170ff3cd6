/*
 * Plain holder of a bound band's server record, with getters and setters that store and return the
 * value as given: nothing is checked, trimmed or defaulted, so any field may be null until set.
 * Every value, the kind and serial number included, is kept as a String, so parsing or comparing
 * them happens outside this class.
 */
package com.garbebex.sharkey.mvp.biz.gson;

/**
 * A bound band as the server keeps it, in JSON in the device's DeviceDetailInfo: its address,
 * the phone's OS code, identifier, scan data, kind, name, serial number and pairing data.
 */
public class DeviceDetail {

    private String address;
    /**
     * APPOS and serial_number keep their upper-case and underscore spelling, and their getters and
     * setters copy it exactly; renaming a field also renames its accessors.
     */
    private String APPOS;
    private String identifier;
    private String rawCustomData;
    private String kind;
    private String name;
    private String serial_number;
    private String extraData;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAPPOS() {
        return APPOS;
    }

    public void setAPPOS(String APPOS) {
        this.APPOS = APPOS;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getRawCustomData() {
        return rawCustomData;
    }

    public void setRawCustomData(String rawCustomData) {
        this.rawCustomData = rawCustomData;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
