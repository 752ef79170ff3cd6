/*
 * Builds the bound-device query: one Device element carrying the given user id and token under the
 * element names UserId and Token.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 查询已绑定设备请求数据体
 */
public class QueryBindDeviceReqBody extends AbsBody {
    @XStreamAlias("Device")
    private Device device = new Device();

    public QueryBindDeviceReqBody(String userId, String token) {
        device.userId = userId;
        device.token = token;
    }

    static class Device {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
    }
}
