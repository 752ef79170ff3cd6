/*
 * Shared constants: integer result codes where 0 means success and negatives mean failure,
 * two-digit string codes for card types and card states, and the keys of values returned in a
 * Bundle.
 */
package com.unionpay.blepayservice;

public interface UpTsmCons {
    /**
     * 操作成功, TSM服务启动成功
     */
    int SUCCESS_TSM_CONNECTED = 0;

    /**
     * 操作失败, TSM服务启动失败
     */
    int ERROR_TSM_NOT_CONNECTED = -1;

    /**
     * 操作失败, SessionKey非法
     */
    int ERROR_SESSION_KEY_INVALID = -2;

    /**
     * 操作失败，参数非法
     */
    int ERROR_PARAMS_INVALID = -3;

    /**
     * 操作失败，TSM对象未初始化
     */
    int ERROR_TSM_NOT_INIT = -4;

    /**
     * 操作失败，获取调用者标识失败
     */
    int ERROR_GET_CALLER_FAILED = -5;

    /**
     * Continues the negative result-code sequence after -5.
     */
    int ERROR_NOT_SUPPORT = -6;

    /**
     * SE默认的错误返回码
     */
    int UP_RET_DEF_VAL = -4096;

    /**
     * TSM执行操作成功
     */
    String SUCC = "SUCC__SUCC";

    /**
     * 银行卡类型-借记卡
     */
    String TYPE_DEBIT = "01";

    /**
     * 银行卡类型-贷记卡
     */
    String TYPE_CREDIT = "02";

    /**
     * 卡状态为已开通
     */
    String CARD_STATUS_INST_ACTIVE = "01";

    /**
     * The card state codes "02" to "04" lie between the opened state "01" and the locked state
     * "05".
     */
    String CARD_STATUS_INST_NOT_ACTIVE = "02";

    String CARD_STATUS_NONE_INST_ACTIVE = "03";

    String CARD_STATUS_NOT_INST_BUT_ACTIVE = "04";

    /**
     * 卡状态为已锁定
     */
    String CARD_STATUS_LOCK = "05";

    /**
     * 卡已注销
     */
    String CARD_STATUS_WRITE_OFF = "06";

    /**
     * 卡状态未知
     */
    String CARD_STATUS_ILLEGAL = "99";

    /**
     * 以下常量对应于从Bundle中返回的Key
     */
    String BUNDLE_KEY_RESULT = "result";

    /**
     * Used together with BUNDLE_KEY_RESULT and BUNDLE_KEY_ERROR_DESC to read one returned Bundle.
     */
    String BUNDLE_KEY_ERROR_CODE = "errorCode";

    String BUNDLE_KEY_ERROR_DESC = "errorDesc";
}
