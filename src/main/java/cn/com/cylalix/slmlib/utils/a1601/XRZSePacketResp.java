/*
 * Parses replies from the smart card module and turns them into ICardListener callbacks. A reply
 * is first checked for the 0x8a 0xff header and frame type 0x5e. Byte 5 then picks the handler,
 * matching the second command-ID byte that XRZSePacketReq put in the request, and handlers receive
 * the Julink-decoded payload. cardResp reads SlmConst.m_nSendData, the last command sent, to build
 * a retry, and it clears that field on the way out.
 */
package cn.com.cylalix.slmlib.utils.a1601;

import android.util.Log;

import cn.com.cylalix.slmlib.consts.SlmConst;
import cn.com.cylalix.slmlib.jni.Julink;
import cn.com.cylalix.slmlib.listeners.ICardListener;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 分析智能卡模块返回的数据，然后根据内容，给实现接口的对象回调对应的函数*/
public class XRZSePacketResp
{
    private static final String TAG = "XRZSePacketResp";

    /**
     * 检测是否返回完该次的所有数据，根据计算数据帧头中携带的数据长度
     * @param btData 需要检测的数据*/
    public static boolean isFinish(byte [] btData){
        int nLen=0;
        // Bytes 2 (high) and 3 (low) hold the expected total length. For example, 0x00 0x14 gives
        // 20, so the frame counts as finished once 20 or more bytes have arrived. At least four
        // bytes must be passed, since both indexes are read unconditionally.
        nLen=btData[3] &0xff;
        nLen+=(btData[2]&0xff)<<8;
      return btData.length>=nLen;
    }


    /**
     * 该方法收到数据后，根据返回的数据头分析数据内容，根据分析的结果返回指定的数据
     * @param btRespData :终端返回的数据*/
    public static void analyzeResp(byte [] btRespData, ICardListener iCardListener){

        byte [] btHeader={(byte)0x8a,(byte)0xff};
        byte [] btTmp={btRespData[0],btRespData[1]};
        boolean match=Arrays.equals(btHeader,btTmp); //数据帧头的检测
        if(!match){
            Log.e(TAG, "Data is Error!");
           return;
        }
        byte btLengthDown=btRespData[3];
        byte btLengthUp=btRespData[2];
        int nFrameType=btRespData[4]&0xff;
        // 94 is 0x5e, the first command-ID byte of every request; any other type is logged and
        // dropped.
        if(94==nFrameType){
            int nCmdPureData=0;
            byte [] btCmdPureData=Julink.decode(btRespData,btRespData.length);
            // Routing uses the raw frame byte while handlers get the decoded payload. Unknown
            // sub-commands reach the default case and produce no callback.
            nCmdPureData=btRespData[5]&0xff;
            switch (nCmdPureData){
                case 0xd1: //设置卡槽状态的命令
                    cardStatus(btCmdPureData,iCardListener);
                    break;
                case 0xd0:
                    cardResp(btCmdPureData,iCardListener);
                    break;
                case 0xdc: //显示余额命令
                    iCardListener.onCardRespData(0,btCmdPureData);
                    break;
                default:break;
            }
        }else{
            Log.e(TAG,"Data is Error!");
        }



    }


    /**
     * 设置卡槽状态的回调
     * @param btData*/
    public static void cardStatus(byte [] btData,ICardListener iCardListener){
        if(btData==null || btData.length==0){
            iCardListener.onCardStatusChange(false);
        }else {
            if(btData[0]==0x01){
                iCardListener.onCardStatusChange(true);
            }else{
                iCardListener.onCardStatusChange(false);
            }
        }
    }

    /**
     * 发送基本数据命令的回调
     * @param btData*/
    private static void cardResp(byte [] btData, ICardListener iCardListener)
    {
        int nStatus=btData[0]&0xff;
        byte [] btContinueXs = new byte[]{(byte)0x6c};  //长度错误，用返回的长度重发命令
        byte [] btLxZl = new byte[]{(byte)0x61};  //还有数据，需继续取回
        byte [] btResultOk={(byte)0x90,0x00};
        byte [] btResultOk2={(byte)0x91,0x00};
        // Status 0 means the payload after byte 0 ends in a two-byte status word, so it must hold
        // at least two bytes. 90 00 or 91 00 reports code 1 with that payload. An unmatched status
        // word reports code 0.
        if(nStatus==0){
            byte [] btResultTmp=Arrays.copyOfRange(btData,1,btData.length);
            int nLen=btResultTmp.length;
            byte [] btResultSw=Arrays.copyOfRange(btResultTmp,nLen-2,nLen);
            byte [] btResultSwExceptLast=Arrays.copyOfRange(btResultTmp,nLen-2,nLen-1); //状态字的第一个字节
            if(Arrays.equals(btResultOk,btResultSw) || Arrays.equals(btResultOk2,btResultSw))
            {
                iCardListener.onCardRespData(1,btResultTmp);
            }
            else if(Arrays.equals(btResultSwExceptLast, btContinueXs))
            {
                // Resends the last command with its final byte replaced by the second status byte.
                // For example, a sent 00 b0 00 00 00 answered with 6c 10 is resent as 00 b0 00 00
                // 10. This requires SlmConst.m_nSendData to still hold that command.
                byte [] btWillContinue_lc=Arrays.copyOfRange(btResultTmp, btResultTmp.length-1, btResultTmp.length);

                byte[] btCmd=Arrays.copyOfRange(SlmConst.m_nSendData,0,SlmConst.m_nSendData.length-1);
                ByteBuffer byteBufferCmd=ByteBuffer.allocate(btCmd.length+btWillContinue_lc.length); //需要继续发送的数据域
                byteBufferCmd.put(btCmd);
                byteBufferCmd.put(btWillContinue_lc);
                iCardListener.onCardContinueData(byteBufferCmd.array());
            }
            else if(Arrays.equals(btResultSwExceptLast, btLxZl))
            {
                byte[] btWillContinue_lc=Arrays.copyOfRange(btResultTmp,btResultTmp.length-1,btResultTmp.length);
                // 00 c0 00 00 is the ISO 7816 GET RESPONSE header. The second status byte becomes
                // its length, so a reply ending 61 1a yields 00 c0 00 00 1a.
                byte [] btCmd={(byte)0x00,(byte)0xc0,(byte)0x00,(byte)0x00};
                ByteBuffer byteBufferCmd=ByteBuffer.allocate(btCmd.length+btWillContinue_lc.length); //需要继续发送的数据域
                byteBufferCmd.put(btCmd);
                byteBufferCmd.put(btWillContinue_lc);
                iCardListener.onCardContinueData(byteBufferCmd.array());
            }
            else
            {
                iCardListener.onCardRespData(0,btResultTmp);
            }
        }else if(btData[0]==1){
            iCardListener.onCardRespData(0,btData);
        }

        // Cleared on every path, so a later 6c reply finds a command only if one has been stored
        // again.
        SlmConst.m_nSendData=null;
    }

}
