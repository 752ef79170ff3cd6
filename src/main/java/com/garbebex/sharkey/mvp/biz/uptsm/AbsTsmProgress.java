package com.garbebex.sharkey.mvp.biz.uptsm;

import com.unionpay.tsmservice.ITsmProgressCallback;

/**
 * 银联TSM下载/删除进度回调
 */
public abstract class AbsTsmProgress extends ITsmProgressCallback.Stub {
}
