/* Stand-in for snowdream's android-log (not served): names the file that the log writes to, one a day. */
package com.github.snowdream.android.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Subclasses name the log file; the date generator joins dir with filename, an underscore, today's
 * yyyy-MM-dd date and suffix.
 */
public abstract class FilePathGenerator {
    protected final String dir;
    protected final String filename;
    protected final String suffix;
    protected boolean checkFileOnce = true;

    protected FilePathGenerator(String dir, String filename, String suffix) {
        this.dir = dir;
        this.filename = filename;
        this.suffix = suffix;
    }

    public void setCheckFileOnce(boolean once) {
        checkFileOnce = once;
    }

    public abstract String getPath();

    public static class DateFilePathGenerator extends FilePathGenerator {
        public DateFilePathGenerator(String dir, String filename, String suffix) {
            super(dir, filename, suffix);
        }

        @Override
        public String getPath() {
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            return new File(dir, filename + "_" + day + suffix).getPath();
        }
    }
}
