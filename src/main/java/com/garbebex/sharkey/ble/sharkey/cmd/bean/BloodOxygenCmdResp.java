/*
 * Decodes blood-oxygen records with code 0x2B from a response data part made of fixed five-byte
 * entries. parseDataPacket cuts the data into entries and reads each entry's first four bytes as
 * the collection time and its fifth byte as the value. It then appends one BloodOxygen object per
 * entry to the list exposed by getBloodOxygenList.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.utils.DataTypeUtils;
import com.garbebex.sharkey.utils.HexSupport;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BloodOxygenCmdResp extends BaseSharkeyCmdResp {
    private final static Logger LOGGER = LoggerFactory
            .getLogger(BloodOxygenCmdResp.class.getSimpleName());


    /**
     * Set to the number of whole five-byte records in the last parsed data part.
     */
    private int bloodOxygenCount;
    /**
     * Never cleared, so parsing twice on one object appends the second batch after the first.
     */
    private List<BloodOxygenCmdResp.BloodOxygen> bloodOxygenList = new ArrayList<BloodOxygenCmdResp.BloodOxygen>();
    /**
     * A non-static inner class, so each BloodOxygen needs an enclosing BloodOxygenCmdResp
     * instance.
     */
    public class BloodOxygen {
        private int bloodOxygenTime; //血氧采集时间
        private int bloodOxygenValue; //血氧值

        public BloodOxygen(int bloodOxygenTime, int bloodOxygenValue) {
            this.bloodOxygenTime = bloodOxygenTime;
            this.bloodOxygenValue = bloodOxygenValue;
        }

        public int getBloodOxygenTime() {
            return bloodOxygenTime;
        }

        public void setBloodOxygenTime(int bloodOxygenTime) {
            this.bloodOxygenTime = bloodOxygenTime;
        }

        public int getBloodOxygenValue() {
            return bloodOxygenValue;
        }

        public void setBloodOxygenValue(int bloodOxygenValue) {
            this.bloodOxygenValue = bloodOxygenValue;
        }

        @Override
        public String toString() {
            return "BloodOxygen{" +
                    "bloodOxygenTime=" + bloodOxygenTime +
                    ", bloodOxygenValue=" + bloodOxygenValue +
                    '}';
        }
    }

    public List<BloodOxygenCmdResp.BloodOxygen> getBloodOxygenList() {
        return bloodOxygenList;
    }

    public int getBloodOxygenCount() {
        return bloodOxygenCount;
    }

    @Override
    public void parseDataPacket(byte[] dataPart) {


        // dataPart must be non-null, since its length is read below. Trailing bytes beyond a
        // multiple of five are dropped, e.g. 12 bytes give 2 records and the last 2 bytes are
        // ignored.
        List<byte[]> bloodOxygenBytes = new ArrayList<byte[]>();

        byte[] bloodOxygenBytesSingle = null;
        //每条记录 5 字节：4 字节时间 + 1 字节值
        bloodOxygenCount = dataPart.length / 5;
        LOGGER.debug("heartxxx 设备返回心率数 --> " + bloodOxygenCount);
        for (int index = 0; index < (bloodOxygenCount) * 5; index += 5) {
            byte[] innerOne = ArrayUtils.subarray(dataPart, index, index + 5);
            bloodOxygenBytes.add(innerOne);
        }


        //得到血氧值
        for (int i = 0; i < bloodOxygenBytes.size(); i++) {
            //序列化 --> 得到采集时间
            bloodOxygenBytesSingle = bloodOxygenBytes.get(i);

            // Bytes 0 to 3 of the entry become the time through DataTypeUtils.getInt, and the
            // fifth byte is converted separately by HexSupport.toIntFromByte.
            int bloodOxygenTime = DataTypeUtils.getInt(ArrayUtils.subarray(bloodOxygenBytesSingle, 0, 4));

            //序列化 --> 得到血氧值
            int bloodOxygenValue = HexSupport.toIntFromByte(bloodOxygenBytesSingle[4]);

            BloodOxygenCmdResp.BloodOxygen heartRate = new BloodOxygenCmdResp.BloodOxygen(bloodOxygenTime, bloodOxygenValue);

            bloodOxygenList.add(heartRate);
        }

        LOGGER.debug("heartxxx 设备返回血氧详情 --> " + bloodOxygenList.toString());

    }

    @Override
    public byte getCmdCode() {
        return 0x2B;
    }
}
