package com.garbebex.sharkey.mvp.biz;

/**
 * Business side of the main tab's connection status strip; the strip reads the state from the
 * band model and the network itself.
 */
public interface IMainBottomBiz {
}
