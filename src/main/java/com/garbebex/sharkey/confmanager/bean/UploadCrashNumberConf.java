/*
 * Integer setting under the key upload_crashlog_number, with zero as its default value.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 上传的log文件数量
 */
public class UploadCrashNumberConf extends BaseKvConf<Integer> {
    public UploadCrashNumberConf() {
        keyForConf = "upload_crashlog_number";
    }

    @Override
    protected Integer defaultValue() {
        return 0;
    }
}
