/*
 * Helpers for APDU exchanges with the band, all on hex strings. A response counts as successful by
 * its last four characters. Failed command and response pairs are uploaded together with the
 * band's type, serial number and the user ID. organiseGPOValue and parseGPOReturn cover the two
 * sides of a GPO exchange: the first builds the data field from the card's PDOL tag/length list,
 * the second turns the AFL in the response into READ RECORD commands.
 */
package com.garbebex.sharkey.main.utils;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.network.bean.softParam.req.ExceptionInfoUploadReq;
import com.garbebex.sharkey.utils.ByteBuffer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * APDU应答的判断与银行卡GPO数据的组织、解析
 */
public final class ApduUtils {
    /**
     * The success status word. It is compared case-insensitively, so "9000" and a lowercase reply
     * both match.
     */
    private static final String SW_SUCC = "9000";

    private ApduUtils() {
    }

    /**
     * 应答以9000结尾即成功
     */
    public static boolean isApduReturnSucc(String apduReturn) {
        // A null reply or one shorter than four characters is a failure. For example, "6F109000"
        // passes and "6A82" fails.
        return apduReturn != null && apduReturn.length() >= 4
                && SW_SUCC.equalsIgnoreCase(apduReturn.substring(apduReturn.length() - 4));
    }

    /**
     * The band reports no charging state to the app, so a connected band is never taken to be
     * charging.
     */
    public static boolean isDeviceCharging() {
        return false;
    }

    /**
     * 上传失败的APDU指令及其应答
     */
    public static void uploadApduReturn(String apduSend, String apduReturn) {
        // A missing device or user becomes an empty string in the upload. apduSend and apduReturn
        // are joined by plain concatenation, so a null shows up as "null".
        SharkeyDevice device = SharkeyDeviceModel.getSharkeyDevice();
        String userId = UserModelImpl.getUserId();
        ExceptionInfoUploadReq.ApduReturnErrorUpload(device == null ? "" : device.getTypeSer(),
                device == null ? "" : device.getSn(), StringUtils.defaultString(userId),
                apduSend + ":" + apduReturn);
    }

    /**
     * 按PDOL(9F38)列出的标签和长度组织GPO数据：已知标签填终端的值，其余填0
     */
    public static String organiseGPOValue(String pdol) {
        StringBuilder value = new StringBuilder();
        if (pdol == null) {
            return "";
        }
        int i = 0;
        // Each entry needs at least a one-byte tag and a one-byte length, which is four hex
        // characters. A shorter tail is ignored. An entry with a two-byte tag that is cut short
        // makes substring throw StringIndexOutOfBoundsException.
        while (i + 4 <= pdol.length()) {
            // If the low five bits of the first tag byte are all set, the tag runs to a second
            // byte. For example, 0x9F & 0x1F = 0x1F gives the four-character tag "9F66", while
            // 0x9A & 0x1F = 0x1A gives the two-character tag "9A".
            int tagLen = (Integer.parseInt(pdol.substring(i, i + 2), 16) & 0x1F) == 0x1F ? 4 : 2;
            String tag = pdol.substring(i, i + tagLen).toUpperCase(Locale.US);
            // The length is one byte, counted in bytes, so the value for this tag is len * 2 hex
            // characters.
            int len = Integer.parseInt(pdol.substring(i + tagLen, i + tagLen + 2), 16);
            i += tagLen + 2;
            // Tags with no terminal value get "" and come out as all zeros. For example, the PDOL
            // "9F66049A03" yields "46000000" followed by today's yyMMdd.
            value.append(fit(terminalValue(tag), len));
        }
        return value.toString();
    }

    private static String terminalValue(String tag) {
        switch (tag) {
            case "9F66": // 终端交易属性
                return "46000000";
            case "9F1A": // 终端国家代码
            case "5F2A": // 交易货币代码
                return "0156";
            case "9A": // 交易日期
                // Six digits give three bytes in the device's default time zone, which matches a
                // length of 3.
                return new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
            case "9F37": // 不可预知数
                return ByteBuffer.get4ByteRandom();
            default:
                return "";
        }
    }

    /** 左补0或截取到len字节 */
    private static String fit(String value, int len) {
        // The value is left-padded with zeros and its rightmost len bytes are kept. For example,
        // fit("", 2) gives "0000" and fit("0156", 1) gives "56".
        String padded = StringUtils.leftPad(value, len * 2, '0');
        return padded.substring(padded.length() - len * 2);
    }

    /**
     * 由GPO应答(去掉状态字)中的AFL得出读记录指令列表；无AFL时返回null
     */
    public static List<String> parseGPOReturn(String gpoReturn) {
        // A response of fewer than four characters cannot hold even a tag and a length.
        if (gpoReturn == null || gpoReturn.length() < 4) {
            return null;
        }
        String afl;
        // In template 80, the first byte is the tag, the next is the length, and the next two
        // bytes are the AIP. The AFL therefore starts at character 8 and ends at 4 + len * 2,
        // clamped to the string length. For example, a length of 0x0E ends the AFL at character
        // 32, leaving 24 characters, which is three entries.
        if (gpoReturn.toUpperCase(Locale.US).startsWith("80")) {
            // 格式1：80 长度 AIP(2字节) AFL
            int lenBytes = Integer.parseInt(gpoReturn.substring(2, 4), 16);
            afl = gpoReturn.substring(8, Math.min(gpoReturn.length(), 4 + lenBytes * 2));
        } else {
            // Other response formats are searched for tag 94 through ByteBuffer.getStrByTag.
            afl = ByteBuffer.getStrByTag(gpoReturn, "94");
        }
        // Fewer than eight characters means not even one four-byte AFL entry, so the result is
        // null rather than an empty list.
        if (afl == null || afl.length() < 8) {
            return null;
        }
        List<String> cmds = new ArrayList<>();
        // Each four-byte entry holds the SFI in the top five bits of byte 1, then the first record
        // and the last record. Byte 4 is not read, and a trailing partial entry is skipped.
        for (int e = 0; e + 8 <= afl.length(); e += 8) {
            int sfi = Integer.parseInt(afl.substring(e, e + 2), 16) >> 3;
            int first = Integer.parseInt(afl.substring(e + 2, e + 4), 16);
            int last = Integer.parseInt(afl.substring(e + 4, e + 6), 16);
            for (int rec = first; rec <= last; rec++) {
                // Builds READ RECORD with P1 set to the record number and P2 set to SFI << 3 | 4.
                // For example, the entry "10010300" gives SFI 2 and the commands "00B2011400",
                // "00B2021400" and "00B2031400".
                cmds.add(String.format(Locale.US, "00B2%02X%02X00", rec, (sfi << 3) | 4));
            }
        }
        return cmds;
    }
}
