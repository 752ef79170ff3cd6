/*
 * Builds the OTA device-info query and decodes its reply. getData and getCmdCode supply the
 * request, with command code 119 and sub-code 0x05, and getRespClass names OtaCmdResp as the reply
 * type. parseRespBody turns the reply body into an OtaQueryDevInfoCmdRes holding four text fields
 * and stores it in otaQueryDevInfoCmdRes. Callers read it through getOtaQueryDevInfoCmdRes after
 * parsing; it is null before that and after any rejected reply.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean.ota;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.IRespParse;
import com.garbebex.sharkey.utils.CommonUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OTA 查询设备信息命令,透传命令
 * */
public class OtaQueryDevInfoCmd extends BaseSharkeyCmd<OtaCmdResp> implements IRespParse {
    private final static Logger LOGGER = LoggerFactory.getLogger(OtaQueryDevInfoCmd.class.getSimpleName());
    /**
     * Separator between reply fields; String.split treats it as a regular expression, and a single
     * ';' matches itself.
     */
    public final static String SPLIT_STRING = ";";
    // data包含："CGmark;0;1;0"

    /**
     * 解析出来的OTA信息
     * */
    public class OtaQueryDevInfoCmdRes {
        public String checkCode;
        public String firmwareVer;
        public String btFirmwareVer;
        public String resVer;

        public String getCheckCode() {
            return checkCode;
        }

        public String getFirmwareVer() {
            return firmwareVer;
        }

        public String getBtFirmwareVer() {
            return btFirmwareVer;
        }

        public String getResVer() {
            return resVer;
        }

        public void setCheckCode(String checkCode) {
            this.checkCode = checkCode;
        }

        public void setFirmwareVer(String firmwareVer) {
            this.firmwareVer = firmwareVer;
        }

        public void setBtFirmwareVer(String btFirmwareVer) {
            this.btFirmwareVer = btFirmwareVer;
        }

        public void setResVer(String resVer) {
            this.resVer = resVer;
        }
    }

    public byte[] getData() {
        // OTA透传指令码： = 0x05
        byte[] subCmdAuthData = new byte[1];
        subCmdAuthData[0] = 0x05;
        return subCmdAuthData;
    }

    public byte getCmdCode() {
        return 119;
    }

    public Class<OtaCmdResp> getRespClass() {
        return OtaCmdResp.class;
    }

    private OtaQueryDevInfoCmdRes otaQueryDevInfoCmdRes;

    public OtaQueryDevInfoCmdRes getOtaQueryDevInfoCmdRes() {
        return otaQueryDevInfoCmdRes;
    }

    /**
     * 解析蓝牙返回数据包
     * @param data 应答数据，以 00 结尾的字符串，字段以 ";" 分隔
     */
    public void parseRespBody(byte[] data) {
        // Cleared first, so any early return below leaves null rather than the result of an
        // earlier reply.
        otaQueryDevInfoCmdRes = null;
        // Anything under 6 bytes is rejected before the sub-code byte is checked.
        if (data.length < 6) {
            LOGGER.error("otaQueryDevInfoCmdRes resp data len too short!");
            return;
        }
        // The reply must echo the 0x05 sub-code that getData sends; a mismatch is only logged at
        // info level and leaves the result null.
        if (data[0] != (byte) 0x05) {
            LOGGER.info("first data byte must be {}!", (byte)0x05);
            return;
        }
        byte[] content = ArrayUtils.subarray(data, 1, data.length);
        // The text ends at the first zero byte; without one, every byte after the sub-code is
        // decoded and parsing still goes on.
        int tmpIndex = ArrayUtils.indexOf(content, (byte) 0);
        if (tmpIndex >= 0) {
            content = ArrayUtils.subarray(content, 0, tmpIndex);
        } else {
            LOGGER.info("otaQueryDevInfoCmdRes not end 00!");
        }
        String otaQueryDevInfoStr = CommonUtils.getAscii(content);
        String[] otaQueryDevInfoStrs = null;
        int idx = otaQueryDevInfoStr.indexOf(";");
        // idx > 0 also rejects text that starts with ';', since its first field would be empty.
        if (idx > 0){
            otaQueryDevInfoStrs = otaQueryDevInfoStr.split(SPLIT_STRING);
        }

        // Exactly four fields are required. String.split drops trailing empty strings, so
        // "CGmark;0;1;" gives three and is rejected, as is "a;b;c;d;e" with five; "CGmark;0;1;0"
        // passes, with indexes 0 to 3.
        if (otaQueryDevInfoStrs == null || otaQueryDevInfoStrs.length != 4) {
            LOGGER.error("ota devInfo error! too short!");
            return;
        }
        otaQueryDevInfoCmdRes = new OtaQueryDevInfoCmdRes();
        // "CGmark;0;1;0"":App校验码;前OTA版本号;前锁firmware版本号;前锁资源库版本号"
        otaQueryDevInfoCmdRes.setCheckCode(otaQueryDevInfoStrs[0]);
        otaQueryDevInfoCmdRes.setFirmwareVer(otaQueryDevInfoStrs[1]);
        otaQueryDevInfoCmdRes.setBtFirmwareVer(otaQueryDevInfoStrs[2]);
        otaQueryDevInfoCmdRes.setResVer(otaQueryDevInfoStrs[3]);
    }

}
