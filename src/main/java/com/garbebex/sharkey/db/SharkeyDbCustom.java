/*
 * Configures the database helper. getDaoCustom fills in the application context, the file name and
 * the schema version, then builds one ordered list of per-version migration steps and hands that
 * same list to both the create listener and the upgrade listener. The list must exist before
 * either listener is built, which is why initDbUpdate runs before the two listener calls. Each
 * call to getDaoCustom builds a new helper and reassigns the list field with a fresh instance.
 */
package com.garbebex.sharkey.db;

import com.garbebex.sharkey.db.custom.DaoCustom;
import com.garbebex.sharkey.db.custom.SharkeyDbCreate;
import com.garbebex.sharkey.db.custom.SharkeyDbUpdate;
import com.garbebex.sharkey.db.custom.cu.DbCreateListener;
import com.garbebex.sharkey.db.custom.cu.DbUpgradeListener;
import com.garbebex.sharkey.db.custom.cu.IDbUpdate;
import com.garbebex.sharkey.db.update.Db10To11Update;
import com.garbebex.sharkey.db.update.Db11To12Update;
import com.garbebex.sharkey.db.update.Db12To13Update;
import com.garbebex.sharkey.db.update.Db13To14Update;
import com.garbebex.sharkey.db.update.Db14To15Update;
import com.garbebex.sharkey.db.update.Db15To16Update;
import com.garbebex.sharkey.db.update.Db16To17update;
import com.garbebex.sharkey.db.update.Db17To18Update;
import com.garbebex.sharkey.db.update.Db18To19Update;
import com.garbebex.sharkey.db.update.Db19To20Update;
import com.garbebex.sharkey.db.update.Db1To2Update;
import com.garbebex.sharkey.db.update.Db20To21Update;
import com.garbebex.sharkey.db.update.Db21To22Update;
import com.garbebex.sharkey.db.update.Db22To23Update;
import com.garbebex.sharkey.db.update.Db23To24Updata;
import com.garbebex.sharkey.db.update.Db24To25Update;
import com.garbebex.sharkey.db.update.Db25To26Update;
import com.garbebex.sharkey.db.update.Db26To27Update;
import com.garbebex.sharkey.db.update.Db27To28Update;
import com.garbebex.sharkey.db.update.Db2To3Update;
import com.garbebex.sharkey.db.update.Db3To4Update;
import com.garbebex.sharkey.db.update.Db4To5Update;
import com.garbebex.sharkey.db.update.Db5To6Update;
import com.garbebex.sharkey.db.update.Db6To7Update;
import com.garbebex.sharkey.db.update.Db7To8Update;
import com.garbebex.sharkey.db.update.Db8To9Update;
import com.garbebex.sharkey.db.update.Db9To10Update;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.util.ArrayList;
import java.util.List;

public class SharkeyDbCustom {

    /**
     * 数据库文件名
     */
    private static final String DB_NAME = "sharkey.db";

    /**
     * 数据库版本
     */
    public static final int DB_VER = 28;

    /**
     * 创建升级监听操作集合
     */
    private List<IDbUpdate> dbUpdates;

    /**
     * Returns a newly built DaoCustom on every call; the version passed in, 28, matches the target
     * of the last step added in initDbUpdate, the 27-to-28 step.
     */
    public DaoCustom getDaoCustom() {
        // The context comes from the application singleton, so this needs the application to be
        // created first.
        DaoCustom daoCustom = new DaoCustom(SharkeyApplication.getIns());
        daoCustom.setDbVersion(DB_VER);
        daoCustom.setDbName(DB_NAME);
        //初始化并获取升级监听集合，使监听与升级操作平行
        initDbUpdate();
        //初始化创建监听
        daoCustom.setDbCreateListener(initCreateListener());
        //初始化升级监听
        daoCustom.setDbUpgradeListener(initUpgradeListener());

        return daoCustom;
    }

    /**
     * 创建监听处理
     */
    private DbCreateListener initCreateListener() {
        SharkeyDbCreate sharkeyDbCreate = new SharkeyDbCreate();
        // The listener receives whatever list the field holds right now, so this must run after
        // initDbUpdate; on a first call made before it, the field would still be null.
        sharkeyDbCreate.setDbUpdates(dbUpdates);
        return sharkeyDbCreate;
    }

    /**
     * 升级监听处理
     */
    private DbUpgradeListener initUpgradeListener() {
        SharkeyDbUpdate sharkeyDbUpdate = new SharkeyDbUpdate();
        // The same list instance is passed to the create listener, so both listeners see the steps
        // in the same order.
        sharkeyDbUpdate.setDbUpdates(dbUpdates);
        return sharkeyDbUpdate;
    }

    /**
     * 依次将各数据库版本的升级、创建脚本添加到集合中，构造平行的升级、创建监听。
     */
    private void initDbUpdate() {
        // A new list is made on each call rather than the old one being reused or cleared.
        dbUpdates = new ArrayList<>();
        // Steps are added in version order: index 0 is the 1-to-2 step and index n is the step
        // from version n+1 to n+2, so the 27 entries cover versions 1 through 28, and a step added
        // out of place would sit at the wrong index.
        dbUpdates.add(new Db1To2Update());
        dbUpdates.add(new Db2To3Update());
        dbUpdates.add(new Db3To4Update());
        dbUpdates.add(new Db4To5Update());
        dbUpdates.add(new Db5To6Update());
        dbUpdates.add(new Db6To7Update());
        dbUpdates.add(new Db7To8Update());
        dbUpdates.add(new Db8To9Update());
        dbUpdates.add(new Db9To10Update());
        dbUpdates.add(new Db10To11Update());
        dbUpdates.add(new Db11To12Update());
        dbUpdates.add(new Db12To13Update());
        dbUpdates.add(new Db13To14Update());
        dbUpdates.add(new Db14To15Update());
        dbUpdates.add(new Db15To16Update());
        dbUpdates.add(new Db16To17update());
        dbUpdates.add(new Db17To18Update());
        dbUpdates.add(new Db18To19Update());
        dbUpdates.add(new Db19To20Update());
        dbUpdates.add(new Db20To21Update());
        dbUpdates.add(new Db21To22Update());
        dbUpdates.add(new Db22To23Update());
        dbUpdates.add(new Db23To24Updata());
        dbUpdates.add(new Db24To25Update());
        dbUpdates.add(new Db25To26Update());
        dbUpdates.add(new Db26To27Update());
        // The last step ends at version 28, equal to DB_VER; a step for a newer version belongs
        // after this line, and DB_VER must be raised with it.
        dbUpdates.add(new Db27To28Update());

    }
}
