/*
 * Declares a band's update checks: two map a version string to a string, and one reports a failed
 * update.
 */
package com.garbebex.sharkey.mvp.biz.device;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

public interface IOtaUpdateCheckBiz {
    String reVerIfNeed(SharkeyDevice sharkeyDevice, String ver);
    String reBtVerIfNeed(SharkeyDevice sharkeyDevice, String versionBt);
    boolean isOtaFail(SharkeyDevice sharkeyDevice);
}
