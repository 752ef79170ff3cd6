/*
 * Response for setting user info. It names UserInfoSetRespBody as its body type.
 */
package com.garbebex.sharkey.network.bean.account.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class UserInfoSetResp extends AbsResp<UserInfoSetRespBody>{
    @Override
    protected Class<UserInfoSetRespBody> getBodyClass() {
        return UserInfoSetRespBody.class;
    }
}
