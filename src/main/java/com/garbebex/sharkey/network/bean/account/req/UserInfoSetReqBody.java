/*
 * Builds the XML body that updates a user's profile. The constructor copies its nine arguments, in
 * order, into one User element. XStream writes that element's fields as UserId, Token, Mobile,
 * HeadPicture, NickName, RealName, IdType, IdNumber and PersonalPagePic.
 */
package com.garbebex.sharkey.network.bean.account.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 用户信息设置请求数据体（为null的项不写出，服务端保留原值）
 */
public class UserInfoSetReqBody extends AbsBody {
    @XStreamAlias("User")
    private User user = new User();

    /**
     * The arguments are positional and all strings, so swapping two of them, such as nickName and
     * realName, still compiles but sends each value under the other's tag.
     */
    public UserInfoSetReqBody(String userId, String token, String mobile, String headPicture, String nickName, String realName, String idType, String idNumber, String personalPagePic) {
        user.userId = userId;
        user.token = token;
        user.mobile = mobile;
        user.headPicture = headPicture;
        user.nickName = nickName;
        user.realName = realName;
        user.idType = idType;
        user.idNumber = idNumber;
        user.personalPagePic = personalPagePic;
    }

    static class User {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("Mobile")
        private String mobile;
        @XStreamAlias("HeadPicture")
        private String headPicture;
        @XStreamAlias("NickName")
        private String nickName;
        @XStreamAlias("RealName")
        private String realName;
        @XStreamAlias("IdType")
        private String idType;
        @XStreamAlias("IdNumber")
        private String idNumber;
        @XStreamAlias("PersonalPagePic")
        private String personalPagePic;
    }
}
