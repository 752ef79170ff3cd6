/*
 * Splits a successful info reply into fixed-width fields, read in order and logged in hex. A
 * failure code is only logged, and every field stays null. Only the hardware id has a public
 * getter.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpConstant;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdBTCInfoResp extends BaseCmdResp {
    private static final Logger LOGGER = LoggerFactory.getLogger(CmdBTCInfoResp.class.getSimpleName());
    private byte[] productType;
    private byte[] protocolVer;
    private byte[] sn;
    private byte[] cosInfo;
    private byte[] hardWareId;
    private byte[] devProvider;
    private byte[] seType;
    private byte[] bizMode;
    private byte[] icProvider;
    private byte[] otherInfo;

    public CmdBTCInfoResp() {
    }

    public CmdBTCInfoResp(BaseCmdResp resp) {
        super(resp);
    }

    @Override
    protected void parseRespData(byte[] respData) {
        String retCode = HexSupport.toHexFromBytes(getResCode());
        if (StringUtils.equals(HexSupport.toHexFromBytes(UpConstant.BTC_IO_OK), retCode)) {
            // The fields sit end to end: 2+2+8+2+4+6+3+1+1 = 29 bytes. So the hardware id starts
            // at offset 14, and otherInfo starts at offset 29 and takes whatever remains.
            int index = 0;
            productType = subarrayLen(respData, index, 2);
            index += 2;
            protocolVer = subarrayLen(respData, index, 2);
            index += 2;
            sn = subarrayLen(respData, index, 8);
            index += 8;
            cosInfo = subarrayLen(respData, index, 2);
            index += 2;
            hardWareId = subarrayLen(respData, index, 4);
            index += 4;
            devProvider = subarrayLen(respData, index, 6);
            index += 6;
            seType = subarrayLen(respData, index, 3);
            index += 3;
            
            bizMode = subarrayLen(respData, index, 1);
            index += 1;
            
            icProvider = subarrayLen(respData, index, 1);
            index += 1;
            // A reply of exactly 29 bytes leaves otherInfo as an empty array.
            otherInfo = ArrayUtils.subarray(respData, index, respData.length);

            LOGGER.info("productType:{};protocolVer:{};sn:{};cosInfo:{};hardWareId:{};devProvider:{};seType:{};bizMode:{};icProvider:{};otherInfo:{};",
                    HexSupport.toHexFromBytes(productType),
                    HexSupport.toHexFromBytes(protocolVer),
                    HexSupport.toHexFromBytes(sn),
                    HexSupport.toHexFromBytes(cosInfo),
                    HexSupport.toHexFromBytes(hardWareId),
                    HexSupport.toHexFromBytes(devProvider),
                    HexSupport.toHexFromBytes(seType),
                    HexSupport.toHexFromBytes(bizMode),
                    HexSupport.toHexFromBytes(icProvider),
                    HexSupport.toHexFromBytes(otherInfo)
                    );
        } else {
            LOGGER.error("BTCInfoResp failed, rescode:{}", retCode);
        }
    }

    /**
     * ArrayUtils.subarray cuts the end index down to the array length and returns an empty array
     * when the start is past the end. A short reply therefore gives cut-off or empty fields rather
     * than an exception. For example, a 10-byte reply gives sn 6 bytes (offsets 4 to 9) and every
     * later fixed field empty.
     */
    private byte[] subarrayLen(byte[] bytes, int start, int len){
        return ArrayUtils.subarray(bytes, start, start + len);
    }

    /**
     * This is null until a reply with a success code has been parsed.
     */
    public byte[] getHardWareId() {
        return hardWareId;
    }
}
