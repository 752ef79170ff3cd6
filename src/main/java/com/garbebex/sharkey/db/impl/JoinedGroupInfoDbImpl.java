/*
 * Stores group records keyed by a numeric group id, split by GroupType into joined and not-joined
 * groups.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.JoinedGroupInfo;
import com.garbebex.sharkey.db.dao.JoinedGroupInfoDao;
import com.garbebex.sharkey.db.interf.IJoinedGroupInfoDb;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 已加入群组
 *
 */
public class JoinedGroupInfoDbImpl extends AbsDbImpl<JoinedGroupInfo, Long, JoinedGroupInfoDao>
        implements IJoinedGroupInfoDb {

    /**
     * GroupType values, compared as strings by getAllJoinedGroupInfo and getNotJoinedGroupInfo.
     */
    public static final String GROUP_JOINED = "1";//已加入
    public static final String GROUP_NOT_JOINED = "2";//未加入

    public JoinedGroupInfoDbImpl() {
        dao = getDaoSession().getJoinedGroupInfoDao();
    }

    @Override
    public void insertOrUpdateJoinedGroupInfo(JoinedGroupInfo joinedGroupInfo) {
        // Both insert methods do the same insert-or-replace. Which list a row shows up in depends
        // only on the GroupType already set on the entity.
        super.insertOrReplace(joinedGroupInfo);
    }

    @Override
    public void insertOrUpdateNotJoinedGroupInfo(JoinedGroupInfo joinedGroupInfo) {
        super.insertOrReplace(joinedGroupInfo);
    }

    @Override
    public List<JoinedGroupInfo> getAllJoinedGroupInfo() {
        QueryBuilder<JoinedGroupInfo> queryBuilder = dao.queryBuilder();
        queryBuilder.where(JoinedGroupInfoDao.Properties.GroupType.eq(GROUP_JOINED));
        return queryBuilder.list();
    }

    @Override
    public void deleteJoinedGroupInfoByGroupId(String groupId) {
        // The String id is parsed to the Long key, so "1024" targets key 1024; a non-numeric id
        // throws NumberFormatException.
        super.deleteByKey(Long.parseLong(groupId));
    }

    @Override
    public void deleteAllJoinedGroupInfo() {
        super.deleteAll();
    }

    @Override
    public JoinedGroupInfo getJoinedGroupInfoByGroupId(String groupId) {
        // Same parse as the delete; an absent key returns null.
        return super.load(Long.parseLong(groupId));
    }

    @Override
    public List<JoinedGroupInfo> getNotJoinedGroupInfo() {
        QueryBuilder<JoinedGroupInfo> queryBuilder = dao.queryBuilder();
        queryBuilder.where(JoinedGroupInfoDao.Properties.GroupType.eq(GROUP_NOT_JOINED));
        return queryBuilder.list();
    }
}
