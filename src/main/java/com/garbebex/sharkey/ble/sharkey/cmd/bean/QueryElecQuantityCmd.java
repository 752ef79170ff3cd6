/*
 * Builds the battery query as command 0x1c with an empty data field. QueryElecQuantityCmdResp
 * answers it, and its getCmdCode returns the same 0x1c.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

/**
 * 查询设备电量，无数据域
 */
public class QueryElecQuantityCmd extends BaseSharkeyCmd<QueryElecQuantityCmdResp> {
    @Override
    public byte[] getData() {
        return new byte[] {};
    }

    @Override
    public byte getCmdCode() {
        return 0x1c;
    }

    @Override
    public Class<QueryElecQuantityCmdResp> getRespClass() {
        return QueryElecQuantityCmdResp.class;
    }

    @Override
    public int cmdSupportEnv() {
        return 1;
    }
}
