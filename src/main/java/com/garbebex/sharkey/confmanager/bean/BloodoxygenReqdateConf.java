/*
 * Raw Set setting under the key bloodoxygen_reqdate; each defaultValue call returns a fresh, empty
 * HashSet.
 */
package com.garbebex.sharkey.confmanager.bean;

import java.util.HashSet;
import java.util.Set;

/**
 * 最新健康缓存血氧日期数据（仅上传服务器使用,HashSet类型）
 */
public class BloodoxygenReqdateConf extends BaseKvConf<Set> {
    public BloodoxygenReqdateConf() {
        keyForConf = "bloodoxygen_reqdate";
    }

    @Override
    protected Set defaultValue() {
        return new HashSet<>();
    }
}
