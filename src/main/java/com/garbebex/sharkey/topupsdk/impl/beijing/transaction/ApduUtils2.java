/*
 * Packs and unpacks hex-encoded APDU batches, decrypts Base64 AES/CBC text, converts dates to and
 * from yyyyMMdd and reshapes hex strings. It also holds a set of string fields whose setters are
 * named for the recharge service's values. parseApdu reads a two-hex-digit count and then records
 * of index, byte length, command data, a second byte length and a second segment, and appends only
 * the data to the caller's list. packApdu writes the count and then records of index, length and
 * data only. Both report through a ServiceStatus preset to service code -1, switched to 0 with
 * error code 9600 only on success; formatDate and parseDate share the static dateFormat field.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.transaction;

import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.crypto.codec.Base64Codec;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * APDU指令打包解包工具类
 * 
 */
public final class ApduUtils2
{
    /**
     * Each formatDate or parseDate call stores a new yyyyMMdd formatter here and then uses it.
     */
    private static SimpleDateFormat dateFormat = null;
    
    private String sequence;

    private String amount;

    private String balance;

    private String deviceId;

    private String terminalId;

    private String cardNo;

    private String tradeTime;

    private String tradeType;

    private String authCode;

    private String serialNo;

    private String issuerId;
    
    private String appId;
    
    private String message;
    
    /**
     * Example "01" "01" "0002" "ABCD" "0002" "9000": the count is 1; at tag 2 the length 0002
     * doubles to 4 characters, so the data is "ABCD"; the next field also gives 4, so "9000" is
     * stepped over; tag becomes 20, the loop ends, and one entry matches the count. Non-hex digits
     * in the count or in a length field make parsing throw NumberFormatException, which is not
     * caught here.
     */
    public static ServiceStatus parseApdu(String apduStr, List<String> apduList)
    {
        ServiceStatus serviceStatus = new ServiceStatus();
        
        serviceStatus.setServiceCode(-1);
        
        if(apduStr == null || apduStr.length() == 0)
        {
            serviceStatus.setErrorCode("9601");
            serviceStatus.setErrorMsg("APDU指令为空");
            serviceStatus.setServiceInfo("要解析的apdu指令为空");
            return serviceStatus;
        }
        
        // Rejecting fewer than 10 characters ensures that the count and the first record's index
        // and length digits exist before they are sliced.
        if(apduStr.length() < 10)
        {
            serviceStatus.setErrorCode("9602");
            serviceStatus.setErrorMsg("APDU指令过短");
            serviceStatus.setServiceInfo("要解析的apdu指令过短");
            return serviceStatus;
        }
        
        //取个数
        int apduCount = Integer.valueOf(apduStr.substring(0, 2), 16).intValue();
        if(apduCount <= 0)
        {
            serviceStatus.setErrorCode("9606");
            serviceStatus.setErrorMsg("APDU指令中的个数标志位与实际解析出的结果不一致");
            serviceStatus.setServiceInfo("要解析的apdu的个数小于1");
            return serviceStatus;
        }
        
        List<String> resouce = new LinkedList<String>();
        
        // tag is the offset of the current record's two index digits, which are read only for
        // error text.
        int tag = 2;
        int len;
        int j;

        // The loop runs while more than four characters remain after tag, so a trailing remainder
        // of four or fewer characters ends parsing without an error.
        while(tag < apduStr.length() - 4)
        {
            // Lengths count bytes; shifting left by one turns them into hex characters, so 0005
            // gives 10.
            len = Integer.parseInt(apduStr.substring(tag + 2, tag + 6), 16) << 1;

            // Both the data and the following four-digit length must fit before either is sliced;
            // the error reports the record's index digits and the length in characters.
            if(tag + 6 + len + 4 > apduStr.length())
            {
                serviceStatus.setErrorCode("9604");
                serviceStatus.setErrorMsg("APDU指令长度标志位出错");
                serviceStatus.setServiceInfo("解包时长度标志位出错," + apduStr.substring(tag, tag + 2));
                serviceStatus.setMessage("len=" + len);
                return serviceStatus;
            }

            // 添加数据
            apduList.add(apduStr.substring(tag + 6, tag + 6 + len));

            // The second segment is kept only in the local resouce list, and tag then jumps past
            // it to the next record.
            j = (Integer.parseInt(apduStr.substring(tag + 6 + len,
                    tag + 6 + len + 4), 16) << 1);

            if(tag + 6 + len + 4 + j > apduStr.length())
            {
                serviceStatus.setErrorCode("9604");
                serviceStatus.setErrorMsg("APDU指令长度标志位出错");
                serviceStatus.setServiceInfo("解包时长度标志位出错," + apduStr.substring(tag, tag + 2));
                serviceStatus.setMessage("len=" + j);
                return serviceStatus;
            }

            resouce.add(apduStr.substring(tag + 6 + len + 4, tag + 6 + len + 4
                    + j));

            tag = tag + 6 + len + 4 + j;
        }
        
        // apduList is not cleared first, so entries already in it count toward this comparison,
        // and entries appended before any failure stay in it.
        if(apduCount != apduList.size())
        {
            serviceStatus.setErrorCode("9606");
            serviceStatus.setErrorMsg("APDU指令中的个数标志位与实际解析出的结果不一致");
            serviceStatus.setServiceInfo("要解析的apdu个数与实际得到的个数不一致,解析个数" + apduCount + ",实际个数" + apduList.size());
            return serviceStatus;
        }
        
        serviceStatus.setServiceCode(0);
        serviceStatus.setErrorCode("9600");
        serviceStatus.setErrorMsg("APDU指令正常");
        serviceStatus.setServiceInfo("解析成功");
        
        return serviceStatus;
    }
    
