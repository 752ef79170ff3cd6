/*
 * Declares the app's custom permission name as a string constant.
 */
package com.garbebex.sharkeyII;

public final class Manifest {
    public static final class permission {
        public static final String sharkeyII = "getui.permission.GetuiService.com.watchdata.sharkeyII";
    }
}
