/*
 * Builds a version 24 database by creating today's tables and then dropping the tables and columns
 * added since. It stores one account row and calls the upgrade listener from 24 to
 * SharkeyDbCustom.DB_VER directly. Afterwards the old account must still be there, with its new
 * switch_heart column at 0 and writable. The re-added tables must take and return rows, and device
 * must have its upAppSyn column again. All of this runs on a separate file, so the app's own
 * database is not touched.
 */
package com.garbebex.sharkey.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.bean.Heartrate;
import com.garbebex.sharkey.db.bean.IssuingTrafficCard;
import com.garbebex.sharkey.db.dao.DaoMaster;
import com.garbebex.sharkey.db.dao.DaoSession;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The upgrade listener that DataBaseHelper runs takes a version 24 database to version 28 and
 * keeps its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DbUpdateChainTest {

    @Test
    public void version24UpgradesToCurrentKeepingData() {
        Context context = RuntimeEnvironment.getApplication();
        // The StandardDatabase below wraps this same SQLiteDatabase, so the raw SQL and the DAOs
        // work on one connection.
        SQLiteDatabase db = context.openOrCreateDatabase("v24.db", Context.MODE_PRIVATE, null);
        StandardDatabase database = new StandardDatabase(db);
        // The version 24 layout: today's tables without those and the columns added after it.
        DaoMaster.createAllTables(database, false);
        // These four tables are dropped; the upgrade must create each of them again for the
        // inserts below to work.
        for (String table : new String[] {"heartrate", "bloodOxygen", "upAppData", "issuingTrafficCard"}) {
            db.execSQL("DROP TABLE \"" + table + "\"");
        }
        for (String column : new String[] {"switch_heart", "switch_reverse_wrist"}) {
            db.execSQL("ALTER TABLE account DROP COLUMN " + column);
        }
        for (String column : new String[] {"extraData", "jsonInfoSyn", "upAppSyn"}) {
            db.execSQL("ALTER TABLE device DROP COLUMN " + column);
        }
        // Lists each column it sets, since the dropped ones no longer exist; the phone number is
        // passed as a bound argument.
        db.execSQL("INSERT INTO account (number, goal_steps, switch_reminder_push, switch_syn_server, switch_emergency,"
                + " switch_phone_push, switch_phone_delay, switch_sms_push, switch_event_push, switch_pay,"
                + " switch_tradeRemind, switch_balanceRemind, balanceRemindValue) VALUES (?,1,1,1,1,1,0,1,1,2,1,2,10)",
                new Object[] {"13800000000"});
        // Gives the file the same version that is passed to onUpgrade below.
        db.setVersion(24);

        DaoSession session = new DaoMaster(database).newSession();
        // The listener is called with the session, the old version and the current one.
        new SharkeyDbCustom().getDaoCustom().getDbUpgradeListener().onUpgrade(session, 24, SharkeyDbCustom.DB_VER);

        Account account = session.getAccountDao().loadAll().get(0);
        assertEquals("13800000000", account.getNumber());
        // The existing row reads 0 in the column the upgrade added.
        assertEquals(0, account.getSwitch_heart());
        account.setSwitch_heart(1);
        session.getAccountDao().update(account);
        session.getHeartrateDao().insert(new Heartrate(60L, "72", "dev1", false));
        IssuingTrafficCard card = new IssuingTrafficCard();
        card.setId(1);
        card.setAppAid("A0000001");
        card.setDeviceSn("dev1");
        session.getIssuingTrafficCardDao().insert(card);
        // Clearing the session makes the reads below come from the upgraded tables rather than
        // from cached entities.
        session.clear();
        assertEquals(1, session.getAccountDao().loadAll().get(0).getSwitch_heart());
        assertNotNull(session.getHeartrateDao().load(60L));
        assertEquals("A0000001", session.getIssuingTrafficCardDao().load(1L).getAppAid());
        // LIMIT 0 returns the column layout with no rows; getColumnIndex gives -1 for a column
        // that is not there.
        Cursor cursor = db.rawQuery("SELECT * FROM device LIMIT 0", null);
        assertNotEquals(-1, cursor.getColumnIndex("upAppSyn"));
        cursor.close();
        db.close();
    }
}
