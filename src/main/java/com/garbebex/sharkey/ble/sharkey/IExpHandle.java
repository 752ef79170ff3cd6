package com.garbebex.sharkey.ble.sharkey;

/**
 * Called when the link has failed too often.
 */
public interface IExpHandle {
    void hanleExp();
}
