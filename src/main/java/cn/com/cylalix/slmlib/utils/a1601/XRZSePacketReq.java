/*
 * Builds command frames for the smart card module. Each method fills a two-byte command ID and a
 * body, then returns whatever Julink.encode makes of the pair. The ID is always 0x5e followed by a
 * per-command byte (0xd1, 0xd0 or 0xdc). XRZSePacketResp.analyzeResp reads that same byte at index
 * 5 of the reply to route it, so a new command needs a matching case there.
 */
package cn.com.cylalix.slmlib.utils.a1601;

import android.util.Log;

import cn.com.cylalix.slmlib.jni.Julink;
import cn.com.cylalix.slmlib.utils.ConvertUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * 封装发给智能卡数据的命令
 * 该类中列出了封装命令的所有方法，方法中定义的常量值都是根据协议
 * 中制定的规范而定的，所以是不可随意改变的。*/
public class XRZSePacketReq
{


 /**
  *  设置智能卡模块的工作状态，是否开启模块
  * @param isEnableSe 是否开启模块
  * @return 返回一个封装好需要传给智能卡的字节数组 */
  public static byte [] setSePower(boolean isEnableSe){
     ByteBuffer bfBufferCmdID=ByteBuffer.allocate(2); //智能卡命令描述符
      bfBufferCmdID.put((byte)0x5e);
      bfBufferCmdID.put((byte)0xd1);
      ByteBuffer bfBufferCmdBody=ByteBuffer.allocate(1); //智能卡命令携带的数据
      // The body is exactly one byte, so the one-byte buffer is filled completely before both
      // arrays go to Julink.encode with their full lengths.
      if(isEnableSe){
          bfBufferCmdBody.put((byte) 0x01);
      }else {
          bfBufferCmdBody.put((byte) 0x00);
      }
     byte [] btResult=Julink.encode(bfBufferCmdID.array(),bfBufferCmdID.array().length,bfBufferCmdBody.array(),bfBufferCmdBody.array().length);
      return btResult;
  }

    /**
     * 设置发送CPU卡的基本数据，部分固定命令会被替换为对应的命令
     */
    public static byte []  setSeData(byte [] data){
        ByteBuffer bfBufferCmdID=ByteBuffer.allocate(2);
        bfBufferCmdID.put((byte)0x5e);
        bfBufferCmdID.put((byte)0xd0);
        byte [] textTag = new byte[]{(byte)0xc4, (byte)0xfb, (byte)0x00,(byte)0x02,(byte)0x00};
        byte [] textTag2 = new byte[]{(byte)0xc4, (byte)0xfe, (byte)0x00,(byte)0x00,(byte)0x0c};
        byte [] textTag3 = new byte[]{(byte)0xc4, (byte)0xfb, (byte)0x00,(byte)0x02,(byte)0x04};

        // A substitution happens only when the input matches one of two five-byte commands
        // exactly, in length and in every byte. c4 fe 00 00 00 is sent as textTag2, ending in
        // 0x0c, and c4 fb 00 02 00 is sent as textTag3, ending in 0x04. Any other input, including
        // one of a different length, is sent unchanged.
        byte [] textTagIn = new byte[]{(byte)0xc4, (byte)0xfe, (byte)0x00,(byte)0x00,(byte)0x00};
        if(Arrays.equals(textTagIn,data))
        {
            byte[] btResult = Julink.encode(bfBufferCmdID.array(),bfBufferCmdID.array().length, textTag2, textTag2.length);
            return btResult;
        }
        else if(Arrays.equals(textTag, data)){
            byte[] btResult = Julink.encode(bfBufferCmdID.array(),bfBufferCmdID.array().length, textTag3, textTag3.length);
            return btResult;
        }else{
            byte[] btResult = Julink.encode(bfBufferCmdID.array(),bfBufferCmdID.array().length, data, data.length);
            return btResult;
        }
    }
    /**
     * 显示余额信息
     * @param isCanFlash   可以闪动
     * @param intType   类型
     * @param mTextTagList  要显示的数据，每项前加两字节长度
     * @return
     */
    public static byte [] showBalance(boolean  isCanFlash, int intType,List<byte[]> mTextTagList){
        ByteBuffer bfBufferCmdID=ByteBuffer.allocate(2); //智能卡命令描述符
        bfBufferCmdID.put((byte)0x5e);
        bfBufferCmdID.put((byte)0xdc);

        // The body is two leading bytes (flash flag and type) plus, for each entry, a two-byte
        // length prefix and its bytes. For example, entries of 3 and 5 bytes give 2 + 2*2 + 8 =
        // 14. A null list leaves only the two leading bytes.
        int intLength = 2;
        if(mTextTagList != null)
        {
            intLength = intLength + 2*mTextTagList.size();
            for(int i=0;i< mTextTagList.size();i++)
            {
                byte[] b = mTextTagList.get(i);
                intLength = intLength + b.length;
            }
        }
        ByteBuffer  bfBufferCmdBody =ByteBuffer.allocate(intLength); //智能卡命令携带的数据
        if(isCanFlash)
        {
            bfBufferCmdBody.put((byte) 0x01);
        }
        else
        {
            bfBufferCmdBody.put((byte) 0x00);
        }

        // Only the low 8 bits of intType are kept, so 0x1A5 is sent as 0xA5.
        bfBufferCmdBody.put ( (byte) (intType & 0x0ff  ));
        if(mTextTagList != null)
        {
            for (int i = 0; i < mTextTagList.size(); i++) {
                byte[] b = mTextTagList.get(i);
                // The prefix must come back from ConvertUtil.intToBytes as exactly two bytes,
                // matching the 2 reserved per entry above. Otherwise the buffer overflows or ends
                // short.
                bfBufferCmdBody.put(ConvertUtil.intToBytes(b.length, 2));
                bfBufferCmdBody.put(b);
            }
        }

        Log.e("showBalance", ConvertUtil.bytesToHex(bfBufferCmdBody.array()));
        byte [] btResult=Julink.encode(bfBufferCmdID.array(),bfBufferCmdID.array().length,bfBufferCmdBody.array(),bfBufferCmdBody.array().length);
        return btResult;
    }
}
