/*
 * Builds the multi-city info download body. The constructor fills one PhoneSoftParam with user id,
 * token and city code, which are written as UserId, Token and CityCode inside a PhoneSoftParam
 * element.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 多城市信息下载请求数据体
 */
public class MutipleCityInfoDowndLoadReqBody extends AbsBody {
    @XStreamAlias("PhoneSoftParam")
    private PhoneSoftParam phoneSoftParam = new PhoneSoftParam();

    public MutipleCityInfoDowndLoadReqBody(String userId, String token, String cityCode) {
        phoneSoftParam.userId = userId;
        phoneSoftParam.token = token;
        phoneSoftParam.cityCode = cityCode;
    }

    /**
     * Has private fields and no setters, so the outer constructor is the only writer.
     */
    static class PhoneSoftParam {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("CityCode")
        private String cityCode;
    }
}