    /**
     * Example ["00A4040000"]: count "01", index "01" and length 10/2 = 5 as "0005" give
     * "0101000500A4040000" in the status message. The count and index digits are lowercase hex;
     * the length digits are uppercase.
     */
    public static ServiceStatus packApdu(List<String> apduList)
    {
        ServiceStatus serviceStatus = new ServiceStatus();
        
        serviceStatus.setServiceCode(-1);
        
        if(apduList == null || apduList.size() == 0)
        {
            serviceStatus.setErrorCode("9601");
            serviceStatus.setErrorMsg("APDU指令为空");
            serviceStatus.setServiceInfo("要打包的apdu指令为空");
            return serviceStatus;
        }

        StringBuilder sb = new StringBuilder();
        
        // The count is padded only to two digits, so more than 255 entries give three count
        // digits.
        String countHex = Integer.toHexString(apduList.size());
        sb.append(countHex.length() == 1?"0" + countHex:countHex);

        String indexHex;
        String lengthHex;
        for (int i = 0; i < apduList.size(); i++)
        {
            // A null entry is skipped but still counts toward the size and the 1-based numbering,
            // so a null second entry leaves index 02 out of the output.
            if (null != apduList.get(i))
            {
                indexHex = Integer.toHexString(i + 1);
                
                // Integer division means an odd-length entry of 5 characters reports length 2.
                lengthHex = Integer.toHexString(apduList.get(i).length() / 2).toUpperCase();

                if (indexHex.length() == 1)
                    indexHex = "0" + indexHex;

                while (lengthHex.length() < 4)
                    lengthHex = "0" + lengthHex;

                sb.append(indexHex);
                sb.append(lengthHex);
                sb.append(apduList.get(i));
            }
        }
        
        serviceStatus.setServiceCode(0);
        serviceStatus.setErrorCode("9600");
        serviceStatus.setErrorMsg("APDU指令正常");
        serviceStatus.setServiceInfo("打包成功");
        serviceStatus.setMessage(sb.toString());
        
        return serviceStatus;
    }
    
