/*
 * Turns device bytes into response objects in two steps, both used by CmdTransceiver. parse builds
 * a generic BaseCmdResp from a complete, unescaped frame. parseData runs once the command code of
 * the sent command has been copied onto that object, wraps it in the response subclass for that
 * code and runs its data parsing.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.unionpay.bt.custom.UpConstant;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RespHandle {
    private static final Logger LOGGER = LoggerFactory.getLogger(CmdTransceiver.class.getSimpleName());

    /**
     * 返回数据处理
     * 
     * @param data
     * @return
     */
    public static BaseCmdResp parse(byte[] data) {
        BaseCmdResp cmdResp = new BaseCmdResp();
        cmdResp.parseResp(data);
        return cmdResp;
    }

    /**
     * Compares the command code byte by byte with each BTC_ constant in turn; BTC_DATA maps to
     * CmdCustomResp, and a code that matches none keeps the generic object, on which parseRespData
     * is still called.
     */
    public static BaseCmdResp parseData(BaseCmdResp cmdResp) {
        cmdResp.getUpDev();

        BaseCmdResp respCmd = null;
        if (Arrays.equals(cmdResp.getCmdCode(), UpConstant.BTC_AUTH)) {
            LOGGER.debug("parseData BTC_AUTH...");
            respCmd = new CmdAuthResp(cmdResp);

        } else if (Arrays.equals(cmdResp.getCmdCode(), UpConstant.BTC_INFO)) {
            LOGGER.debug("parseData BTC_INFO...");
            respCmd = new CmdBTCInfoResp(cmdResp);

        } else if (Arrays.equals(cmdResp.getCmdCode(), UpConstant.BTC_ATR)) {
            LOGGER.debug("parseData BTC_ATR...");
            respCmd = new CmdBTCAtrResp(cmdResp);

        } else if (Arrays.equals(cmdResp.getCmdCode(), UpConstant.BTC_CONNECT)) {
            LOGGER.debug("parseData BTC_CONNECT...");
            respCmd = new CmdBTCConnectResp(cmdResp);

        } else if (Arrays.equals(cmdResp.getCmdCode(), UpConstant.BTC_DISCONNECT)) {
            LOGGER.debug("parseData BTC_DISCONNECT...");
            respCmd = new CmdBTCDisConnectResp(cmdResp);

        } else if (Arrays.equals(cmdResp.getCmdCode(), UpConstant.BTC_APDU)) {
            LOGGER.debug("parseData BTC_APDU...");
            respCmd = new CmdBTCApduResp(cmdResp);

        } else if (Arrays.equals(cmdResp.getCmdCode(), UpConstant.BTC_DATA)) {
            LOGGER.debug("parseData BTC_DATA...");
            respCmd = new CmdCustomResp(cmdResp);

        } else {
            LOGGER.warn("parseData nothing for cmdCode!!!");
            respCmd = cmdResp;
        }

        respCmd.parseRespData();

        return respCmd;
    }
}
