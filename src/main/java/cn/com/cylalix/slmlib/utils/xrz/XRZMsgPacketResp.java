/*
 * Parses frames received from the band and reports the results to an IHealthListener. isFinish
 * reads a big-endian total length from bytes 2–3, so a caller can tell whether the whole frame has
 * arrived. analyzeResp checks the 0x8A 0xFF head and a zero status byte, decodes the payload with
 * A1601.decode, and requires 0xC7 at offset 4. It then switches on the command byte at offset 5,
 * either calling a parser or passing a fixed code to the listener. Multi-page health and sleep
 * replies drive further requests: the parser hands listener.onHealthContinueData a frame from
 * XRZMsgPacketReq for the next page. Sleep page 0 is held in a static field between calls, so that
 * state is shared by every caller.
 */
package cn.com.cylalix.slmlib.utils.xrz;

import android.util.Log;

import cn.com.cylalix.slmlib.entities.AlarmEntity;
import cn.com.cylalix.slmlib.entities.DeviceInfoEntity;
import cn.com.cylalix.slmlib.entities.HealthInfoEntity;
import cn.com.cylalix.slmlib.entities.NotifySwtichEntity;
import cn.com.cylalix.slmlib.jni.A1601;
import cn.com.cylalix.slmlib.listeners.IHealthListener;
import cn.com.cylalix.slmlib.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * XRZ 通讯协议数据包解释
 */

public class XRZMsgPacketResp {
    private final static String TAG = "XRZMsgPacketResp";

    /**
     * Holds sleep page 0 until page 1 arrives, after which addSleepData joins the two.
     */
    private static byte[] m_buffCurrSleep;  //当前需要拼包的睡眠数据

    /**
     * 数据是否完整的判断
     */
    public static boolean isFinish(byte[] response) {
        // Example: bytes 0x00 0x2A give a length of 42, so the frame counts as complete once at
        // least 42 bytes are present. Arrays shorter than 4 bytes throw here.
        int length = (response[2] & 0xFF) << 8;
        length += (response[3] & 0xFF);

        if (response.length >= length) {
            return true;
        }

        return false;
    }

    /**
     * 服务器数据回复解释
     */
    public static void analyzeResp(byte[] response, IHealthListener listener) {
        byte[] r_head = new byte[]{(byte) 0x8A, (byte) 0xFF};

        // A wrong head is only logged, and the listener is not called.
        if (!Arrays.equals(r_head, new byte[]{response[0], response[1]})) {
            Log.e(TAG, "Data is Error!");
            return;
        }

        int length = (response[2] & 0xFF) << 8;
        length += (response[3] & 0xFF);

        int type = response[4] & 0xFF;

        // The status byte sits two bytes before the declared end. Any nonzero status is logged and
        // the frame is dropped. The index comes from the declared length, not the array length.
        if (response[length - 2] != 0) {
            Log.e(TAG, "state is " + (response[length - 2] & 0xFF));
            return;
        }

        // The decoded payload is what the parsers index from 0. Its offsets differ from those of
        // the raw frame used above.
        byte[] data = A1601.decode(response, response.length);
        Log.e(TAG, "data:" + ConvertUtil.bytesToHex(data));

        if(type != 0xC7) {
            Log.e(TAG, "Data is Error!");
            return;
        }


        // Case labels mix hex and decimal. For example, 10 is 0x0A, the command byte getSportData
        // sends. The numbers passed to the listener are fixed codes per command.
        switch (response[5] & 0xFF) {
            case 0x04:
                //获取设备信息
                deviceInfo(data, listener);
                break;

            case 0x05:
                //获取电量
                batteryData(data, listener);
                break;

            case 0x03:
                //上电
                listener.onDeviceRespData(1, null);
                break;

            case 10:
                //获取健康数据
                healthData(data, listener);
                break;

            case 23:
                //按小时获取健康数据
                healthDataForHour(data, listener);
                break;

            case 17:
                //设置通知开关状态
                listener.onDeviceRespData(13, null);
                break;

            case 0x12:
                //获取通知开关状态
                notifySwitch(data, listener);
                break;

            case 19:
                //来电
                Log.e(TAG, "来电！");
                listener.onDeviceRespData(15, null);
                break;

            case 11:
                //获取睡眠数据
                sleepData(data, listener);
                break;

            case 15:
                //获取闹钟设置
                alarmData(data, listener);
                break;

            case 14:
                //设置闹钟成功
                listener.onDeviceRespData(8, null);
                break;

            case 20:
                Log.e(TAG, "DUF");
                listener.onDeviceRespData(16, null);
                break;


            case 22:
                //发现手机
                Log.e(TAG, "呼叫手机");
                listener.onDeviceRespData(17, null);
                break;

            case 9:
                //设置目标
                listener.onHealthRespData(6, ConvertUtil.toInt(data));
                break;

            case 8:
                Log.e(TAG, "运动目标成功");
                listener.onHealthRespData(5, null);

                break;


        }


    }

