package com.garbebex.sharkey.mvp.biz;

/**
 * What MotionBiz offers its presenters.
 */
public interface IMotionBiz {


}
