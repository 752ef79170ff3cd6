/*
 * Response for the verification code request; getBodyClass names RandomCodeLoginBodyResp as the
 * body type.
 */
package com.garbebex.sharkey.network.bean.account;

import com.garbebex.sharkey.network.base.AbsResp;

/**
 * 获取验证码返回
 * 
 */
public class RandomCodeLoginResp extends AbsResp<RandomCodeLoginBodyResp> {

    @Override
    protected Class<RandomCodeLoginBodyResp> getBodyClass() {
        return RandomCodeLoginBodyResp.class;
    }

}
