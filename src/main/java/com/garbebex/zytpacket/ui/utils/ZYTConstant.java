/*
 * Shared constants: a key string, a merchant id, and twelve pairs of single-letter card status
 * codes with their display text. Each STATUS_x code has a STATUS_DESC_x text for the same letter,
 * so code that looks up a status label pairs the two names by that letter.
 */
package com.garbebex.zytpacket.ui.utils;

/**
 * 湛江通常量
 */
public class ZYTConstant {

    //湛江公交生产密钥
    public static final String key = "MHwwDQYJKoZIhvcNAQEBBQADawAwaAJhAIw9VVP6ex+XfXpsxv4XqnANxpgk09yaGcMVLPJ/WQBfMp9RA9ed/z6kzA6B1UTAzmCZAimayPzCUKmJZgYUv04jQb4r+SKYnNSHSk3RtyCAFYmwjXmWDV95pHYgV+KLJwIDAQAB";


    // 商户号
    public static final String merchantId="YOUR_MERCHANT_ID";

    //流水状态&状态描述

    //正式挂失
    public static final String STATUS_L = "L";
    public static final String STATUS_DESC_L = "正式挂失";

    //已入库
    public static final String STATUS_E = "E";
    public static final String STATUS_DESC_E = "已入库";

    //已激活
    public static final String STATUS_A = "A";
    public static final String STATUS_DESC_A = "已激活";

    //已回收
    public static final String STATUS_R = "R";
    public static final String STATUS_DESC_R = "已回收";

    //已作废
    public static final String STATUS_D = "D";
    public static final String STATUS_DESC_D = "已作废";

    //制卡中
    public static final String STATUS_P = "P";
    public static final String STATUS_DESC_P = "制卡中";


    //已作废
    public static final String STATUS_G = "G";
    /**
     * G has the same description text as D, so the text alone cannot tell these two codes apart.
     */
    public static final String STATUS_DESC_G = "已作废";


    //未激活
    public static final String STATUS_N = "N";
    public static final String STATUS_DESC_N = "未激活";

    //口头挂失
    public static final String STATUS_K = "K";
    public static final String STATUS_DESC_K = "口头挂失";

    //已过期
    public static final String STATUS_X = "X";
    public static final String STATUS_DESC_X = "已过期";


    //已换卡
    public static final String STATUS_T = "T";
    public static final String STATUS_DESC_T = "已换卡";

    //已换卡登记
    public static final String STATUS_J = "J";
    public static final String STATUS_DESC_J = "已换卡登记";
}
