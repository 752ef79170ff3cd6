package com.garbebex.sharkey.mvp.biz.impl.group;

import com.garbebex.sharkey.mvp.biz.group.IGroupMainBiz;
import com.garbebex.sharkey.network.bean.group.req.GroupInfoListQueryReq;
import com.garbebex.sharkey.network.bean.group.resp.GroupInfoListQueryResp;

/**
 * Passes a group message list query straight through to GroupInfoListQueryReq and returns its raw
 * response, with no caching and no local storage.
 */
public class GroupMainBiz implements IGroupMainBiz {

    @Override
    public GroupInfoListQueryResp getGroupMessage(String infoClass, String startInfoId, String fetchNum, String orderBy, String isSelf) throws Throwable {
        return GroupInfoListQueryReq.infoListQuery(infoClass,startInfoId,fetchNum,orderBy,isSelf);
    }

}
