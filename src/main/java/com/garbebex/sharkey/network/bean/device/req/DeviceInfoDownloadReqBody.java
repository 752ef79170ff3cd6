/*
 * Builds the device info download request: the constructor puts the user id and token into one
 * Device element, serialized with UserId and Token children.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 设备信息下载请求数据体
 */
public class DeviceInfoDownloadReqBody extends AbsBody {
    @XStreamAlias("Device")
    private Device device = new Device();

    public DeviceInfoDownloadReqBody(String userId, String token) {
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
