/*
 * Queues commands for a BLE device, sends them one at a time, reassembles SLIP-framed replies and
 * matches each reply to the in-flight command by trade id. The single instance runs two endless
 * loops on a fixed pool. The sending loop takes from queueSend, parks the command in queueSending,
 * writes it through UpBLEHelper and waits on queueGetRes. The receive loop takes parsed replies
 * from queueResp and notifies the parked command, which releases that wait. connOk gates both
 * adding and sending, connect and disconnect both fail every queued command with -1005, and an
 * alarm either queues a heartbeat or posts a short-connection event.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.ExecutorUtil;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.common.IBLEReceiver;
import com.garbebex.unionpay.bt.custom.BleDataFormat;
import com.garbebex.unionpay.bt.custom.UpBLEHelper;
import com.garbebex.unionpay.bt.custom.UpBtDev;
import com.garbebex.unionpay.bt.custom.UpConstant;
import com.garbebex.unionpay.bt.custom.cmd.custom.CtmHeartBeat;
import com.garbebex.unionpay.bt.event.UpShortConnStartEvent;

import de.greenrobot.event.EventBus;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdTransceiver implements IBLEReceiver {
    /**
     * Return values of addCmd and addCmdHeartbeat; a rejected command has also already received
     * onRes with -1002 or -1004 before the code is returned.
     */
    public static final int ADD_COMMAND_SUCC = 0;// 加入指令缓冲成功
    public static final int ADD_COMMAND_FULL = -1;// 缓冲区满
    public static final int ADD_COMMAND_CONN_ERROR = -2;// 加入指令缓冲失败，连接状态不支持
    private static final Logger LOGGER = LoggerFactory.getLogger("UPCmdTransceiver");
    private static final String ALARM_ACTION = "COM.WATCHDATA.SHORTCONN";
    private static CmdTransceiver instance = null;
    private static final int HEARTBEAT_TIME_SECONDS = 90;
    /**
     * Set from outside; when true, an alarm on a live connection posts the short-connection event
     * even if the app is in the foreground.
     */
    public static boolean isLock = false;
    /**
     * Read without a lock by the sending loop and the alarm receiver, and under ququeLock by
     * addCmd, so a change is seen by all threads.
     */
    private volatile boolean connOk = false;
    private volatile boolean needBeat = false;
    private volatile boolean shortConn = false;
    /**
     * Bytes of the frame being reassembled from BLE fragments; null or empty means no frame has
     * been started.
     */
    private byte[] resp;
    /**
     * Holds at most 50 waiting commands; offer fails beyond that, and the command is failed with
     * -1004.
     */
    private BlockingQueue<BaseCmd> queueSend = new LinkedBlockingQueue<>(50);
    /**
     * Capacity 1: holds the single command that has been written and awaits a reply, so
     * processResp can peek at it to match trade ids.
     */
    private BlockingQueue<BaseCmd> queueSending = new LinkedBlockingQueue<>(1);
    /**
     * Capacity 1 signal queue: respNotifyToCmd puts the answered command here and sendCmd polls it
     * with the command's timeout.
     */
    private BlockingQueue<BaseCmd> queueGetRes = new LinkedBlockingQueue<>(1);
    /**
     * Unbounded hand-off from the BLE receive callback to the RespRec thread.
     */
    private BlockingQueue<BaseCmdResp> queueResp = new LinkedBlockingQueue<>();
    /**
     * Serializes every onRes call with the clearing of queues and with the connOk check in addCmd,
     * so these steps never interleave.
     */
    private final Object ququeLock = new Object();
    /**
     * Monitor the sending loop waits on while disconnected; onConnOk notifies it.
     */
    private final Object sendLock = new Object();
    private AlarmManager alarmManager;
    private PendingIntent alarmPi;
    /**
     * 接收闹钟事件：前台发送心跳，锁屏或后台断开短连接
     */
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ALARM_ACTION)) {
                LOGGER.debug("alarm action!");

                if (connOk) {// 已连接才操作，否则不需要心跳和连接

                    // The lock check comes first, so a locked phone always gets the disconnect
                    // event, whether the app is in the foreground or not.
                    if (isLock) {// 手机设备锁屏，断开连接
                        LOGGER.info("锁屏，需要断开");
                        EventBus.getDefault().post(new UpShortConnStartEvent());
                        return;
                    }
                    if (CommonUtils.isAppForeground()) {
                        LOGGER.info("设备已连接且在前台，发送心跳");
                        addCmdHeartbeat();// 发送心跳
                    } else {
                        LOGGER.info("设备已连接且在后台，需要断开");
                        EventBus.getDefault().post(new UpShortConnStartEvent());
                    }
                } else {
                    LOGGER.info("设备已经断开不需要操作");// 设备断开不需要操作
                }
            }
        }
    };
    /**
     * Instance field initializers run before this body, so executorService already exists here
     * even though it is declared below; its third thread runs the writes submitted by sendCmd.
     */
    private CmdTransceiver() {
        executorService.submit(new SendingTask());
        executorService.submit(new RespRec());
        initAlarm();
    }
    private ExecutorService executorCache = ExecutorUtil.newCachedThreadPool();
    private ExecutorService executorService = ExecutorUtil.newFixedThreadPool(3);
    /**
     * The holder class creates the instance on first use, which starts both loops and registers
     * the alarm receiver, so the application context from CommonUtils must already be available.
     */
    public synchronized static CmdTransceiver getIns() {
        return (SingletonFactory.instance);
    }
    private static class SingletonFactory {
        private static CmdTransceiver instance = new CmdTransceiver();
    }

    /**
     * Builds one broadcast PendingIntent with request code 0 for the alarm and registers
     * alarmReceiver at runtime for the same action.
     */
    private void initAlarm() {
        Context ctx = CommonUtils.getAppContext();
        alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent it = new Intent();
        it.setAction(ALARM_ACTION);
        it.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);// 已停止的应用也能收到广播
        alarmPi = PendingIntent.getBroadcast(ctx, 0, it, 0);
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(ALARM_ACTION);
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps cannot
        // deliver this action to it.
        if (Build.VERSION.SDK_INT >= 33) {
            ctx.registerReceiver(alarmReceiver, itFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(alarmReceiver, itFilter);
        }
    }

    /**
     * Uses the cached pool, so these tasks never compete with the sending loop, the receive loop
     * or the writes for the three fixed threads.
     */
    void submit(Runnable task) {
        this.executorCache.submit(task);
    }

    /**
     * Delivers a result and, when onRes accepts it, puts the command into queueGetRes to wake
     * sendCmd; if onRes returns false nothing is signalled and sendCmd runs on to its timeout
     * handling.
     */
    private void respNotifyToCmd(final BaseCmd cmdSend, final BaseCmdResp res, final int errorCode) {
        LOGGER.debug("respNotifyToCmd...");
        synchronized (ququeLock) {
            if (cmdSend.onRes(res, errorCode)) {// 回调可能执行变长，但是主动放弃指令（超时）之间没有冲突，获取到一次指令
                                                // 的处理机会
                LOGGER.debug("cmd got resp!");// 获得response
                try {
                    final BaseCmd cmdSending = queueSending.peek();
                    // The equality check keeps a late result for an earlier command from releasing
                    // the wait of a newer one.
                    if (cmdSending != null && cmdSending.equals(cmdSend)) {// 处于发送状态的指令为收到response的指令
                        queueGetRes.put(cmdSend);// 回复“信号队列”
                    }
                } catch (InterruptedException e) {
                    LOGGER.error("add queueGetRes exp!", e);
                }
            } else {
                LOGGER.warn("cmd may got resp already!");
            }
        }
    }

    /**
     * Delivers a result without touching queueGetRes; used for commands that are not in flight, or
     * where sendCmd itself reports its own outcome.
     */
    private void respDirectToCmd(final BaseCmd cmdSend, final BaseCmdResp res, final int errorCode) {
        synchronized (ququeLock) {
            cmdSend.onRes(res, errorCode);
        }
    }

    /**
     * The in-flight command is cancelled first, then the waiting ones, and only then are the reply
     * and signal queues emptied, so no stale reply or signal reaches the next command.
     */
    private void clearAllQu() {
        synchronized (ququeLock) {
            cancelSendingSelf();
            cancelWaittingSendSelf();
            queueResp.clear();
            queueGetRes.clear();// 看不应该取消的时候，也要清
        }
    }

    /**
     * Each waiting command gets onRes with -1005 before the queue is emptied.
     */
    private void cancelWaittingSendSelf() {
        synchronized (ququeLock) {
            if (queueSend.isEmpty()) {
                return;
            }
            for (final BaseCmd cmd : queueSend) {
                respDirectToCmd(cmd, null, -1005);
            }
            queueSend.clear();
        }
    }

    /**
     * Goes through respNotifyToCmd, so cancelling the in-flight command may also signal
     * queueGetRes for a sendCmd still waiting on it.
     */
    private void cancelSendingSelf() {
        synchronized (ququeLock) {
            if (queueSending.isEmpty()) {
                return;
            }
            for (final BaseCmd cmd : queueSending) {
                respNotifyToCmd(cmd, null, -1005);
            }
            queueSending.clear();
        }
    }

    /**
     * Run in the finally of sendCmd, so the next command always starts with an empty in-flight
     * slot and signal queue.
     */
    private void clearSendSucc() {
        synchronized (ququeLock) {
            queueSending.clear();
            queueGetRes.clear();// 看不应该取消的时候，也要清
        }
    }

    /**
     * Blocks on queueResp, then compares the reply trade id with the in-flight command through
     * compareTradeId: an older reply is dropped, a newer one fails the in-flight command with
     * -1001, and an equal one is parsed and delivered with code 1. A reply with no command in
     * flight is dropped.
     */
    private void processResp() {
        try {
            final BaseCmdResp cmdResp = queueResp.take();
            if (cmdResp == null) {
                LOGGER.error("resp null!!!");
                return;
            }
            final BaseCmd cmdSend = queueSending.peek();
            if (cmdSend != null) {
                int comPare = BasePacket.compareTradeId(cmdResp.getTradeId(), cmdSend.getTradeId());// 0,相等
                                                                                                    // ，大于0,
                                                                                                    // 小于0
                if (comPare < 0) {
                    LOGGER.warn("cmdResp tradeid:{} less so skip", cmdResp.getTradeId());// 旧的数据，忽略
                    return;
                } else if (comPare > 0) {
                    LOGGER.error("cmdtradeid:{} less than respTradeId:{} error", cmdSend.getTradeId(),
                            cmdResp.getTradeId());
                    respNotifyToCmd(cmdSend, null, -1001);
                    return;
                }
                LOGGER.debug("processResp cmdResp succ.");
                // parseData chooses the response type by command code, so the code of the sent
                // command is copied onto the reply first.
                cmdResp.setCmdCode(cmdSend.getCmdCode());
                BaseCmdResp respHandle = RespHandle.parseData(cmdResp);
                respNotifyToCmd(cmdSend, respHandle, 1);
            } else {
                LOGGER.error("No cmd send, skip resp tradeid:{}", cmdResp.getTradeId());
                return;
            }
        } catch (Exception e) {
            LOGGER.error("processResp exp", e);
        }
    }

    private void clearResp() {
        this.resp = null;
    }

    /**
     * Reassembles one SLIP frame from BLE fragments. For example, a 20-byte fragment that starts
     * with SLIP_END but does not end with it is stored and only checked for excess length; a
     * second fragment ending with SLIP_END completes the frame, which is unescaped, length-checked
     * and queued. Any exception drops the frame.
     */
    @Override
    public void receive(byte[] resHex) {
        try {
            LOGGER.debug("receive ble resp packet:{}", HexSupport.toHexFromBytes(resHex));

            if (ArrayUtils.isEmpty(this.resp)) {
                // A first fragment shorter than 9 bytes is dropped without starting a frame; later
                // fragments only need to be non-empty.
                if (resHex == null || resHex.length < 9) {// 接收的数据太短了，肯定不完整
                    LOGGER.error("resHex from ble too short!!!");
                    return;
                }
                if (resHex[0] != UpConstant.SLIP_END) {
                    LOGGER.error("Resp not start SLIP_END!");// 返回数据错误，应该以SLIP_END开头
                    return;
                }
                this.resp = ArrayUtils.clone(resHex);// 第一次获取数据

            } else {
                if (resHex == null || resHex.length == 0) {
                    LOGGER.error("resHex from ble too short, ignore!!!");
                    return;
                }
                this.resp = ArrayUtils.addAll(this.resp, resHex);
            }

            if (this.resp[this.resp.length - 1] == UpConstant.SLIP_END) {// 整包数据
                LOGGER.debug("final SLIP from dev:{}", HexSupport.toHexFromBytes(this.resp));
                this.resp = BleDataFormat.formatSLIP2Data(this.resp);
                // 解析返回指令，判断指令长度是否正确
                if (checkData(this.resp) == 0) {
                    LOGGER.debug("final resp from dev:{}", HexSupport.toHexFromBytes(this.resp));
                    // This local shadows the field; the parsed reply gets the current device and
                    // is handed to the RespRec thread through queueResp.
                    BaseCmdResp resp = RespHandle.parse(this.resp);

                    UpBtDev upDev = UpBLEHelper.getIns().getUpBtDev();
                    resp.setUpDev(upDev);
                    LOGGER.debug("Resp Handle succ!");
                    queueResp.put(resp);
                    clearResp();
                } else {// 包错误，清掉
                    LOGGER.error("Resp from dev len error:{}", HexSupport.toHexFromBytes(this.resp));
                    clearResp();
                }
            } else {// 半包
                byte[] respPart = BleDataFormat.formatPartSLIP2Data(this.resp);
                // A partial frame is only dropped when it is already longer than its declared
                // length; shorter is expected while fragments are still arriving.
                if (checkData(respPart) < 0) {
                    LOGGER.error("Resp from dev len to long:{}", HexSupport.toHexFromBytes(respPart));
                    clearResp();
                } // else size is smaller is ok
            }
        } catch (Exception e) {
            LOGGER.error("receive resp from dev exp!", e);
            clearResp();
        }
    }

    /**
     * check resp data in len valiad
     * 
     * @param respData
     * @return 0:sucess -1: data length is bigger 1: data length is smaller
     */
    private int checkData(byte[] respData) {
        String dataLen = HexSupport.toHexFromBytes(new byte[] { respData[6], respData[7] });

        int resDataLen = HexSupport.toIntFromHex2(dataLen);
        int sliceLen = respData.length - 8 - 1;
        if (sliceLen > resDataLen) {
            return -1;
        } else if (sliceLen < resDataLen) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * connOk drops before the queues are cleared, so an addCmd that gets ququeLock afterwards is
     * rejected instead of queueing behind the cleared state.
     */
    @Override
    public void onDisConn() {
        LOGGER.debug("disconn so clear all send...");
        clearResp();
        connOk = false;
        clearAllQu();
    }

    /**
     * Queues are cleared before connOk is set, so commands left from before the connection are
     * failed with -1005 rather than sent; then the waiting sending loop is woken.
     */
    @Override
    public void onConnOk() {
        clearResp();
        LOGGER.debug("onConnOk so clear all send...");
        clearAllQu();
        connOk = true;
        synchronized (sendLock) {
            sendLock.notifyAll();
        }
    }

    /**
     * 从队列取出指令并发送
     */
    private class SendingTask implements Runnable {
        /**
         * Waits while disconnected, picks the next command by mode, answers local commands
         * directly and sends device commands one at a time. Any exception fails all queued
         * commands through clearAllQu and the loop goes on.
         */
        @Override
        public void run() {
            LOGGER.info("CmdTransceiver running...");
            while (true) {
                try {
                    synchronized (sendLock) {
                        while (!connOk) {// 设备连接中断
                            LOGGER.debug("WD device 设备未连接，sendLock.wait()");
                            sendLock.wait();
                        }
                    }
                    BaseCmd cmd = null;

                    if (shortConn) {// 短连接模式

                        LOGGER.debug("WD device shortConn add cmd 是短连接");
                        // 开始短连接计时
                        setAlarm(HEARTBEAT_TIME_SECONDS * 1000);
                        cmd = queueSend.take();
                        if (cmd == null) {
                            continue;
                        } else {
                            LOGGER.debug("短连接有数据交互，重新计时");// 短连接计时重新开始
                        }
                    } else {// 长连接才需要心跳
                        LOGGER.debug("WD device longConn");
                        if (needBeat) {
                            LOGGER.debug("WD device try add heartbeat cmd");

                            // Waits at most 90 seconds; a null result means the link was idle, so
                            // a heartbeat is queued and picked up on the next pass.
                            cmd = queueSend.poll(HEARTBEAT_TIME_SECONDS, TimeUnit.SECONDS);
                        } else {// apdu app ,no need add hb
                            LOGGER.debug("WD device no need heartbeat");// 不需要心跳
                            cmd = queueSend.take();
                        }
                        if (cmd == null) {
                            addCmdHeartbeat();
                            continue;
                        }
                    }
                    // Commands marked IOtherServCmd are answered locally and never enter
                    // queueSending.
                    if (cmd instanceof IOtherServCmd) {
                        sendCmdOherServ(cmd);
                        continue;
                    }
                    // The command is parked before the write so processResp can match its reply;
                    // sendCmd blocks this loop until reply, failure, timeout or disconnect.
                    queueSending.put(cmd);
                    sendCmd(cmd);
                } catch (Exception e) {
                    clearAllQu();
                    LOGGER.error("WD device CmdTransceiver run Exception!", e);
                }
            }
        }
    }

    /**
     * process resp data to cmd
     * 
     */
    private class RespRec implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    processResp();
                } catch (Exception e) {
                    LOGGER.error("RespRec exp", e);
                }
            }
        }
    }

    /**
     * Only CmdOtherServBatVal is handled, answered with the battery value from UpBLEHelper and
     * code 1; any other type fails with -1001.
     */
    private void sendCmdOherServ(final BaseCmd cmd) {
        if (cmd instanceof CmdOtherServBatVal) {
            CmdOtherServBatValResp resp = new CmdOtherServBatValResp();
            resp.setBatVal(UpBLEHelper.getIns().getBatValOtherServ());// 供其他外设使用电量
            respDirectToCmd(cmd, resp, 1);
        } else {
            LOGGER.error("sendCmdOherServ UnKnow CmdOtherServ:{}", cmd.getClass());
            respDirectToCmd(cmd, null, -1001);
        }
    }

    /**
     * 发送指令
     * 
     * @param cmdSend
     */
    private void sendCmd(final BaseCmd cmdSend) {
        try {
            queueGetRes.clear();
            final byte[] cmdHex = cmdSend.reqHex();
            LOGGER.info("WD device send raw cmd hex:{}", HexSupport.toHexFromBytes(cmdHex));
            // 组包为SLIP格式
            final byte[] slip = BleDataFormat.formatDatat2SLIP(cmdHex);
            LOGGER.info("WD device send raw cmd to SLIP hex:{}", HexSupport.toHexFromBytes(slip));

            while (connOk) {// 设备连接中才发送

                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        UpBtDev upBtDev = UpBLEHelper.getIns().getUpBtDev();// 获取BTDEV
                        cmdSend.setUpDev(upBtDev);// 设置BTDEV
                        if (!UpBLEHelper.getIns().sendCmd(slip, cmdSend.cmdWriteType)) {
                            LOGGER.error("WD device send cmd[{}] error", HexSupport.toHexFromBytes(cmdHex));
                            respNotifyToCmd(cmdSend, null, -1003);
                        }
                    }
                });

                LOGGER.debug("WD device poll cmd res got...");
                BaseCmd cmdSendGetRes = queueGetRes.poll(cmdSend.timeOut, TimeUnit.MILLISECONDS);// waiting
                if (cmdSendGetRes == null) {
                    if (cmdSend.retryTime > 0) {
                        cmdSend.retryTime--;
                        continue;
                    }
                    LOGGER.error("WD device send cmd[{}] error for timeout", HexSupport.toHexFromBytes(cmdHex));
                    respDirectToCmd(cmdSend, null, -1000);
                    return;
                } else {
                    // The signalled command is normally the one just sent, because queueGetRes was
                    // cleared before the first write.
                    if (cmdSend.equals(cmdSendGetRes)) {
                        return;
                    } else {// error
                        LOGGER.error("WD device cmdSendGetRes:{} not same as cmd:{}!!!!",
                                cmdSendGetRes.getClass().getSimpleName() + HexSupport.toHexFromBytes(
                                        cmdSendGetRes.getCmdCode()),
                                cmdSend.getClass().getSimpleName() + HexSupport.toHexFromBytes(cmdSend.getCmdCode()));
                        return;// 不知道这个是不是同一个指令,应该绝不出现这种情况
                    }
                }
            }
            LOGGER.error("WD device conn not Ok send cmd[{}] error", HexSupport.toHexFromBytes(cmdHex));
            respDirectToCmd(cmdSend, null, -1002);
        } catch (InterruptedException e) {
            LOGGER.error("WD device sendCmd run Exception!", e);
        } finally {
            clearSendSucc();
        }
    }

    /**
     * 加入指令队列
     * 
     * @param cmd
     */
    int addCmd(BaseCmd cmd) {// 放入，执行点，如果有文件等需要进行数据处理，放在这里进行的话，会阻塞下一步放入队列，保证cmd先进处理，避免出现问题
        synchronized (ququeLock) {// 确保是连接时加入指令
            if (!connOk) {
                respDirectToCmd(cmd, null, -1002);
                LOGGER.warn("WD device conn NOT Ok addCmd fail!");
                return ADD_COMMAND_CONN_ERROR;
            }

            boolean modeMatch = true;

            UpBtDev upBtDev = UpBLEHelper.getIns().getUpBtDev();

            if (cmd.isSharkeyCmd()) {
                LOGGER.debug("WD device up send sharkeyCmd");
                if (upBtDev != null) {
                    if (upBtDev.isSupportAbM() && upBtDev.getWorkMode() != 2) {
                        LOGGER.error("WD device Amode cannot send sharkeyCmd");
                        modeMatch = false;
                    }
                } else {
                    LOGGER.error("WD device No dev cannot send sharkeyCmd");
                    modeMatch = false;
                }
            } // apdu is always ok
            if (!modeMatch) {
                respDirectToCmd(cmd, null, -1002);
                LOGGER.warn("WD device conn MODE error addCmd fail!");

                return ADD_COMMAND_CONN_ERROR;
            }
            if (queueSend.offer(cmd)) {
                return ADD_COMMAND_SUCC;
            } else {
                respDirectToCmd(cmd, null, -1004);
                LOGGER.warn("WD device queueSend FULL addCmd fail!");
                return ADD_COMMAND_FULL;
            }
        }
    }

    /**
     * 加入心跳指令
     * 
     * @return ADD_COMMAND_SUCC, ADD_COMMAND_FULL or ADD_COMMAND_CONN_ERROR
     */
    private int addCmdHeartbeat() {
        LOGGER.debug("WD device addCmdHeartbeat ...");
        CtmHeartBeat cmd = new CtmHeartBeat();
        CmdCustom cmdHeartbeat = new CmdCustom(cmd.getCmdData());
        synchronized (ququeLock) {// 确保是连接时加入指令
            if (!connOk) {
                respDirectToCmd(cmdHeartbeat, null, -1002);
                LOGGER.warn("WD device conn NOT Ok addCmdHeartbeat fail!");

                return ADD_COMMAND_CONN_ERROR;
            }
            if (queueSend.offer(cmdHeartbeat)) {
                return ADD_COMMAND_SUCC;
            } else {
                respDirectToCmd(cmdHeartbeat, null, -1004);
                LOGGER.warn("WD device queueSend FULL addCmdHeartbeat fail!");

                return ADD_COMMAND_FULL;
            }
        }
    }

    public boolean isNeedBeat() {
        return needBeat;
    }

    public void setNeedBeat(boolean needBeat) {
        this.needBeat = needBeat;
    }

    public boolean isShortConn() {
        return shortConn;
    }

    /**
     * Read by the sending loop at the start of each pass, so a change takes effect on the next
     * command.
     */
    public void setShortConn(boolean shortConn) {
        this.shortConn = shortConn;
    }

    /**
     * set alarm
     * 
     * @param second delay in milliseconds
     */
    private void setAlarm(long second) {
        LOGGER.debug("start alarm at {} ms", second);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + second, alarmPi);
    }

}
