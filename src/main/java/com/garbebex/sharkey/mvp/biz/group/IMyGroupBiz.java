/*
 * Contract for loading group lists: one call returns a typed response for a user and type, and the
 * other returns nothing.
 */
package com.garbebex.sharkey.mvp.biz.group;

import com.garbebex.sharkey.network.bean.group.resp.GroupListQueryResp;

public interface IMyGroupBiz {
    public GroupListQueryResp queryGrouplist(String  userId, String  stype) throws Throwable;
    public void queryAllMyGroupList() throws Throwable;
}
