/*
 * Translates band commands into the UnionPay Bluetooth command layer and reports each result back
 * in band form. A caller sets one command with setCmdReq and calls sendAnsync, then reads getResp
 * or waits for the callback. Battery queries run on a new thread with a blocking battery command.
 * APDU channel commands become connect plus ATR, disconnect, or an APDU command, and any other
 * command is sent as a hex custom command. A handled path sets the command's status (0 on success,
 * -1001 on failure), attaches the response, and passes sharkeyCmdResp to the callback, which is
 * null on failure.
 */
package com.garbebex.unionpay.adapter.sharkeyapp;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.IReceiveSharkeyResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ApduChannelCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryElecQuantityCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryElecQuantityCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.ISharkeyCmdSend;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpBLEHelper;
import com.garbebex.unionpay.bt.custom.UpBtDev;
import com.garbebex.unionpay.bt.custom.cmd.BaseCmd;
import com.garbebex.unionpay.bt.custom.cmd.BaseCmdResp;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCApdu;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCAtr;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCConnect;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCConnectResp;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCDisConnect;
import com.garbebex.unionpay.bt.custom.cmd.CmdCustom;
import com.garbebex.unionpay.bt.custom.cmd.CmdOtherServBatVal;
import com.garbebex.unionpay.bt.custom.cmd.CmdOtherServBatValResp;
import com.garbebex.unionpay.bt.custom.cmd.ICmdResListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpSharkeyCmdSendImpl implements ISharkeyCmdSend {
    private static final Logger LOGGER = LoggerFactory.getLogger(UpSharkeyCmdSendImpl.class.getSimpleName());
    /**
     * Must be set through setCmdReq before sendAnsync, which dereferences it straight away.
     */
    private BaseSharkeyCmd sharkeyCmd;
    /**
     * Written by the battery thread or by the Bluetooth listener, so getResp can still return null
     * until the callback has fired.
     */
    private BaseSharkeyCmdResp sharkeyCmdResp;

    /**
     * Lets btcSend build the band response in a special way instead of using the factory's default
     * parse of the reply data.
     */
    private interface SharkeyRespParser {
        void parse(BaseCmdResp baseCmdResp);
    }

    @Override
    public void setCmdReq(BaseSharkeyCmd cmd) {
        this.sharkeyCmd = cmd;
    }

    @Override
    public BaseSharkeyCmdResp getResp() {
        return sharkeyCmdResp;
    }

    @Override
    public void sendAnsync(IReceiveSharkeyResp resp) {
        // Clearing the field first means a failure hands null to the callback rather than the
        // previous command's response.
        sharkeyCmdResp = null;
        LOGGER.debug("up send sharkey CMD:{},CODE:{}", sharkeyCmd.getClass().getSimpleName(), HexSupport.toHexFromByte(sharkeyCmd.getCmdCode()));
        if (sharkeyCmd instanceof QueryElecQuantityCmd) {//电量命令特殊处理
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // -2 stays when there is no device or the device is in the wrong mode, and any
                    // negative value is later treated as failure.
                    int val = -2;
                    try {
                        UpBtDev btdev = UpBLEHelper.getIns().getUpBtDev();
                        if (btdev != null) {
                            // Devices that report isSupportAbM are queried only when their work
                            // mode is 2, and all other devices are always queried.
                            if (btdev.isSupportAbM()) {
                                if (btdev.getWorkMode() == 2) {
                                    val = getBatVal();
                                }
                            } else {
                                val = getBatVal();
                            }
                        }
                        if (val < 0) {
                            sharkeyCmd.setRespStatus(-1001);
                            sharkeyCmd.setSharkeyCmdResp(null);
                        } else {
                            // The level becomes a one-byte packet, so a level of 85 is parsed as
                            // the single byte 0x55.
                            sharkeyCmdResp = new QueryElecQuantityCmdResp();
                            // read as the band's own reply: the level goes to the linked band and GetElecEvent
                            sharkeyCmdResp.parseDataPacket(new byte[] { (byte) val });
                            sharkeyCmdResp.setTradeId(sharkeyCmd.getTradeId());
                            sharkeyCmdResp.setPacketCount((byte) 0);
                            sharkeyCmd.setRespStatus(0);
                            sharkeyCmd.setSharkeyCmdResp(sharkeyCmdResp);
                        }
                    } finally {
                        // Runs in finally, so the callback still fires if the battery query
                        // throws, and in that case sharkeyCmdResp is still null.
                        if (null != resp) {
                            resp.receive(sharkeyCmdResp);
                        }
                    }
                }
            }).start();
        } else {
            if (sharkeyCmd instanceof ApduChannelCmd) {
                ApduChannelCmd cmd = (ApduChannelCmd) (sharkeyCmd);
                if (ApduChannelCmd.ApduChannelType.OPEN_CHANNEL == cmd.getApduType()) {
                    CmdBTCConnect conn = new CmdBTCConnect();
                    conn.setTimeOut(cmd.getTimeout());
                    // The connect command blocks the calling thread, and only the ATR request that
                    // follows it is asynchronous.
                    CmdBTCConnectResp rsp = conn.sendSync();
                    if (null == rsp) {
                        LOGGER.error("OPEN_CHANNEL CmdBTCConnect null!");
                        sharkeyCmd.setRespStatus(-1001);
                        sharkeyCmd.setSharkeyCmdResp(null);
                        if (null != resp) {
                            LOGGER.warn("btcSend receiveResp receive CmdBTCConnect null!");
                            resp.receive(sharkeyCmdResp);
                        }
                    } else {
                        // The ATR is requested only after a successful connect, and
                        // ApduSwitchRespParser replaces its reply data with a fixed packet.
                        if (UpBLEHelper.isBTC_IO_OK(rsp)) {
                            btcSend(resp, new CmdBTCAtr(), new ApduSwitchRespParser());
                        } else {
                            LOGGER.error("OPEN_CHANNEL CmdBTCConnect failed!");
                            sharkeyCmd.setRespStatus(-1001);
                            sharkeyCmd.setSharkeyCmdResp(null);
                            if (null != resp) {
                                LOGGER.warn("btcSend receiveResp receive CmdBTCConnect failed!");
                                resp.receive(sharkeyCmdResp);
                            }
                        }
                    }
                } else {
                    if (ApduChannelCmd.ApduChannelType.CLOSE_CHANNEL == cmd.getApduType()) {
                        CmdBTCDisConnect disConn = new CmdBTCDisConnect();
                        // btcSend later overwrites this timeout with sharkeyCmd.getTimeout(),
                        // which here is the same value because cmd is sharkeyCmd.
                        disConn.setTimeOut(cmd.getTimeout());
                        btcSend(resp, disConn, new ApduSwitchRespParser());
                    } else {
                        // A channel type other than these three sends nothing and never calls the
                        // callback.
                        if (ApduChannelCmd.ApduChannelType.SEND_APDU == cmd.getApduType()) {
                            CmdBTCApdu apduCmd = new CmdBTCApdu(HexSupport.toHexFromBytes(cmd.getData()));
                            apduCmd.setTimeOut(cmd.getTimeout());
                            btcSend(resp, apduCmd, new ApduRespParser());
                        }
                    }
                }
            } else {
                // A command that is neither a battery query nor a channel command is serialised to
                // hex and wrapped in CmdCustom. No parser is passed, so the reply goes through the
                // factory and parse path in btcSend.
                String strHexCmd = HexSupport.toHexFromBytes(sharkeyCmd.toHexCmd());
                btcSend(resp, new CmdCustom(strHexCmd));
            }

        }
    }


    /**
     * Ignores the Bluetooth reply data and builds the band response from a fixed four-byte packet,
     * both storing it and parsing it.
     */
    private class ApduSwitchRespParser implements SharkeyRespParser {

        @Override
        public void parse(BaseCmdResp btResp) {
            sharkeyCmdResp = SharkeyCmdRespFactory.getResp(sharkeyCmd.getRespClass());
            sharkeyCmdResp.setTradeId(sharkeyCmd.getTradeId());
            sharkeyCmdResp.setPacketCount((byte) 0);
            byte[] commdata = HexSupport.toBytesFromHex("fbfbf5ff");
            sharkeyCmdResp.setDataPacket(commdata);
            sharkeyCmdResp.parseDataPacket(commdata);
            sharkeyCmd.setRespStatus(0);
            sharkeyCmd.setSharkeyCmdResp(sharkeyCmdResp);
        }
    }

    /**
     * Copies the raw APDU reply bytes into the response as its data packet without calling
     * parseDataPacket on them.
     */
    private class ApduRespParser implements SharkeyRespParser {
        @Override
        public void parse(BaseCmdResp btResp) {
            sharkeyCmdResp = SharkeyCmdRespFactory.getResp(sharkeyCmd.getRespClass());
            sharkeyCmdResp.setTradeId(sharkeyCmd.getTradeId());
            sharkeyCmdResp.setPacketCount((byte) 0);
            sharkeyCmdResp.setDataPacket(btResp.getData());
            sharkeyCmd.setRespStatus(0);
            sharkeyCmd.setSharkeyCmdResp(sharkeyCmdResp);
        }
    }

    /**
     * With no parser, btcSend uses the response class named by the command and calls its own parse
     * method.
     */
    private void btcSend(final IReceiveSharkeyResp resp, BaseCmd btCmd) {
        btcSend(resp, btCmd, null);
    }

    /**
     * Sends without waiting for the reply, and all outcome handling happens in the listener on
     * whatever thread delivers the reply.
     */
    private void btcSend(final IReceiveSharkeyResp resp, BaseCmd btCmd, final SharkeyRespParser respParser) {
        btCmd.setTimeOut(sharkeyCmd.getTimeout());
        btCmd.setSharkeyCmd(true);
        btCmd.sendAsync(new ICmdResListener() {
            @Override
            public void onCmdResp(BaseCmdResp cmdResp) {
                try {
                    if (null == cmdResp) {
                        LOGGER.error("UpSharkeyCmdSendImpl cmdResp null!!!");
                        sharkeyCmd.setRespStatus(-1001);
                        sharkeyCmd.setSharkeyCmdResp(null);
                    } else {
                        // The reply must pass the transport-level check before any of its data is
                        // parsed.
                        if (UpBLEHelper.isBTC_IO_OK(cmdResp)) {
                            if (null != respParser) {
                                LOGGER.debug("btcSend respParser ...");
                                respParser.parse(cmdResp);
                            } else {
                                LOGGER.debug("btcSend getResp ...");
                                sharkeyCmdResp = SharkeyCmdRespFactory.getResp(sharkeyCmd.getRespClass());
                                if (null != sharkeyCmdResp) {
                                    // parse returns a new response or null, and the result
                                    // replaces the empty template created by the factory.
                                    sharkeyCmdResp = sharkeyCmdResp.parse(cmdResp.getData());
                                    if (null == sharkeyCmdResp) {
                                        LOGGER.warn("btcSend parse sharkeyCmd null ...");
                                        sharkeyCmd.setRespStatus(-1001);
                                        sharkeyCmd.setSharkeyCmdResp(null);
                                    } else {
                                        LOGGER.debug("btcSend parse sharkeyCmd succ!");
                                        sharkeyCmdResp.setTradeId(sharkeyCmd.getTradeId());
                                        sharkeyCmd.setRespStatus(0);
                                        sharkeyCmd.setSharkeyCmdResp(sharkeyCmdResp);
                                    }
                                } else {
                                    LOGGER.error("UpSharkeyCmdSendImpl not support Resp for CMD:{},CODE:{}!!!", sharkeyCmd.getClass().getSimpleName(), HexSupport.toHexFromByte(sharkeyCmd.getCmdCode()));
                                    sharkeyCmd.setRespStatus(-1001);
                                    sharkeyCmd.setSharkeyCmdResp(null);
                                }
                            }
                        } else {
                            LOGGER.error("UpSharkeyCmdSendImpl not BTC_IO_OK!!!");
                            sharkeyCmd.setRespStatus(-1001);
                            sharkeyCmd.setSharkeyCmdResp(null);
                        }
                    }
                } finally {
                    // Runs in finally, so every reply, including one whose parser throws, reaches
                    // the callback with the current value of sharkeyCmdResp.
                    if (null != resp) {
                        LOGGER.debug("btcSend receiveResp receive ...");
                        resp.receive(sharkeyCmdResp);
                    }
                }
            }
        });
    }

    @Override
    public ISharkeyCmdSend getNewIns() {
        return new UpSharkeyCmdSendImpl();
    }

    /**
     * Blocks until the battery reply arrives and returns -2 when there is no reply. Otherwise it
     * passes on the device's value, and the caller treats a negative value as failure.
     */
    private int getBatVal() {
        CmdOtherServBatVal cmd = new CmdOtherServBatVal();
        CmdOtherServBatValResp rsp = cmd.sendSync();
        if (null == rsp) {
            return -2;
        }
        return rsp.getBatVal();
    }
}
