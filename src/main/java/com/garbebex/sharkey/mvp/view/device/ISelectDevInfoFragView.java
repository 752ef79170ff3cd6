package com.garbebex.sharkey.mvp.view.device;

/**
 * Pairing hints shown while a band is picked.
 */
public interface ISelectDevInfoFragView {
    void showOpenBl();

    void showClickSharkey();

    void showClickSharkeyTimeOut();
}

