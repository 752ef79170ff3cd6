package com.garbebex.sharkey.mvp.biz.model;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

/**
 * Safe pairing with the band: hands it the link key and waits for the user's confirmation.
 */
public interface ISafePairModel {
    /**
     * @return 1 paired, 2 failed
     */
    int safePair(SharkeyDevice dev);
}
