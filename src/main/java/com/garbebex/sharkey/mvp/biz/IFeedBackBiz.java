/*
 * A single feedback call returning a string result. It may throw any Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

/**
 * 意见反馈
 */
public interface IFeedBackBiz {

    String sendFeedBackReq(String uid, String token, String content, String phone,String serialNo) throws Throwable;
}
