package com.garbebex.sharkey.mvp.biz.gson;

/**
 * Pairing data of a bank-protocol band, kept as JSON in its Device row: PIN code, link uuid and
 * the hex of the functions it supports.
 */
public class UpExtraData {

    private String pincode;
    private String uuid;
    private String supporthex;

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSupporthex() {
        return supporthex;
    }

    public void setSupporthex(String supporthex) {
        this.supporthex = supporthex;
    }
}
