/*
 * Stateless account helper: network availability is answered by delegating to NetworkUtils, and
 * the other method has an empty body.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.IAccountBiz;
import com.garbebex.sharkey.utils.NetworkUtils;

public class AccountBiz implements IAccountBiz {

    public AccountBiz(){}
    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }

    @Override
    public void clearUserInsInfo() {

    }
}