    /**
     * 获取设备信息
     */
    private static void deviceInfo(byte[] response, IHealthListener listener) {
        // Payload layout: battery, three version bytes, hour, minute. Values are not zero-padded,
        // so version reads like "1.2.3" and time like "9:5".
        int battery = response[0] & 0xFF;
        String version = (response[1] & 0xFF) + "." + (response[2] & 0xFF) + "." + (response[3] & 0xFF);
        String time = (response[4] & 0xFF) + ":" + (response[5] & 0xFF);

        DeviceInfoEntity entity = new DeviceInfoEntity();
        entity.setBattery(battery);
        entity.setVersion(version);
        entity.setTime(time);

        listener.onDeviceRespData(2, entity);
    }

    /**
     * 获取电量
     */
    private static void batteryData(byte[] response, IHealthListener listener) {
        int battery = response[0] & 0xFF;

        listener.onDeviceRespData(3, battery);
    }

    /**
     * 获取健康数据
     */
    private static void healthData(byte[] response, IHealthListener listener) {
        HealthInfoEntity body = null;
        String date = null;
        int index = 0;
        int total = 0;

        // A payload shorter than 28 bytes leaves body null. The listener below is still called
        // with that null body and code 7.
        if (response != null && response.length >= 28) {
            body = new HealthInfoEntity();

            // Big-endian 16-bit halves: bytes 0–1 give the low half and bytes 22–23 the high half.
            // Example: 0x01 0x02 and 0x00 0x01 give 0x00010102 = 65794. Distance, walk, jog and
            // run combine their halves the same way.
            int step = response[1] & 0xFF;
            step += (response[0] & 0xFF) << 8;
            if(response.length > 23) {
                step += (response[23] & 0xFF) << 24;
                step += (response[22] & 0xFF) << 16;
            }

            int distance = response[3] & 0xFF;
            distance += (response[2] & 0xFF) << 8;
            if(response.length > 24) {
                distance += (response[25] & 0xFF) << 24;
                distance += (response[24] & 0xFF) << 16;
            }

            int cal = response[5] & 0xFF;
            cal += (response[4] & 0xFF) << 8;

            int sleepTime = response[7] & 0xFF;
            sleepTime += (response[6] & 0xFF) << 8;

            int walkTime = response[9] & 0xFF;
            walkTime += (response[8] & 0xFF) << 8;

            int jogTime = response[11] & 0xFF;
            jogTime += (response[10] & 0xFF) << 8;

            int runTime = response[13] & 0xFF;
            runTime += (response[12] & 0xFF) << 8;

            int resetTime = response[15] & 0xFF;
            resetTime += (response[14] & 0xFF) << 8;

            int walk = response[17] & 0xFF;
            walk += (response[16] & 0xFF) << 8;
            if(response.length > 26) {
                walk += (response[27] & 0xFF) << 24;
                walk += (response[26] & 0xFF) << 16;
            }

            int jog = response[19] & 0xFF;
            jog += (response[18] & 0xFF) << 8;
            if(response.length > 28) {
                jog += (response[29] & 0xFF) << 24;
                jog += (response[28] & 0xFF) << 16;
            }

            int run = response[21] & 0xFF;
            run += (response[20] & 0xFF) << 8;
            if(response.length > 30) {
                run += (response[31] & 0xFF) << 24;
                run += (response[30] & 0xFF) << 16;
            }

            // The date (bytes 32–35) and the page index and total (bytes 36–37) are read only when
            // the payload is longer than 37 bytes. Otherwise date stays null and both counters
            // stay 0. Index and total are read as signed bytes.
            if(response.length > 37) {
                int year_temp = response[33] & 0xFF;
                year_temp += (response[32] & 0xFF) << 8;

                date = String.format("%04d-%02d-%02d", year_temp, (response[34] & 0xFF), (response[35] & 0xFF));
                index = response[36];
                total = response[37];
            }

            Log.v(TAG, date + "-----" + index + "----" + total);

            body.setDate(date);
            body.setCal(cal);
            body.setStep(step);
            body.setDistance(distance);
            body.setSleepTime(sleepTime);
            body.setWalkTime(walkTime);
            body.setJogTime(jogTime);
            body.setRunTime(runTime);
            body.setResetTime(resetTime);
            body.setWalk(walk);
            body.setJog(jog);
            body.setRun(run);
            body.setIndex(index);
            body.setTotal(total);

            // While pages remain, the next page is requested, and the current page is still
            // delivered below: code 7 when index is 0, otherwise code 8.
            if(index < total) {
                listener.onHealthContinueData(XRZMsgPacketReq.getSportData(index+1));
            }
        }

        if (listener != null) {
            if(index == 0) {
                listener.onHealthRespData(7, body);
            } else {
                listener.onHealthRespData(8, body);
            }

        }
    }

