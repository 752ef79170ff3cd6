/*
 * Decodes pedometer replies in two record layouts, driven from PedoCmd.parseRespBody rather than
 * from parseDataPacket, which does nothing. parseDataPacketSimple splits the payload into 7-byte
 * records that fill pedos, and parseDataPacketKcal splits it into 29-byte records that fill
 * pedoCals. Both expect the first byte of each record to be its 1-based position, reverse the byte
 * order of multi-byte fields before hex conversion, and stop at the first malformed record. Two
 * flags report problems: exceptData for any anomaly, and allowedError cleared only for structural
 * ones.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.utils.DateCalcUtils;
import com.garbebex.sharkey.utils.HexSupport;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：计步解析
 */
public class PedoCmdResp extends BaseSharkeyCmdResp {

    private static final Logger LOGGER = LoggerFactory.getLogger(PedoCmdResp.class.getSimpleName());

    /**
     * Null until parseDataPacketSimple runs on non-empty data; a null or empty payload sets it
     * back to null rather than to an empty list.
     */
    private List<Pedo> pedos;
    /**
     * Filled by parseDataPacketKcal under the same rule, and set back to null when that method
     * gets a null or empty payload.
     */
    private List<PedoCal> pedoCals;

    /**
     * Set for any anomaly, including step counts replaced by 0. Nothing in the class resets it, so
     * once true it stays true across later parses on the same instance.
     */
    private boolean exceptData = false;
    /**
     * Cleared only when a record has the wrong length or index, which also ends parsing. An
     * out-of-range step count sets exceptData but leaves this true, and that record is still kept.
     * Like exceptData, it is never set back.
     */
    private boolean allowedError = true;

    public List<Pedo> getPedos() {
        return pedos;
    }

    public List<PedoCal> getPedoCals() {
        return pedoCals;
    }

    public void parseDataPacketSimple(byte[] data) {
        if (ArrayUtils.isEmpty(data)) {
            pedos = null;
            return;
        }
        int index = 0;
        pedos = new ArrayList<Pedo>();
        while (true) {
            // ArrayUtils.subarray clamps the end to the array length and returns an empty array
            // once the start reaches the end. A 14-byte payload therefore gives records from bytes
            // 0-6 and 7-13, then an empty chunk that ends the loop normally.
            byte[] pedoArr = ArrayUtils.subarray(data, (index) * 7, (index + 1) * 7);
            if (ArrayUtils.isEmpty(pedoArr)) {
                break;
            }
            // A trailing partial record stops parsing: with 16 bytes, the third chunk is bytes
            // 14-15, only two long. The two records already added stay in pedos, and both flags
            // signal the error.
            if (7 != pedoArr.length) {
                /** 这里注意某个数据包解析时产生异常，抛出异常信息 */
                allowedError = false;
                exceptData = true;
                LOGGER.error("PedoCmdResp one data len must be 7!");
                break;
            }
            // Each record's first byte must equal its 1-based position, compared as a signed byte,
            // so record 1 must begin 0x01, record 2 must begin 0x02, and so on.
            if (index + 1 != pedoArr[0]) {
                /** 这里抛出异常信息，但是不抛出异常 */
                allowedError = false;
                exceptData = true;
                LOGGER.error("PedoCmdResp index error!");
                break;
            }
            // The time stamp comes only from the record position through
            // DateCalcUtils.getDayTimeMills, not from any byte in the record.
            long timeMills = DateCalcUtils.getDayTimeMills(index);

            // Bytes 1-2 are copied in reverse order (byte 2 first, then byte 1) before the hex
            // round trip, so a record starting 01 34 12 hands the bytes 12 34 to the conversion.
            byte[] hex2 = new byte[2];
            hex2[0] = pedoArr[2];
            hex2[1] = pedoArr[1];
            int hour = HexSupport.toIntFromHex2(HexSupport.toHexFromBytes(hex2));

            // Bytes 3-6 are reversed the same way into a four-byte value: record bytes 10 27 00 00
            // are converted as 00 00 27 10.
            byte[] hex4 = new byte[4];
            hex4[0] = pedoArr[6];
            hex4[1] = pedoArr[5];
            hex4[2] = pedoArr[4];
            hex4[3] = pedoArr[3];
            int steps = HexSupport.toIntFromHex4(HexSupport.toHexFromBytes(hex4));

            // A count below 0 or at least 100000 is replaced by 0 and flagged only in exceptData,
            // so parsing continues and the record is kept.
            if (steps < 0) {
                /** 这里抛出异常信息，但是不抛出异常 */
                exceptData = true;
                LOGGER.error("PedoCmdResp step less than zero!");
                steps = 0;
            } else if (steps >= 100000) {
                exceptData = true;
                LOGGER.error("PedoCmdResp step to large!");
                steps = 0;
            }

            /** 我们假设最大为十万 */
            Pedo pedo = new Pedo();
            pedo.setTimeMills(timeMills);
            pedo.setTimeOfPedo(hour);
            pedo.setSteps(steps);
            pedos.add(pedo);
            index++;
        }
    }

