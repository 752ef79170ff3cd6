/*
 * Holds the SDK's result codes, each a String constant followed by a constant with its Chinese
 * display message. The message constant is named with an _INFO suffix, except KESU_. Codes fall
 * into bands: 0000 and 0001, 9001–9012 general and payment errors, 9020–9029 UnionPay and refund,
 * G-prefixed codes, 98xx card checks, 97xx parameter checks, 96xx APDU parsing, 95xx network,
 * 9403–9407 follow-up recharge and refund, 9060–9074 WeChat calls, and 9751–9752. Nothing here
 * maps a code to its text, so callers must pick the matching pair by name. All codes are Strings
 * and must be compared with equals.
 */
package com.garbebex.sharkey.topupsdk.api.constants;

/**
 * @Description： 返回结果状态码
 */
public class StatusCode {


    /**
     * 成功
     */
    public static final String RESULT_OK = "0000";
    /**
     * Success is the four-character string 0000, so parsing codes as integers would turn it into 0
     * and drop the leading zeros that 0001 also relies on.
     */
    public static final String RESULT_OK_INFO = "成功";
    /**
     * 未授权应用
     */
    public static final String PERMISSION_ERROR = "0001";
    /**
     * Message for 0001, the only other code below the 9xxx range apart from the G-prefixed ones.
     */
    public static final String PERMISSION_ERROR_INFO = "未授权应用";
    /**
     * 系统处理异常
     */
    public static final String SYSTEM_EXCEPTION = "9001";
    /**
     * Message for 9001; the general codes then run in steps of one, 9001 through 9012, with no
     * gaps.
     */
    public static final String SYSTEM_EXCEPTION_INFO = "系统处理异常";
    /**
     * 解析数据异常
     */
    public static final String PARSE_DATA_ERROR = "9002";
    public static final String PARSE_DATA_ERROR_INFO = "解析数据异常";
    /**
     * 业务不存在
     */
    public static final String BUSS_ERROR = "9003";
    public static final String BUSS_ERROR_INFO = "业务不存在";
    /**
     * HTTP通信异常
     */
    public static final String HTTP_COMM_ERROR = "9004";
    public static final String HTTP_COMM_ERROR_INFO = "HTTP通信异常";
    /**
     * 请求用户不存在
     */
    public static final String APP_USER_INFO_NO_EXIST = "9005";
    public static final String APP_USER_INFO_NO_EXIST_INFO = "请求用户不存在";
    /**
     * 用户已存在
     */
    public static final String APP_USER_INFO_EXIST = "9006";
    public static final String APP_USER_INFO_EXIST_INFO = "该用户已存在";
    /**
     * 支付失败
     */
    public static final String PAY_FAIL = "9007";
    public static final String PAY_FAIL_INFO = "支付失败";
    /**
     * 金额不一致
     */
    public static final String MONEY_DIF = "9008";
    public static final String MONEY_DIF_INFO = "金额不一致";
    /**
     * 支付不存在
     */
    public static final String PAY_NO_EXIST = "9009";
    public static final String PAY_NO_EXIST_INFO = "支付不存在";
    /**
     * 异常圈存订单状态
     */
    public static final String RECHARGE_EXCEPTION = "9010";
    public static final String RECHARGE_EXCEPTION_INFO = "异常圈存订单状态";
    /**
     * 重复圈存
     */
    public static final String RECHARGE_REPEAT = "9011";
    /**
     * Message for 9011, the repeat-recharge case, kept apart from 9010, which covers an abnormal
     * recharge order status.
     */
    public static final String RECHARGE_REPEAT_INFO = "重复圈存";

    /**
     * 客诉
     */
    public static final String KESU = "9012";
    /**
     * This message constant drops the usual _INFO suffix, so a lookup built from NAME plus _INFO
     * finds nothing for KESU. Its text matches CUSTOMER_COMPLAINT_INFO even though the codes
     * differ (9012 vs 9405).
     */
    public static final String KESU_ = "客诉";


