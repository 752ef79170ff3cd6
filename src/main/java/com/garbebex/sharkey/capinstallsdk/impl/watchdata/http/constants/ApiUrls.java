package com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.constants;

/**
 * Addresses of the card issue service. CapInstallService replaces baseUrl in each of them with the
 * address it is given, so the base here is only a placeholder.
 */
public class ApiUrls {
    public static String baseUrl = "http://issue.invalid/";
    public static String loginUrl = baseUrl + "user/login";
    public static String cityQueryUrl = baseUrl + "city/query";
    public static String cardQueryUrl = baseUrl + "card/query";
    public static String applicationQueryUrl = baseUrl + "app/query";
    public static String applicationStatusUrl = baseUrl + "app/status";
    public static String issueUrl = baseUrl + "app/issue";
    public static String deleteUrl = baseUrl + "app/delete";
    public static String fileDownloadUrl = baseUrl + "file/download";
    public static String thirdCreatePayOrderUrl = baseUrl + "pay/createOrder";
    public static String unionPayOrderInitUrl = baseUrl + "unionpay/payOrderInit";
    public static String unionPayQueryOrderUrl = baseUrl + "unionpay/queryPayOrder";
    public static String unionPayConsumeUndoUrl = baseUrl + "unionpay/consumeUndo";
    public static String wxPayOrderInitUrl = baseUrl + "wxPay/payOrderInit";
    public static String wxPayQueryOrderUrl = baseUrl + "wxPay/queryPayOrder";
    public static String wxPayConsumeUndoUrl = baseUrl + "wxPay/consumeUndo";
    public static String wxPayQueryRefundOrderUrl = baseUrl + "wxPay/queryRefundOrder";
}
