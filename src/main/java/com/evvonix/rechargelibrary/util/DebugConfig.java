/*
 * Three compile-time boolean flags, all true. Because they are static final, their uses are
 * inlined into callers.
 */
package com.evvonix.rechargelibrary.util;

public class DebugConfig {
    public static final boolean JULINK_BLUETOOTH = true;
    public static final boolean TLINK_BLUETOOTH = true;
    public static final boolean CELINK_BLUETOOTH = true;
}