    public void parseDataPacketKcal(byte[] data) {
        if (ArrayUtils.isEmpty(data)) {
            pedoCals = null;
            return;
        }
        int index = 0;
        pedoCals = new ArrayList<PedoCal>();
        while (true) {
            // Chunking works as in the step parser, but with a record size of 29, so a 58-byte
            // payload gives two records.
            byte[] pedoArr = ArrayUtils.subarray(data, (index) * 29, (index + 1) * 29);
            if (ArrayUtils.isEmpty(pedoArr)) {
                break;
            }
            if (29 != pedoArr.length) {
                /** 这里注意某个数据包解析时产生异常，抛出异常信息 */
                allowedError = false;
                exceptData = true;
                LOGGER.error("PedoCmdResp one data len must be 29!");
                break;
            }
            if (index + 1 != pedoArr[0]) {
                /** 这里抛出异常信息，但是不抛出异常 */
                allowedError = false;
                exceptData = true;
                LOGGER.error("PedoCmdResp index error!");
                break;
            }
            long timeMills = DateCalcUtils.getDayTimeMills(index);

            // Record layout, with each field reversed like the step parser's: byte 0 is the index,
            // 1-2 timesWalk, 3-6 stepsWalk, 7-10 distanceWalk, 11-14 kcalWalk, 15-16 timesRun,
            // 17-20 stepsRun, 21-24 distanceRun and 25-28 kcalRun, which adds up to the 29 bytes
            // checked above.
            byte[] timesWalkBytes = new byte[2];
            timesWalkBytes[0] = pedoArr[2];
            timesWalkBytes[1] = pedoArr[1];
            int timesWalk = HexSupport.toIntFromHex2(HexSupport.toHexFromBytes(timesWalkBytes));

            byte[] stepsWalkBytes = new byte[4];
            stepsWalkBytes[0] = pedoArr[6];
            stepsWalkBytes[1] = pedoArr[5];
            stepsWalkBytes[2] = pedoArr[4];
            stepsWalkBytes[3] = pedoArr[3];
            int stepsWalk = HexSupport.toIntFromHex4(HexSupport.toHexFromBytes(stepsWalkBytes));

            byte[] distanceWalkBytes = new byte[4];
            distanceWalkBytes[0] = pedoArr[10];
            distanceWalkBytes[1] = pedoArr[9];
            distanceWalkBytes[2] = pedoArr[8];
            distanceWalkBytes[3] = pedoArr[7];
            int distanceWalk = HexSupport.toIntFromHex4(HexSupport.toHexFromBytes(distanceWalkBytes));

            byte[] kcalWalkBytes = new byte[4];
            kcalWalkBytes[0] = pedoArr[14];
            kcalWalkBytes[1] = pedoArr[13];
            kcalWalkBytes[2] = pedoArr[12];
            kcalWalkBytes[3] = pedoArr[11];
            int kcalWalk = HexSupport.toIntFromHex4(HexSupport.toHexFromBytes(kcalWalkBytes));

            byte[] timesRunBytes = new byte[2];
            timesRunBytes[0] = pedoArr[16];
            timesRunBytes[1] = pedoArr[15];
            int timesRun = HexSupport.toIntFromHex2(HexSupport.toHexFromBytes(timesRunBytes));

            byte[] stepsRunBytes = new byte[4];
            stepsRunBytes[0] = pedoArr[20];
            stepsRunBytes[1] = pedoArr[19];
            stepsRunBytes[2] = pedoArr[18];
            stepsRunBytes[3] = pedoArr[17];
            int stepsRun = HexSupport.toIntFromHex4(HexSupport.toHexFromBytes(stepsRunBytes));

            byte[] distanceRunBytes = new byte[4];
            distanceRunBytes[0] = pedoArr[24];
            distanceRunBytes[1] = pedoArr[23];
            distanceRunBytes[2] = pedoArr[22];
            distanceRunBytes[3] = pedoArr[21];
            int distanceRun = HexSupport.toIntFromHex4(HexSupport.toHexFromBytes(distanceRunBytes));

            byte[] kcalRunBytes = new byte[4];
            kcalRunBytes[0] = pedoArr[28];
            kcalRunBytes[1] = pedoArr[27];
            kcalRunBytes[2] = pedoArr[26];
            kcalRunBytes[3] = pedoArr[25];
            int kcalRun = HexSupport.toIntFromHex4(HexSupport.toHexFromBytes(kcalRunBytes));

            // Only the two step counts are range-checked and replaced by 0; the times, distance
            // and kcal fields are stored as read.
            if (stepsWalk < 0) {
                /** 这里抛出异常信息，但是不抛出异常 */
                exceptData = true;
                LOGGER.error("PedoCmdResp step less than zero!");
                stepsWalk = 0;
            } else if (stepsWalk >= 100000) {
                exceptData = true;
                LOGGER.error("PedoCmdResp step to large!");
                stepsWalk = 0;
            }
            if (stepsRun < 0) {
                /** 这里抛出异常信息，但是不抛出异常 */
                exceptData = true;
                LOGGER.error("PedoCmdResp step less than zero!");
                stepsRun = 0;
            } else if (stepsRun >= 100000) {
                exceptData = true;
                LOGGER.error("PedoCmdResp step to large!");
                stepsRun = 0;
            }

            /** 我们假设最大为十万 */
            PedoCal pedoCal = new PedoCal(timeMills, timesWalk, stepsWalk, distanceWalk, kcalWalk,
                    timesRun, stepsRun, distanceRun, kcalRun);
            pedoCals.add(pedoCal);
            index++;
        }
    }


