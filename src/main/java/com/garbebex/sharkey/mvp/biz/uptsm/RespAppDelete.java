/*
 * No-arg construction marks success through RespUpBase; the two-argument form carries an error.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 应用删除结果
 */
public class RespAppDelete extends RespUpBase {

    public RespAppDelete() {
    }

    public RespAppDelete(String errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }
}
