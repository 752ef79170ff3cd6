package cn.com.melrevik.util.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the library's log, written through slf4j.
 */
public class LogFactory {
    private static final LogFactory INSTANCE = new LogFactory();
    private final FMLog log = new FMLog() {
        private final Logger logger = LoggerFactory.getLogger("melrevik");

        @Override
        public void debug(String tag, String msg) {
            logger.debug("{} {}", tag, msg);
        }

        @Override
        public void info(String tag, String msg) {
            logger.info("{} {}", tag, msg);
        }

        @Override
        public void warn(String tag, String msg) {
            logger.warn("{} {}", tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            logger.error("{} {}", tag, msg);
        }
    };

    public static LogFactory getInstance() {
        return INSTANCE;
    }

    public FMLog getLog() {
        return log;
    }
}
