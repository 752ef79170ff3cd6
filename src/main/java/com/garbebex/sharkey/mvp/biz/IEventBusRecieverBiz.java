package com.garbebex.sharkey.mvp.biz;

/**
 * Business side of the band protocol event listener; the listener asks it nothing yet.
 */
public interface IEventBusRecieverBiz {
}