    /**
     * 合并睡眠数据
     */
    private static void addSleepData(byte[] response, IHealthListener listener) {
        // The result is 60 bytes: 30 from the current payload at offset 0, then 30 from the stored
        // page 0 at offset 30. Both sources need at least 30 bytes.
        byte[] sleepData = new byte[60];

        System.arraycopy(response, 0, sleepData, 0, 30);
        System.arraycopy(m_buffCurrSleep, 0, sleepData, 30, 30);

        listener.onHealthRespData(10, sleepData);
    }

    /**
     * 获取睡眠数据
     */
    private static void sleepData(byte[] response, IHealthListener listener) {
        if (listener == null) {
            return;
        }
        // The last two payload bytes are the page number and the page total, read as signed bytes.
        int curNum = response[response.length - 2];
        int totalNum = response[response.length - 1];


        // Page 1 completes the pair, and page 0 is stored. Any other page number is ignored.
        if (curNum == 1) {
            addSleepData(response, listener);

        } else if (curNum == 0) {
            m_buffCurrSleep = new byte[30];
            m_buffCurrSleep = Arrays.copyOfRange(response, 0, response.length);

            // If more than one page exists, page 1 is requested and the data waits for it.
            // Otherwise 30 bytes of 0xFF take the place of the missing page, so the listener
            // always gets 60 bytes.
            if (totalNum > 1) {
                listener.onHealthContinueData(XRZMsgPacketReq.getSleepData(curNum + 1));
            } else {
                byte[] sleepData = new byte[30];
                for(int i=0;i<sleepData.length;i++) {
                    sleepData[i] = (byte) 0xFF;
                }
                addSleepData(sleepData, listener);
            }
        }
    }

    /**
     * 按小时获取健康数据
     */
    private static void healthDataForHour(byte[] response, IHealthListener listener) {
        Log.e("healthDataForHour", ConvertUtil.bytesToHex(response));

        List<Integer> data = new ArrayList<Integer>();

        // Every pair of bytes becomes one big-endian value, including the date and trailing bytes,
        // so all of them end up in the list. The payload needs at least 54 bytes for the reads
        // below. The date is only logged, not delivered.
        for(int i=0; i<response.length; i+=2) {
            int step = response[i+1] & 0xFF;
            step += (response[i] & 0xFF) << 8;

            data.add(step);
        }

        int year_temp = response[49] & 0xFF;
        year_temp += (response[48] & 0xFF) << 8;

        String date = String.format("%04d-%02d-%02d", year_temp, (response[50] & 0xFF), (response[51] & 0xFF));

        Log.v(TAG, date + "-----" + response[52] + "----" + response[53]);

        listener.onHealthRespData(9, data);
    }


    private static void alarmData(byte[] response, IHealthListener listener) {
        Log.e("alarmData", "获取到闹钟:" + ConvertUtil.bytesToHex(response));
        //获取三个闹钟
        AlarmEntity[] entities = new AlarmEntity[3];
        entities[0] = new AlarmEntity();
        if(response[0] == 0) {
            entities[0].setStatus(false);
        } else if(response[0] == 1) {
            entities[0].setStatus(true);
        }
        entities[0].setHour(response[1] & 0xFF);
        entities[0].setMinute(response[2] & 0xFF);
        entities[0].setWeek(response[3] & 0xFF);


        entities[1] = new AlarmEntity();
        if(response[4] == 0) {
            entities[1].setStatus(false);
        } else if(response[4] == 1) {
            entities[1].setStatus(true);
        }
        entities[1].setHour(response[5] & 0xFF);
        entities[1].setMinute(response[6] & 0xFF);
        entities[1].setWeek(response[7] & 0xFF);

        entities[2] = new AlarmEntity();
        if(response[8] == 0) {
            entities[2].setStatus(false);
        } else if(response[8] == 1) {
            entities[2].setStatus(true);
        }
        entities[2].setHour(response[9] & 0xFF);
        entities[2].setMinute(response[10] & 0xFF);
        entities[2].setWeek(response[11] & 0xFF);

        listener.onDeviceRespData(9, entities);
    }

    /**
     * 获取通知开关状态
     */
    private static void notifySwitch(byte[] response, IHealthListener listener) {
        Log.e("notifySwitch", ConvertUtil.bytesToHex(response));
        NotifySwtichEntity entity = new NotifySwtichEntity();
        // Only exactly 0x01 counts as on. The byte order matches what
        // XRZMsgPacketReq.setNotifySwitch writes.
        entity.setCallOn(response[0] == 0x01);
        entity.setSmsOn(response[1] == 0x01);
        entity.setNotifyOn(response[2] == 0x01);
        entity.setConnOn(response[3] == 0x01);
        entity.setWristOn(response[4] == 0x01);
        entity.setKeyMotor(response[5] == 0x01);

        listener.onDeviceRespData(14, entity);
    }


}
