package com.garbebex.sharkey.mvp.biz.impl.group;

import com.garbebex.sharkey.db.bean.GroupUserInfo;
import com.garbebex.sharkey.db.bean.JoinedGroupInfo;
import com.garbebex.sharkey.db.impl.GroupUserInfoDbImpl;
import com.garbebex.sharkey.db.impl.JoinedGroupInfoDbImpl;
import com.garbebex.sharkey.db.interf.IJoinedGroupInfoDb;
import com.garbebex.sharkey.mvp.biz.group.IGroupDetailBiz;
import com.garbebex.sharkey.network.bean.group.req.GroupInfoDetailQueryReq;
import com.garbebex.sharkey.network.bean.group.req.GroupMemberListQueryReq;
import com.garbebex.sharkey.network.bean.group.req.QuitGroupReq;
import com.garbebex.sharkey.network.bean.group.req.UserGroupSetReq;
import com.garbebex.sharkey.network.bean.group.resp.GroupInfoDetailQueryResp;
import com.garbebex.sharkey.network.bean.group.resp.GroupInfoDetailQueryRespBody;
import com.garbebex.sharkey.network.bean.group.resp.GroupMemberListQueryResp;
import com.garbebex.sharkey.network.bean.group.resp.GroupMemberListQueryRespBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries out one group's detail actions: querying its info, changing its message switch, quitting
 * it, and listing its members. The network calls go through static request helpers. Member listing
 * is paged by member id: queryGroupMemberFromSer returns one page in a map, while
 * downloadGroupMemberFromSerAndSaveToDb follows the pages to the end and replaces the group's
 * local member rows. updateGroupMsg changes only the local joined-group row, so a caller that
 * wants both sides updated must also call groupMsgSetting.
 */
public class GroupDetailBiz implements IGroupDetailBiz{
    @Override
    public GroupInfoDetailQueryRespBody.GroupInfoDetailQueryRespGroupInfo queryGroupDetailInfo(String groupId) throws Throwable {
        GroupInfoDetailQueryResp infoDetailQueryResp= GroupInfoDetailQueryReq.GroupInfoDetailQuery(groupId);

        // Returns null both when the response is missing and when it has no body.
        if(infoDetailQueryResp!=null&&infoDetailQueryResp.getBodyRes()!=null){
            return infoDetailQueryResp.getBodyRes().getInfodetial();
        }
        return null;
    }


    @Override
    public boolean groupMsgSetting(String groupId, String groupMsgSwitch) throws Throwable {
        // Sends the switch value to the server as given; the local row is changed separately by
        // updateGroupMsg.
        return UserGroupSetReq.UserGroupSet(groupId,groupMsgSwitch);
    }

    @Override
    public boolean groupQuit(String groupId) throws Throwable {
        return QuitGroupReq.QuitGroup(groupId);
    }