    //查询银联支付接口
    /**
     * 查询银联成功，交易成功。银联支付
     */
    public static final String QUERY_UNIONPAY_ORDER_OK = "9020";
    /**
     * The UnionPay payment query has four outcomes in order: 9020 success, 9021 failed, 9022
     * unknown and 9023 HTTP failure.
     */
    public static final String QUERY_UNIONPAY_ORDER_OK_INFO = "查询银联成功,交易成功。";
    /**
     * 查询银联成功，交易失败。
     */
    public static final String QUERY_UNIONPAY_ORDER_NO = "9021";
    public static final String QUERY_UNIONPAY_ORDER_NO_INFO = "查询银联成功，交易失败。";
    /**
     * 查询银联成功，交易未知
     */
    public static final String QUERY_UNIONPAY_ORDER_UNKNOWN = "9022";
    public static final String QUERY_UNIONPAY_ORDER_UNKNOWN_INFO = "查询银联成功，交易未知";
    /**
     * 查询银联，HTTP通信失败
     */
    public static final String QUERY_UNIONPAY_ORDER_HTTP_ERROR = "9023";
    public static final String QUERY_UNIONPAY_ORDER_HTTP_ERROR_INFO = "查询银联退款接口，HTTP通信失败";

    //查询银联退款接口
    /**
     * 查询退款接口成功,退款成功。银联退款
     */
    public static final String QUERY_UNIONPAY_REFUND_ORDER_OK = "9024";
    /**
     * The refund query repeats the four-outcome layout one block higher: 9024 success, 9025
     * failed, 9026 unknown and 9027 HTTP failure.
     */
    public static final String QUERY_UNIONPAY_REFUND_ORDER_OK_INFO = "查询退款接口成功,退款成功。";
    /**
     * 查询退款接口成功，退款失败。
     */
    public static final String QUERY_UNIONPAY_REFUND_ORDER_NO = "9025";
    public static final String QUERY_UNIONPAY_REFUND_ORDER_NO_INFO = "查询退款接口成功，退款失败。";
    /**
     * 查询退款接口成功，交易未知
     */
    public static final String QUERY_UNIONPAY_REFUND_ORDER_UNKNOWN = "9026";
    public static final String QUERY_UNIONPAY_REFUND_ORDER_UNKNOWN_INFO = "查询退款接口成功，交易未知";
    /**
     * 查询退款接口，HTTP通信失败
     */
    public static final String QUERY_UNIONPAY_REFUND_ORDER_HTTP_ERROR = "9027";
    public static final String QUERY_UNIONPAY_REFUND_ORDER_HTTP_ERROR_INFO = "查询退款接口，HTTP通信失败";

    /**
     * 退款成功
     */
    public static final String REFUND_SUCCESS = "9028";
    /**
     * 9028 and 9029 report a refund's result directly, and their messages carry none of the query
     * wording used by 9024–9027.
     */
    public static final String REFUND_SUCCESS_INFO = "退款成功";
    /**
     * 退款失败
     */
    public static final String REFUND_FAIL = "9029";
    public static final String REFUND_FAIL_INFO = "退款失败";

    /**
     * 原支付已退款
     */
    public static final String GF_REFUNDED = "G0006";
    /**
     * G-prefixed codes contain a letter, so Integer.parseInt on them throws NumberFormatException;
     * all codes have to stay as strings.
     */
    public static final String GF_REFUNDED_INFO = "原支付已退款";
    /**
     * 交易异常
     */
    public static final String GF_TRADE_EXCEPTION = "G0009";
    public static final String GF_TRADE_EXCEPTION_INFO = "交易异常";
    /**
     * 广发服务器异常
     */
    public static final String GF_SERVICE_EXCEPTION = "G9999";
    public static final String GF_SERVICE_EXCEPTION_INFO = "广发服务器异常";


    /**
     * 卡片正常，可以充值
     */
    public static final String CARD_OK = "9800";
    /**
     * 9800 is the only card code whose message allows topping up; every code from 9801 to 9810
     * gives a reason the card is refused.
     */
    public static final String CARD_OK_INFO = "卡片正常，可以充值";

