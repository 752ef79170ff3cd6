/*
 * Maps Account objects to rows of the account table and back for greenDAO's AbstractDao, keyed by
 * a Long id. The Properties list, the CREATE TABLE text, both bindValues overloads and both
 * readEntity methods describe the same 25 columns in one fixed order. Ordinal n is column n in the
 * table, SQL parameter n+1 when binding, and cursor offset+n when reading. A column change
 * therefore has to be made in all six places at once, or values land in the wrong column.
 * Primitive int fields map to NOT NULL columns, while Long, Integer, String and byte[] fields may
 * be null and are bound or read with a null check.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "account".
*/
public class AccountDao extends AbstractDao<Account, Long> {

    /**
     * Table name, matching the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "account";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property marked as primary key (fourth argument true). It is a boxed
         * Long, so a new Account can carry null and let AUTOINCREMENT choose the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Number = new Property(1, String.class, "number", false, "number");
        public final static Property Password = new Property(2, String.class, "password", false, "password");
        /**
         * Image is the only byte[] property; it maps to a BLOB column and is read with getBlob.
         */
        public final static Property Image = new Property(3, byte[].class, "image", false, "image");
        /**
         * Goal_steps is an int, so its column is INTEGER NOT NULL and it is always bound. For
         * example, ordinal 4 means it is bound as parameter 5 and read at offset + 4.
         */
        public final static Property Goal_steps = new Property(4, int.class, "goal_steps", false, "goal_steps");
        public final static Property Emergency_call = new Property(5, String.class, "emergency_call", false, "emergency_call");
        public final static Property Emergency_sms_content = new Property(6, String.class, "emergency_sms_content", false, "emergency_sms_content");
        public final static Property Switch_reminder_push = new Property(7, int.class, "switch_reminder_push", false, "switch_reminder_push");
        public final static Property Switch_syn_server = new Property(8, int.class, "switch_syn_server", false, "switch_syn_server");
        public final static Property Switch_emergency = new Property(9, int.class, "switch_emergency", false, "switch_emergency");
        public final static Property Switch_phone_push = new Property(10, int.class, "switch_phone_push", false, "switch_phone_push");
        public final static Property Switch_phone_delay = new Property(11, int.class, "switch_phone_delay", false, "switch_phone_delay");
        public final static Property Switch_sms_push = new Property(12, int.class, "switch_sms_push", false, "switch_sms_push");
        public final static Property Switch_event_push = new Property(13, int.class, "switch_event_push", false, "switch_event_push");
        public final static Property Switch_pay = new Property(14, int.class, "switch_pay", false, "switch_pay");
        public final static Property Switch_tradeRemind = new Property(15, int.class, "switch_tradeRemind", false, "switch_tradeRemind");
        public final static Property Switch_balanceRemind = new Property(16, int.class, "switch_balanceRemind", false, "switch_balanceRemind");
        public final static Property BalanceRemindValue = new Property(17, int.class, "balanceRemindValue", false, "balanceRemindValue");
        /**
         * Sedentary_switch and Sedentary_interval are boxed Integer, unlike the int switches
         * above. Their columns therefore allow NULL, and an unset value round-trips as null
         * instead of 0.
         */
        public final static Property Sedentary_switch = new Property(18, Integer.class, "sedentary_switch", false, "sedentary_switch");
        public final static Property Sedentary_interval = new Property(19, Integer.class, "sedentary_interval", false, "sedentary_interval");
        public final static Property Sedentary_starttime = new Property(20, String.class, "sedentary_starttime", false, "sedentary_starttime");
        public final static Property Sedentary_endtime = new Property(21, String.class, "sedentary_endtime", false, "sedentary_endtime");
        public final static Property Sedentary_repeat = new Property(22, String.class, "sedentary_repeat", false, "sedentary_repeat");
        /**
         * Switch_heart and Switch_reverse_wrist go back to primitive int with NOT NULL columns,
         * and take the last two ordinals, 23 and 24.
         */
        public final static Property Switch_heart = new Property(23, int.class, "switch_heart", false, "switch_heart");
        public final static Property Switch_reverse_wrist = new Property(24, int.class, "switch_reverse_wrist", false, "switch_reverse_wrist");
    }

    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession attached.
     */
    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to AbstractDao along with the configuration.
     */
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, and the trailing // n comments
        // give each ordinal. AUTOINCREMENT on id means SQLite hands out keys not reused for this
        // table, and an insert with id unbound gets the next one.
        db.execSQL("CREATE TABLE " + constraint + "\"account\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"number\" TEXT," + // 1: number
                "\"password\" TEXT," + // 2: password
                "\"image\" BLOB," + // 3: image
                "\"goal_steps\" INTEGER NOT NULL ," + // 4: goal_steps
                "\"emergency_call\" TEXT," + // 5: emergency_call
                "\"emergency_sms_content\" TEXT," + // 6: emergency_sms_content
                "\"switch_reminder_push\" INTEGER NOT NULL ," + // 7: switch_reminder_push
                "\"switch_syn_server\" INTEGER NOT NULL ," + // 8: switch_syn_server
                "\"switch_emergency\" INTEGER NOT NULL ," + // 9: switch_emergency
                "\"switch_phone_push\" INTEGER NOT NULL ," + // 10: switch_phone_push
                "\"switch_phone_delay\" INTEGER NOT NULL ," + // 11: switch_phone_delay
                "\"switch_sms_push\" INTEGER NOT NULL ," + // 12: switch_sms_push
                "\"switch_event_push\" INTEGER NOT NULL ," + // 13: switch_event_push
                "\"switch_pay\" INTEGER NOT NULL ," + // 14: switch_pay
                "\"switch_tradeRemind\" INTEGER NOT NULL ," + // 15: switch_tradeRemind
                "\"switch_balanceRemind\" INTEGER NOT NULL ," + // 16: switch_balanceRemind
                "\"balanceRemindValue\" INTEGER NOT NULL ," + // 17: balanceRemindValue
                "\"sedentary_switch\" INTEGER," + // 18: sedentary_switch
                "\"sedentary_interval\" INTEGER," + // 19: sedentary_interval
                "\"sedentary_starttime\" TEXT," + // 20: sedentary_starttime
                "\"sedentary_endtime\" TEXT," + // 21: sedentary_endtime
                "\"sedentary_repeat\" TEXT," + // 22: sedentary_repeat
                "\"switch_heart\" INTEGER NOT NULL ," + // 23: switch_heart
                "\"switch_reverse_wrist\" INTEGER NOT NULL );"); // 24: switch_reverse_wrist
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does nothing instead of
        // raising an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"account\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, using parameter index = property
     * ordinal + 1 because SQL parameters are 1-based.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // A prepared statement may be reused between entities, and a null field is simply left
        // unbound. Clearing first makes that unbound slot mean NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so on insert SQLite assigns the key; a set id is written as
        // given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        // The image bytes are bound as a BLOB only when present; a null array stores NULL.
        byte[] image = entity.getImage();
        if (image != null) {
            stmt.bindBlob(4, image);
        }
        // Primitive ints are bound without a null check because they cannot be null and their
        // columns are NOT NULL.
        stmt.bindLong(5, entity.getGoal_steps());
 
        String emergency_call = entity.getEmergency_call();
        if (emergency_call != null) {
            stmt.bindString(6, emergency_call);
        }
 
        String emergency_sms_content = entity.getEmergency_sms_content();
        if (emergency_sms_content != null) {
            stmt.bindString(7, emergency_sms_content);
        }
        // Parameters 8 to 18 are the eleven int settings, ordinals 7 to 17, all bound directly.
        stmt.bindLong(8, entity.getSwitch_reminder_push());
        stmt.bindLong(9, entity.getSwitch_syn_server());
        stmt.bindLong(10, entity.getSwitch_emergency());
        stmt.bindLong(11, entity.getSwitch_phone_push());
        stmt.bindLong(12, entity.getSwitch_phone_delay());
        stmt.bindLong(13, entity.getSwitch_sms_push());
        stmt.bindLong(14, entity.getSwitch_event_push());
        stmt.bindLong(15, entity.getSwitch_pay());
        stmt.bindLong(16, entity.getSwitch_tradeRemind());
        stmt.bindLong(17, entity.getSwitch_balanceRemind());
        stmt.bindLong(18, entity.getBalanceRemindValue());
 
        // Boxed Integers are unboxed for bindLong only after the null check, since unboxing null
        // would throw a NullPointerException.
        Integer sedentary_switch = entity.getSedentary_switch();
        if (sedentary_switch != null) {
            stmt.bindLong(19, sedentary_switch);
        }
 
        Integer sedentary_interval = entity.getSedentary_interval();
        if (sedentary_interval != null) {
            stmt.bindLong(20, sedentary_interval);
        }
 
        String sedentary_starttime = entity.getSedentary_starttime();
        if (sedentary_starttime != null) {
            stmt.bindString(21, sedentary_starttime);
        }
 
        String sedentary_endtime = entity.getSedentary_endtime();
        if (sedentary_endtime != null) {
            stmt.bindString(22, sedentary_endtime);
        }
 
        String sedentary_repeat = entity.getSedentary_repeat();
        if (sedentary_repeat != null) {
            stmt.bindString(23, sedentary_repeat);
        }
        // Ordinals 23 and 24 become parameters 24 and 25, closing the 25-column list.
        stmt.bindLong(24, entity.getSwitch_heart());
        stmt.bindLong(25, entity.getSwitch_reverse_wrist());
    }

    /**
     * Same binding as the DatabaseStatement overload, written against Android's SQLiteStatement.
     * The two bodies must stay identical, with the same indices in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        byte[] image = entity.getImage();
        if (image != null) {
            stmt.bindBlob(4, image);
        }
        // Parameter 5 is goal_steps, ordinal 4; the shift by one holds for every column in this
        // method too.
        stmt.bindLong(5, entity.getGoal_steps());
 
        String emergency_call = entity.getEmergency_call();
        if (emergency_call != null) {
            stmt.bindString(6, emergency_call);
        }
 
        String emergency_sms_content = entity.getEmergency_sms_content();
        if (emergency_sms_content != null) {
            stmt.bindString(7, emergency_sms_content);
        }
        stmt.bindLong(8, entity.getSwitch_reminder_push());
        stmt.bindLong(9, entity.getSwitch_syn_server());
        stmt.bindLong(10, entity.getSwitch_emergency());
        stmt.bindLong(11, entity.getSwitch_phone_push());
        stmt.bindLong(12, entity.getSwitch_phone_delay());
        stmt.bindLong(13, entity.getSwitch_sms_push());
        stmt.bindLong(14, entity.getSwitch_event_push());
        stmt.bindLong(15, entity.getSwitch_pay());
        stmt.bindLong(16, entity.getSwitch_tradeRemind());
        stmt.bindLong(17, entity.getSwitch_balanceRemind());
        stmt.bindLong(18, entity.getBalanceRemindValue());
 
        Integer sedentary_switch = entity.getSedentary_switch();
        if (sedentary_switch != null) {
            stmt.bindLong(19, sedentary_switch);
        }
 
        Integer sedentary_interval = entity.getSedentary_interval();
        if (sedentary_interval != null) {
            stmt.bindLong(20, sedentary_interval);
        }
 
        String sedentary_starttime = entity.getSedentary_starttime();
        if (sedentary_starttime != null) {
            stmt.bindString(21, sedentary_starttime);
        }
 
        String sedentary_endtime = entity.getSedentary_endtime();
        if (sedentary_endtime != null) {
            stmt.bindString(22, sedentary_endtime);
        }
 
        String sedentary_repeat = entity.getSedentary_repeat();
        if (sedentary_repeat != null) {
            stmt.bindString(23, sedentary_repeat);
        }
        stmt.bindLong(24, entity.getSwitch_heart());
        stmt.bindLong(25, entity.getSwitch_reverse_wrist());
    }

    /**
     * Reads the primary key from the first entity column. offset is where this entity's columns
     * start in the cursor row and need not be 0. A NULL id comes back as null, not 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Account from one cursor row, passing the 25 values to the Account constructor
     * in ordinal order. Nullable columns go through isNull first so NULL becomes null, while NOT
     * NULL int columns are read with getInt directly.
     */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // Argument order must match the Account constructor's parameter order. Swapping two
        // same-typed columns, such as two int switches, still compiles but puts values in the
        // wrong fields.
        Account entity = new Account( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // number
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), // image
            cursor.getInt(offset + 4), // goal_steps
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // emergency_call
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // emergency_sms_content
            cursor.getInt(offset + 7), // switch_reminder_push
            cursor.getInt(offset + 8), // switch_syn_server
            cursor.getInt(offset + 9), // switch_emergency
            cursor.getInt(offset + 10), // switch_phone_push
            cursor.getInt(offset + 11), // switch_phone_delay
            cursor.getInt(offset + 12), // switch_sms_push
            cursor.getInt(offset + 13), // switch_event_push
            cursor.getInt(offset + 14), // switch_pay
            cursor.getInt(offset + 15), // switch_tradeRemind
            cursor.getInt(offset + 16), // switch_balanceRemind
            cursor.getInt(offset + 17), // balanceRemindValue
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // sedentary_switch
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // sedentary_interval
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // sedentary_starttime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // sedentary_endtime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // sedentary_repeat
            cursor.getInt(offset + 23), // switch_heart
            cursor.getInt(offset + 24) // switch_reverse_wrist
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Account from the row at offset, in the same order and
     * with the same null rules as the constructor form, so one object can be refreshed in place.
     */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        // A NOT NULL column always has a value for getInt to return; only nullable columns need
        // the isNull guard.
        entity.setGoal_steps(cursor.getInt(offset + 4));
        entity.setEmergency_call(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmergency_sms_content(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSwitch_reminder_push(cursor.getInt(offset + 7));
        entity.setSwitch_syn_server(cursor.getInt(offset + 8));
        entity.setSwitch_emergency(cursor.getInt(offset + 9));
        entity.setSwitch_phone_push(cursor.getInt(offset + 10));
        entity.setSwitch_phone_delay(cursor.getInt(offset + 11));
        entity.setSwitch_sms_push(cursor.getInt(offset + 12));
        entity.setSwitch_event_push(cursor.getInt(offset + 13));
        entity.setSwitch_pay(cursor.getInt(offset + 14));
        entity.setSwitch_tradeRemind(cursor.getInt(offset + 15));
        entity.setSwitch_balanceRemind(cursor.getInt(offset + 16));
        entity.setBalanceRemindValue(cursor.getInt(offset + 17));
        // Example: a row whose sedentary_switch is NULL sets the field to null, so an unset switch
        // stays distinct from 0.
        entity.setSedentary_switch(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setSedentary_interval(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setSedentary_starttime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSedentary_endtime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSedentary_repeat(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSwitch_heart(cursor.getInt(offset + 23));
        entity.setSwitch_reverse_wrist(cursor.getInt(offset + 24));
     }

    /**
     * After an insert, copies the row id SQLite assigned into the entity and returns it as the
     * key. For example, inserting an Account with a null id into a table whose largest id so far
     * has been 7 sets id to 8.
     */
    @Override
    protected final Long updateKeyAfterInsert(Account entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-safe key lookup: a null entity yields null instead of throwing.
     */
    @Override
    public Long getKey(Account entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity directly, so the caller must pass a non-null
     * Account. A result of true means it already has an id.
     */
    @Override
    public boolean hasKey(Account entity) {
        return entity.getId() != null;
    }

    /**
     * Reports that Account instances may be changed after creation, which updateKeyAfterInsert and
     * the in-place readEntity both do through setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
