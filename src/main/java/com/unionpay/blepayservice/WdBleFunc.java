/*
 * Drives a Bluetooth-attached secure element through a set of local_* operations: connecting it,
 * resetting it, selecting an applet, reading BTC info and CPLC data, relaying raw APDUs and
 * disconnecting. Each operation except setCmdTrans and parseData first calls connOk, which takes
 * the shared device from the UpBLEHelper singleton and returns it only when its connection status
 * is 0. The device's getStatus value (16, 17, 18 or another) then picks the path. Commands are hex
 * strings sent with blocking sendSync calls and judged by UpBLEHelper.isBTC_IO_OK. setCmdTrans
 * should run before local_openLogicChannel, because the Channel it builds is handed cmdTrans.
 */
package com.unionpay.blepayservice;

import android.os.RemoteException;

import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpBLEHelper;
import com.garbebex.unionpay.bt.custom.UpBtDev;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCApdu;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCApduResp;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCAtr;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCAtrResp;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCConnect;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCConnectResp;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCDisConnect;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCDisConnectResp;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCInfo;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCInfoResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WdBleFunc {
    
    private static final String TAG = "WdBleFunc"; 
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);   
    
    /**
     * Holds the Channel from the last successful local_openLogicChannel; a later success replaces
     * it, and nothing in this class clears it.
     */
    private Channel logicalChannel;
    /**
     * Passed into every new Channel; it stays null until setCmdTrans is called.
     */
    private IBLETransCMDService cmdTrans;
    
    public WdBleFunc() {
        
    }

    public void setCmdTrans(IBLETransCMDService cmdTrans) {
        this.cmdTrans = cmdTrans;
    }

    /**
     * Returns -1 when no connected device is found. Returns 0 without sending anything unless the
     * status is 16 or 17. Only those two statuses send CmdBTCConnect, whose outcome gives 0 or -1.
     */
    public int local_init() {
        
        LOGGER.info(TAG + " - local_init: enter");
        
        UpBtDev btDev = connOk();
        if (null == btDev) {
            LOGGER.warn(TAG + " - local_init: return -1 for not conn");
            return -1;
        }
        
        int devStatus = btDev.getStatus();
        if (17 != devStatus &&
            16 != devStatus) {
            LOGGER.info(
                TAG + " - local_init: return 0 for no need connect:{}",
                devStatus);
            return 0;
        }
        
        LOGGER.info(TAG + " - local_init: need Connect");
        
        int res = 0;
        CmdBTCConnectResp resp = new CmdBTCConnect().sendSync();
        if (UpBLEHelper.isBTC_IO_OK(resp)) {
            LOGGER.info("local_init succ!");
            LOGGER.info("local_init 已上电！");
        } else {
            res = -1;
            LOGGER.warn("local_init 上电失败！");
        }
        return res;
    }

    /**
     * atr() must succeed before the SELECT is sent. The APDU is "00A40400" plus a one-byte length
     * plus the AID. For example, a 7-byte AID A0000003330101 gives "00A4040007A0000003330101".
     */
    public Channel local_openLogicChannel(byte[] appletid) {
        LOGGER.info(TAG + " - local_openLogicChannel: enter; AID:{}",
            HexSupport.toHexFromBytes(appletid));

        if (!atr()) {
            LOGGER.warn("local_openLogicChannel error for atr fail！");
            return null;
        }
 
        String sapdu = "00A40400" + HexSupport.toHexFromByte((byte) appletid.length) + HexSupport.toHexFromBytes(appletid);

        CmdBTCApduResp result = new CmdBTCApdu(sapdu).sendSync();
        if (UpBLEHelper.isBTC_IO_OK(result)) {
            LOGGER.info("local_openLogicChannel 发送成功！");
            LOGGER.debug(TAG + " - local_openLogicalChannel: done, cmdTrans is " + cmdTrans);
            
            String sResult = HexSupport.toHexFromBytes(result.getData());
            // 注意！这里是大写的字符
            sResult = sResult.toUpperCase();
            LOGGER.debug("local_openLogicChannel selResp:{}", sResult);
            
            // The channel number is fixed at 0. The SELECT response is stored as uppercase hex.
            logicalChannel = new Channel(0, sResult, cmdTrans);
            return logicalChannel;
        }
        LOGGER.warn(TAG + " - local_openLogicalChannel: ret is " + HexSupport.toHexFromBytes(result.getResCode()));
        LOGGER.warn("local_openLogicChannel 发送失败！");
        return null;
        
    }

    /**
     * channelID is only logged. The same CmdBTCDisConnect, with a 15000 timeout, is sent whatever
     * value is passed.
     */
    public int local_closeLogicChannel(int channelID) {
        LOGGER.info(TAG + " - local_closeLogicChannel: enter; chId:{}", channelID);

        // 先判断蓝牙是否连接
        if (connOk() == null) {
            LOGGER.warn("local_closeLogicChannel 下电失败 for not conn！");
            return -1;
        }

        // 下电
        CmdBTCDisConnect cmd = new CmdBTCDisConnect();
        cmd.setTimeOut(15000);
        CmdBTCDisConnectResp args = cmd.sendSync();
        if (UpBLEHelper.isBTC_IO_OK(args)) {
            LOGGER.info("local_closeLogicChannel 已下电！");
            return 0;
        }
        
        LOGGER.warn("local_closeLogicChannel 下电失败！");
        return -1;
    }

    // 复位执行
    private boolean atr() {
        
        // Returns false when there is no connected device, or when the status is 16 or 17.
        // CmdBTCAtr is sent only for status 18, and its outcome is returned. Any other status,
        // such as 19, returns true without sending anything.
        UpBtDev btDev = connOk();
        if (null == btDev) {
            LOGGER.warn(TAG + " - atr: return null for conn not Ok");
            return false;
        }
        
        int devStatus = btDev.getStatus();
        if (17 == devStatus
                || 16 == devStatus) {
            LOGGER.warn(TAG + " - atr: return null for S1");
            return false;
        } else if (18 == devStatus) {
            CmdBTCAtrResp resp = new CmdBTCAtr().sendSync();
            if (UpBLEHelper.isBTC_IO_OK(resp)) {
                LOGGER.info("atr 已复位！");
                return true;
            } else {
                LOGGER.warn("atr 复位失败！");
                return false;
            }
        }
        
        LOGGER.info(TAG + " - atr: return true for S3");
        return true;
    }

    public String getDevMac() {
        
        UpBtDev btDev = connOk();
        if (null == btDev) {
            return null;
        }
        
        return btDev.getMac();
    }

    private UpBtDev connOk() {
        
        // Returns the instance read here only when connection status 0 is seen. Any other status
        // gives null, as does a missing device.
        UpBtDev btDev = UpBLEHelper.getIns().getUpBtDev();
        if (null == btDev) {
            LOGGER.warn(TAG + " - connOk: return null for noDev");
            return null;
        }
        
        // Reads the status through a second getUpBtDev call, not through btDev.
        int connSta = UpBLEHelper.getIns().getUpBtDev().getConnStatus();
        if (0 == connSta) {
            LOGGER.debug(TAG + " - connOk: return true");
            return btDev;
        }
        
        LOGGER.warn(TAG + " - connOk: return null for not conn");
        return null;
    }

    public String local_bleSEStatus() {
        
        LOGGER.info(TAG + " - local_bleSEStatus: enter");
        
        // Returns "0000" when no connected device is found, "0101" for status 18 or 19, and "0100"
        // for any other status, including 16 and 17.
        UpBtDev btDev = connOk();
        if (null == btDev) {
            LOGGER.warn(TAG + " - local_bleSEStatus: return 0000 for noDev");
            return "0000";
        }
        
        int devStatus = btDev.getStatus();
        if (18 == devStatus) {
            LOGGER.info(TAG + " - local_bleSEStatus: return 0101, status is S2");
            return "0101";
        } else if (19 == devStatus) {
            LOGGER.info(TAG + " - local_bleSEStatus: return 0101, status is S3");
            return "0101";
        }
        
        LOGGER.warn(TAG + " - local_bleSEStatus: return 0100 for devStatus:{}"
            , devStatus);
        return "0100";
    }

    public String local_getBTCInfo() {
        
        LOGGER.info(TAG + " - local_getBTCInfo: enter");
        
        if (null == connOk()) {
            LOGGER.warn(TAG + " - local_getBTCInfo: return null for not conn");
            return null;
        }
        
        // The data is read before the success check, but it is returned, as uppercase hex, only on
        // success.
        CmdBTCInfoResp resp = new CmdBTCInfo().sendSync();
        byte[] btcinfo = resp.getData();
        if (UpBLEHelper.isBTC_IO_OK(resp)) {
            LOGGER.info("local_getBTCInfo 已获取信息！");
            return HexSupport.toHexFromBytes(btcinfo).toUpperCase();
        }
        LOGGER.warn("local_getBTCInfo 获取信息失败！");
        return null;
    }

    /**
     * After atr(), sends a SELECT with an empty AID ("00A4040000"), then GET DATA 80CA9F7F00. The
     * first byte of the reply decides whether one follow-up APDU is needed before the 9F7F value
     * is pulled out.
     */
    public String local_getCPLCInfo() {
        
        LOGGER.info(TAG + " - local_getCPLCInfo: enter");
        
        // ATR check
        if (!atr()) {
            LOGGER.warn("local_getCPLCInfo error for atr fail！");
            return null;
        }
        if (UpBLEHelper.isBTC_IO_OK(new CmdBTCApdu("00A4040000").sendSync())) {
            LOGGER.info("local_getCPLCInfo 发送成功00A4040000！");
            byte[] getCPLCCmd = HexSupport.toBytesFromHex("80CA9F7F00");
            CmdBTCApduResp resp = new CmdBTCApdu("80CA9F7F00").sendSync();
            if (UpBLEHelper.isBTC_IO_OK(resp)) {
                LOGGER.info("local_getCPLCInfo 发送成功！");            
            } else {
                LOGGER.warn("local_getCPLCInfo 发送失败！");            
                return null;
            }
            byte[] respByte = resp.getData();

            // A first byte of 0x61 leads to a GET RESPONSE whose last byte comes from the second
            // reply byte. For example, 61 2D gives "00C000002D". The reply must hold two bytes in
            // this case and in the 0x6C case, and at least one byte otherwise.
            if (respByte[0] == 0x61) {
                getCPLCCmd = new byte[] { 0x00, (byte) 0xC0, 0x00, 0x00, 0x00 };
                getCPLCCmd[4] = respByte[1];
            } else if (respByte[0] == 0x6C) {
                // Resends the original GET DATA with its last byte swapped. For example, 6C 2D
                // gives "80CA9F7F2D".
                getCPLCCmd[getCPLCCmd.length - 1] = respByte[1];
            } else {
                String[] args = new String[] { "9F7F" };
                // The reply is taken as already holding the 9F7F tag, so its hex is parsed
                // directly.
                String cplcRes = parseData(HexSupport.toHexFromBytes(respByte), args, 0);
                LOGGER.info("CPLC is {}", cplcRes);
                return cplcRes;
            }
            // Only one follow-up is sent. A second 0x61 or 0x6C reply is handed to parseData
            // unchanged.
            CmdBTCApduResp cplcResp = new CmdBTCApdu(HexSupport.toHexFromBytes(getCPLCCmd)).sendSync();
            if (!UpBLEHelper.isBTC_IO_OK(cplcResp)) {
                LOGGER.warn("local_getCPLCInfo 发送失败00C0！");
                return null;
            }
            LOGGER.info("local_getCPLCInfo 发送成功00CO！");    
            String[] args = new String[] { "9F7F" };
            String cplcRes = parseData(HexSupport.toHexFromBytes(cplcResp.getData()), args, 0);
            LOGGER.info("CPLC res is {}", cplcRes);
            return cplcRes;
        } else {
            LOGGER.warn("local_getCPLCInfo 发送失败00A4040000！");
        }
        return null;
    }
    
    /**
     * 通过关键字拆分数据包，使用递归方式
     * @param data  数据包
     * @param keyword   关键字
     * @param index 关键字索引，用以标示关键字数组的索引，每个关键字以“长度+数据”部分出现
     * @return  指定关键字对应的数据业务包，输入数据为null、长度无效或查找无关键字时返回null
     */
    private String parseData(final String data, final String[] keyword, int index) {
        int length;	//表示关键字对应的数据业务包的长度
        String dataContent;	//关键字及长度之后的剩余数据
        String keyData;	//截取关键字对应的数据业务包
        
        if(data == null || keyword == null) {
            LOGGER.debug(TAG + " - parseData : empty data or empty keyword !");
            return null;
        } else {
            // indexOf finds the first match anywhere in the string, including odd hex offsets and
            // bytes inside other values. Trace with data "9F7F03AABBCC9000" and keywords {"9F7F"}:
            // position 0, length byte "03" gives 3, and dataContent becomes "AABBCC9000".
            int seatPosition = data.indexOf(keyword[index]);
            if (seatPosition != -1) {  
                int dataLength = data.length();
                // The second clause implies the first. Together they require at least one
                // character after the two-character length field.
                if((seatPosition + keyword[index].length() < dataLength) && ((seatPosition + keyword[index].length() + 2) < dataLength)) {
                    length = Integer.parseInt(data.substring(seatPosition + keyword[index].length(), seatPosition + keyword[index].length() + 2), 16);
                    dataContent = data.substring(seatPosition + keyword[index].length() + 2);
                } else {
                    LOGGER.debug(TAG + " - parseData : invalid data length,break parse 1st !");
                    return null;
                }
            } else {
                LOGGER.debug(TAG + " - parseData : couldn't find the keyword " + keyword[index] + " !");
                LOGGER.debug(TAG + " - parseData : the content of data is " + data + " !\n");
                return null;
            }
        }
        
        // Each later keyword is searched only in the text after the previous keyword's length
        // byte. Only the last keyword's length is used to cut the value.
        if (index < (keyword.length - 1)) {
            return parseData(dataContent, keyword, ++index);
        } else {
            // Converts the byte count to hex characters. In the trace, 3 becomes 6, and "AABBCC"
            // is returned.
            length *= 2;
            if(length > dataContent.length()) {
                LOGGER.debug(TAG + " - parseData : invalid data length, break parse 2nd !");
                return null;
            } else {
                keyData = dataContent.substring(0, length);
            }
            return keyData;
        }
    }
    
    /**
     * Sends no command. Returns true when there is no connected device or the status is 16 or 17,
     * and false for status 18 and any other status.
     */
    public boolean local_transmit_Close() {
        
        LOGGER.info(TAG + " - local_transmit_Close: enter");
        
        UpBtDev btDev = connOk();
        if (null == btDev) {
            LOGGER.warn(TAG + " - local_transmit_Close: return true for not conn");
            return true;
        }
        
        int devStatus = btDev.getStatus();
        if (17 == devStatus
                || 16 == btDev.getStatus()) {
            LOGGER.warn(TAG + " - local_transmit_Close: return true for S1");
            return true;
        } else if (18 == devStatus) {
            LOGGER.warn(TAG + " - local_transmit_Close: return false for S2");
            return false;
        }
        
        LOGGER.info(TAG + " - local_transmit_Close: return false for S3, status:{}", devStatus);
        return false;
    }

    /**
     * Returns an empty array, not null, both when there is no connection and when the exchange
     * fails, so the return value alone cannot tell these apart. A null pbApdu reaches HexSupport
     * unchecked.
     */
    public byte[] local_transmit(byte[] pbApdu) throws RemoteException {
        
        LOGGER.info(TAG + " - local_transmit: enter APDU:{}",
            HexSupport.toHexFromBytes(pbApdu));
        
        if (null == connOk()) {
            LOGGER.warn(TAG + " - local_transmit: return null for not conn");
            return new byte[0];
        }
        
        CmdBTCApdu cmd = new CmdBTCApdu(HexSupport.toHexFromBytes(pbApdu));
        // Uses a longer timeout (20000) than the disconnect command (15000). Other commands keep
        // the library default.
        cmd.setTimeOut(20000);
        CmdBTCApduResp res = cmd.sendSync();
        
        if (UpBLEHelper.isBTC_IO_OK(res)) {
            LOGGER.debug("local_transmit 发送成功！");
            return res.getData();
        }
        LOGGER.warn("local_transmit 发送失败！"); 
        return new byte[0];
    }
}