    /**
     * 查询卡号失败
     */
    public static final String CARD_ERROR_QUERY_CARDNUM = "9801";
    public static final String CARD_ERROR_QUERY_CARDNUM_INFO = "查询卡号失败";
    /**
     * 查询SeId失败
     */
    public static final String CARD_ERROR_QUERY_SEID = "9802";
    public static final String CARD_ERROR_QUERY_SEID_INFO = "查询SeId失败";
    /**
     * 非启用状态卡片
     */
    public static final String CARD_ERROR_NOT_ENABLE_CARD = "9803";
    public static final String CARD_ERROR_NOT_ENABLE_CARD_INFO = "非启用状态卡片";
    /**
     * 卡片为黑名单卡片，请联系客服处理
     */
    public static final String CARD_ERROR_BLACK_LIST = "9804";
    public static final String CARD_ERROR_BLACK_LIST_INFO = "卡片为黑名单卡片，请联系客服处理";
    /**
     * 不允许网上充值，请联系客服处理
     */
    public static final String CARD_ERROR_NOT_ALLOW_TOPUP = "9805";
    public static final String CARD_ERROR_NOT_ALLOW_TOPUP_INFO = "不允许网上充值，请联系客服处理";
    /**
     * 卡片日期错误，请联系客服
     */
    public static final String CARD_ERROR_CARD_DATA = "9806";
    public static final String CARD_ERROR_CARD_DATA_INFO = "卡片日期错误，请联系客服";
    /**
     * 钱包格式错误，请联系客服处理
     */
    public static final String CARD_ERROR_WALLET_FORMAT = "9808";
    /**
     * The card band skips 9807, going from 9806 straight to 9808. A new card code could take 9807,
     * but first check that no other constant in the class already uses it.
     */
    public static final String CARD_ERROR_WALLET_FORMAT_INFO = "钱包格式错误，请联系客服处理";
    /**
     * 卡片信息错误，请联系客服处理
     */
    public static final String CARD_ERROR_QUERY_WALLET_BALANCE = "9809";
    public static final String CARD_ERROR_QUERY_WALLET_BALANCE_INFO = "卡片信息错误，请联系客服处理";

    /**
     * 卡片类型不一致，请联系客服处理
     */
    public static final String CARD_ERROR_EF3_EF11 = "9810";
    /**
     * Message for 9810, the last card code, raised when the card types read from two card files do
     * not agree.
     */
    public static final String CARD_ERROR_EF3_EF11_INFO = "卡片类型不一致,请联系客服处理";


    /**
     * 请求参数校验成功
     */
    public static final String PARAMETER_CHECK_OK = "9700";
    /**
     * 9700 is the success value of the parameter band, in the same xx00 slot as 9800 for cards and
     * 9600 for APDU.
     */
    public static final String PARAMETER_CHECK_OK_INFO = "请求参数校验成功";
    /**
     * 请求头为空
     */
    public static final String REQUEST_HEAD_NULL = "9701";
    public static final String REQUEST_HEAD_NULL_INFO = "请求头为空";
    /**
     * 参数缺失
     */
    public static final String PARAMETER_MISS = "9702";
    public static final String PARAMETER_MISS_INFO = "参数缺失";
    /**
     * 获取秘钥失败
     */
    public static final String GET_KEY_FAIL = "9703";
    public static final String GET_KEY_FAIL_INFO = "获取秘钥失败";

    /**
     * 充值金额不是10的倍数
     */
    public static final String MONEY_NOT_INT10 = "9704";
    /**
     * Per the message, a top-up amount of 30 passes this rule and 25 fails it; 9705 covers amounts
     * that are not whole numbers.
     */
    public static final String MONEY_NOT_INT10_INFO = "充值金额不是10的倍数";
    /**
     * 充值金额不是整数
     */
    public static final String MONEY_NOT_INT = "9705";
    public static final String MONEY_NOT_INT_INFO = "充值金额不是整数";
    /**
     * 时间格式转换出错，不是yyyyMMdd
     */
    public static final String TIME_FORMAT_FAIL = "9706";
    /**
     * yyyyMMdd is the java.text pattern for a four-digit year, two-digit month and two-digit day
     * with no separators, eight characters in total.
     */
    public static final String TIME_FORMAT_FAIL_INFO = "时间格式转换出错，不是yyyyMMdd";


