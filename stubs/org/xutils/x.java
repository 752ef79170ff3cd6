/* Stand-in for xUtils 3 (not served): the library's entry point, holding the application it was set up with, and its HTTP client. */
package org.xutils;

import android.app.Application;

public final class x {
    private static final org.xutils.http.HttpManager HTTP = new org.xutils.http.HttpManager();

    private x() {
    }

    public static org.xutils.http.HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        private static Application app;
        private static boolean debug;

        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
