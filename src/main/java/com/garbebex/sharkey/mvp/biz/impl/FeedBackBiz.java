/*
 * Passes user id, token, feedback text, phone and serial number straight to FeedBackReq and
 * returns its string result. Failures reach the caller as a Throwable.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.IFeedBackBiz;
import com.garbebex.sharkey.network.bean.feedback.FeedBackReq;

public class FeedBackBiz implements IFeedBackBiz {

    @Override
    public String sendFeedBackReq(String uid, String token, String content, String phone,String serialNo) throws Throwable {
        return FeedBackReq.feedBackReq(uid,token,content,phone,serialNo);
    }
}
