/*
 * Reasons a card read stops, each with a code and the text shown to the user. 3031 and 3032 share
 * one text, so only the code tells them apart.
 */
package com.evvonix.nfclibrary.enums;

/**
 * Reasons a card read stops, with the text shown to the user.
 */
public enum ErrorEnums {
    _3021("3021", "不是NFC卡片操作"),
    _3023("3023", "卡片不支持ISO-DEP"),
    _3024("3024", "卡片含M1应用，暂不支持"),
    _3031("3031", "卡片检测未通过"),
    _3032("3032", "卡片检测未通过"),
    _3041("3041", "读取物理卡号失败"),
    _3042("3042", "不是CPU卡"),
    _3043("3043", "卡片已列入黑名单"),
    _3045("3045", "读卡失败，请重新贴卡"),
    _3150("3150", "卡片未启用"),
    _3155("3155", "卡内余额超出上限");

    private final String code;
    private final String desc;

    ErrorEnums(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the code, a colon, then the text, so _3150 gives "3150:" followed by its message.
     */
    public String getDesc() {
        return code + ":" + desc;
    }
}
