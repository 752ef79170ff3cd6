/*
 * Builds the soft param download body: a PhoneSoftParam element with UserId and Token, both set by
 * the constructor and sent as passed.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 软件参数下载请求数据体
 */
public class SoftParamDownloadReqBody extends AbsBody {
    @XStreamAlias("PhoneSoftParam")
    private PhoneSoftParam phoneSoftParam = new PhoneSoftParam();

    public SoftParamDownloadReqBody(String userId, String token) {
        phoneSoftParam.userId = userId;
        phoneSoftParam.token = token;
    }

    /**
     * Same layout as in NotifyDataDownloadReqBody; the two bodies differ only in their outer
     * class.
     */
    static class PhoneSoftParam {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
    }
}
