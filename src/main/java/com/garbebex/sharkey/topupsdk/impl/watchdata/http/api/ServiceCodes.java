/*
 * Holds command codes as public static strings, most of them "SP" plus four digits. The fields are
 * not final, so any code can reassign them, and readers then see the last value written.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.api;

public final class ServiceCodes {
    public static String cmdSp1001 = "SP1001";
    public static String cmdSp1002 = "SP1002";
    public static String cmdSp1006 = "SP1006";
    public static String cmdSp1007 = "SP1007";
    public static String cmdSp1008 = "SP1008";

    public static String cmdSp2032 = "SP2032";
    public static String cmdSp1041 = "SP1041";

    public static String cmdSp2013 = "SP2013";
    public static String cmdSp2014 = "SP2014";
    public static String cmdSp2015 = "SP2015";
    public static String cmdSp2017 = "SP2017";
    public static String cmdSp2018 = "SP2018";
    public static String cmdSp2016 = "SP2016";


    public static String cmdSp1005 = "SP1005";
    public static String cmdSp1012 = "SP1012";

    /**
     * These two values do not follow the SP-plus-four-digits form that the other codes use.
     */
    public static String unfinishedLoadOrderCmd = "未完成圈存订单cmd";
    public static String payOrderRecordQueryCmd = "支付订单记录查询cmd";

    public static String cmdSp1003 = "SP1003";
    public static String cmdSp1016 = "SP1016";
    public static String cmdSp1013 = "SP1013";
    public static String cmdSp1014 = "SP1014";
    public static String cmdSp1015 = "SP1015";
    /**
     * Holds the same string as cmdSp1016, but it is a separate field, so reassigning one leaves
     * the other unchanged.
     */
    public static String cmdSp1016Repeat = "SP1016";

    /**
     * Each alias copies its source value once, when the class initializes, so later reassigning
     * cmdSp2013, cmdSp2015 or cmdSp1041 does not change these aliases.
     */
    public static String cmdStartRecharge = cmdSp2013;
    public static String cmdConfirmRecharge = cmdSp2015;
    public static String cmdUserTerminalCheck = cmdSp1041;
}
