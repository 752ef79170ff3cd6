package com.garbebex.sharkey.mvp.biz.impl.group;

import com.garbebex.sharkey.db.bean.JoinedGroupInfo;
import com.garbebex.sharkey.db.impl.JoinedGroupInfoDbImpl;
import com.garbebex.sharkey.mvp.biz.group.IMyGroupBiz;
import com.garbebex.sharkey.network.bean.group.req.GroupListQueryReq;
import com.garbebex.sharkey.network.bean.group.resp.GroupListQueryResp;
import com.garbebex.sharkey.network.bean.group.resp.GroupListQueryRespBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the user's groups from the server and saves each one into the local joined-group table
 * with an insert-or-update. queryGrouplist handles a single page for the caller's type and cursor,
 * while queryAllMyGroupList follows the pages from "0" until the server returns "0" or a page
 * fails. Both go through changeSerToDbJoinedGroupInfo, and both store every saved row with group
 * type "1".
 */
public class MyGroupBiz implements IMyGroupBiz {
    @Override
    public GroupListQueryResp queryGrouplist(String groupType, String cursor) throws Throwable {
        GroupListQueryResp groupListQueryResp=GroupListQueryReq.groupListQuery(groupType,cursor);
        if(groupListQueryResp!=null&&groupListQueryResp.getBodyRes()!=null&&groupListQueryResp.getBodyRes().getGroupInfoResp()!=null&&groupListQueryResp.getBodyRes().getGroupInfoResp().getGroupInfoList()!=null){
           List<GroupListQueryRespBody.GroupListQueryRespGroupInfo> queryGroupRespInfoList=groupListQueryResp.getBodyRes().getGroupInfoResp().getGroupInfoList();
            for(int i=0;i<queryGroupRespInfoList.size();i++){
                JoinedGroupInfo joinedGroupInfo=changeSerToDbJoinedGroupInfo(queryGroupRespInfoList.get(i));
                // The type stored is always "1", whatever groupType was requested, and the raw
                // response is returned after the writes.
                joinedGroupInfo.setGroupType("1");
                JoinedGroupInfoDbImpl myGroupDao = new JoinedGroupInfoDbImpl();
                myGroupDao.insertOrUpdateJoinedGroupInfo(joinedGroupInfo);
            }
        }
        return groupListQueryResp;
    }
    //查出所有我已加入的组，并加入本地数据库
    @Override
    public void queryAllMyGroupList() throws Throwable {
        String groupType = "1";
        List<GroupListQueryRespBody.GroupListQueryRespGroupInfo> groupInfoListAll=new ArrayList<>();
        String resultCode = "0000";
        String startGroupId = "0";//表明从首个分组查询
        do {
            //执行查询
            GroupListQueryResp groupListQueryResp = GroupListQueryReq.groupListQuery(groupType, startGroupId);
            //查询成功则继续解析分组列表,为空或失败则直接退出循环
            resultCode = groupListQueryResp.getResultCode();
            // A page is used only when its result code is "0000" and the list is present;
            // otherwise the loop stops, and pages fetched before that are still saved below.
            if (groupListQueryResp != null && groupListQueryResp.getBodyRes() != null && groupListQueryResp.getBodyRes().getGroupInfoResp() != null&&groupListQueryResp.getBodyRes().getGroupInfoResp().getGroupInfoList()!=null&&"0000".equals(groupListQueryResp.getResultCode())) {
                String nextGroupId = groupListQueryResp.getBodyRes().getGroupInfoResp().getNextGroupId();
                groupInfoListAll.addAll(groupListQueryResp.getBodyRes().getGroupInfoResp().getGroupInfoList());
                startGroupId = nextGroupId;
            } else {
                //退出
                break;
            }
        } while (!"0".equals(startGroupId) && "0000".equals(resultCode));
        //加入数据库
        for(int i=0;i<groupInfoListAll.size();i++){
            JoinedGroupInfo joinedGroupInfo=changeSerToDbJoinedGroupInfo(groupInfoListAll.get(i));
            joinedGroupInfo.setGroupType("1");
            JoinedGroupInfoDbImpl myGroupDao = new JoinedGroupInfoDbImpl();
            myGroupDao.insertOrUpdateJoinedGroupInfo(joinedGroupInfo);
        }
    }

    private JoinedGroupInfo changeSerToDbJoinedGroupInfo(GroupListQueryRespBody.GroupListQueryRespGroupInfo queryRespGroupInfo) {
        JoinedGroupInfo joinedGroupInfo=new JoinedGroupInfo();
        // Long.parseLong throws NumberFormatException on a non-numeric group id, which ends the
        // save loop partway through.
        joinedGroupInfo.setGroupId(Long.parseLong(queryRespGroupInfo.getGroupId()));
        // This field is always set to the fixed "0" and not taken from the response.
        joinedGroupInfo.setEasemobGroupId("0");
        joinedGroupInfo.setGroupIconUrl(queryRespGroupInfo.getIconUrl());
        joinedGroupInfo.setGroupIntroduction(queryRespGroupInfo.getGroupIntroduction());
        joinedGroupInfo.setGroupName(queryRespGroupInfo.getName());
        joinedGroupInfo.setGroupNickName(queryRespGroupInfo.getGroupNickName());
        joinedGroupInfo.setIsGroupAdmin(queryRespGroupInfo.getIsGroupAdmin());
        joinedGroupInfo.setGroupMsgSwitch(queryRespGroupInfo.getGroupMsgSwitch());
        return joinedGroupInfo;
    }
}
