/*
 * Parses reply packets from the health device. isFinish compares the high-byte-first length in
 * bytes 6 and 7 with the bytes received. analyzeResp then picks a handler from byte 8 and, for
 * most kinds, from byte 9. Handlers turn the payload into entities, raw arrays or response codes
 * for the IHealthListener. Most health handlers then ask it, through continueData or
 * continueSleepData, for the next request built by MLMsgPacketReq. Sleep data comes in three
 * numbered segments gathered in one static buffer that every caller shares, so the segments must
 * arrive in order starting with segment 1.
 */
package cn.com.cylalix.slmlib.utils.ml;

import android.util.Log;

import cn.com.cylalix.slmlib.entities.AlarmEntity;
import cn.com.cylalix.slmlib.entities.DeviceConfigEntity;
import cn.com.cylalix.slmlib.entities.HealthInfoEntity;
import cn.com.cylalix.slmlib.listeners.IHealthListener;
import cn.com.cylalix.slmlib.utils.ConvertUtil;

import com.drariro.air.ble.Parser;

import java.nio.ByteBuffer;

public class MLMsgPacketResp {
    private static final String TAG = "MsgPacketResp";
    /**
     * Holds up to 360 bytes, three 120-byte sleep segments. It is allocated on the first segment
     * 1, cleared and reused on later ones, and lives across packets and listeners.
     */
    private static ByteBuffer m_buffSleep;

    /**
     * 继续写数据
     */
    private static void continueData(IHealthListener healthListener) {
        // Builds a normalData(0) request and hands it to the listener for the next packet; with no
        // listener nothing is requested.
        if (healthListener != null) {
            byte[] data = MLMsgPacketReq.normalData((byte) 0);
            healthListener.onHealthContinueData(data);
        }
    }

    /**
     * Requests sleep segment index, keeping only its low 8 bits as the request byte.
     */
    private static void continueSleepData(int index, IHealthListener healthListener) {
        if (healthListener != null) {
            byte[] data = MLMsgPacketReq.sleepData((byte) (index & 0xFF));
            healthListener.onHealthContinueData(data);
        }
    }

    /**
     * 通用回复的长度判断
     */
    public static boolean isFinish(byte[] data) {
        // Bytes 6 and 7 hold the expected total length, high byte first: 0x00, 0x2A gives 42, so
        // an array of 42 or more bytes counts as complete. The array needs at least 8 bytes.
        int len = ((data[6] & 0x0FF) << 8) + (data[7] & 0x0FF);
        if (data.length >= len) return true;
        return false;
    }

    /**
     * 通用数据包解析
     */
    public static void analyzeResp(byte[] data, IHealthListener healthListener) {
        // Byte 8 is read before the listener check, so data needs at least 9 bytes even when the
        // listener is null.
        int type = data[8] & 0xFF;
        if (healthListener == null) {
            Log.e(TAG, "health listener is null");
            return;
        }
        // Logs the whole packet as hex at error level on every call.
        Log.e("analyzeResp", "data=" + ConvertUtil.bytesToHex(data));
        // Packet kinds other than the four listed are ignored without asking for more data.
        switch (type) {
            case 8:
                healthPacket(data, healthListener);
                break;
            case 144:
                notifyPacket(data, healthListener);
                break;
            case 158:
                configPacket(data, healthListener);
                break;
            // Kind 4 is not parsed further: it reports device code 1 and at once requests the next
            // packet.
            case 4:
                healthListener.onDeviceRespData(1, null);
                continueData(healthListener);
                break;
        }

    }

    /**
     * 配置数据包处理
     */
    private static void configPacket(byte[] data, IHealthListener healthListener) {
        // Byte 9 splits a full configuration dump (1), decoded by getConfig and reported as code
        // 2, from a setting acknowledgement (0); other values are dropped.
        int type = data[9]&0xFF;
        switch (type){
            case 1:
                DeviceConfigEntity entity = getConfig(data);
                if (healthListener != null)
                    healthListener.onDeviceRespData(2, entity);
                break;
               case 0:
                   settingResp(data,healthListener);
                break;
        }
    }

