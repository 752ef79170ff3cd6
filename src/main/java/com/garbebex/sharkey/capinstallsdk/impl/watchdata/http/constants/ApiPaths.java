package com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.constants;

/**
 * Command types sent in the request head, one a call.
 */
public class ApiPaths {
    public static final String login = "1002";
    public static final String fileDownload = "1003";
    public static final String appIssue = "1004";
    public static final String appDelete = "1005";
    public static final String cityQuery = "1006";
    public static final String appQuery = "1007";
    public static final String cardQuery = "1008";
    public static final String appStatusQuery = "1009";
    public static final String unionPayOrderInit = "1010";
    public static final String unionPayQueryOrder = "1011";
    public static final String unionPayConsumeUndo = "1012";
    public static final String wxPayOrderInit = "1013";
    public static final String wxPayQueryOrder = "1017";
    public static final String wxPayConsumeUndo = "1014";
    public static final String wxPayQueryRefundOrder = "1015";
    public static final String thirdCreatePayOrder = "1016";
}
