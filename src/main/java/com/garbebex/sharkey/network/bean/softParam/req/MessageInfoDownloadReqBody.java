/*
 * Builds the message download body: a PhoneSoftParam element that holds only CityCode, filled by
 * the constructor.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 消息下载请求数据体
 */
public class MessageInfoDownloadReqBody extends AbsBody {
    @XStreamAlias("PhoneSoftParam")
    private PhoneSoftParam phoneSoftParam = new PhoneSoftParam();

    public MessageInfoDownloadReqBody(String cityCode) {
        phoneSoftParam.cityCode = cityCode;
    }

    /**
     * Separate from the other PhoneSoftParam classes, and this one serializes just CityCode.
     */
    static class PhoneSoftParam {
        @XStreamAlias("CityCode")
        private String cityCode;
    }
}
