package com.garbebex.sharkeyII;

import com.garbebex.sharkey.db.SharkeyDbCustom;
import com.garbebex.sharkey.db.custom.DaoCustom;
import com.garbebex.sharkey.db.impl.DataBaseHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app's own application for tests and the start driver. Robolectric calls onTerminate after
 * every test, and the app's onTerminate closes the database for good (it opens once per process);
 * so each new application reopens it, in its own fresh data folder, after the app's onCreate.
 */
public class TestSharkeyApplication extends SharkeyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Field database = DataBaseHelper.class.getDeclaredField("database");
            database.setAccessible(true);
            if (database.get(null) == null) {
                Method init = DataBaseHelper.class.getDeclaredMethod("initDataBase", DaoCustom.class);
                init.setAccessible(true);
                init.invoke(null, new SharkeyDbCustom().getDaoCustom());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
