/*
 * Long setting under the key upload_crashlog_time, which defaults to -1L rather than zero.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 上传的log文为本地文件的上次修改时间(时间戳13位)
 */
public class UploadCrashTimeConf extends BaseKvConf<Long> {
    public UploadCrashTimeConf() {
        keyForConf = "upload_crashlog_time";
    }

    @Override
    protected Long defaultValue() {
        return -1L;
    }
}
