/*
 * Declares storage of group member info, read per group or in full. Looking up one member takes
 * both the user id and the group id.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.GroupUserInfo;
import java.util.List;

public interface IGroupUserInfoDb {
    void insertGroupUserInfo(GroupUserInfo mGroupUserInfo);
    void updateGroupUserInfo(GroupUserInfo groupUserInfo);
    List<GroupUserInfo> getAllGroupUserInfo();
    void deleteAllGroupUserInfo();
    void updateInfoByGroupId(List<GroupUserInfo> groupUserInfos);
    List<GroupUserInfo> getGroupUserInfoByGroupId(String groupId);
    GroupUserInfo getUserInfoByUserId(String userId,String groupId);
}
