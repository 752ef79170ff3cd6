/*
 * Response for user registration; getBodyClass names RegisterBodyResp as the body type.
 */
package com.garbebex.sharkey.network.bean.account;

import com.garbebex.sharkey.network.base.AbsResp;

/**
 * 注册用户返回
 * 
 */
public class RegisterResp extends AbsResp<RegisterBodyResp> {

    @Override
    protected Class<RegisterBodyResp> getBodyClass() {
        return RegisterBodyResp.class;
    }

}
