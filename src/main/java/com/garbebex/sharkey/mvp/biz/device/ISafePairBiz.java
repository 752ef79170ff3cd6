package com.garbebex.sharkey.mvp.biz.device;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

/**
 * Safe pairing with the band.
 */
public interface ISafePairBiz {
    int safePair(SharkeyDevice sharkeyDevice);
}

