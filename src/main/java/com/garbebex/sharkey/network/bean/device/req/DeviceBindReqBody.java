/*
 * XML body for the device bind request. The constructor fills a nested Device holder, whose four
 * fields XStream writes as UserId, Token, DeviceAnotherName and DeviceDetailInfo elements under a
 * Device element.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class DeviceBindReqBody extends AbsBody {

    /**
     * Initialised at declaration, which runs before the constructor body, so the setters in the
     * constructor always have an object to write into.
     */
    @XStreamAlias("Device")
    private DeviceBindReqDevice device = new DeviceBindReqDevice();

    public DeviceBindReqBody(final String userId, final String token, final String deviceAnotherName, final String deviceDetailInfo) {
        device.setDeviceAnotherName(deviceAnotherName);
        device.setDeviceDetailInfo(deviceDetailInfo);
        device.setToken(token);
        device.setUserId(userId);
    }

    public DeviceBindReqDevice getDevice() {
        return device;
    }

    /**
     * Replaces the holder built by the constructor and discards the values it was given.
     */
    public void setDevice(DeviceBindReqDevice device) {
        this.device = device;
    }

    /**
     * Package-private, so only code in this package can build a replacement to pass to setDevice.
     */
    @XStreamAlias("Device")
    static class DeviceBindReqDevice {

        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("DeviceAnotherName")
        private String deviceAnotherName;
        @XStreamAlias("DeviceDetailInfo")
        private String deviceDetailInfo;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getDeviceAnotherName() {
            return deviceAnotherName;
        }

        public void setDeviceAnotherName(String deviceAnotherName) {
            this.deviceAnotherName = deviceAnotherName;
        }

        public String getDeviceDetailInfo() {
            return deviceDetailInfo;
        }

        public void setDeviceDetailInfo(String deviceDetailInfo) {
            this.deviceDetailInfo = deviceDetailInfo;
        }
    }

}
