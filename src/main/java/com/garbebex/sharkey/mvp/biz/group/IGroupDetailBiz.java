/*
 * Contract for group detail work: fetching a group's info, pulling its members from the server
 * (one call also saving them to a database), quitting, and changing notification settings.
 */
package com.garbebex.sharkey.mvp.biz.group;

import com.garbebex.sharkey.network.bean.group.resp.GroupInfoDetailQueryRespBody;

import java.util.Map;

public interface IGroupDetailBiz {
    public GroupInfoDetailQueryRespBody.GroupInfoDetailQueryRespGroupInfo queryGroupDetailInfo( String  groupId) throws Throwable;
    public Map<String,Object> downloadGroupMemberFromSerAndSaveToDb(String  groupId) throws Throwable;
    public Map<String,Object> queryGroupMemberFromSer(String groupId, String userId) throws Throwable;
    public boolean groupQuit( String  groupId) throws Throwable;
    public boolean groupMsgSetting( String  groupId, String  isNotify) throws Throwable;
    /**
     * The only method here with no throws clause and no result, so callers get neither a checked
     * failure nor a return value from it.
     */
    void updateGroupMsg(String groupId,String name);
}
