/*
 * Holds the packet helpers. genRequestSign and encode build the upper-case MD5 mac used on
 * requests and replies. genCharAndNumRandom makes random letter-and-digit strings. The remaining
 * methods pack and unpack APDU lists as hex strings with length prefixes, with fixed-width hex
 * formatting.
 */
package com.garbebex.sharkeylibrary.lnt.biz.packet;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PacketUtils {
    /**
     * 生成请求参数的签名（MAC）
     *
     * @param paraMap 需要签名的参数Map
     * @param key 密钥
     */
    public static String genRequestSign(Map<String,String> paraMap, String key) {
        StringBuffer sb = new StringBuffer();
        // The string follows the map's iteration order, so passing ParamBean's TreeMap yields
        // ascending key order, the same on both ends.
        for (Map.Entry<String, String> entry : paraMap.entrySet()) {
            String pkey = entry.getKey();
            String pvalue = entry.getValue();
            // Empty values and entries named sign or key are left out of the signed string.
            if (pvalue != null && !"".equals(pvalue) && !"sign".equals(pkey) && !"key".equals(pkey)) {
                sb.append(pkey + "=" + pvalue + "&");
            }
        }
        sb.append("key=" + key);  //最后加密时添加商户密钥，由于key值放在最后，所以不管参数顺序如何变化，最后加密结果肯定一致。
        // Example: {merchId=M, nonceStr=N} with key K gives the MD5 of
        // "merchId=M&nonceStr=N&key=K", in upper case.
        return encode(sb.toString()).toUpperCase();
    }

    /**
     * Picks letter or digit with even odds for each position. A letter starts at 65 or 97 and adds
     * 0 to 25, giving A-Z or a-z. Length 0 returns "".
     */
    public static String genCharAndNumRandom(int length){
        String str = "";
        Random random = new Random();
        for(int i = 0; i < length; i++){
            int rand = random.nextInt(2);
            String charOrNum = (rand % 2 == 0) ? "char" : "num";
            int ranInt = 0;
            if("char".equalsIgnoreCase(charOrNum)){
                rand = random.nextInt(2);
                ranInt = (rand % 2 == 0) ? 65 : 97;
                ranInt += random.nextInt(26);
                str = str + (char)ranInt;
            }else if("num".equalsIgnoreCase(charOrNum)){
                ranInt = random.nextInt(10);
                str = str +String.valueOf(ranInt);
            }
        }
        return str;
    }
    /**
     * 功能：MD5加密数据
     *
     * @param signValue 欲加密的数据
     * @return 加密结果
     */
    public static String encode(String signValue) {
        MessageDigest md = null;
        String signStr = "";
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(signValue.getBytes());
            StringBuilder hexValue = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masks the signed byte to 0..255. Values below 16 get a leading zero, so 0x0a
                // prints as "0a" and the digest is always 32 lower-case hex characters.
                int val = ((int) bytes[i]) & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            signStr = hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return signStr;
    }

    //包头+应用数量+数据长度
    public static String getApdusStr(List<String> listApdusStr,int svrId){
        StringBuilder apdul = new StringBuilder("");
        StringBuilder apdus = new StringBuilder("");
        if(svrId == 1){
            apdul.append("01");
        }else if(svrId == 2){
            apdul.append("02");
        }

        apdul.append(intTo1Hexstr(listApdusStr.size()));
        int len = listApdusStr.size();
        for(int i=0;i < listApdusStr.size();i++){
            int apduLen = listApdusStr.get(i).length()/2;
            apdus.append(intTo1Hexstr(apduLen));
            apdus.append(listApdusStr.get(i));
            len = len + apduLen;
        }

        apdul.append(intTo4RHexStr(len));
        apdul.append(apdus.toString());
        return apdul.toString();
    }

    //前14位为包头，其中第5-6位为APDU数量；每条APDU前有三个字节，最后一个字节为APDU长度
    public static List<String> parserApdus(String apdus){
        List<String> listApdusStr = new ArrayList<String>();
        String APDUContainer = apdus.substring(0,14);
        int apduCounts = Integer.valueOf(APDUContainer.substring(4,6),16);
        String apdulenAndapdus = apdus.substring(14);

        int start = 0;
        for(int i=0; i < apduCounts; i++){
            // Only start moves past the first two prefix bytes; their values are not used.
            apdulenAndapdus.substring(start,start+2);
            start = start + 2;
            apdulenAndapdus.substring(start,start + 2);
            start = start + 2;
            int apdulen = Integer.valueOf(apdulenAndapdus.substring(start,start + 2),16);
            start = start + 2;
            listApdusStr.add(apdulenAndapdus.substring(start,start + 2*apdulen));
            start = start + 2*apdulen;
        }
        return listApdusStr;
    }

    //每条APDU前为两个字节的长度
    public static List<String> parserApdusFromWatch(String apdulenAndapdus) {
        List<String> listApdusStr = new ArrayList<String>();
        int start = 0;
        while (true) {
            if ((start + 4) > apdulenAndapdus.length()) {
                break;
            }
            int apdulen = Integer.valueOf(apdulenAndapdus.substring(start, start + 4), 16);
            start = start + 4;
            listApdusStr.add(apdulenAndapdus.substring(start, start + 2 * apdulen));
            start = start + 2 * apdulen;
        }System.out.println("lnt--转换得到的apdusList："+listApdusStr);
        return listApdusStr;
    }

    //用于模拟下单验证失败
    public static List<String> getOrderFailedVerifyApdusList(){
        List<String> listApdusStr = new ArrayList<String>();
        listApdusStr.add("00A40000021001");
        listApdusStr.add("0020000003123456");
        listApdusStr.add("00B095001F");
        listApdusStr.add("805C000204");
        listApdusStr.add("00B201C417");
        listApdusStr.add("805001020B0100000000102700001298");
        listApdusStr.add("805000020B0100000000102700001298");
        return listApdusStr;
    }

    /**
     * Left-pads the hex of value to four characters, so 300 gives "012c". Values above 0xFFFF come
     * out longer.
     */
    public static String intTo2HexStr(int value){
        String hexapdulen = Integer.toHexString(value);
        String apdulenStandard="";

        for(int i=0;i<4 - hexapdulen.length();i++){
            apdulenStandard = apdulenStandard + "0";
        }
        apdulenStandard = apdulenStandard + hexapdulen;
        return apdulenStandard;
    }

    /**
     * Left-pads to two hex characters, so 5 gives "05" and 255 gives "ff".
     */
    public static String intTo1Hexstr(int value){
        String apduCounts=String.valueOf(Integer.toHexString(value));
        String apduCountsStandard = "";
        if(apduCounts.length() < 2){
            for(int i=0;i < (2 - apduCounts.length());i++){
                apduCountsStandard += "0";
            }
            apduCountsStandard += apduCounts;
            apduCounts = apduCountsStandard;
        }
        return apduCounts;
    }

    /**
     * Pads to eight hex characters and then reverses the byte order, so 0x1234 becomes "00001234"
     * and then "34120000".
     */
    public static String intTo4RHexStr(int value){
        String Len = String .valueOf(Integer.toHexString(value));

        if(Len.length() < 8){
            String LenStandard = "";
            for (int i=0;i<8 - Len.length();i++){
                LenStandard += "0";
            }
            LenStandard += Len;
            Len = LenStandard;
        }

        //反转,得到网络传输数据
        Len = Len.substring(6)+Len.substring(4,6)+Len.substring(2,4)+Len.substring(0,2);
        return Len;
    }
}
