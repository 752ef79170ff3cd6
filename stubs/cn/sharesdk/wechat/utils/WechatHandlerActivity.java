/*
 * Stand-in for the ShareSDK social sharing library, which no registry serves: a share is handed
 * on to the phone's own share sheet (ACTION_SEND), which reports it done or cancelled.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

/** The activity WeChat calls back into; the app overrides what it handles. */
public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
