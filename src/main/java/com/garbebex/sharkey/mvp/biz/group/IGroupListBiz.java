/*
 * Contract for group list work: loading a user's groups from the server as a map, applying to join
 * a group with a message, and checking a group's state.
 */
package com.garbebex.sharkey.mvp.biz.group;

import com.garbebex.sharkey.network.bean.group.resp.GroupUserStateQueryRespBody;

import java.util.Map;

public interface IGroupListBiz {

    public Map<String,Object> queryGroupListFromSer(String userId) throws Throwable;

    public String applyJoinGroup(String inviteUserId, String inviteGroupId, String inviteMsg)throws Throwable;

    public GroupUserStateQueryRespBody.GroupUserState queryGroupStatus(String groupId);
}
