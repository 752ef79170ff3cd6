package com.garbebex.sharkey.mvp.view.device;

/**
 * Device management's page shown when no band is bound.
 */
public interface NoDeviceView {
}
