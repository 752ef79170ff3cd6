/*
 * Version step from 22 to 23. It creates the groupUserInfo and joinedGroupInfo tables when they
 * are missing and adds a head-picture URL column to user. addData leaves existing rows unchanged,
 * and getVerAfterUp reports 23.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.custom.cu.SQLiteType;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.UserDao;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description : db版本号22升级至23更新数据
 */
public class Db22To23Update extends AbsDbUpdate {

    private static final Logger LOGGER = LoggerFactory.getLogger(Db22To23Update.class.getSimpleName());

    @Override
    public void addColumn(DaoSession daoSession) {
        LOGGER.info("DB V22-23 start...");
        Database db = daoSession.getDatabase();
        createGroupUserInfo(db, true);//创建新表 群成员信息表
        createJoinedGroupInfo(db, true);//创建新表 我加入的群信息表
        addColumn(db, "user", UserDao.Properties.HeadPictureUrl.columnName, SQLiteType.text);//user表加入头像地址字段
    }

    /**
     * 创建群成员信息表
     */
    private void createGroupUserInfo(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS" : "";
        // Member rows are keyed by an autoincrement id. userId, groupId and groupNickName are
        // required and iconUrl is optional; no unique constraint covers the user and group pair.
        String sql = "CREATE TABLE " + constraint + " \"groupUserInfo\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"userId\" TEXT NOT NULL ,\"groupId\" TEXT NOT NULL ,\"iconUrl\" TEXT,\"groupNickName\" TEXT NOT NULL );";
        //建表
        db.execSQL(sql);
    }

    private void createJoinedGroupInfo(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS" : "";
        // Here groupId is an autoincrement integer key, while groupUserInfo holds groupId as text.
        // Every column except groupIntroduction is NOT NULL, including the admin flag and message
        // switch, which are stored as text.
        String sql = "CREATE TABLE " + constraint + " \"joinedGroupInfo\" (" +
                "\"groupId\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"groupName\" TEXT NOT NULL ," +
                "\"groupIconUrl\" TEXT NOT NULL ,\"groupIntroduction\" TEXT,\"groupNickName\" TEXT NOT NULL " +
                ",\"isGroupAdmin\" TEXT NOT NULL ," +
                "\"easemobGroupId\" TEXT NOT NULL ,\"groupMsgSwitch\" TEXT NOT NULL );";
        //建表
        db.execSQL(sql);
    }

    @Override
    public void addData(DaoSession daoSession) {

    }

    @Override
    public int getVerAfterUp() {
        return 23;
    }

}
