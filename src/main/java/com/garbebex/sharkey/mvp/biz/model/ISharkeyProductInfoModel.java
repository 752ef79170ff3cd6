/*
 * Declares picture lookups in three sizes, small from product info and pair or big from a device,
 * plus a server load reporting success as a boolean.
 */
package com.garbebex.sharkey.mvp.biz.model;

import android.graphics.Bitmap;
import com.garbebex.sharkey.ble.sharkey.bean.BaseSharkeyProductInfo;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

/**
 * Product pictures and information of the band kinds.
 */
public interface ISharkeyProductInfoModel {
    Bitmap findSmallBitmap(BaseSharkeyProductInfo sharkeyPrdtInfo);

    Bitmap findPairBitmap(SharkeyDevice device);

    Bitmap findBigBitmap(SharkeyDevice device);

    boolean loadFromServer();
}