    @Override
    public void parseDataPacket(byte[] respData) {

    }

    public boolean isExceptData() {
        return exceptData;
    }

    public boolean isAllowedError() {
        return allowedError;
    }

    @Override
    public byte getCmdCode() {
        return 3;
    }


    /**
     * 功能描述：计步实体类
     */
    public class Pedo {
        /**
         * Step count after the range check, 0 when the device value was below 0 or at least
         * 100000.
         */
        private int steps;
        private long timeMills;
        /**
         * Holds the two-byte value from record bytes 1-2, which the step parser stores through
         * setTimeOfPedo.
         */
        private int timeOfPedo;

        public long getTimeMills() {
            return timeMills;
        }

        public void setTimeMills(long timeMills) {
            this.timeMills = timeMills;
        }

        public int getTimeOfPedo() {
            return timeOfPedo;
        }

        public void setTimeOfPedo(int timeOfPedo) {
            this.timeOfPedo = timeOfPedo;
        }

        public int getSteps() {
            return steps;
        }

        public void setSteps(int steps) {
            this.steps = steps;
        }
    }

    /**
     * One 29-byte record from parseDataPacketKcal, holding the walk and run figures for the time
     * stamp derived from the record position.
     */
    public class PedoCal {
        private long timeMills;
        private int timesWalk;
        private int stepsWalk;
        private int distanceWalk;
        private int kcalWalk;

        private int timesRun;
        /**
         * Receives the run step count that parseDataPacketKcal passes as stepsRun; read it back
         * with getStepsRunk.
         */
        private int stepsRunk;
        private int distanceRun;
        private int kcalRun;

        @Override
        public String toString() {
            return "PedoCal{" +
                    "timeMills=" + timeMills +
                    ", timesWalk=" + timesWalk +
                    ", stepsWalk=" + stepsWalk +
                    ", distanceWalk=" + distanceWalk +
                    ", kcalWalk=" + kcalWalk +
                    ", timesRun=" + timesRun +
                    ", stepsRunk=" + stepsRunk +
                    ", distanceRun=" + distanceRun +
                    ", kcalRun=" + kcalRun +
                    '}';
        }

        public PedoCal(long timeMills, int timesWalk, int stepsWalk, int distanceWalk, int kcalWalk, int timesRun, int stepsRunk, int distanceRun, int kcalRun) {
            this.timeMills = timeMills;
            this.timesWalk = timesWalk;
            this.stepsWalk = stepsWalk;
            this.distanceWalk = distanceWalk;
            this.kcalWalk = kcalWalk;
            this.timesRun = timesRun;
            this.stepsRunk = stepsRunk;
            this.distanceRun = distanceRun;
            this.kcalRun = kcalRun;
        }

        public long getTimeMills() {
            return timeMills;
        }

        public void setTimeMills(long timeMills) {
            this.timeMills = timeMills;
        }

        public int getTimesWalk() {
            return timesWalk;
        }

        public void setTimesWalk(int timesWalk) {
            this.timesWalk = timesWalk;
        }

        public int getStepsWalk() {
            return stepsWalk;
        }

        public void setStepsWalk(int stepsWalk) {
            this.stepsWalk = stepsWalk;
        }

        public int getDistanceWalk() {
            return distanceWalk;
        }

        public void setDistanceWalk(int distanceWalk) {
            this.distanceWalk = distanceWalk;
        }

        public int getKcalWalk() {
            return kcalWalk;
        }

        public void setKcalWalk(int kcalWalk) {
            this.kcalWalk = kcalWalk;
        }

        public int getTimesRun() {
            return timesRun;
        }

        public void setTimesRun(int timesRun) {
            this.timesRun = timesRun;
        }

        public int getStepsRunk() {
            return stepsRunk;
        }

        public void setStepsRunk(int stepsRunk) {
            this.stepsRunk = stepsRunk;
        }

        public int getDistanceRun() {
            return distanceRun;
        }

        public void setDistanceRun(int distanceRun) {
            this.distanceRun = distanceRun;
        }

        public int getKcalRun() {
            return kcalRun;
        }

        public void setKcalRun(int kcalRun) {
            this.kcalRun = kcalRun;
        }
    }
}
