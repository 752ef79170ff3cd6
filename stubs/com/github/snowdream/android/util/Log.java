/* Stand-in for snowdream's android-log (not served): the settings the app makes at start. The app writes
 * its own logs through slf4j, so nothing is logged through this class. */
package com.github.snowdream.android.util;

public final class Log {
    public enum LEVEL {
        DEBUG, INFO
    }

    private static LEVEL level = LEVEL.DEBUG;
    private static boolean enabled = true;
    private static boolean codeTrace;
    private static boolean toConsole = true;
    private static boolean toFile;
    private static String messageHead = "";
    private static String globalTag = "";
    private static FilePathGenerator filePathGenerator;

    private Log() {
    }

    public static void setLogLevel(LEVEL l) {
        level = l;
    }

    public static void setCodeTraceEnabled(boolean e) {
        codeTrace = e;
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    public static void setLog2ConsoleEnabled(boolean e) {
        toConsole = e;
    }

    public static void setLog2FileEnabled(boolean e) {
        toFile = e;
    }

    public static void setMessageHead(String head) {
        messageHead = head;
    }

    public static void setFilePathGenerator(FilePathGenerator generator) {
        filePathGenerator = generator;
    }

    public static void setGlobalTag(String tag) {
        globalTag = tag;
    }

    public static void clearLogFilters() {
    }
}