    /**
     * 健康数据包
     */
    private static void healthPacket(byte[] data, IHealthListener healthListener) {
        int type = data[9] & 0xFF;

        // Packets that fail Parser.checkPacket are dropped and nothing more is requested from the
        // device.
        boolean isCheck = Parser.checkPacket(data);
        if (!isCheck) {
            Log.e(TAG, "packet is error!");
            return;
        }
        switch (type) {
            case 1://获取历史数据
                historyData(data, healthListener);
                break;
            case 2://获取运动数据
                sportData(data, healthListener);
                break;
            case 3://获取实时数据
                currData(data, healthListener);
                break;
            case 4://获取睡眠数据
                sleepData(data, healthListener);
                break;
            case 5://获取高级运动数据
                advSpData(data, healthListener);
                break;
        }
    }

    /**
     * 通知包
     */
    private static void notifyPacket(byte[] data, IHealthListener healthListener) {
        // Only subtype 1 whose byte 10 is 144 and byte 11 is 4 reaches onFindMobile; other
        // notifications are ignored and no continuation is requested.
        int type = data[9] & 0x00FF;
        if (type == 0x1) {
            if ((data[10] & 0xFF) == 144) {
                switch (data[11]) {
                    case 4:
                        healthListener.onFindMobile();
                        break;
                }
            }
        }
    }

    /**
     * 配置回复处理
     */
    private static void settingResp(byte[] data, IHealthListener healthListener) {
        // Byte 11 maps to a response code: 4 gives 6, 5 gives 7, 7 gives 8, 13 gives 10, 37 gives
        // 11, and anything else gives 12.
        int setBack = (data[11] & 0x00FF);
        switch (setBack) {
            case 4:
                healthListener.onDeviceRespData(6, null);
                break;
            case 5:
                healthListener.onDeviceRespData(7, null);
                break;
            case 7:
                healthListener.onDeviceRespData(8, null);
                break;
            case 13:
                healthListener.onDeviceRespData(10, null);
                break;
            case 37:
                healthListener.onDeviceRespData(11, null);
                break;
            default:
                healthListener.onDeviceRespData(12, null);
                break;
        }
    }

