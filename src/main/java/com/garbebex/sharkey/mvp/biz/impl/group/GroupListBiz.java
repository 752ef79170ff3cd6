package com.garbebex.sharkey.mvp.biz.impl.group;

import com.garbebex.sharkey.mvp.biz.group.IGroupListBiz;
import com.garbebex.sharkey.network.bean.group.req.GroupListQueryReq;
import com.garbebex.sharkey.network.bean.group.req.GroupUserStateQueryReq;
import com.garbebex.sharkey.network.bean.group.req.JoinGroupApplyReq;
import com.garbebex.sharkey.network.bean.group.resp.GroupListQueryResp;
import com.garbebex.sharkey.network.bean.group.resp.GroupListQueryRespBody;
import com.garbebex.sharkey.network.bean.group.resp.GroupUserStateQueryRespBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists groups from the server a page at a time, checks the user's status in a group, and sends a
 * join request. The list query always uses group type "2" and returns its page in a map keyed by
 * result code, next group id and group list. Status and join results are returned as the request
 * helpers give them.
 */
public class GroupListBiz implements IGroupListBiz {
    @Override
    public Map<String, Object> queryGroupListFromSer(String startGroupId) throws Throwable {
        Map<String,Object> retMap=new HashMap<>();
        String groupType="2";
        GroupListQueryResp groupListQueryResp=GroupListQueryReq.groupListQuery(groupType,startGroupId);
        // "resultCode" is always set; the next-id and list keys are added only when the body has
        // group info, so a failed page gives a map with one entry.
        retMap.put("resultCode",groupListQueryResp.getResultCode());
        if(groupListQueryResp.getBodyRes()!=null&&groupListQueryResp.getBodyRes().getGroupInfoResp()!=null){
            GroupListQueryRespBody.GroupListQueryGroupInfoResp groupInfoResp=groupListQueryResp.getBodyRes().getGroupInfoResp();
            String nextGroupId=groupInfoResp.getNextGroupId();
            List<GroupListQueryRespBody.GroupListQueryRespGroupInfo> groupInfoList=groupInfoResp.getGroupInfoList();
            String  userGroupVersion=groupInfoResp.getUserGroupVersion();
            retMap.put("nextGroupIdFromSer",nextGroupId);
            retMap.put("groupInfoList",groupInfoList);
        }
        return retMap;
    }

    @Override
    public GroupUserStateQueryRespBody.GroupUserState queryGroupStatus(String groupId) {
        try {
            // Any Throwable, including a network failure, is printed and turned into a null
            // return, so callers cannot tell an error apart from an empty answer.
            return GroupUserStateQueryReq.GroupUserStateQuery(groupId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    @Override
    public String applyJoinGroup(String groupId, String linkName, String linkPhone) throws Throwable {
        // Passes the server's string result through unchanged, and lets failures propagate to the
        // caller.
        return  JoinGroupApplyReq.JoinGroupApply(groupId,linkName,linkPhone);
    }

}
