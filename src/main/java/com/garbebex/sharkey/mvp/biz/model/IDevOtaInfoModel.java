/*
 * Declares reporting a band's update status to the server, with a boolean result.
 */
package com.garbebex.sharkey.mvp.biz.model;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

public interface IDevOtaInfoModel {
    boolean upOtaStatusToSer(SharkeyDevice sharkeyDevice, int otaSatatus);
}