    /**
     * 获取配置数据
     */
    private static DeviceConfigEntity getConfig(byte[] data) {
        // Scans from offset 10 up to both the declared length in bytes 6 and 7 and the real array
        // end. Each 158 byte is taken as the start of a record with its type at +1, its first
        // value at +3 and, for string records, its length at +2.
        int lenth = ((data[6] & 0xFF) << 8) + (data[7] & 0xFF);
        int index = 10;
        AlarmEntity[] alarmEntity = new AlarmEntity[2];
        DeviceConfigEntity entity = new DeviceConfigEntity();
        while (index < lenth && index < data.length) {
            if ((data[index] & 0xFF) != 158) {
                index++;
                continue;
            }
            // A record needs at least its first value byte at +3; a marker too close to the end
            // stops the scan.
            if (index + 3 >= data.length) {
                break;
            }
            int packtype = (data[index + 1] & 0xFF);

            int value = (data[index + 3] & 0xFF);
            switch (packtype) {

                case 37:
                    entity.setPress_vibrate(value);
                    break;
                case 5:
                    entity.setVibrate(value);
                    break;
                case 13:
                    // Type 13 holds language at +4 and wrist-lift at +5; if those bytes are
                    // missing the record is skipped.
                    if (index + 5 >= data.length)
                        break;
                    entity.setLanguge(data[index + 4] & 0xff);
                    entity.setLiftwrist(data[index + 5] & 0xff);
                    break;
                case 7://闹钟
                    if (index + 8 >= data.length)
                        break;
                    // Type 7 fills both alarms: status, hour and minute come from +3 to +5 for the
                    // first and from +6 to +8 for the second, and status is true only when its
                    // byte equals 1.
                    alarmEntity[0] = new AlarmEntity();
                    alarmEntity[0].setIndex(1);
                    alarmEntity[0].setStatus((data[index + 3] & 0xFF) == 1 ? true : false);
                    alarmEntity[0].setHour(data[index + 4] & 0xFF);
                    alarmEntity[0].setMinute(data[index + 5] & 0xFF);

                    alarmEntity[1] = new AlarmEntity();
                    alarmEntity[1].setIndex(2);
                    alarmEntity[1].setStatus((data[index + 6] & 0xFF) == 1 ? true : false);
                    alarmEntity[1].setHour(data[index + 7] & 0xFF);
                    alarmEntity[1].setMinute(data[index + 8] & 0xFF);
                    break;
                case 1:
                    entity.setHeight(value);
                    break;
                case 2:
                    entity.setWeight(value);
                    break;
                case 3:
                    entity.setSex(value);
                    break;
                case 4:
                    entity.setStep_len(value);
                    break;
                case 8:
                    entity.setAge(value);
                    break;
                case 35:
                    // Week values apply only if a type-7 record earlier in the same packet created
                    // both alarms; otherwise they are discarded.
                    if (alarmEntity[0] == null || alarmEntity[1] == null)
                        break;
                    alarmEntity[0].setWeek(data[index + 2] & 0xFF);
                    alarmEntity[1].setWeek(data[index + 3] & 0xFF);
                    break;
                case 20: {
                    String value_ = "";
                    // Reads up to the length byte at +2 of characters, stopping at a zero byte or
                    // the array end, one char per byte. A length byte of 0x80 or more is negative
                    // as a Java byte, so the string stays empty.
                    for (int i = 0; i < data[index + 2] && index + 3 + i < data.length; i++) {
                        if (data[index + 3 + i] == 0)
                            break;
                        value_ += (char) data[index + 3 + i];
                    }
                    entity.setDevice_name(value_);
                }
                break;
                case 22: {
                    String value_ = "";
                    for (int i = 0; i < data[index + 2] && index + 3 + i < data.length; i++) {
                        if (data[index + 3 + i] == 0)
                            break;
                        value_ += (char) data[index + 3 + i];
                    }
                    entity.setHex_ver(value_);
                }
                break;
            }
            index++;
        }
        // The alarm array always has two slots, but both stay null when no type-7 record was
        // found.
        entity.setAlarm(alarmEntity);
        return entity;
    }


    /**
     * 获取实时数据
     */
    private static void currData(byte[] data, IHealthListener healthListener) {
        // Battery goes out as device code 3 before the health entity is sent with code 7.
        int cal = Parser.getCurrentCal(data);
        int step = Parser.getCurrentStep(data);
        int dis = Parser.getCurrentDis(data);
        int bat = Parser.getCurrentBat(data);
        if (healthListener != null) {
            HealthInfoEntity entity = new HealthInfoEntity();
            entity.setCal(cal);
            entity.setStep(step);
            entity.setDistance(dis);

            healthListener.onDeviceRespData(3, bat);
            healthListener.onHealthRespData(7, entity);
            continueData(healthListener);
        }
    }

    /**
     * 获取历史数据
     */
    private static void historyData(byte[] data, IHealthListener healthListener) {
        // Bytes 11 to 13 give the year offset from 2000, the month and the day, formatted as
        // zero-padded yyyy-MM-dd.
        int year = (data[11]&0xFF)+2000;
        int month = data[12]&0xFF;
        int date = data[13]&0xFF;
        String day = String.format("%04d-%02d-%02d",year,month,date);
        int cal = Parser.getCurrentCal(data);
        int step = Parser.getCurrentStep(data);
        int dis = Parser.getCurrentDis(data);
        if (healthListener != null) {
            HealthInfoEntity entity = new HealthInfoEntity();
            entity.setDate(day);
            entity.setCal(cal);
            entity.setStep(step);
            entity.setDistance(dis);

            if (healthListener != null) {
                healthListener.onHealthRespData(8, entity);
                continueData(healthListener);
            }
        }
    }

