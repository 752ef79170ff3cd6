/*
 * Sends fixed byte commands to a card over the connection object in LNTReData.connectFactoryImpl
 * and reports outcomes to an Android Handler as messages with numeric what codes. Each send method
 * goes through its commands in order. When a reply's second-to-last byte is 'a' or 'l', it sends
 * one follow-up command built from the reply's last byte before using the reply. Replies become
 * text through LNTReData.formatBytes, and card ids and record fields are written to static fields
 * of LNTReData and persisted through putString. No command is sent when connectFactoryImpl is
 * null, and the close methods also require LNTReData.closeConnect to be true.
 */
package com.evvonix.rechargelibrary.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.example.android.bluetoothlegatt.utils.ServiceUtils;

/**
 * Has no instance state of its own; the static fields below are shared by every instance, and all
 * sending goes through LNTReData.connectFactoryImpl.transmit.
 */
public class ConnectImplUtil {
    /**
     * Latest reply received by sendTransmit or sendTransmitByKey; being static, it is shared by
     * every instance and thread running those methods, while the other send methods keep their
     * replies in a local variable.
     */
    private static byte[] result;// 接收数据
    /**
     * Command slots for the balance and card-id reads: getBalance and getBleBalance fill indices 0
     * to 4, plus 5 when flag is true, and getCardId and getBleCardId fill 0 and 1. Only the first
     * six of the 30 slots are written here, and a later call replaces what an earlier one staged.
     */
    public static byte[][] zl_str = new byte[30][];// 存储Byte指令

