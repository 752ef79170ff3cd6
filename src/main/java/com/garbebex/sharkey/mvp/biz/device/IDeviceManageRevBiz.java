package com.garbebex.sharkey.mvp.biz.device;

/**
 * Business side of the bound bands screen; the screen's work runs through IDeviceInfoRevBiz and
 * the band model.
 */
public interface IDeviceManageRevBiz {
}
