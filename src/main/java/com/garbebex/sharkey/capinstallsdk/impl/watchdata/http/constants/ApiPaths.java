package com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.constants;

/**
 * Command types sent in the request head, one a call.
 */
public class ApiPaths {
    public static final String errorCode1002 = "1002";
    public static final String errorCode1003 = "1003";
    public static final String errorCode1004 = "1004";
    public static final String errorCode1005 = "1005";
    public static final String errorCode1006 = "1006";
    public static final String errorCode1007 = "1007";
    public static final String errorCode1008 = "1008";
    public static final String errorCode1009 = "1009";
    public static final String errorCode1010 = "1010";
    public static final String errorCode1011 = "1011";
    public static final String errorCode1012 = "1012";
    public static final String errorCode1013 = "1013";
    public static final String errorCode1013Alias = "1017";
    public static final String errorCode1014 = "1014";
    public static final String errorCode1015 = "1015";
    public static final String errorCode1016 = "1016";
}
