/*
 * Decodes a heart-rate reply into a list of Heartrate entries. Each entry comes from one five-byte
 * record: a four-byte time value read through DataTypeUtils.getInt and a one-byte rate.
 * parseDataPacket first cuts the payload into records, then decodes them in a second pass,
 * appending each result to heartrateList and storing the number of whole records in
 * heartrateCount.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.utils.DataTypeUtils;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：心率解析
 */
public class HeartrateCmdResp extends BaseSharkeyCmdResp {

    private static final Logger LOGGER = LoggerFactory.getLogger(HeartrateCmdResp.class.getSimpleName());

    /**
     * Created once per instance and only appended to, so each parseDataPacket call adds its
     * entries after those from any earlier call.
     */
    private List<Heartrate> heartrateList = new ArrayList<Heartrate>();
    private int heartrateCount;

    public List<Heartrate> getHeartrateList() {
        return heartrateList;
    }

    public int getHeartrateCount() {
        return heartrateCount;
    }

    @Override
    public void parseDataPacket(byte[] respData) {
        int pos1 = 0;
        int pos2 = 0;
        List<byte[]> heartrateOneDataList = new ArrayList<byte[]>();
        // Integer division drops a trailing partial record: a 12-byte payload gives 2 records from
        // bytes 0-9, and bytes 10-11 are never read.
        heartrateCount = respData.length / 5;
        LOGGER.debug("VG HEART 设备返回心率数 --> " + heartrateCount);
        for (int index = 0; index < heartrateCount; index++) {
            pos1 = index * 5;
            pos2 = (index + 1) * 5;
            heartrateOneDataList.add(ArrayUtils.subarray(respData, pos1, pos2));
        }
        for (int index = 0; index < heartrateOneDataList.size(); index++) {
            byte[] data = heartrateOneDataList.get(index);
            int heartrateTime = DataTypeUtils.getInt(ArrayUtils.subarray(data, 0, 4));
            // Masking with 0xFF reads the byte as unsigned, so 0xC8 gives 200 rather than -56.
            int bmp = data[4] & 0xFF;
            Heartrate heartrate = new Heartrate(heartrateTime, bmp);
            heartrateList.add(heartrate);
        }
        LOGGER.debug("VG HEART 设备返回心率详情 --> " + heartrateList.toString());
    }

    @Override
    public byte getCmdCode() {
        return 39;
    }

    /**
     * 功能描述：心率实体类
     */
    public class Heartrate {

        private int heartrateTime;
        private int bmp;

        public Heartrate(int heartrateTime, int bmp) {
            this.heartrateTime = heartrateTime;
            this.bmp = bmp;
        }

        public int getHeartrateTime() {
            return heartrateTime;
        }

        public void setHeartrateTime(int heartrateTime) {
            this.heartrateTime = heartrateTime;
        }

        public int getBmp() {
            return bmp;
        }

        public void setBmp(int bmp) {
            this.bmp = bmp;
        }

        @Override
        public String toString() {
            return "\nHeartrate{" +
                    "heartrateTime=" + TimeTransferUtils.transferDate(heartrateTime) + "分钟" + heartrateTime +
                    ", bmp=" + bmp +
                    '}';
        }
    }
}
