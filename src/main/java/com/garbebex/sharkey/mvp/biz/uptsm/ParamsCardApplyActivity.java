/*
 * Input to IUpTsmFunc.openCardApplyActivity; every field starts null except mCaptureMethod, which
 * defaults to 4.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 开卡申请参数
 */
public class ParamsCardApplyActivity {

    public String mBankName;
    public String mSpan;
    public String mTCUrl;
    public String mCardType;
    public int mCaptureMethod = 4;
    public String mFullDeviceNumber;
    public String mChntUsrId;
}
