/*
 * Declares one boolean query, enable(), for implementers to answer.
 */
package com.garbebex.sharkey.mvp.presenter.device.listener;

public interface IBackClickEnable {
    boolean enable();
}
