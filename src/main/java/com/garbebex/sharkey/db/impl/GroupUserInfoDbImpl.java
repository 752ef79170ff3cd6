/*
 * Stores group members keyed by group id and user id, mostly as thin wrappers over the inherited
 * insert, update, load and delete calls. updateInfoByGroupId merges a member list into the table:
 * it looks each entry up with getUserInfoByUserId, then inserts or updates it.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.GroupUserInfo;
import com.garbebex.sharkey.db.dao.GroupUserInfoDao;
import com.garbebex.sharkey.db.interf.IGroupUserInfoDb;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 组队信息
 *
 */
public class GroupUserInfoDbImpl extends AbsDbImpl<GroupUserInfo, Long, GroupUserInfoDao> implements
        IGroupUserInfoDb {

    public GroupUserInfoDbImpl() {
        dao = getDaoSession().getGroupUserInfoDao();
    }

    @Override
    public void insertGroupUserInfo(GroupUserInfo mGroupUserInfo) {
        super.insert(mGroupUserInfo);
    }

    @Override
    public void updateGroupUserInfo(GroupUserInfo groupUserInfo) {
        super.update(groupUserInfo);
    }

    @Override
    public List<GroupUserInfo> getAllGroupUserInfo() {
        return super.loadAll();
    }

    @Override
    public void deleteAllGroupUserInfo() {
        super.deleteAll();
    }

    @Override
    public void updateInfoByGroupId(List<GroupUserInfo> groupUserInfos) {
        // A null list does nothing. Each entry costs one query plus one write, with no enclosing
        // transaction.
        if(null == groupUserInfos)
            return;
        for(int i = 0; i < groupUserInfos.size(); i++){
            GroupUserInfo localUserInfo = groupUserInfos.get(i);
            // Inserts happen at once, so if the list holds the same user and group twice, the
            // first copy is inserted and the second finds it and updates it.
            GroupUserInfo group = getUserInfoByUserId(groupUserInfos.get(i).getUserId(),groupUserInfos.get(i).getGroupId());
            if(group == null){
                super.insert(localUserInfo);
            }else{
                // Only the nickname and icon URL are copied onto an existing row; its other fields
                // keep their stored values.
                group.setGroupNickName(localUserInfo.getGroupNickName());
                group.setIconUrl(localUserInfo.getIconUrl());
                super.update(group);
            }
        }
    }

    @Override
    public List<GroupUserInfo> getGroupUserInfoByGroupId(String groupId) {
        QueryBuilder<GroupUserInfo> queryBuilder = this.queryBuilder();
        queryBuilder.where(GroupUserInfoDao.Properties.GroupId.eq(groupId));
        Query<GroupUserInfo> query = queryBuilder.build();
        List<GroupUserInfo> myGroupInfo = query.list();

        return myGroupInfo;
    }

    @Override
    public GroupUserInfo getUserInfoByUserId(String userId,String groupId) {
        QueryBuilder<GroupUserInfo> queryBuilder = this.queryBuilder();
        // Both group id and user id must match; the first matching row is returned, or null.
        queryBuilder.where(GroupUserInfoDao.Properties.GroupId.eq(groupId), GroupUserInfoDao.Properties.UserId.eq(userId));
        Query<GroupUserInfo> query = queryBuilder.build();
        List<GroupUserInfo> myGroupInfo = query.list();
        if (myGroupInfo != null && myGroupInfo.size() > 0) {
            return myGroupInfo.get(0);
        }
        return null;
    }

}