    /**
     * Returns the UTF-8 plaintext of the Base64 originalValue, decrypted with AES/CBC/PKCS5Padding
     * using the UTF-8 bytes of aesKey and the IV below. On any failure it prints the reason and
     * returns null, so callers cannot tell the causes apart.
     */
    public static String decryptAes(String originalValue, String aesKey) 
    { 
        try 
        { 
            if(null == aesKey)
            {
                System.out.print("Key为空null");

                return null;
            }
            
            // 检查Key长度,Key长度如果不是16,则立即返回
            if(aesKey.length() != 16)
            {
                System.out.print("Key长度不是16位");

                return null;
            }
            
            // The length check counts characters, not bytes: 16 ASCII characters give a 16-byte
            // AES-128 key, while any non-ASCII character makes the byte array longer.
            byte[] raw = aesKey.getBytes("UTF-8");

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            IvParameterSpec iv = new IvParameterSpec("0102030405060708".getBytes());

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] encrypted1 = Base64Codec.decode(originalValue);//先用base64解密

            try
            { 
                byte[] original = cipher.doFinal(encrypted1);

                return new String(original, "UTF-8");

            }
            catch(Exception e)
            {
                System.out.println(e.toString());
                
                return null; 
            }

        } 
        catch (Exception ex)
        {
            System.out.println(ex.toString());
            
            return null; 
        }

    }  

    public final String getSequence()
    {
        return sequence;
    }

    public final void setSequence(String sequence)
    {
        this.sequence = sequence;
    }

    public final String getAmount()
    {
        return amount;
    }

    public final void setAmount(String amount)
    {
        this.amount = amount;
    }

    public final String getBalance()
    {
        return balance;
    }

    public final void setBalance(String balance)
    {
        this.balance = balance;
    }

    public final String getDeviceId()
    {
        return deviceId;
    }

    public final void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public final String getTerminalId()
    {
        return terminalId;
    }

    public final void setTerminalId(String terminalId)
    {
        this.terminalId = terminalId;
    }

    public final String getCardNo()
    {
        return cardNo;
    }

    public final void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }

    public final String getTradeTime()
    {
        return tradeTime;
    }

    public final void setTradeTime(String tradeTime)
    {
        this.tradeTime = tradeTime;
    }

    public final String getTradeType()
    {
        return tradeType;
    }

    public final void setTradeType(String tradeType)
    {
        this.tradeType = tradeType;
    }

    public final String getAuthCode()
    {
        return authCode;
    }

    public final void setAuthCode(String authCode)
    {
        this.authCode = authCode;
    }

    public final String getSerialNo()
    {
        return serialNo;
    }

    public final void setSerialNo(String serialNo)
    {
        this.serialNo = serialNo;
    }

    public final String getIssuerId()
    {
        return issuerId;
    }

    public final void setIssuerId(String issuerId)
    {
        this.issuerId = issuerId;
    }

    public final String getAppId()
    {
        return appId;
    }

    public final void setAppId(String appId)
    {
        this.appId = appId;
    }

    public final String getMessage()
    {
        return message;
    }

    public final void setMessage(String message)
    {
        this.message = message;
    }
    
    /**
     * <br>Description: 将date转成yyyyMMdd格式
     * <p>
     * <br>Param date
     * <br>return
     */
    public static String formatDate(Date date)
    {
        // The output is a four-digit year, a two-digit month and a two-digit day, in the default
        // time zone.
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(date);
    }
    
    /**
     * <br>Description: 高低字节位置交换
     * <p>
     * <br>Param hex 要交换的字符串
     * <br>return 非法字符或奇数长度时返回null
     * <br>Throws NumberFormatException 字符串为空时
     */
    public static String reverseHexPairs(String hex)
    {
        if (hex == null || hex.length() == 0)
        {
            throw new NumberFormatException("hex is null");
        }
        // Odd lengths fail because the digits must split into whole pairs; letter case is kept in
        // the output.
        boolean isHex = hex.matches("^[0-9a-fA-F]*$") && (hex.length() % 2 == 0);
        if (!isHex)
        {
            return null;
        }
        StringBuilder result = new StringBuilder();
        int length = hex.length();
        // Pairs are taken from the end: for "A1B2C3", pos 6 gives "C3", pos 4 gives "B2" and pos 2
        // gives "A1", so the result is "C3B2A1".
        for (int i = 0; i < length; i += 2)
        {
            int pos = length - i;
            String pair = hex.substring(pos - 2, pos);
            result.append(pair);
        }
        return result.toString();
    }
    
    //16进制字符串转utf-8的字符串
    public static String hexToUtf8(String result)
    {
        //16进制转换成byteArray
        byte[] byteArray = new byte[result.length() / 2];
        // Each pair of hex digits becomes one byte, and an odd trailing digit is ignored; null
        // input throws on length(). Example "414243" gives bytes 0x41 0x42 0x43, which decode as
        // "ABC".
        for (int i = 0; i < byteArray.length; i++)
        {
            String subStr = result.substring(2 * i, 2 * i + 2);
            try
            {
                // A non-hex pair is printed and leaves its byte at 0, so conversion continues with
                // the next pair.
                byteArray[i] = ((byte) (Integer.parseInt(subStr, 16) & 0xFF));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            result = new String(byteArray, "utf-8");//注意这里必须用utf-8的编码
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // result is reassigned only after the String is built, so if that step throws, the hex
        // input comes back unchanged.
        return result;
    }
    
    /**
     * <br>Description: 若非16位，超长取后16位，不足补F到16位
     * <p>
     * <br>Param data
     * <br>return
     */
    public static String normalizeTo16(String data)
    {
        // Null input and 16-character input pass through unchanged. Longer input keeps its last 16
        // characters, and shorter input is right-padded with F, so "1234" gets twelve F's.
        if(data != null && data.length() != 16)
        {
            if(data.length() > 16)
            {
                data = data.substring(data.length() - 16, data.length());
            }
            else
            {
                while (data.length() < 16)
                {
                    data += "F";
                }
            }
        }
        return data;
    }
    
    /**
     * <br>Description: 将yyyyMMdd格式字符串转成Date,解析失败返回null
     * <p>
     * <br>Param expiry
     * <br>return
     */
    public static Date parseDate(String expiry)
    {
        // The formatter is lenient by default, so out-of-range parts such as month 13 roll over
        // instead of failing; a ParseException is printed before null is returned.
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        try
        {
            return dateFormat.parse(expiry);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    // The recharge service names these values by their meaning; they travel in the fields below, as the client sends and reads them.

    public final void setMobile(String mobile) {
        // These setters store values in fields with other names: mobile in sequence,
        // rechargeAmount in amount, cardNum in balance, seidSuffix in deviceId, payOrderId in
        // terminalId, loadNo in cardNo, payOrderType in authCode, tradeNo in tradeType, index in
        // serialNo, stlvCount in issuerId, stlvLength in appId and stlvData in message. Read each
        // one back with that field's getter, and note that the field-named setter overwrites it.
        setSequence(mobile);
    }

    public final void setRechargeAmount(String rechargeAmount) {
        setAmount(rechargeAmount);
    }

    public final void setCardNum(String cardNum) {
        setBalance(cardNum);
    }

    public final void setSeidSuffix(String seidSuffix) {
        setDeviceId(seidSuffix);
    }

    public final void setPayOrderId(String payOrderId) {
        setTerminalId(payOrderId);
    }

    public final void setLoadNo(String loadNo) {
        setCardNo(loadNo);
    }

    public final void setPayOrderType(String payOrderType) {
        setAuthCode(payOrderType);
    }

    public final void setTradeNo(String tradeNo) {
        setTradeType(tradeNo);
    }

    public final void setIndex(String index) {
        setSerialNo(index);
    }

    public final void setStlvCount(String stlvCount) {
        setIssuerId(stlvCount);
    }

    public final void setStlvLength(String stlvLength) {
        setAppId(stlvLength);
    }

    public final void setStlvData(String stlvData) {
        setMessage(stlvData);
    }

    public static String seidFromCardNum(String cardNum) {
        // The card number keeps its last 16 characters or is padded with F to 16; null stays null.
        return normalizeTo16(cardNum);
    }
}
