/*
 * Maps the user-info set reply, whose User element carries only the head picture URL as a string.
 * The user field is null if the reply has no User element.
 */
package com.garbebex.sharkey.network.bean.account.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import lombok.Getter;
import lombok.Setter;

public class UserInfoSetRespBody extends AbsBody {
    @XStreamAlias("User")
    @Setter
    @Getter
    private UserInfoSetRespUser user;
    
    @XStreamAlias("User")
    public static class UserInfoSetRespUser {
        
        @XStreamAlias("HeadPictureURL")
        @Getter
        @Setter
        private String headPictureURL;
    }
}
