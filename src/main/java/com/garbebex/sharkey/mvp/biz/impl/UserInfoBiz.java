/*
 * Reports whether Bluetooth LE is enabled by returning BlUtils.isBleEnable() unchanged.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.IUserInfoBiz;
import com.garbebex.sharkey.utils.BlUtils;

/**
 * 用户信息的业务实现类
 */
public class UserInfoBiz implements IUserInfoBiz {

    @Override
    public boolean isBleEnabled() {
        boolean bleStatus = false;
        if(BlUtils.isBleEnable()){
            bleStatus = true;
        }
        return bleStatus;
    }
}
