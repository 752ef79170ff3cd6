/*
 * Declares storage of group info keyed by group id. It has separate insert-or-update calls for
 * joined and not-joined groups, with a query for each.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.JoinedGroupInfo;
import java.util.List;

public interface IJoinedGroupInfoDb {
    void insertOrUpdateJoinedGroupInfo(JoinedGroupInfo joinedGroupInfo);
    void insertOrUpdateNotJoinedGroupInfo(JoinedGroupInfo joinedGroupInfo);
    List<JoinedGroupInfo> getAllJoinedGroupInfo();
    void deleteJoinedGroupInfoByGroupId(String groupId);
    void deleteAllJoinedGroupInfo();
    JoinedGroupInfo getJoinedGroupInfoByGroupId(String groupId);
    List<JoinedGroupInfo> getNotJoinedGroupInfo();
}
