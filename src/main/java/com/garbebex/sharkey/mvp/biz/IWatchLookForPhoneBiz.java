/*
 * Sends the phone's reply to the band's find-phone request.
 */
package com.garbebex.sharkey.mvp.biz;

public interface IWatchLookForPhoneBiz {
    void responseToWatch();
}