    /**
     * transmit接口发送指令（蓝牙）
     *
     * @param handler
     * @param byteSize     指令条数
     * @param transmitByte 指令
     */
    public void sendTransmit(final Handler handler, final int byteSize, final byte[][] transmitByte) {
        // With no connection nothing is sent and no message is posted. Otherwise a new thread
        // sends transmitByte[0] to transmitByte[byteSize - 1] in order, stores each reply text in
        // LNTReData.tc_log at the same index, and posts 304 after the last command or 305 on the
        // first exception. With byteSize 0 the loop does not run and no message is posted.
        if (LNTReData.connectFactoryImpl != null) {
            new Thread(new Runnable() {
                // A single Message is obtained per call and filled in by whichever outcome is
                // reached.
                Message msg = Message.obtain();

                @Override
                public void run() {
                    try {
                        for (int i = 0; i < byteSize; i++) {
                            LNTReData.LntLog("LINK", "send " + i + " =" + LNTReData.formatBytes(transmitByte[i]));
                            // A null reply, or one shorter than two bytes, makes the index check
                            // below throw, which ends the loop and posts 305.
                            result = LNTReData.connectFactoryImpl.transmit(transmitByte[i]);
                            // When the second-to-last reply byte is the character 'a', a fixed
                            // five-byte command is sent with its last byte copied from the reply's
                            // last byte, and that command's reply replaces the first one.
                            if (result[result.length - 2] == 'a') {// 数据未接收完
                                LNTReData.LntLog("LINK", "数据未接收完");
                                result = LNTReData.connectFactoryImpl.transmit(new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, result[result.length - 1]});
                            } else if (result[result.length - 2] == 'l') {// 数据未接收完
                                LNTReData.LntLog("LNT", "数据未接收完");
                                LNTReData.LntLog("LINK", "receive result = " + LNTReData.formatBytes(result));
                                transmitByte[i][4] = result[result.length - 1];
                                LNTReData.LntLog("LINK", "send unfinish cmd = " + LNTReData.formatBytes(transmitByte[i]));
                                result = LNTReData.connectFactoryImpl.transmit(transmitByte[i]);
                            }

                            LNTReData.LntLog("LINK", "result = " + i + "  " + result.toString());
                            String response = LNTReData.formatBytes(result);
                            LNTReData.LntLog("LINK", "result = " + i + "  " + response);
                            // An empty or null reply text is stored as "", so every index
                            // processed so far holds a string.
                            if (!TextUtils.isEmpty(response)) {
                                LNTReData.tc_log[i] = response;
                            } else {
                                LNTReData.tc_log[i] = "";
                            }
                            // Success is posted only after the final command, so a failure on any
                            // command posts 305 instead, and tc_log keeps the replies gathered
                            // before it.
                            if (i == byteSize - 1) {
                                msg.what = 304;
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (Exception error) {
                        Log.i("LINK", "error = " + error.getMessage());
                        msg.what = 305;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    /**
     * transmit接口发送指令（蓝牙），判断以key开头的指令是否写成功
     *
     * @param handler
     * @param byteSize     指令条数
     * @param transmitByte 指令
     * @param key          写充值指令的前缀
     */
    public void sendTransmitByKey(final Handler handler, final int byteSize, final byte[][] transmitByte, final String key) {
        // Works like sendTransmit but also watches for commands whose text begins with key. The
        // 304 or 305 message carries obj true when such a command got a reply ending in "9000";
        // otherwise obj stays as Message.obtain left it.
        if (LNTReData.connectFactoryImpl != null) {
            new Thread(new Runnable() {
                Message msg = Message.obtain();

                @Override
                public void run() {
                    // Set once any matching command gets that reply and never cleared, so a later
                    // exception still reports the write through msg.obj on the 305 message.
                    boolean iswrite = false;

                    try {
                        for (int i = 0; i < byteSize; i++) {
                            String sendString = LNTReData.formatBytes(transmitByte[i]);
                            LNTReData.LntLog("LINK", "send " + i + " =" + sendString);
                            result = LNTReData.connectFactoryImpl.transmit(transmitByte[i]);
                            if (result[result.length - 2] == 'a') {// 数据未接收完
                                LNTReData.LntLog("LINK", "数据未接收完");
                                result = LNTReData.connectFactoryImpl.transmit(new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, result[result.length - 1]});
                            } else if (result[result.length - 2] == 'l') {// 数据未接收完
                                LNTReData.LntLog("LNT", "数据未接收完");
                                LNTReData.LntLog("LINK", "receive result = " + LNTReData.formatBytes(result));
                                transmitByte[i][4] = result[result.length - 1];
                                LNTReData.LntLog("LINK", "send unfinish cmd = " + LNTReData.formatBytes(transmitByte[i]));
                                result = LNTReData.connectFactoryImpl.transmit(transmitByte[i]);
                            }

                            LNTReData.LntLog("LINK", "result = " + i + "  " + result.toString());
                            String response = LNTReData.formatBytes(result);
                            LNTReData.LntLog("LINK", "result = " + i + "  " + response);
                            // sendString is captured before the 'l' path can rewrite byte 4, so
                            // key is matched against the command as first sent. A null key makes
                            // startsWith throw on the first command, which posts 305.
                            if (sendString != null && sendString.startsWith(key) && response.endsWith("9000")) {
                                iswrite = true;
                                LNTReData.LntLog("LINK", "写充值已成功");
                            }
                            if (!TextUtils.isEmpty(response)) {
                                LNTReData.tc_log[i] = response;
                            } else {
                                LNTReData.tc_log[i] = "";
                            }
                            if (i == byteSize - 1) {
                                msg.what = 304;
                                if (iswrite) {
                                    msg.obj = true;
                                }
                                handler.sendMessage(msg);
                                break;
                            }
                        }
                    } catch (Exception error) {
                        Log.i("LINK", "error = " + error.getMessage());
                        msg.what = 305;
                        if (iswrite) {
                            msg.obj = true;
                        }
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    /**
     * 取卡余额
     *
     * @param handler
     */
    public void getBalance(final Handler handler, boolean flag) {
        // The commands are staged in the shared zl_str before the connection check, so they are
        // written even when nothing is sent.
        zl_str[0] = new byte[]{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD, (byte) 0xF1};
        zl_str[1] = new byte[]{0x00, (byte) 0xB0, (byte) 0x95, 0x08, 0x08};
        zl_str[2] = new byte[]{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD, (byte) 0xF1};
        zl_str[3] = new byte[]{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xAD, (byte) 0xF3};
        zl_str[4] = new byte[]{(byte) 0x80, 0x5C, 0x00, 0x02, 0x04};

        // With flag true a sixth command is staged and sent, and the final message carries both
        // the parsed fifth reply and the raw sixth reply.
        if (flag) {
            zl_str[5] = new byte[]{0x00, (byte) 0xB2, 0x18, 0x40, 0x00};
        }
        // Sends zl_str[0] to zl_str[getQb - 1] on a new thread. A reply equal to "6a82", or any
        // exception, posts 307 and stops, and success posts 306. Only the 'a' follow-up is handled
        // here; a reply whose second-to-last byte is 'l' is used as it is.
        if (LNTReData.connectFactoryImpl != null) {
            new Thread(new Runnable() {
                Message msg = Message.obtain();

                @Override
                public void run() {
                    try {
                        // Number of commands to send: 5, or 6 when flag is true.
                        int getQb = 5;
                        if (flag) {
                            getQb = 6;
                        }
                        // Stays "-" until the fifth reply is parsed.
                        String log = "-";
                        for (int i = 0; i < getQb; i++) {
                            LNTReData.LntLog("LINK", "send " + i + " =" + LNTReData.formatBytes(zl_str[i]));
                            // Kept in a local variable, so this method leaves the static result
                            // field alone.
                            byte[] result = LNTReData.connectFactoryImpl.transmit(zl_str[i]);
                            if (result[result.length - 2] == 'a') {// 数据未接收完
                                LNTReData.LntLog("LNT", "数据未接收完");
                                result = LNTReData.connectFactoryImpl.transmit(new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, result[result.length - 1]});
                            }

                            String response = LNTReData.formatBytes(result);
                            LNTReData.LntLog("LINK", "result = " + response);

                            // The comparison is on the whole reply text, so a longer reply that
                            // merely ends in "6a82" does not match.
                            if (response.equals("6a82")) {
                                msg.what = 307;
                                handler.sendMessage(msg);
                                return;
                            }

                            // The first 16 characters of the second reply are kept as the card id,
                            // both in memory and under "linklove_lj_cardid". A reply shorter than
                            // 16 characters throws here and the catch reports 307.
                            if (i == 1) {
                                response = response.substring(0, 16);
                                LNTReData.linklove_ljid = response;
                                LNTReData.putString("linklove_lj_cardid", LNTReData.linklove_ljid);
                            }
                            if (flag) {
                                if (i == 4) {
                                    // The last four characters of the fifth reply are dropped
                                    // before LNTReData.sh_log_cost parses it, so a 12-character
                                    // reply passes its first 8. A reply shorter than four
                                    // characters throws and posts 307.
                                    log = LNTReData.sh_log_cost(response.substring(0, response.length() - 4));
                                }
                                if (i == 5) {
                                    // Power is turned off only on this six-command path. As an
                                    // example of the posted obj, a parsed text "X" and a sixth
                                    // reply "Y" give "X&Y".
                                    LNTReData.connectFactoryImpl.powerOff();
                                    msg.what = 306;
                                    msg.obj = log + "&" + response;
                                    handler.sendMessage(msg);
                                }
                            } else {
                                // Without flag, the method posts 306 carrying only the parsed text
                                // and returns at the fifth reply without calling powerOff.
                                if (i == 4) {
                                    log = LNTReData.sh_log_cost(response.substring(0, response.length() - 4));
                                    msg.what = 306;
                                    msg.obj = log;
                                    handler.sendMessage(msg);
                                    return;
                                }
                            }
                        }
                    } catch (Exception error) {
                        // The catch also covers a short card-id or fifth reply, so a malformed
                        // reply reports 307 instead of ending the thread with an exception.
                        msg.what = 307;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    /**
     * 蓝牙
     * 取钱包金额
     *
     * @param handler
     */
    public void getBleBalance(final Handler handler, boolean flag, final int typeCode) {
        // Stages the same commands as getBalance and follows the same outcomes (306, 307, and the
        // flag-dependent sixth command). It differs in also handling the 'l' follow-up and in
        // storing the card id according to typeCode.
        zl_str[0] = new byte[]{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD, (byte) 0xF1};
        zl_str[1] = new byte[]{0x00, (byte) 0xB0, (byte) 0x95, 0x08, 0x08};
        zl_str[2] = new byte[]{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD, (byte) 0xF1};
        zl_str[3] = new byte[]{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xAD, (byte) 0xF3};
        zl_str[4] = new byte[]{(byte) 0x80, 0x5C, 0x00, 0x02, 0x04};

        if (flag) {
            zl_str[5] = new byte[]{0x00, (byte) 0xB2, 0x18, 0x40, 0x00};
        }
        if (LNTReData.connectFactoryImpl != null) {
            new Thread(new Runnable() {
                Message msg = Message.obtain();

                @Override
                public void run() {
                    try {
                        int getQb = 5;
                        if (flag) {
                            getQb = 6;
                        }
                        String log = "-";
                        for (int i = 0; i < getQb; i++) {
                            LNTReData.LntLog("LINK", "send " + i + " =" + LNTReData.formatBytes(zl_str[i]));
                            byte[] result = LNTReData.connectFactoryImpl.transmit(zl_str[i]);
                            if (result[result.length - 2] == 'a') {// 数据未接收完
                                LNTReData.LntLog("LNT", "数据未接收完");
                                result = LNTReData.connectFactoryImpl.transmit(new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, result[result.length - 1]});
                            } else if (result[result.length - 2] == 'l') {// 数据未接收完
                                LNTReData.LntLog("LNT", "数据未接收完");
                                LNTReData.LntLog("LINK", "receive result = " + LNTReData.formatBytes(result));
                                // Byte 4 is rewritten in the array now held in zl_str[i]; because
                                // every balance or card-id call builds new arrays, the change
                                // lasts only until the slot is restaged.
                                zl_str[i][4] = result[result.length - 1];
                                LNTReData.LntLog("LINK", "send unfinish cmd = " + LNTReData.formatBytes(zl_str[i]));
                                result = LNTReData.connectFactoryImpl.transmit(zl_str[i]);
                            }

                            String response = LNTReData.formatBytes(result);
                            LNTReData.LntLog("LINK", "result = " + response);
                            if (response.equals("6a82")) {
                                msg.what = 307;
                                handler.sendMessage(msg);
                                return;
                            }
                            // The 16-character card id goes to LNTReData.ble_ljid and is saved
                            // under typeCode + "_lj_cardid" (typeCode 204 gives "204_lj_cardid")
                            // and under the key held in LNTReData.sh_ljid. For typeCode 204 it is
                            // also copied to linklove_ljid and "linklove_lj_cardid".
                            if (i == 1) {
                                response = response.substring(0, 16);
                                LNTReData.ble_ljid = response;
                                LNTReData.putString(typeCode + "_lj_cardid", LNTReData.ble_ljid);
                                LNTReData.putString(LNTReData.sh_ljid, LNTReData.ble_ljid);// 保存刷卡的lj卡号
                                if (typeCode == 204) {
                                    LNTReData.linklove_ljid = response;
                                    LNTReData.putString("linklove_lj_cardid", LNTReData.linklove_ljid);
                                }
                            }
                            if (flag) {
                                if (i == 4) {
                                    log = LNTReData.sh_log_cost(response.substring(0, response.length() - 4));
                                }
                                if (i == 5) {
                                    LNTReData.connectFactoryImpl.powerOff();
                                    msg.what = 306;
                                    msg.obj = log + "&" + response;
                                    handler.sendMessage(msg);
                                }
                            } else {
                                if (i == 4) {
                                    log = LNTReData.sh_log_cost(response.substring(0, response.length() - 4));
                                    msg.what = 306;
                                    msg.obj = log;
                                    handler.sendMessage(msg);
                                    return;
                                }
                            }
                        }
                    } catch (Exception error) {
                        msg.what = 307;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    /**
     * 查询记录
     *
     * @param handler
     */
    public void getRecord(Handler handler) {
        // The table is built fresh on each call, so the 'l' path's rewrite of byte 4 never carries
        // over to a later call.
        byte[][] RECORDLINKLOVEBYTE = new byte[][]{{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD, (byte) 0xF1}, {0x00, (byte) 0xB0, (byte) 0x95, 0x08, 0x08}, {
                0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD, (byte) 0xF1}, {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xAD, (byte) 0xF3}, {0x00, (byte) 0xB2, 0x01, (byte) 0xC4, 0x00}, {
                0x00, (byte) 0xB2, 0x02, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x03, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x04, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x05, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x06, (byte) 0xC4, 0x00},
                {0x00, (byte) 0xB2, 0x07, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x08, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x09, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x0A, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x0B, (byte) 0xC4, 0x00},
                {0x00, (byte) 0xB2, 0x0C, (byte) 0xC4, 0x00},};
        // Runs on the caller's thread rather than a new one, so the caller blocks until all 16
        // commands are done. It posts 308 after the sixteenth reply, and 309 when there is no
        // connection or on any exception. This method has no "6a82" check.
        try {
            if (LNTReData.connectFactoryImpl != null) {
                for (int i = 0; i < RECORDLINKLOVEBYTE.length; i++) {
                    LNTReData.LntLog("LINK", "查询记录 send " + i + " =" + LNTReData.formatBytes(RECORDLINKLOVEBYTE[i]));
                    byte[] result = LNTReData.connectFactoryImpl.transmit(RECORDLINKLOVEBYTE[i]);
                    if (result[result.length - 2] == 'a') {// 数据未接收完
                        LNTReData.LntLog("LNT", "数据未接收完");
                        result = LNTReData.connectFactoryImpl.transmit(new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, result[result.length - 1]});
                    } else if (result[result.length - 2] == 'l') {// 数据未接收完
                        LNTReData.LntLog("LNT", "数据未接收完");
                        LNTReData.LntLog("LINK", "receive result = " + LNTReData.formatBytes(result));
                        RECORDLINKLOVEBYTE[i][4] = result[result.length - 1];
                        LNTReData.LntLog("LINK", "send unfinish cmd = " + LNTReData.formatBytes(RECORDLINKLOVEBYTE[i]));
                        result = LNTReData.connectFactoryImpl.transmit(RECORDLINKLOVEBYTE[i]);
                    }

                    String response = LNTReData.formatBytes(result);
                    LNTReData.LntLog("LINK", "result = " + response);

                    if (i == 1) {
                        response = response.substring(0, 16);
                        LNTReData.linklove_ljid = response;
                        LNTReData.putString("linklove_lj_cardid", LNTReData.linklove_ljid);
                    }

                    // Replies to commands 4 through 15 are parsed by LNTReData.fxjl into cost,
                    // type and date, and stored with the raw text at index i - 3. The twelve
                    // records therefore land in slots 1 to 12 (i = 4 goes to slot 1, i = 15 to
                    // slot 12), and slot 0 is not written here. fxjl runs three times on the same
                    // text, once per field.
                    if (i > 3 && i < 16) {
                        LNTReData.sh_cost[i - 3] = LNTReData.fxjl(response)[0];
                        LNTReData.sh_type[i - 3] = LNTReData.fxjl(response)[1];
                        LNTReData.sh_date[i - 3] = LNTReData.fxjl(response)[2];
                        LNTReData.sh_log[i - 3] = response;
                    }
                    // 15 is the last index of the 16-row table, so the success message follows the
                    // twelfth record.
                    if (i == 15) {
                        LNTReData.LntLog("LINK", "=========记录查询成功==========");
                        Message msg = new Message();
                        msg.what = 308;
                        handler.sendMessage(msg);
                    }
                }
            } else {
                Message msg = new Message();
                msg.what = 309;
                handler.sendMessage(msg);
            }
        } catch (Exception error) {
            Message msg = new Message();
            msg.what = 309;
            handler.sendMessage(msg);
        }
    }

    /**
     * 蓝牙查询记录
     *
     * @param handler
     */
    public void getBleRecord(Handler handler, final int typeCode) {
        byte[][] RECORDLINKLOVEBYTE = new byte[][]{{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD, (byte) 0xF1}, {0x00, (byte) 0xB0, (byte) 0x95, 0x08, 0x08}, {
                0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD, (byte) 0xF1}, {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xAD, (byte) 0xF3}, {0x00, (byte) 0xB2, 0x01, (byte) 0xC4, 0x00}, {
                0x00, (byte) 0xB2, 0x02, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x03, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x04, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x05, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x06, (byte) 0xC4, 0x00},
                {0x00, (byte) 0xB2, 0x07, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x08, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x09, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x0A, (byte) 0xC4, 0x00}, {0x00, (byte) 0xB2, 0x0B, (byte) 0xC4, 0x00},
                {0x00, (byte) 0xB2, 0x0C, (byte) 0xC4, 0x00},};
        try {
            if (LNTReData.connectFactoryImpl != null) {
                // Sending starts at index 2, so the first two commands of the table are not sent.
                // The record slots, the blocking on the caller's thread and the 308/309 outcomes
                // match getRecord.
                for (int i = 2; i < RECORDLINKLOVEBYTE.length; i++) {
                    LNTReData.LntLog("LINK", "查询记录 send " + i + " =" + LNTReData.formatBytes(RECORDLINKLOVEBYTE[i]));
                    byte[] result = LNTReData.connectFactoryImpl.transmit(RECORDLINKLOVEBYTE[i]);
                    if (result[result.length - 2] == 'a') {// 数据未接收完
                        LNTReData.LntLog("LNT", "数据未接收完");
                        LNTReData.LntLog("LINK", "receive result = " + LNTReData.formatBytes(result));
                        byte[] cmd = new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, result[result.length - 1]};
                        LNTReData.LntLog("LINK", "send unfinish cmd = " + LNTReData.formatBytes(cmd));
                        result = LNTReData.connectFactoryImpl.transmit(new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, result[result.length - 1]});
                    } else if (result[result.length - 2] == 'l') {// 数据未接收完
                        LNTReData.LntLog("LNT", "数据未接收完");
                        LNTReData.LntLog("LINK", "receive result = " + LNTReData.formatBytes(result));
                        RECORDLINKLOVEBYTE[i][4] = result[result.length - 1];
                        LNTReData.LntLog("LINK", "send unfinish cmd = " + LNTReData.formatBytes(RECORDLINKLOVEBYTE[i]));
                        result = LNTReData.connectFactoryImpl.transmit(RECORDLINKLOVEBYTE[i]);
                    }

                    String response = LNTReData.formatBytes(result);
                    LNTReData.LntLog("LINK", "result = " + response);

                    if (i == 1) {
                        response = response.substring(0, 16);
                        LNTReData.ble_ljid = response;
                        LNTReData.putString(typeCode + "_lj_cardid", LNTReData.ble_ljid);
                    }

                    if (i > 3 && i < 16) {
                        LNTReData.sh_cost[i - 3] = LNTReData.fxjl(response)[0];
                        LNTReData.sh_type[i - 3] = LNTReData.fxjl(response)[1];
                        LNTReData.sh_date[i - 3] = LNTReData.fxjl(response)[2];
                        LNTReData.sh_log[i - 3] = response;
                    }
                    if (i == 15) {
                        LNTReData.LntLog("LINK", "=========记录查询成功==========");
                        Message msg = new Message();
                        msg.what = 308;
                        handler.sendMessage(msg);
                    }
                }
            } else {
                Message msg = new Message();
                msg.what = 309;
                handler.sendMessage(msg);
            }
        } catch (Exception error) {
            Message msg = new Message();
            msg.what = 309;
            handler.sendMessage(msg);
        }
    }

    /**
     * 读卡号
     *
     * @param handler
     */
    public void getCardId(Handler handler) {
        // Only zl_str[0] and zl_str[1] are restaged; the other slots keep what earlier calls left
        // there.
        zl_str[0] = new byte[]{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD, (byte) 0xF1};
        zl_str[1] = new byte[]{0x00, (byte) 0xB0, (byte) 0x95, 0x08, 0x08};
        // Sends the two commands on a new thread. A reply equal to "6a82" posts 311. The second
        // reply yields the card id, which is stored, followed by powerOff and a 310 message whose
        // obj is the 16-character id.
        if (LNTReData.connectFactoryImpl != null) {
            new Thread(new Runnable() {
                Message msg = Message.obtain();

                @Override
                public void run() {
                    // The try is inside the loop, but an exception breaks out of it after reporting
                    // 311 to the handler.
                    for (int i = 0; i < 2; i++) {
                        try {
                            LNTReData.LntLog("LINK", "send " + i + " =" + LNTReData.formatBytes(zl_str[i]));
                            byte[] result = LNTReData.connectFactoryImpl.transmit(zl_str[i]);
                            if (result[result.length - 2] == 'a') {// 数据未接收完
                                LNTReData.LntLog("LNT", "数据未接收完");
                                result = LNTReData.connectFactoryImpl.transmit(new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, result[result.length - 1]});
                            }

                            String response = LNTReData.formatBytes(result);
                            LNTReData.LntLog("LINK", "result = " + response);

                            if (response.equals("6a82")) {
                                msg.what = 311;
                                handler.sendMessage(msg);
                                return;
                            }

                            // The id is stored before powerOff, so if powerOff throws, the id is
                            // already saved but 311 is posted instead of 310.
                            if (i == 1) {
                                response = response.substring(0, 16);
                                LNTReData.linklove_ljid = response;
                                LNTReData.putString("linklove_lj_cardid", LNTReData.linklove_ljid);
                                LNTReData.connectFactoryImpl.powerOff();
                                msg.what = 310;
                                msg.obj = response;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception error) {
                            msg.what = 311;
                            handler.sendMessage(msg);
                            break;
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 读蓝牙卡号
     *
     * @param handler
     */
    public void getBleCardId(final Handler handler, final int typeCode) {
        zl_str[0] = new byte[]{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD, (byte) 0xF1};
        zl_str[1] = new byte[]{0x00, (byte) 0xB0, (byte) 0x95, 0x08, 0x08};
        // Same flow as getCardId, except that the 'l' follow-up is handled and the id goes only to
        // LNTReData.ble_ljid and the typeCode + "_lj_cardid" key; linklove_ljid is left unchanged.
        if (LNTReData.connectFactoryImpl != null) {
            new Thread(new Runnable() {
                Message msg = Message.obtain();

                @Override
                public void run() {
                    for (int i = 0; i < 2; i++) {
                        try {
                            LNTReData.LntLog("LINK", "send " + i + " =" + LNTReData.formatBytes(zl_str[i]));
                            byte[] result = LNTReData.connectFactoryImpl.transmit(zl_str[i]);
                            if (result[result.length - 2] == 'a') {// 数据未接收完
                                LNTReData.LntLog("LNT", "数据未接收完");
                                result = LNTReData.connectFactoryImpl.transmit(new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, result[result.length - 1]});
                            } else if (result[result.length - 2] == 'l') {// 数据未接收完
                                LNTReData.LntLog("LNT", "数据未接收完");
                                LNTReData.LntLog("LINK", "receive result = " + LNTReData.formatBytes(result));
                                zl_str[i][4] = result[result.length - 1];
                                LNTReData.LntLog("LINK", "send unfinish cmd = " + LNTReData.formatBytes(zl_str[i]));
                                result = LNTReData.connectFactoryImpl.transmit(zl_str[i]);
                            }

                            String response = LNTReData.formatBytes(result);
                            LNTReData.LntLog("LINK", "result = " + response);

                            if (response.equals("6a82")) {
                                msg.what = 311;
                                handler.sendMessage(msg);
                                return;
                            }

                            if (i == 1) {
                                response = response.substring(0, 16);
                                LNTReData.ble_ljid = response;
                                LNTReData.putString(typeCode + "_lj_cardid", LNTReData.ble_ljid);
                                LNTReData.connectFactoryImpl.powerOff();
                                msg.what = 310;
                                msg.obj = response;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception error) {
                            msg.what = 311;
                            handler.sendMessage(msg);
                            break;
                        }
                    }
                }
            }).start();
        }
    }

    public boolean linkLoveConnectState() {
        // Returns true only when a connection object exists and its getConnectState result, cast
        // to Boolean, is true. The cast and unboxing mean a null or non-Boolean result throws to
        // the caller rather than returning false.
        if (LNTReData.connectFactoryImpl != null) {
            boolean f = (Boolean) LNTReData.connectFactoryImpl.getConnectState();
            LNTReData.LntLog("LINK", "连接状态 = " + f);
            if (f) {
                return true;
            }
        }
        return false;
    }

    public boolean connectState() {
        // Same check as linkLoveConnectState; closeConnect gates on this one.
        if (LNTReData.connectFactoryImpl != null) {
            boolean f = (Boolean) LNTReData.connectFactoryImpl.getConnectState();
            LNTReData.LntLog("LINK", "连接状态 = " + f);
            if (f) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭连接,返回连接成功或失败，成功 true,失败false
     */
    public boolean closeLinkLoveConnect(final Context context) {
        // Closes only when connected and LNTReData.closeConnect is true; otherwise it logs and
        // returns false without touching the connection. After closing, ServiceUtils.OPEN_LINK_BLE
        // runs whatever closeConnection returned, and an exception from closeConnection propagates
        // to the caller.
        if (linkLoveConnectState() && LNTReData.closeConnect) {
            boolean f = (Boolean) LNTReData.connectFactoryImpl.closeConnection();
            LNTReData.LntLog("LINK", "=====断开连接=====" + f);
            ServiceUtils.OPEN_LINK_BLE(context);
            return f;
        } else {
            LNTReData.LntLog("LINK", "=====断开连接=====" + false);
            return false;
        }
    }

    /**
     * 关闭连接,返回连接成功或失败，成功 true,失败false
     */
    public boolean closeConnect(final Context context, int type) {
        // Uses the same gate as closeLinkLoveConnect, but an exception from closeConnection is
        // caught and reported as false. OPEN_LINK_BLE runs only when type is 204, including when
        // the close itself failed.
        if (connectState() && LNTReData.closeConnect) {
            boolean f = false;
            try {
                f = (Boolean) LNTReData.connectFactoryImpl.closeConnection();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LNTReData.LntLog("LINK", "=====断开连接=====" + f);
            if (type == 204) {
                ServiceUtils.OPEN_LINK_BLE(context);
            }
            return f;
        } else {
            LNTReData.LntLog("LINK", "=====断开连接=====" + false);
            return false;
        }
    }
}