    /**
     * APDU指令正常
     */
    public static final String APDU_OK = "9600";
    /**
     * 9600 means the APDU passed; 9601 to 9606 each name one distinct way the APDU text failed to
     * parse.
     */
    public static final String APDU_OK_INFO = "APDU指令正常";
    /**
     * APDU指令为空
     */
    public static final String APDU_NULL = "9601";
    public static final String APDU_NULL_INFO = "APDU指令为空";
    /**
     * APDU指令过短
     */
    public static final String APDU_SHORT = "9602";
    public static final String APDU_SHORT_INFO = "APDU指令过短";
    /**
     * APDU标志位错误
     */
    public static final String APDU_FLG_ERROR = "9603";
    public static final String APDU_FLG_ERROR_INFO = "APDU标志位错误";
    /**
     * APDU指令长度标志位出错
     */
    public static final String APDU_LEN_FLG_ERROR = "9604";
    public static final String APDU_LEN_FLG_ERROR_INFO = "APDU指令长度标志位出错";
    /**
     * 剪切APDU时指令长度不一致
     */
    public static final String APDU_CUT_LEN_DIF = "9605";
    public static final String APDU_CUT_LEN_DIF_INFO = "剪切APDU时指令长度不一致";
    /**
     * APDU指令中的个数标志位与实际解析出的结果不一致
     */
    public static final String APDU_COUNT_FLG_ERROR = "9606";
    /**
     * Message for 9606, used when the count field inside the APDU data does not match the number
     * of commands actually parsed out.
     */
    public static final String APDU_COUNT_FLG_ERROR_INFO = "APDU指令中的个数标志位与实际解析出的结果不一致";


    /**
     * 网络出错
     */
    public static final String NETWORK_ERROR = "9501";
    /**
     * The network band starts at 9501 and has no 9500 success value, unlike the card, parameter
     * and APDU bands.
     */
    public static final String NETWORK_ERROR_INFO = "网络出错";
    /**
     * 网络数据解析失败
     */
    public static final String NETWORK_PARSE_FAIL = "9502";
    public static final String NETWORK_PARSE_FAIL_INFO = "网络数据解析失败";
    /**
     * 网络数据为空
     */
    public static final String NETWORK_DATA_NULL = "9503";
    public static final String NETWORK_DATA_NULL_INFO = "网络数据为空";


    /**
     * 发起补充值
     */
    public static final String GO_AGAIN_RECHARGE = "9404";
    /**
     * The 940x codes are declared out of order, 9404 to 9407 first and 9403 last, so check the
     * whole block when choosing a new number.
     */
    public static final String GO_AGAIN_RECHARGE_INFO = "发起补充值";
    /**
     * 客诉
     */
    public static final String CUSTOMER_COMPLAINT = "9405";
    public static final String CUSTOMER_COMPLAINT_INFO = "客诉";
    /**
     * 补充值成功
     */
    public static final String RECHARGE_AGAIN_SUCCESS = "9406";
    public static final String RECHARGE_AGAIN_SUCCESS_INFO = "补充值成功";
    /**
     * 已经退款
     */
    public static final String HAVE_REFUND = "9407";
    public static final String HAVE_REFUND_INFO = "已经退款";
    /**
     * 发起退款
     */
    public static final String REFUND = "9403";
    /**
     * Message for 9403, declared last in its block although it is numerically the lowest.
     */
    public static final String REFUND_INFO = "发起退款";

    //查询微信官方支付接口
    /**
     * 查询微信官方支付接口-支付成功
     */
    public static final String QUERY_WX_PAY_ORDER_OK = "9063";
    /**
     * WeChat codes are declared as 9063–9067, 9072–9074, 9068–9071, then 9060–9062, so declaration
     * order does not follow numeric order.
     */
    public static final String QUERY_WX_PAY_ORDER_OK_INFO = "查询微信支付订单接口成功;支付成功";
    /**
     * 查询微信官方支付接口-支付失败
     */
    public static final String QUERY_WX_PAY_ORDER_NO = "9064";
    public static final String QUERY_WX_PAY_ORDER_NO_INFO = "查询微信支付订单接口成功，支付失败";
    /**
     * 查询微信官方支付接口-支付未知
     */
    public static final String QUERY_WX_PAY_ORDER_UNKNOWN = "9065";
    public static final String QUERY_WX_PAY_ORDER_UNKNOWN_INFO = "查询微信支付接口成功，支付未知";
    /**
     * 查询微信官方支付接口-支付查询接口HTTP通信失败
     */
    public static final String QUERY_WX_PAY_ORDER_HTTP_ERROR = "9066";
    public static final String QUERY_WX_PAY_ORDER_HTTP_ERROR_INFO = "查询微信支付接口，通信异常";
    /**
     * 查询微信官方支付接口-支付查询接口失败
     */
    public static final String QUERY_WX_PAY_ORDER_FAIL = "9067";
    /**
     * Unlike its neighbours, this message does not describe the failure; it tells the caller to
     * use the WeChat refund query interface.
     */
    public static final String QUERY_WX_PAY_ORDER_FAIL_INFO = "请调微信退款查询接口";


