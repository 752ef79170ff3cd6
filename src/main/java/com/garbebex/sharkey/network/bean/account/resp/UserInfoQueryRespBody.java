/*
 * Maps the user-info query reply, whose body holds one User element of profile strings.
 */
package com.garbebex.sharkey.network.bean.account.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import lombok.Getter;
import lombok.Setter;

/**
 * 用户信息查询 - Response
 */
public class UserInfoQueryRespBody extends AbsBody {
    
    /**
     * The field alias and the class alias are both User, so the element name is User wherever
     * XStream meets this type.
     */
    @XStreamAlias("User")
    @Setter
    @Getter
    private UserInfoQueryRespUser user;
    
    @XStreamAlias("User")
    public static class UserInfoQueryRespUser {
        
        @XStreamAlias("HeadPicture")
        @Getter
        @Setter
        private String headPicture;
        
        @XStreamAlias("NickName")
        @Getter
        @Setter
        private String nickNme;

        @XStreamAlias("RealName")
        @Getter
        @Setter
        private String realName;

        @XStreamAlias("IdType")
        @Getter
        @Setter
        private String idType;

        @XStreamAlias("IdNumber")
        @Getter
        @Setter
        private String idNumber;

        @XStreamAlias("PersonalPagePic")
        @Getter
        @Setter
        private String personalPagePic;
        
    }
    
}
