/*
 * Configures the shared snowdream Log: the level follows the run mode, and output goes both to the
 * console and to files whose path a DateFilePathGenerator builds from the folder, name and suffix
 * below, with a fixed message head and global tag. initLog calls ExeConfManager.getSharkeyExeConf,
 * so setSharkeyExeConf must have run before it. The getters expose the folder, name and suffix of
 * those log files.
 */
package com.garbebex.sharkeyII;

import android.os.Environment;

import com.github.snowdream.android.util.FilePathGenerator;
import com.github.snowdream.android.util.Log;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkey.utils.execonf.ISharkeyExeConf;

/**
 * 日志配置
 */
public final class LogConf {
    /** 日志全局tag */
    private static final String LOG_GLO_TAG = "SharkeyApp";

    /** 日志信息头 */
    private static final String LOG_MSG_HEADER = "--" + LOG_GLO_TAG + ">>";

    /** 日志存储目录 */
    private static final String LOG_DIR = Environment.getExternalStorageDirectory().getPath() + "/Download/watchdata/";

    /** 日志名 */
    private static final String LOG_NAME = "sharkeyApp";

    /** 日志名后缀 */
    private static final String LOG_SUFFIX = ".log.txt";

    private LogConf() { }

    static void initLog() {
        // Release mode logs INFO and above; every other mode, TEST_MODE included, also logs DEBUG.
        if(ISharkeyExeConf.RELEASE_MODE == ExeConfManager.getSharkeyExeConf().getMode()) {
            Log.setLogLevel(Log.LEVEL.INFO);
        } else {
            Log.setLogLevel(Log.LEVEL.DEBUG);
        }

        Log.setCodeTraceEnabled(false);
        Log.setEnabled(true);
        Log.setLog2ConsoleEnabled(true);
        Log.setLog2FileEnabled(true);
        Log.setMessageHead(LOG_MSG_HEADER);
        // File names come from the folder LOG_DIR, the name sharkeyApp and the suffix .log.txt,
        // which the getters below also return.
        FilePathGenerator.DateFilePathGenerator logFilePathGen = new FilePathGenerator.DateFilePathGenerator(LOG_DIR, LOG_NAME,
                LOG_SUFFIX);
        logFilePathGen.setCheckFileOnce(false);
        Log.setFilePathGenerator(logFilePathGen);
        Log.setGlobalTag(LOG_GLO_TAG);
        // Clears any filters registered earlier, so a repeated call does not keep old filters.
        Log.clearLogFilters();
    }

    public static String getLogDir() {
        return LOG_DIR;
    }

    public static String getLogNamePrefix() {
        return LOG_NAME;
    }

    public static String getLogNameSuffix() {
        return LOG_SUFFIX;
    }
}