    /**
     * 微信官方退款接口
     */
    public static final String WX_REFUND_ORDER_OK = "9072";
    public static final String WX_REFUND_ORDER_OK_INFO = "微信退款申请接口成功，退款申请成功";
    /**
     * 9073 means the refund-application call itself succeeded but the application was refused,
     * which is not the same as the transport failure reported by 9074.
     */
    public static final String WX_REFUND_ORDER_NO = "9073";
    public static final String WX_REFUND_ORDER_NO_INFO = "微信退款申请接口成功，退款申请失败";
    /**
     * 9074 reports a communication failure on the refund-application call, so the outcome of that
     * application is not known from this code.
     */
    public static final String WX_REFUND_ORDER_HTTP_ERROR = "9074";
    public static final String WX_REFUND_ORDER_HTTP_ERROR_INFO = "微信退款申请接口;通信异常";

    //查询微信官方退款接口
    /**
     * 查询微信官方退款接口-退款成功
     */
    public static final String QUERY_WX_REFUND_ORDER_OK = "9068";
    /**
     * The refund query has four outcomes in order: 9068 success, 9069 failed, 9070 unknown and
     * 9071 communication failure.
     */
    public static final String QUERY_WX_REFUND_ORDER_OK_INFO = "查询微信退款订单接口成功;退款成功";
    /**
     * 查询微信官方退款接口-退款失败
     */
    public static final String QUERY_WX_REFUND_ORDER_NO = "9069";
    public static final String QUERY_WX_REFUND_ORDER_NO_INFO = "查询微信退款订单接口成功，退款失败";
    /**
     * 查询微信官方退款接口-退款未知
     */
    public static final String QUERY_WX_REFUND_ORDER_UNKNOWN = "9070";
    public static final String QUERY_WX_REFUND_ORDER_UNKNOWN_INFO = "查询微信退款接口成功，退款未知";
    /**
     * 查询微信官方退款接口-退款查询接口HTTP通信失败
     */
    public static final String QUERY_WX_REFUND_ORDER_HTTP_ERROR = "9071";
    public static final String QUERY_WX_REFUND_ORDER_HTTP_ERROR_INFO = "查询微信退款接口，通信异常";

    //微信官方下单接口结果码
    /**
     * 微信下单接口成功;下单成功
     */
    public static final String WX_PAY_ORDER_INIT_OK = "9060";
    /**
     * WeChat order placement has three outcomes in order: 9060 order placed, 9061 order refused
     * and 9062 communication failure.
     */
    public static final String WX_PAY_ORDER_INIT_OK_INFO = "微信下单接口成功;下单成功";
    /**
     * 微信下单接口成功，下单失败
     */
    public static final String WX_PAY_ORDER_INIT_NO = "9061";
    public static final String WX_PAY_ORDER_INIT_NO_INFO = "微信下单接口成功，下单失败";
    /**
     * 微信下单接口，通信异常
     */
    public static final String WX_PAY_ORDER_INIT_HTTP_ERROR = "9062";
    public static final String WX_PAY_ORDER_INIT_HTTP_ERROR_INFO = "微信下单接口，通信异常";

    /**
     * 方法接口不可用
     */
    public static final String METHOD_NOT_AVAILABLE = "9751";
    /**
     * 9751 and 9752 fall in the 97xx band but stand apart from the parameter-check run 9700–9706.
     */
    public static final String METHOD_NOT_AVAILABLE_INFO = "方法不可用";
    /**
     * 参数类型不合法
     */
    public static final String PARAMETER_TYPE_ERROR = "9752";
    /**
     * Message for 9752, the last code declared and the highest within the 97xx band.
     */
    public static final String PARAMETER_TYPE_ERROR_INFO = "参数类型不合法";


}
