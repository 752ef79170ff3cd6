package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.IMotionBiz;

/**
 * 
 * @Description 运动tab页面数据获取接口
 */
public class MotionBiz implements IMotionBiz {
}
