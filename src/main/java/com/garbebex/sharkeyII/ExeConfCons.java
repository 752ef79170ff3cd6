/*
 * Values ExeConfInit compares against the app's manifest metadata. The two keys choose the run
 * mode from SHARKEY_EXEC_KEY, and the three channel names choose a test configuration from
 * SHARKEY_EXEC_CHANNEL.
 */
package com.garbebex.sharkeyII;

public class ExeConfCons {

    /** 发布密钥 */
    public static final String RELEASE_KEY="s53dk3ljl0957qfsdt";
    /** 测试密钥 */
    public static final String TEST_KEY="502h2fsddioq4q9878";

    /** 开发测试渠道 */
    public static final String DEV_TEST = "testDevTest";

    /** RD测试渠道 */
    public static final String RD_TEST = "testRdTest";

    /** WD测试渠道 */
    public static final String WD_TEST = "testWdTest";
}
