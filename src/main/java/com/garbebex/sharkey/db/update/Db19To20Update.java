/*
 * Moves the database from version 19 to 20. It creates the deviceCardInfo and bankMultiAppCityCode
 * tables and adds a background-picture column to user, without changing any existing rows.
 * getVerAfterUp reports 20.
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
 * Description : db版本号19升级至20更新数据
 */
public class Db19To20Update extends AbsDbUpdate {

    private static final Logger LOGGER = LoggerFactory.getLogger(Db19To20Update.class.getSimpleName());

    @Override
    public void addColumn(DaoSession daoSession) {
        LOGGER.info("DB V19-20 start...");
        Database db = daoSession.getDatabase();
        // Both CREATE statements get IF NOT EXISTS because true is passed, so tables that already
        // exist keep their data.
        createDeviceCardInfoTable(db, true);//新插入一张deviceCardInfo表
        createBankMultiAppCityCodeTable(db, true);// 创建bankMultiAppCityCode表
        addColumn(db, "user", UserDao.Properties.BgPicture.columnName, SQLiteType.text);//user表加入背景图片字段
    }

    //创建新的deviceCardInfo表
    private void createDeviceCardInfoTable(Database db, boolean ifNotExists) {
        // With false the constraint is empty, and the CREATE fails if deviceCardInfo already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS" : "";
        // id autoincrements. DeviceId, cityCode and cardType are required, while the remaining
        // card details and synState are nullable.
        String sql = "CREATE TABLE " + constraint + " \"deviceCardInfo\" (" +//表名
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //主键
                "\"DeviceId\" TEXT NOT NULL ," + // 开卡的设备id
                "\"cityCode\" TEXT NOT NULL ," + //城市代码
                "\"Aid\" TEXT," + //卡片aid
                "\"CardNum\" TEXT," + //卡号
                "\"CardNumPath\" TEXT," + //卡号path
                "\"cardType\" INTEGER NOT NULL ," + //卡类型
                "\"bankName\" TEXT," +
                "\"cardName\" TEXT," +
                "\"cardBalance\" TEXT," + // 卡内余额
                "\"cardImage\" TEXT," + // 卡片图片内容
                "\"synState\" INTEGER);";  // 同步状态

        db.execSQL(sql);
    }

    //创建新城市代码映射数据库
    private void createBankMultiAppCityCodeTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS" : "";
        // cityCode and cityType are required and both names are optional. The key is an
        // autoincrement id rather than cityCode, so the same cityCode can appear in more than one
        // row.
        String sql = "CREATE TABLE " + constraint + " \"bankMultiAppCityCode\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"cityCode\" TEXT NOT NULL ," +
                "\"cityName\" TEXT," +
                "\"cityEnName\" TEXT," +
                "\"cityType\" INTEGER NOT NULL );";
        db.execSQL(sql);
    }

    @Override
    public void addData(DaoSession daoSession) {
        //只新增表和字段，原库数据无需改动
    }

    @Override
    public int getVerAfterUp() {
        return 20;
    }

}
