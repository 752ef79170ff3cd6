/*
 * Contract for fetching a page of group messages, with the paging and filter values all passed as
 * strings.
 */
package com.garbebex.sharkey.mvp.biz.group;

import com.garbebex.sharkey.network.bean.group.resp.GroupInfoListQueryResp;

public interface IGroupMainBiz {
    public GroupInfoListQueryResp getGroupMessage(String  groupId, String  stype, String  pageNo, String  rNum, String  keyWord) throws Throwable;
}
