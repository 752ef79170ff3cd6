/*
 * Stand-in for the ShareSDK social sharing library, which no registry serves: a share is handed
 * on to the phone's own share sheet (ACTION_SEND), which reports it done or cancelled.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
