/*
 * Static helpers that push data to the watch through synchronous BLE commands: a hex balance
 * script sent as numbered packets, an NFC configuration block, and a city code that is written and
 * then read back to confirm it. Each helper decodes its hex string with HexSupport, calls sendSync
 * on a command object and treats a null response as no answer from the device. The only state the
 * helpers share is the packet size used to split scripts.
 */
package com.garbebex.sharkey.main.activity.capinstall.util;

import com.garbebex.sharkey.ble.sharkey.cmd.bean.NfcConfCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.NfcConfCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryCityCodeCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryCityCodeCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SendBalanceScriptCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SendBalanceScriptCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchBaseCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.SetCityCodeCmd;
import com.garbebex.sharkey.utils.HexSupport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 设置默认一卡通状态工具类
 */
public class DefaultCardSetUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultCardSetUtil.class.getSimpleName());
    /**
     * Maximum number of payload bytes per script packet; sendBalanceScript cuts the decoded script
     * into slices of this length.
     */
    private static int packageLen = 250;

    /**
     * @Description send script to watch and return response
     */

    public static List<Integer> sendBalanceScript(String script) {
        List<Integer> responseCodes = new LinkedList<Integer>();
        try {
            LOGGER.info("balanceScript=" + script);
            InputStream balanceScriptStream = new ByteArrayInputStream(HexSupport.toBytesFromHex(script));
            int available = balanceScriptStream.available();
            LOGGER.debug("byte len = " + available);
            byte[] bytes = new byte[available];
            balanceScriptStream.read(bytes);
            balanceScriptStream.close();
            // The packet count is the ceiling of length divided by packageLen. For 600 bytes, 600
            // / 250 = 2 plus one for the 100-byte remainder gives 3 packets covering bytes 0-249,
            // 250-499 and 500-599. An empty script gives 0 packets and an empty list.
            int len = available / packageLen;
            if (available % packageLen != 0) {
                len++;
            }
            StringBuffer scriptResult = new StringBuffer();
            for (int i = 0; i < len; i++) {

                // Each packet carries its 1-based sequence number. On the last packet, bit 0x80 is
                // set in the first byte of that array, and the array is then reversed before it
                // goes to the command.
                byte[] size = HexSupport.intToBytes2(i + 1);
                if (i == len - 1) {
                    size[0] |= 0x80;
                }
                ArrayUtils.reverse(size);
                byte[] currPackage;
                if (i == len - 1) {
                    currPackage = ArrayUtils.subarray(bytes, packageLen * i, bytes.length);
                } else {
                    currPackage = ArrayUtils.subarray(bytes, packageLen * i, packageLen * (i + 1));
                }
                SendBalanceScriptCmdResp resp = new SendBalanceScriptCmd(size, currPackage).sendSync();
                // A missing reply stops the upload at once, so the returned list holds only the
                // codes of the packets answered so far. Callers can compare its size with the
                // packet count.
                if (resp == null) {
                    LOGGER.error("device no response");
                    return responseCodes;
                }

                int result = resp.getResult();
                // Result codes are appended in packet order, so index i belongs to packet i.
                responseCodes.add(result);
                LOGGER.debug("result：" + result);
                scriptResult.append("第" + i + "条 result : " + result);
                LOGGER.debug("第" + i + "条 result : " + result);

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LOGGER.error("BalanceScriptUtil-->" + e.toString());
        } catch (IOException e) {
            LOGGER.error("BalanceScriptUtil-->" + e.toString());
            e.printStackTrace();
        }
        return responseCodes;
    }

    /**
     * @Description send data packet to watch and notity nfc
     */

    public static boolean sendRf(String rf) {
        LOGGER.info("sendRf--> rf..." + rf);
        // Returns the device's write-success flag, or false when the device gives no reply.
        NfcConfCmdResp resp = new NfcConfCmd(HexSupport.toBytesFromHex(rf)).sendSync();
        if (resp == null) {
            LOGGER.error("Rf device no response");
            return false;
        }
        LOGGER.info("resp.isWriteSucc()=" + resp.isWriteSucc());
        return resp.isWriteSucc();
    }

    public static boolean writeCityCode(String cityCode) {
        LOGGER.error("XXXXXXXXXXXXXX#####set citycode to:{}#####XXXXXXXXXXXXXX", cityCode);
        FunctionSwitchBaseCmdResp switchBaseCmdResp = new SetCityCodeCmd(HexSupport.toBytesFromHex(cityCode)).sendSync();
        if (switchBaseCmdResp == null) {
            LOGGER.error("XXXXXXXXXXXXXX#####set citycode to:{} error#####XXXXXXXXXXXXXX", cityCode);
            return false;
        }
        LOGGER.error("XXXXXXXXXXXXXX#####set citycode to:{} succ#####XXXXXXXXXXXXXX", cityCode);
        // After the set command is answered, the code is read back and formatted with
        // HexSupport.toHex2FromInt. Success needs a case-insensitive match with the requested hex
        // string, so a reply that differs only in letter case still passes.
        QueryCityCodeCmdResp queryCityCodeCmdResp = new QueryCityCodeCmd().sendSync();
        if (queryCityCodeCmdResp == null) {
            LOGGER.error("XXXXXXXXXXXXXX#####confirm citycode to:{} error#####XXXXXXXXXXXXXX", cityCode);
            return false;
        }
        String s = HexSupport.toHex2FromInt(queryCityCodeCmdResp.getCityCode());
        if (StringUtils.equalsIgnoreCase(cityCode, s)) {
            LOGGER.error("XXXXXXXXXXXXXX#####confirm citycode to:{} succ#####XXXXXXXXXXXXXX", s);
            return true;
        } else {
            LOGGER.error("XXXXXXXXXXXXXX#####confirm citycode to:{} , not same as set!#####XXXXXXXXXXXXXX", s);
            return false;
        }


    }


}
