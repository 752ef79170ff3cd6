/*
 * Builds fixed-layout frames for the wristband. Every frame starts with an 8-byte header, a7 b8 00
 * 01 plus a four-byte total length from ConvertUtil.intToBytes, followed by tag/value bytes. Each
 * frame is allocated at exactly that total, so its last two bytes stay zero. Each method passes
 * the array and the count of bytes before those two to Crc.encrypt, so a body change must keep the
 * allocation, the length field and that count in step. The methods share no state; the
 * variable-length ones compute the total from their inputs first.
 */
package cn.com.cylalix.slmlib.utils.ml;

import cn.com.cylalix.slmlib.utils.ConvertUtil;
import cn.com.cylalix.slmlib.utils.Crc;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Calendar;

/**
 * 需要给腕表发送的消息拼接数据。
 * 如：闹钟设置，消息推送等 */
public class MLMsgPacketReq
{

    /**
     * 配置腕表的各项特征
     * @return */
    public static byte [] config(){
        // 40 = 8 header bytes + 15 two-byte 0x9e feature pairs (30) + 2 trailing bytes, and 38
        // goes to Crc.encrypt. Adding or removing a pair means changing 40, the length field and
        // 38 together.
        ByteBuffer byteBufferFrame=ByteBuffer.allocate(40);//整帧需要发送的数据
        byteBufferFrame.put((byte)0xa7);
        byteBufferFrame.put((byte)0xb8);
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put((byte)0x01);
        byteBufferFrame.put(ConvertUtil.intToBytes(40,4));
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x01); //特征ID 1
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x01); //特征ID 1
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x02); //特征ID 2
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x03); //特征ID 3
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x04); //特征ID 4
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x05); //特征ID 5
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x07); //特征ID 7
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x09); //特征ID 9
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x0d); //特征ID 13
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x10); //特征ID 16
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x13); //特征ID 19
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x14); //特征ID 20
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x15); //特征ID 21
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x16); //特征ID 22
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x25); //特征ID 37
        byte [] btResultTmp=byteBufferFrame.array();
        Crc.encrypt(btResultTmp,38);

        ((Buffer) byteBufferFrame).clear();
        return btResultTmp;
    }

    /**
     * 该命令用来同步腕表的时间
     * @return */
    public static byte [] synTime(Calendar calendarTime){

        // 20 = 8 header + type 04 00 (2) + year (2) + month, day, hour, minute, a 0x00 byte and
        // second (6) + 2 trailing; 18 goes to Crc.encrypt.
        ByteBuffer byteBufferFrame=ByteBuffer.allocate(20);//整帧需要发送的数据
        byteBufferFrame.put((byte)0xa7);
        byteBufferFrame.put((byte)0xb8);
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put((byte)0x01);
        byteBufferFrame.put(ConvertUtil.intToBytes(20,4));
        byteBufferFrame.put((byte)0x04); //类型
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put(ConvertUtil.intToBytes(calendarTime.get(Calendar.YEAR),2)); //年
        // Calendar.MONTH is zero-based, so January (0) is sent as 1.
        byteBufferFrame.put((byte)(calendarTime.get(Calendar.MONTH)+1)); //月
        byteBufferFrame.put((byte)calendarTime.get(Calendar.DAY_OF_MONTH)); //日
        byteBufferFrame.put((byte)calendarTime.get(Calendar.HOUR_OF_DAY)); //时
        byteBufferFrame.put((byte)calendarTime.get(Calendar.MINUTE)); //分
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put((byte)calendarTime.get(Calendar.SECOND));//秒

        byte [] btResultTmp=byteBufferFrame.array();
        Crc.encrypt(btResultTmp,18);
        ((Buffer) byteBufferFrame).clear();
        return btResultTmp;

    }

    /**
     * 设置腕表的闹钟
     * @param intCycle 闹钟设定周期
     * @param intSflag 是否启用闹钟
     * @param intTimes 震动次数
     * @param intIntval 震动间隔
     * @param intStartHour 开始时间，小时
     * @param intStartMin 开始时间，分钟
     * @param intEndHour 结束时间，小时
     * @param intEndMin 结束时间，分钟
     * @return */
    public static byte [] setAlarm(int intCycle,int intSflag,int intTimes,int intIntval,
                                   int intStartHour,int intStartMin,int
                      intEndHour,int intEndMin){

        // 25 = 8 header + 9e 00 + 9e 07 + the 0x06 byte + six one-byte settings + 9e 23 + end hour
        // and minute + 2 trailing. The 0x06 equals the number of setting bytes that follow it
        // before the 9e 23 pair.
        ByteBuffer byteBufferFrame=ByteBuffer.allocate(25);//整帧需要发送的数据
        byteBufferFrame.put((byte)0xa7);
        byteBufferFrame.put((byte)0xb8);
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put((byte)0x01);
        byteBufferFrame.put(ConvertUtil.intToBytes(25,4));
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x07); //闹钟
        byteBufferFrame.put((byte)0x06); //后续数据长度
        // Each argument is cut to its low 8 bits with no range check, so a count of 300 is sent as
        // 44.
        byteBufferFrame.put((byte)(intCycle&0xff)); //闹钟设定周期
        byteBufferFrame.put((byte)(intSflag&0xff));
        byteBufferFrame.put((byte)(intTimes&0xff));
        byteBufferFrame.put((byte)(intIntval&0xff)); //震动间隔
        byteBufferFrame.put((byte)(intStartHour&0xff)); //开始时
        byteBufferFrame.put((byte)(intStartMin&0xff)); //开始分
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x23); //闹钟结束
        byteBufferFrame.put((byte)(intEndHour&0xff)); //结束时
        byteBufferFrame.put((byte)(intEndMin&0xff)); //结束分


        byte [] btResultTmp=byteBufferFrame.array();
        Crc.encrypt(btResultTmp,23);
        ((Buffer) byteBufferFrame).clear();
        return btResultTmp;

    }

    /**
     * 还原腕表上的运动数据，即同步运动数据
     * @param intStepSync 设定该同步哪一天的数据
     * @param isRedrawSport 是否重画历史数据
     * @return */
    public static byte [] restoreSport(int intStepSync,int isRedrawSport){


        // Stamps the current device time, not a caller-supplied one, in the same layout as
        // synTime, then appends the 9e 22 sync block.
        Calendar calendarTime=Calendar.getInstance();
        // 30 = the 18 bytes of the synTime layout + 9e 22 + two four-byte fields (8) + 2 trailing;
        // 28 goes to Crc.encrypt.
        ByteBuffer byteBufferFrame=ByteBuffer.allocate(30);//整帧需要发送的数据
        byteBufferFrame.put((byte)0xa7);
        byteBufferFrame.put((byte)0xb8);
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put((byte)0x01);
        byteBufferFrame.put(ConvertUtil.intToBytes(30,4));
        byteBufferFrame.put((byte)0x04); //类型
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put(ConvertUtil.intToBytes(calendarTime.get(Calendar.YEAR),2)); //年
        byteBufferFrame.put((byte)(calendarTime.get(Calendar.MONTH)+1)); //月
        byteBufferFrame.put((byte)calendarTime.get(Calendar.DAY_OF_MONTH)); //日
        byteBufferFrame.put((byte)calendarTime.get(Calendar.HOUR_OF_DAY)); //时
        byteBufferFrame.put((byte)calendarTime.get(Calendar.MINUTE)); //分
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put((byte)calendarTime.get(Calendar.SECOND));//秒
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x22); //类型
        byteBufferFrame.put(ConvertUtil.intToBytes(intStepSync,4)); //数据同步事件 4字节

        byteBufferFrame.put(ConvertUtil.intToBytes(isRedrawSport,4));
        byte [] btResultTmp=byteBufferFrame.array();
        Crc.encrypt(btResultTmp,28);
        ((Buffer) byteBufferFrame).clear();
        return btResultTmp;

    }

    /**
     * 常规推送
     * @param btNum 推送类型
     * @return */
    public static byte [] normalData(byte btNum){
        // 12 = 8 header + 0x08 + btNum + 2 trailing; 10 goes to Crc.encrypt.
        ByteBuffer byteBufferFrame=ByteBuffer.allocate(12);//整帧需要发送的数据
        byteBufferFrame.put((byte)0xa7);
        byteBufferFrame.put((byte)0xb8);
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put((byte)0x01);
        byteBufferFrame.put(ConvertUtil.intToBytes(12,4));
        byteBufferFrame.put((byte)0x08); //常规数据码
        byteBufferFrame.put(btNum);
        byte [] btTmpResult=byteBufferFrame.array();
        Crc.encrypt(btTmpResult,10);
        ((Buffer) byteBufferFrame).clear();
        return btTmpResult;
    }

    /**
     * 睡眠数据推送
     * @param btNum 推送的数据码
     * @return */
    public static byte [] sleepData(byte btNum){

        // Same as normalData with push value 0x04 fixed ahead of btNum, so it is one byte longer:
        // 13 in total, with 11 going to Crc.encrypt.
        ByteBuffer byteBufferFrame=ByteBuffer.allocate(13);//整帧需要发送的数据
        byteBufferFrame.put((byte)0xa7);
        byteBufferFrame.put((byte)0xb8);
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put((byte)0x01);
        byteBufferFrame.put(ConvertUtil.intToBytes(13,4));
        byteBufferFrame.put((byte)0x08); //常规数据码
        byteBufferFrame.put((byte)0x04); //常规数的推送值
        byteBufferFrame.put(btNum);
        byte [] btTmpResult=byteBufferFrame.array();
        Crc.encrypt(btTmpResult,11);
        ((Buffer) byteBufferFrame).clear();
        return btTmpResult;
    }


    /**
     * 显示数据推送
     * @param intRow 需要显示的行数
     * @param intCol 每一行的列数
     * @return */
    public static byte [] airDisplayData(int intRow,int intCol){


        // 18 = 8 header + 9e 00 + 9e 0d + 03 + 01 + row and column bytes + 2 trailing. The 0x03
        // equals the three bytes that follow it.
        ByteBuffer byteBufferFrame=ByteBuffer.allocate(18);//整帧需要发送的数据
        byteBufferFrame.put((byte)0xa7);
        byteBufferFrame.put((byte)0xb8);
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put((byte)0x01);
        byteBufferFrame.put(ConvertUtil.intToBytes(18,4));
        byteBufferFrame.put((byte)0x9e); //特征ID 0
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put((byte)0x9e); //特征ID 13
        byteBufferFrame.put((byte)0x0d);
        byteBufferFrame.put((byte)0x03);
        byteBufferFrame.put((byte)0x01);
        byteBufferFrame.put((byte)(intRow&0xff));
        byteBufferFrame.put((byte)(intCol&0xff));
        byte [] btTmpResult=byteBufferFrame.array();
        Crc.encrypt(btTmpResult,16);
        ((Buffer) byteBufferFrame).clear();
        return btTmpResult;
    }

    /**
     * 是否启用震动开关
     * @param isEnableShake
     * @return */
    public static byte [] setVibrateSwitch(boolean isEnableShake){
        ByteBuffer byteBufferFrame=ByteBuffer.allocate(16);//整帧需要发送的数据
        byteBufferFrame.put((byte)0xa7);
        byteBufferFrame.put((byte)0xb8);
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put((byte)0x01);
        byteBufferFrame.put(ConvertUtil.intToBytes(16,4));
        byteBufferFrame.put((byte)0x9e); //特征ID 0
        byteBufferFrame.put((byte)0x00);
        // Feature 0x25 carries one data byte, as the 0x01 length states: 0x01 for on, 0x00 for
        // off. The frame is 16 bytes, with 14 going to Crc.encrypt.
        byteBufferFrame.put((byte)0x9e);
        byteBufferFrame.put((byte)0x25);
        byteBufferFrame.put((byte)0x01);
        if(isEnableShake){
          byteBufferFrame.put((byte)0x01);
        }else {
            byteBufferFrame.put((byte)0x00);
        }
        byte [] btTmpResult=byteBufferFrame.array();
        Crc.encrypt(btTmpResult,14);
        ((Buffer) byteBufferFrame).clear();
        return btTmpResult;
    }


    /**
     * 发送来电号码信息
     * @param strPhoneNum 来电号码
     * @return */
    public static byte [] sendCallOfNumber(String strPhoneNum){

        // 15 = 8 header + 90 00 + 90 02 + one length byte + 2 trailing. For example, an 11-digit
        // number gives a 26-byte frame with 24 going to Crc.encrypt.
        int nTotalLen=strPhoneNum.length()+15;
        ByteBuffer byteBufferFrame=ByteBuffer.allocate(nTotalLen);//整帧需要发送的数据
        byteBufferFrame.put((byte)0xa7);
        byteBufferFrame.put((byte)0xb8);
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put((byte)0x01);
        byteBufferFrame.put(ConvertUtil.intToBytes(nTotalLen,4));
        byteBufferFrame.put((byte)0x90);  //命令ID
        byteBufferFrame.put((byte)0x00);  //数据码
        byteBufferFrame.put((byte)0x90);  //命令ID
        byteBufferFrame.put((byte)0x02);  //数据码
        // Only the low 8 bits of the length are sent. Each char is cast to one byte, which keeps
        // digits and '+' intact but drops the high byte of any character above 0xFF.
        byteBufferFrame.put((byte)(strPhoneNum.length()&0xff));  //数据长度
        for(int i=0;i<strPhoneNum.length();i++){
            byteBufferFrame.put((byte)strPhoneNum.charAt(i));
        }
        byte [] btTmpResult=byteBufferFrame.array();
        Crc.encrypt(btTmpResult,nTotalLen-2);
        ((Buffer) byteBufferFrame).clear();
        return btTmpResult;
    }

    /**
     * 挂断腕表的来电
     * @return */
    public static byte [] setCallEnd(){
        // 16 = 8 header + 90 00 + 90 03 + length 0x01 + one 0x00 data byte + 2 trailing; 14 goes
        // to Crc.encrypt.
        ByteBuffer byteBufferFrame=ByteBuffer.allocate(16);//整帧需要发送的数据
        byteBufferFrame.put((byte)0xa7);
        byteBufferFrame.put((byte)0xb8);
        byteBufferFrame.put((byte)0x00);
        byteBufferFrame.put((byte)0x01);
        byteBufferFrame.put(ConvertUtil.intToBytes(16,4));
        byteBufferFrame.put((byte)0x90);  //命令ID
        byteBufferFrame.put((byte)0x00);  //数据码
        byteBufferFrame.put((byte)0x90);  //命令ID
        byteBufferFrame.put((byte)0x03);  //数据码
        byteBufferFrame.put((byte)0x01);  //数据长度
        byteBufferFrame.put((byte)0x00);

        byte [] btTmpResult=byteBufferFrame.array();
        Crc.encrypt(btTmpResult,14);
        ((Buffer) byteBufferFrame).clear();
        return btTmpResult;
    }

    /**
     *
     * 提醒通知
     * @param strTitle 标题,最长32字节,如果超出截断
     * @param strdata 内容，最长120字节,如果超出截断
     * @param isAppend 为true时在末尾追加0x90,0x01
     * @return */
    public static byte[] setReceivedNotify(String strTitle,String strdata,boolean isAppend)
    {
        // Line breaks are stripped from the content only, not the title. The empty catch blocks
        // ignore any exception thrown by these replacements.
        try{
            strdata = strdata.replace("\n","");
        }catch (Exception e)
        {

        }

        try{
            strdata = strdata.replace("\r","");
        }catch (Exception e)
        {

        }
        // isAppend adds the two-byte 90 01 tag at the end, so it is counted into the frame length
        // up front.
        int nTagLen = isAppend ? 2 : 0;
        byte[] bytesTitle = null;
        byte[] bytesData = null;
        try {
            // Encoding with "unicode" gives UTF-16 led by a two-byte byte-order mark. Those two
            // leading bytes are skipped when copying, whichever order they are in.
            bytesTitle = strTitle.getBytes("unicode");
            bytesData = strdata.getBytes("unicode");

            // A title under two encoded bytes, such as an empty one with no mark, makes the method
            // return null instead of a frame.
            if(bytesTitle==null || bytesTitle.length<2)
            {
                return null;
            }
            // 小端字节序时逐字符交换为大端
            if(255 == (bytesTitle[0] & 0x0ff) && 254 ==  (bytesTitle[1] & 0x0ff) ){
                // The swap covers the mark too, so afterwards the title begins FE FF; the copy
                // below starts at index 2 in either case.
                for(int i=0;i<bytesTitle.length;i+=2){
                    byte btTmp=bytesTitle[i];
                    bytesTitle[i]=bytesTitle[i+1];
                    bytesTitle[i+1]=btTmp;
                }
            }
            // Empty content has no mark; stand in two zero bytes so the content length becomes 0.
            if(bytesData.length<2){
                bytesData=new byte[2];
            }
            if(255 == (bytesData[0] & 0x0ff) && 254 ==  (bytesData[1] & 0x0ff) ){
                for(int i=0;i<bytesData.length;i+=2){
                    byte btTmp=bytesData[i];
                    bytesData[i]=bytesData[i+1];
                    bytesData[i+1]=btTmp;
                }
            }

            // 去掉前两个字节的BOM
            int nTitleRealLen=bytesTitle.length-2;
            int nDataRealLen=bytesData.length-2;

            // Limits count UTF-16 bytes, so 32 allows 16 title characters and 120 allows 60
            // content characters. Both limits are even, so a cut never splits a two-byte unit,
            // though it can split a surrogate pair.
            if(nTitleRealLen>32 ){
                nTitleRealLen=32;
            }
            if(nDataRealLen>120){
                nDataRealLen=120;
            }

            byte [] btTitleTmp=new byte[nTitleRealLen];
            byte [] btDataTmp=new byte[nDataRealLen];
            System.arraycopy(bytesTitle,2,btTitleTmp,0,nTitleRealLen);
            System.arraycopy(bytesData,2,btDataTmp,0,nDataRealLen);
            // 18 = 8 header + 91 00 + 90 10 + title length + 90 11 + content length + 2 trailing.
            // For example, title "Hi" (4 bytes) with empty content and isAppend gives 18 + 4 + 0 +
            // 2 = 24, with 22 going to Crc.encrypt.
            int nTotalLen=18+nTitleRealLen+nDataRealLen+nTagLen;
            ByteBuffer byteBufferFrame=ByteBuffer.allocate(nTotalLen);//整帧需要发送的数据
            byteBufferFrame.put((byte)0xa7);
            byteBufferFrame.put((byte)0xb8);
            byteBufferFrame.put((byte)0x00);
            byteBufferFrame.put((byte)0x01);
            byteBufferFrame.put(ConvertUtil.intToBytes(nTotalLen,4));
            byteBufferFrame.put((byte)0x91);  //命令ID
            byteBufferFrame.put((byte)0x00);  //数据码
            byteBufferFrame.put((byte)0x90);  //命令ID
            byteBufferFrame.put((byte)0x10);  //数据码
            // Length bytes count encoded bytes, not characters. After the limits above they stay
            // within 32 and 120, so &0xff drops nothing.
            byteBufferFrame.put((byte)(nTitleRealLen&0xff));  //标题的数据长度
            byteBufferFrame.put(btTitleTmp);

            byteBufferFrame.put((byte)0x90);  //内容的命令ID
            byteBufferFrame.put((byte)0x11);  //数据码
            byteBufferFrame.put((byte)(nDataRealLen&0xff));  //内容的数据长度
            byteBufferFrame.put(btDataTmp);

            if(isAppend)
            {
                byteBufferFrame.put((byte)0x90);  //命令ID
                byteBufferFrame.put((byte)0x01);  //数据码
            }
            byte [] btTmpResult=byteBufferFrame.array();
            Crc.encrypt(btTmpResult,nTotalLen-2);
            ((Buffer) byteBufferFrame).clear();
            return btTmpResult;
        } catch (UnsupportedEncodingException e) {
            // An encoding the platform cannot supply also yields null, the same result as a
            // too-short title.
            return null;
        }
    }
}