    @Override
    public Map<String, Object> queryGroupMemberFromSer(String groupId, String startMemberId) throws Throwable {
        // The map always holds "resultCode"; "nextMemberIdFromSer" and "memberInfoListFromSer" are
        // added only when the body carries member info, so callers must expect them to be missing.
        Map<String,Object> retMap=new HashMap<>();
        GroupMemberListQueryResp resp=GroupMemberListQueryReq.GroupMemberListQuery(groupId,startMemberId);
        retMap.put("resultCode",resp.getResultCode());
        if(resp!=null&&resp.getBodyRes()!=null&&resp.getBodyRes().getGroupMemberRespInfo()!=null){
            String nextMemberId=resp.getBodyRes().getGroupMemberRespInfo().getNextMemberId();
            List<GroupMemberListQueryRespBody.MemberInfo> memberInfoList=resp.getBodyRes().getGroupMemberRespInfo().getMemberInfoList();
            retMap.put("nextMemberIdFromSer",nextMemberId);
            retMap.put("memberInfoListFromSer",memberInfoList);
        }
        return retMap;
    }
    //将所有组内成员从服务器下载到本地数据库
    @Override
    public Map<String, Object> downloadGroupMemberFromSerAndSaveToDb(String groupId) throws Throwable {
        Map<String,Object> retMap=new HashMap<>();
        List<GroupMemberListQueryRespBody.MemberInfo> memberInfoAllList=new ArrayList<>();
        // "0" is the starting cursor and also the end marker the server returns on the last page.
        // Example: the first call returns next id 57 with 20 members, the second returns next id 0
        // with 5, so the loop stops with 25 members.
        String startMemberId="0";
        String resultCode="0000";
        do {
            GroupMemberListQueryResp resp = GroupMemberListQueryReq.GroupMemberListQuery(groupId, startMemberId);
            resultCode=resp.getResultCode();
            retMap.put("resultCode",resp.getResultCode());
            // Any non-"0000" code or missing body ends paging; members from pages that already
            // succeeded are kept and still saved below.
            if(resp!=null&&resp.getBodyRes()!=null&&resp.getBodyRes().getGroupMemberRespInfo()!=null&&"0000".equals(resp.getResultCode())){
                String nextMemberId=resp.getBodyRes().getGroupMemberRespInfo().getNextMemberId();
                memberInfoAllList.addAll(resp.getBodyRes().getGroupMemberRespInfo().getMemberInfoList());
                startMemberId=nextMemberId;
            }else{
                //失败后，需退出
                break;
            }
        } while ((!"0".equals(startMemberId))&&("0000".equals(resultCode)));
        //全部更新
        GroupUserInfoDbImpl groupUserInfoDb=new GroupUserInfoDbImpl();
        // Returns null, not an empty list, when no members were collected; that null is what
        // updateInfoByGroupId then receives.
        List<GroupUserInfo> updateinfoList= changeToGroupUserInfoList(memberInfoAllList,groupId);
        groupUserInfoDb.updateInfoByGroupId(updateinfoList);

        //已获取到成员时按成功返回
        if(memberInfoAllList.size()>0){
            // A partial download counts as success: if page one succeeds and page two fails, the
            // failing code stored above is overwritten with "0000".
            retMap.put("resultCode","0000");
        }
        // Set to "0" because every page has already been followed, so callers see no further page
        // to request.
        retMap.put("nextMemberIdFromSer","0");
        retMap.put("memberInfoListFromSer",memberInfoAllList);
        return retMap;
    }

    /**
     * Copies only the group id, alias name, icon URL and user id; any other MemberInfo fields are
     * dropped.
     */
    private List<GroupUserInfo> changeToGroupUserInfoList(List<GroupMemberListQueryRespBody.MemberInfo> memberInfoList, String groupId) {
        //将MemberInfo转为GroupUserInfo
        if(memberInfoList==null||memberInfoList.size()==0){
            return null;
        }
        List<GroupUserInfo> infoList=new ArrayList<>();
        for(int j=0;j<memberInfoList.size();j++){
            GroupMemberListQueryRespBody.MemberInfo memberInfo=memberInfoList.get(j);
            GroupUserInfo info=new GroupUserInfo();
            info.setGroupId(groupId);
            info.setGroupNickName(memberInfo.getAliasName());
            info.setIconUrl(memberInfo.getIconUrl());
            info.setUserId(memberInfo.getUserId());
            infoList.add(info);
        }
        return infoList;
    }

    @Override
    public void updateGroupMsg(String groupId, String groupMsgSwitch) {
        IJoinedGroupInfoDb joinedGroupInfoDao = new JoinedGroupInfoDbImpl();
        JoinedGroupInfo joinedGroupInfo = joinedGroupInfoDao.getJoinedGroupInfoByGroupId(groupId);
        // A group with no local row is skipped silently; no row is created for it.
        if(joinedGroupInfo != null){
            joinedGroupInfo.setGroupMsgSwitch(groupMsgSwitch);
            joinedGroupInfoDao.insertOrUpdateJoinedGroupInfo(joinedGroupInfo);
        }
    }
}