    /**
     * 获取原始运动数据
     */
    private static void sportData(byte[] data, IHealthListener healthListener) {
        int detailCode = Parser.getDetailCode(data);
        // detailCode is the payload length and must fit between offset 10 and the array end, so a
        // 30-byte packet accepts any value from 0 to 20.
        if (detailCode < 0 || detailCode > data.length - 10) {
            Log.e(TAG, "packet is error!");
            return;
        }
        // The array is exactly detailCode bytes long, copied from offset 10 and delivered raw with
        // code 9.
        byte[] sport = new byte[12 + detailCode - 12];
        System.arraycopy(data, 10, sport, 0, sport.length);
        if (healthListener != null) {
            healthListener.onHealthRespData(9, sport);
            continueData(healthListener);
        }
    }

    /**
     * 获取睡眠数据
     */
    private static void sleepData(byte[] data, IHealthListener healthListener) {
        byte[] sleep = new byte[120];
        // Each packet must hold a full 120-byte segment after the index byte at offset 10, so at
        // least 131 bytes.
        if (data.length < 11 + sleep.length) {
            Log.e(TAG, "packet is error!");
            return;
        }
        System.arraycopy(data, 11, sleep, 0, sleep.length);
        if (null != healthListener) {
            int index = data[10];
            // Segments other than 1 need an existing buffer with 120 bytes free, which rejects a
            // later segment that comes before any segment 1 or after the buffer is full.
            if (index != 0x01 && (null == m_buffSleep || m_buffSleep.remaining() < sleep.length)) {
                Log.e(TAG, "packet is error!");
                return;
            }
            // Segment 1 allocates or clears the buffer, stores bytes 0 to 119 and requests segment
            // 2. Segment 2 fills bytes 120 to 239 and requests 3. Segment 3 fills bytes 240 to
            // 359, and the whole 360-byte backing array is delivered with code 10.
            if (index >= 0x03) {
                m_buffSleep.put(sleep);
                healthListener.onHealthRespData(10, m_buffSleep.array());
            } else if (index == 0x01) {
                if (null == m_buffSleep) {
                    m_buffSleep = ByteBuffer.allocate(120 * 3);
                } else
                    m_buffSleep.clear();
                m_buffSleep.put(sleep);
                continueSleepData(index + 1, healthListener);
            } else {
                m_buffSleep.put(sleep);
                continueSleepData(index + 1, healthListener);
            }
        }

    }


    /**
     * 高级运动数据：步数与卡路里
     */
    private static void advSpData(byte[] data, IHealthListener healthListener) {
        // Steps and calories are 4-byte high-byte-first values at offsets 10 to 13 and 14 to 17,
        // so the packet needs at least 18 bytes.
        int step = ((data[10] & 0xFF) << 24) + ((data[11] & 0xFF) << 16) + ((data[12] & 0xFF) << 8) + ((data[13] & 0xFF));
        int cal = ((data[14] & 0xFF) << 24) + ((data[15] & 0xFF) << 16) + ((data[16] & 0xFF) << 8) + ((data[17] & 0xFF));
        if (healthListener != null) {
            HealthInfoEntity entity = new HealthInfoEntity();
            // Calories are scaled by 100, and distance is six units per step: bytes 00 00 01 F4
            // give 500 steps and a distance of 3000.
            entity.setCal(cal * 100);
            entity.setStep(step);
            entity.setDistance(step * 6);
            healthListener.onHealthRespData(7, entity);
            continueData(healthListener);
        }
    }
}
