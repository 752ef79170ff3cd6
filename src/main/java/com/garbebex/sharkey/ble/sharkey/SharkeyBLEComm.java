/*
 * Keeps one Bluetooth LE link to a Sharkey device behind a lazily created singleton that wraps a
 * BLEComm and drives it through a state machine of IBleConnState objects. initBleComm copies the
 * device's service, characteristic and MAC settings into BLEComm. Then, only from IdleState, it
 * asks for StartConnectState. setBLEConnState passes each requested state through
 * manageConnAndDisconn and setConnState, then runs the accepted state's handle on a cached thread
 * pool. Outgoing commands go through an optional request interceptor and are written in 20-byte
 * chunks; incoming packets are reassembled by the length in their header, passed through an
 * optional response interceptor and handed to the ICmdReceiver. BLEComm callbacks and EventBus
 * events feed back into the state machine: a disconnect picks a retry, exception or
 * Bluetooth-closed state, a Bluetooth-open event restarts connecting, and status changes are
 * posted as ConnStatusEvent.
 */
package com.garbebex.sharkey.ble.sharkey;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;

import com.garbebex.sharkey.ble.base.BLEComm;
import com.garbebex.sharkey.ble.interf.IBLECommRes;
import com.garbebex.sharkey.ble.interf.IBLEReceiver;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyBleCommInfo;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.bean.SpeedStatus;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.ICmdReceiver;
import com.garbebex.sharkey.ble.sharkey.cmd.ICmdSender;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeBtSpeedCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.ICmdReqInterceptor;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.ICmdRespInterceptor;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.KeyGen;
import com.garbebex.sharkey.ble.sharkey.state.IBleConnState;
import com.garbebex.sharkey.ble.sharkey.state.impl.AbsBleConnState;
import com.garbebex.sharkey.ble.sharkey.state.impl.BLEClosedState;
import com.garbebex.sharkey.ble.sharkey.state.impl.ConnectedState;
import com.garbebex.sharkey.ble.sharkey.state.impl.ExceptionDisConnectState;
import com.garbebex.sharkey.ble.sharkey.state.impl.IdleState;
import com.garbebex.sharkey.ble.sharkey.state.impl.ManualDisConnectState;
import com.garbebex.sharkey.ble.sharkey.state.impl.PreStartConnectState;
import com.garbebex.sharkey.ble.sharkey.state.impl.StartConnectState;
import com.garbebex.sharkey.eventbus.ble.ActiveSharkeyResp;
import com.garbebex.sharkey.eventbus.ble.BleConnectedEvent;
import com.garbebex.sharkey.eventbus.ble.BleDisConnectedEvent;
import com.garbebex.sharkey.eventbus.ble.BleOpenEvent;
import com.garbebex.sharkey.eventbus.ble.ConnStatusEvent;
import com.garbebex.sharkey.eventbus.ble.FastModeDisconn;
import com.garbebex.sharkey.eventbus.ble.IBleEvent;
import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.sharkey.utils.ExecutorUtil;
import com.garbebex.sharkey.utils.HexSupport;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sharkey 零斩BLE交互模块<br/>
 * 引入状态机模式，管理并维护BLEState<br/>
 * 实现ICmdSender接口<br/>
 */
public class SharkeyBLEComm implements ICmdSender {
    /**
     * 每次发送20个字节
     */
    private static final int MAX_SEND_LEN = 20;

    private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyBLEComm.class.getSimpleName());

    /**
     * 设备信息锁
     */
    private static final Object devLock = new Object();

    /**
     * Current device, read by every state handle and by the status checks. It is written under
     * devLock in initBleComm and clearDeviceInfo. While it is null, setConnState falls back to
     * IdleState and refuses every request.
     */
    private static SharkeyDevice sharkeyDevice;

    /**
     * 保持对象，不会置空
     */
    private SharkeyDevice keepSharkeyDev;

    /**
     * Last status posted as ConnStatusEvent. onEventAsync compares the device's current status
     * with it and posts only on a change, so repeated events with the same status produce one
     * event.
     */
    private static int connStatus = SharkeyDevice.DIS_CONNECT;

    /**
     * Serializes onEventAsync(IBleEvent), so the compare-and-update of connStatus is not
     * interleaved across EventBus background threads.
     */
    private static final Object LOCK_CONN_STATUS = new Object();

    /**
     * Single-thread scheduler; the ReConnWatcher task starts at once and repeats every 5 seconds.
     */
    private ScheduledExecutorService scheduledThreadPool;
    /**
     * Runs the state handles, the restart after Bluetooth reopens, and the disconnect requested by
     * the exception handler, all off the caller's thread.
     */
    private ExecutorService tpExecutor;
    private BLEComm bleComm;
    private static SharkeyBLEComm sharkeyBLEComm;

    /**
     * Held by setConnState while it decides whether a requested state is accepted, so concurrent
     * requests are judged one after the other, each against the state left by the one before.
     */
    private final Object stateChangeLock = new Object();
    /**
     * Guards the bleConnState field itself. changeBleState writes and getBLEConnState reads under
     * it, so a reader never sees a state whose init fields are still being filled.
     */
    private final Object stateLock = new Object();

    /**
     * Initial state. initBleComm throws unless the machine is still here, and resetToIdle returns
     * it here.
     */
    private IBleConnState bleConnState = new IdleState();
    private BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Reassembly buffer for a multi-packet response: when null or empty, the next packet is read
     * as a header, otherwise it is appended. resLen holds the full length computed from that
     * header.
     */
    private byte[] resp;
    private int resLen = 0;
    private ICmdReceiver cmdReceiver;

    /**
     * 重试次数
     */
    private int retryTimes = 0;
    
    /**
     * Held by send for a whole command, so the 20-byte chunks of two commands sent through send
     * are not interleaved.
     */
    private final Object sendCmdLock = new Object();
    /**
     * While true, setConnStatus still records each new status but posts no ConnStatusEvent;
     * setFastRunEnd clears it and may post the held status.
     */
    private boolean toFastModeRun = false;
    /**
     * Shared key bytes from KeyGen, generated in the constructor and again by getKey whenever the
     * key is null or empty.
     */
    private static byte[] key;



    /**
     * Queue for delayed state requests. Its own monitor also serializes manageConnAndDisconn, so a
     * manual disconnect and a connect request do not queue tasks at the same time.
     */
    private ConnTaskManager connTaskManager = new ConnTaskManager();
    
    /**
     * Both interceptors are optional: when null, requests go out and responses are delivered
     * exactly as received.
     */
    private ICmdReqInterceptor cmdReqInterceptor;
	private ICmdRespInterceptor cmdRespInterceptor;

    /**
     * Private; reached through getIns. Registers this object on the default EventBus so both
     * onEventAsync methods receive events, and builds the BLEComm with the callback and packet
     * receiver defined below. It also starts the reconnect watcher and installs an exception
     * handler that disconnects on the thread pool.
     */
    private SharkeyBLEComm() {
        connStatus=SharkeyDevice.DIS_CONNECT;
        EventBus.getDefault().register(this);
        //生成加密key
        setKey(KeyGen.getKeyBytes());

        // The callbacks and receiver are inner classes, so they read and clear this instance's
        // resp, resLen and state directly.
        bleComm = new BLEComm(new SharkeyBLECommRes());
        bleComm.setBLEReceiver(new SharkeyBLEReceiver());

        scheduledThreadPool = ExecutorUtil.newSingleThreadScheduledExecutor();
        // 每5秒进行连接重连检测
        scheduledThreadPool.scheduleAtFixedRate(new ReConnWatcher(SharkeyBLEComm.this), 0, 5, TimeUnit.SECONDS);

        tpExecutor = ExecutorUtil.newCachedThreadPool();

        // 设置异常处理
        ExceptionManager.setExcepHandel(new IExpHandle() {
            @Override
            public void hanleExp() {
                // 线程池执行断连操作
                tpExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        bleComm.disConnect();
                    }
                });
            }
        });
    }

    /**
     * 初始化BLEComm
     *
     * @param sharkeyDevice
     */
    public void initBleComm(SharkeyDevice sharkeyDevice) {
        // Must be called while the state is IdleState. The device and BLE settings are stored
        // before that check, so a call from any other state still replaces them before throwing
        // IllegalStateException. On success the retry budget becomes 3 and StartConnectState is
        // requested. A null device fails with NullPointerException inside the lock, after the
        // static field has already been set to null.
        LOGGER.debug("WD device initBleComm");

        synchronized (devLock) {
            SharkeyBLEComm.sharkeyDevice = sharkeyDevice;
            this.keepSharkeyDev = sharkeyDevice;

            SharkeyBleCommInfo sharkeyBleCommInfo = SharkeyBLEComm.sharkeyDevice.getSharkeyBleCommInfo();
            LOGGER.debug("WD device 设置蓝牙相关的属性");
            bleComm.setDevServiceUuid(sharkeyBleCommInfo.getDevServiceUuid());
            bleComm.setClientCharacteristicConfig(sharkeyBleCommInfo.getClientCharacteristicConfig());
            bleComm.setResponseUuids(sharkeyBleCommInfo.getResponseUuids());
            bleComm.setWriteUuid(sharkeyBleCommInfo.getWriteUuid());
            bleComm.setDevMac(SharkeyBLEComm.sharkeyDevice.getMac());
        }
        //设置默认重试3次
        setRetryTimes(3);

        //设置状态机进入初始化后连接，只允许从IdleState开始
        if (!(bleConnState instanceof IdleState)) {
            LOGGER.error("WD device SharkeyBLEComm state is not IdleState!");
            throw new IllegalStateException("SharkeyBLEComm state is not IdleState!");
        }

        setBLEConnState(new StartConnectState());
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static SharkeyBLEComm getIns() {
        // Creates the instance on the first call, so the constructor's EventBus registration,
        // executors and key generation happen then, not at class load.
        if (sharkeyBLEComm == null) {
            sharkeyBLEComm = new SharkeyBLEComm();
        }
        return sharkeyBLEComm;
    }

    /**
     * 连接蓝牙
     */
    public void connect() {
        // Delegates straight to BLEComm; the state machine is not changed here.
        bleComm.connect();
    }

    /**
     * 断开蓝牙连接
     */
    public void disConnect() {
        bleComm.disConnect();
    }

    /**
     * 设置连接状态并异步处理
     *
     * @param bleConnState
     */
    public void setBLEConnState(final IBleConnState bleConnState) {
        // Every state request goes through here. Example, outside the StartConnKeepTime window and
        // with Bluetooth on: a StartConnectState request in IdleState first lets
        // manageConnAndDisconn queue a StartConnectState task. setConnState then moves Idle to
        // StartConnectState and returns true, and the new state's handle is submitted to
        // tpExecutor. A refused request is logged and runs no handle.
        LOGGER.debug("WD device setBLEConnState 处理连接状态");

        //1...管理蓝牙连接sharkey设备过程
        manageConnAndDisconn(bleConnState);

        //2...设置状态机状态
        if (!setConnState(bleConnState)) {
            LOGGER.debug("WD device setConnState bleConnState({}) failed!", bleConnState.tag());
            return;
        }

        //3...异步处理状态机状态，防止状态堵塞
        // The state just set is handled, not whichever is current when the task runs: a later state
        // set meanwhile would otherwise see an earlier state's handle run twice (two connects).
        final IBleConnState setState = getBLEConnState();
        // Running handle on a pool thread keeps the calling thread, including the callbacks and
        // event handlers that call this method, free while the state works.
        tpExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    LOGGER.debug("WD device handle bleConnState({}) start...", SharkeyBLEComm.this.bleConnState.tag());
                    // The device passed is the static field as read when the task runs, so it is
                    // null if clearDeviceInfo ran after the state was set.
                    setState.handle(SharkeyBLEComm.this, sharkeyDevice);
                    LOGGER.debug("WD device handle bleConnState({}) over...", SharkeyBLEComm.this.bleConnState.tag());
                } catch (Exception e) {
                    LOGGER.warn("WD device handle bleConnState exp!", e);
                }
            }
        });
    }

    /**
     * 控制：
     * 1...连接发起窗口期管理
     *
     * @param bleConnState
     */
    private void manageConnAndDisconn(final IBleConnState bleConnState) {
        //加锁控制连接请求，断连请求管理
        synchronized (connTaskManager) {
            //连接请求进行连接KEEP_TIME管理
            if (bleConnState instanceof StartConnectState) {
                // A connect request goes to startStateKeepTime, which queues it now or after the
                // keep-time window. States other than start and manual disconnect queue nothing in
                // this method.
                LOGGER.debug("WD device 打开连接请求");
                if (startStateKeepTime()) {
                    return;
                }
            } else if (bleConnState instanceof ManualDisConnectState) {
                LOGGER.info("WD device ManualDisConnectState submit! 关闭连接请求");
                // Drops tasks queued earlier on connTaskManager, such as a delayed
                // StartConnectState from startStateKeepTime, before queuing the manual disconnect
                // at zero delay.
                connTaskManager.removeAll();
                connTaskManager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setConnState(new ManualDisConnectState());
                    }
                }, 0);
            }
        }
    }

    /**
     * 设置当前状态
     *
     * @param bleConnState
     * @return
     */
    private boolean setConnState(IBleConnState bleConnState) {
        // Decides whether a requested state becomes current and returns true when it does. The
        // rules, in order: with no device, reset to IdleState and refuse; with an unpaired device
        // and Bluetooth off, force ManualDisConnectState whatever was asked; from IdleState,
        // accept only StartConnectState; from any other state, accept the request. Example: asking
        // for PreStartConnectState in IdleState calls resetToIdle, which also clears the device
        // info, and returns false.
        synchronized (stateChangeLock) {
            try {
                LOGGER.debug("WD device set blecomm state to {}", bleConnState.tag());

                //未配对且蓝牙未打开>>进入手动断开状态（设置不进行连接）
                if (sharkeyDevice != null) {
                    if (!sharkeyDevice.isPaired() && !isBlEnable()) {
                        LOGGER.debug("WD device 未配对，蓝牙为打开，直接断开");
                        // Returns true with a different state than the one requested;
                        // setBLEConnState then runs ManualDisConnectState's handle because it
                        // reads back the current state.
                        changeBleState(new ManualDisConnectState());
                        return true;
                    }
                } else {//运行在空的设备，取消
                    LOGGER.debug("WD device null state no use!");
                    resetToIdle();
                    return false;
                }

                //验证当前状态是否处于IdleState初始化>>是：需转入可以连接的状态，否则不转换
                if (this.bleConnState instanceof IdleState) {
                    if (bleConnState instanceof StartConnectState) {
                        LOGGER.debug("WD device IdleState to startState!");
                        changeBleState(bleConnState);
                        return true;
                    }
                    LOGGER.debug("WD device clear IdleState!");
                    resetToIdle();
                    return false;
                } else {
                    changeBleState(bleConnState);
                    return true;
                }
            } catch (Exception e) {
                // An exception, such as a ClassCastException from a state that does not extend
                // AbsBleConnState, is logged and the request counts as refused.
                LOGGER.error("WD device set bleConnState exp!", e);
            }
        }
        return false;
    }

    /**
     * 开始状态连接正在被占用...
     *
     * @return
     */
    private boolean startStateKeepTime() {
        // Returns true while StartConnKeepTime reports its window as busy. In that case, unless
        // connTaskManager already has a task submitted, it queues PreStartConnectState at once and
        // StartConnectState after getTimeForUsing ms. For example, with 800 ms left, the state
        // goes to PreStartConnectState now and the connect is retried 800 ms later. Outside the
        // window it queues StartConnectState at zero delay and returns false.
        if (StartConnectState.StartConnKeepTime.isKeeping()) {
            LOGGER.debug("WD device 正在占用");
            //判断是否连接任务被提交到线程池
            if (connTaskManager.isSubmitTask()) {
                LOGGER.warn("WD device StartConnKeepTime task already submit!");
            } else {
                final long timeForUsing = StartConnectState.StartConnKeepTime.getTimeForUsing();
                LOGGER.warn("WD device StartConnKeepTime so submit task delay:{}ms!", timeForUsing);
                //定时请求连接，如果在被占用延时中，连接任务将被延时放入请求缓存池，放入前先放入预连接...
                connTaskManager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //进入预连接状态
                        setConnState(new PreStartConnectState());
                    }
                }, 0);
                connTaskManager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // the request that waited is dropped when the link came up meanwhile
                        IBleConnState now = getBLEConnState();
                        // A current state that is not an AbsBleConnState lets the retry through,
                        // since connSuccState is only asked of AbsBleConnState instances.
                        if (!(now instanceof AbsBleConnState && ((AbsBleConnState) now).connSuccState())) {
                            setConnState(new StartConnectState());
                        }
                    }
                }, timeForUsing);
            }
            return true;
        }

        LOGGER.info("WD device StartConnectState submit!");
        connTaskManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                setConnState(new StartConnectState());
            }
        }, 0);
        return false;
    }

    /**
     * 当前设备是否打开
     *
     * @return 是否打开
     */
    public boolean isBlEnable() {
        // Uses the adapter captured once at construction.
        return BlUtils.isBleEnable(bAdapter);
    }

    /**
     * 处理之前：
     * 1.维护状态相关信息
     *
     * @param absBleConnState
     */
    private void infoBeforHandle(AbsBleConnState absBleConnState) {
        // Fills the new state's snapshot before it becomes current: elapsedRealtime as its start
        // time (a monotonic clock that keeps counting through sleep), the device's paired and OTA
        // flags, and whether Bluetooth is on. The device also gets a reference to the new state.
        // With no device, the paired and OTA flags keep the state's defaults.
        absBleConnState.setInitTime(SystemClock.elapsedRealtime());
        if (sharkeyDevice != null) {
            //设置初始化属性：设备信息
            sharkeyDevice.setBleConnState(absBleConnState);
            absBleConnState.setPaired(sharkeyDevice.isPaired());
            absBleConnState.setOtaRun(sharkeyDevice.isOtaRun());
        }
        //设置初始化属性：BT打开状态
        if (isBlEnable()) {
            absBleConnState.setBleOpen(true);
        } else {
            absBleConnState.setBleOpen(false);
        }
    }

    /**
     * 切换状态
     *
     * @param bleConnState
     */
    private void changeBleState(IBleConnState bleConnState) {
        synchronized (stateLock) {
            // The cast requires every state passed here to be an AbsBleConnState; anything else
            // throws ClassCastException before the field changes.
            infoBeforHandle((AbsBleConnState) bleConnState);
            this.bleConnState = bleConnState;

            LOGGER.debug("curr blecomm state is {}", this.bleConnState.tag());
        }
    }

    /**
     * @return
     */
    public IBleConnState getBLEConnState() {
        synchronized (stateLock) {
            return bleConnState;
        }
    }

    /**
     * 是否是重试状态
     *
     * @return 是否需要重试
     */
    public boolean needForceRetry() {
        // True while at least one retry is left. postConnState uses it to choose between another
        // StartConnectState and ExceptionDisConnectState after the link drops.
        return retryTimes > 0;
    }

    /**
     * 设置连接重试次数
     *
     * @param retryTimes
     */
    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    /**
     * 重试次数自减1
     */
    public void decRetryTimes() {
        // Stops at zero, so extra calls never make the count negative.
        if (retryTimes > 0) {
            retryTimes--;
        }
    }

    /**
     * 发送CMD<br/>
     * 按MAX_SEND_LEN分包发送<br/>
     *
     * @param reqData   传入的命令字节(不加密，实际该命令为明文)
     * @param writeType 写入处理类型
     * @return 是否发送成功
     */
    public boolean sendCmd(byte[] reqData, int writeType) {
        // When an interceptor is set, it transforms the whole command before splitting. The loop
        // then writes chunk i from byte i*20 up to i*20+20, stopping after the first failed write
        // or once the chunk end reaches the length. For 45 bytes that means writes of 20, 20 and 5
        // bytes; for exactly 40 bytes, two writes. Chunks already written stay written if a later
        // one fails, and the result is that of the last write tried. An empty command still makes
        // one zero-length write.
        LOGGER.info("send cmd to ble dev:{}", HexSupport.toHexFromBytes(reqData));
        if (cmdReqInterceptor != null) {
        	reqData = cmdReqInterceptor.wrapperCmdReq(reqData);            
            LOGGER.debug("send safe cmd to ble dev:{}", HexSupport.toHexFromBytes(reqData));
        }
        
        // Drops any half-assembled response so the reply to this command starts a fresh
        // reassembly.
        clearResp();
        boolean result = false;
        for (int i = 0; ; i++) {
            int fromIndex = i * MAX_SEND_LEN;
            int toIndex = fromIndex + MAX_SEND_LEN;
            byte[] bytes = ArrayUtils.subarray(reqData, fromIndex, toIndex);
            result = bleComm.sendCmd(bytes, writeType);
            if (!result) {
                break;
            }
            if (toIndex >= reqData.length) {
                break;
            }
        }
        return result;
    }

    /**
     * Called from onDisConn. In IdleState the drop is final: BleDisConnectedEvent is posted, and
     * keepSharkeyDev is used because the device field may already be cleared. A pending fast-speed
     * request is then reported as FastModeDisconn, and any other speed state is set back to
     * normal. In any other state the next state is chosen: with Bluetooth on, StartConnectState
     * while retries remain, otherwise ExceptionDisConnectState. With Bluetooth off, BLEClosedState
     * unless already there; onEventAsync leaves that state when Bluetooth reopens.
     */
    private void postConnState() {  
        if ((bleConnState instanceof IdleState)) {
            LOGGER.info("postConnState deal disconn!");
            postBleDisConnectedEvent();
            if (keepSharkeyDev != null) {
                if (keepSharkeyDev.getSpeedStatus().getSpeedMode() == SpeedStatus.SPEED_FAST_REQ) {
                    LOGGER.info("postConnState event FastModeDisconn post!");
                    EventBus.getDefault().post(new FastModeDisconn());
                } else {
                    LOGGER.debug("postConnState not fast req FastModeDisconn post!");
                    keepSharkeyDev.getSpeedStatus().toNormalStatus();
                }
            }
        } else {
            LOGGER.info("postConnState deal disconn not mannual case@!");

            if (isBlEnable()) {
                if (needForceRetry()) {
                    setBLEConnState(new StartConnectState());
                } else {
                    setBLEConnState(new ExceptionDisConnectState());
                }
            } else {
                if (bleConnState instanceof BLEClosedState) {
                    return;
                }
                setBLEConnState(new BLEClosedState());
            }
        }
    }

    /**
     * 发送蓝牙断开事件
     */
    public void postBleDisConnectedEvent() {
        EventBus.getDefault().post(new BleDisConnectedEvent());
    }

    /**
     * 清空resp缓存
     */
    private void clearResp() {
        // An empty buffer and zero length make receive treat the next packet as the header of a
        // new response.
        resp = null;
        resLen = 0;
    }

    /**
     * 清空设备信息
     */
    public void clearDeviceInfo() {
        // Leaves keepSharkeyDev and the state untouched. Afterwards getConnStatus reports
        // DIS_CONNECT and setConnState refuses every request by resetting to IdleState.
        synchronized (devLock) {
            sharkeyDevice = null;
            bleComm.setDevServiceUuid(null);
            bleComm.setClientCharacteristicConfig(null);
            bleComm.setResponseUuids(null);
            bleComm.setWriteUuid(null);
            bleComm.setDevMac(null);
        }
    }


    /**
     * 重置所有
     */
    public void resetToIdle() {
        // Goes to IdleState directly through changeBleState, skipping setConnState's rules and
        // running no handle. The device info is cleared first, so IdleState's snapshot takes no
        // paired or OTA flags from a device.
        try {
            clearDeviceInfo();
            changeBleState(new IdleState());
        } catch (Exception e) {
            LOGGER.warn("resetToIdle exp!", e);
        }
    }

    /**
     * The lock makes concurrent sends run one after another. toHexCmd's bytes go to sendCmd with
     * the command's write type. Any exception from building or writing is logged and reported as
     * false; the elapsed time is logged at trace level on success only.
     */
    @Override
    public boolean send(BaseSharkeyCmd<?> sharkeyCmd) {
        synchronized (sendCmdLock) {
            boolean result = false;
            long st = SystemClock.elapsedRealtime();
            try {
                result = sendCmd(sharkeyCmd.toHexCmd(), sharkeyCmd.getCmdWriteType());
                if (result) {
                    LOGGER.debug("send BaseSharkeyCmd succ!");
                    LOGGER.trace("sharkeyCmd({},{}) send cost time: {}", sharkeyCmd.getCmdCode(), sharkeyCmd.getTradeId(), SystemClock.elapsedRealtime() - st);
                } else {
                    LOGGER.warn("send BaseSharkeyCmd fail!");
                }
            } catch (Exception e) {
                LOGGER.warn("send BaseSharkeyCmd exp!", e);
            }
            return result;
        }
    }

    /**
     * The local connStatus is BLEComm's value, not the static field; status 3 maps to 0 and every
     * other status to 1.
     */
    @Override
    public int getDeviceStatus() {
        int connStatus = bleComm.getConnStatus();
        if (connStatus == 3) {
            return 0;
        }
        return 1;
    }

    @Override
    public void setCmdReceiver(ICmdReceiver cmdReceiver) {
        // Only one receiver is held. A later call replaces it, and with null, reassembled
        // responses are dropped instead of delivered.
        this.cmdReceiver = cmdReceiver;
    }

    /**
     * 处理蓝牙事件，更新连接状态
     *
     * @param iBleEvent
     */
    public void onEventAsync(IBleEvent iBleEvent) {
        // EventBus delivers IBleEvent and its subtypes here on a background thread. A BleOpenEvent
        // while in BLEClosedState submits a new StartConnectState request to the pool. Then, for
        // any event type, the device's current status is compared with the last one posted. For
        // example, two events that both see the device connected after a disconnect post one
        // ConnStatusEvent, since the second finds the same value and returns.
        synchronized (LOCK_CONN_STATUS) {
            LOGGER.debug("SharkeyBLEComm GET BleEvnent: {}", iBleEvent.getClass().getSimpleName());

            if (iBleEvent instanceof BleOpenEvent) {
                if (bleConnState != null && bleConnState instanceof BLEClosedState) {
                    //蓝牙重新打开后重新发起连接
                    tpExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            setBLEConnState(new StartConnectState());
                        }
                    });
                }
            }

            int connStatus = getConnStatus();
            if (SharkeyBLEComm.connStatus == connStatus) {
                LOGGER.info("same ConnStatus...");
                return;
            }

            setConnStatus(connStatus);
        }
    }

    /**
     * 设置连接状态
     *
     * @param connStatus 连接状态
     */
    private void setConnStatus(int connStatus) {
        // The field is updated even in fast mode, so setFastRunEnd can post the status that was
        // held back.
        SharkeyBLEComm.connStatus = connStatus;

        if (toFastModeRun) {
            LOGGER.info("toFastModeRun post no ConnStatusEvent!");
            return;
        }

        ConnStatusEvent connStatusEvent = new ConnStatusEvent();
        connStatusEvent.setStatus(connStatus);
        EventBus.getDefault().post(connStatusEvent);
        LOGGER.debug("eventbus post ConnStatusEvent" + connStatus);
    }

    /**
     * 设置快速响应开始
     */
    public void setFastRunStart() {
        this.toFastModeRun = true;
    }

    /**
     * 设置快速响应结束
     */
    public void setFastRunEnd() {
        // Posts only the latest status, and only when it is not CONNECTED; intermediate changes
        // made during fast mode are never posted.
        this.toFastModeRun = false;
        if (connStatus != SharkeyDevice.CONNECTED) {
            ConnStatusEvent connStatusEvent = new ConnStatusEvent();
            connStatusEvent.setStatus(connStatus);
            EventBus.getDefault().post(connStatusEvent);
            LOGGER.debug("eventbus post ConnStatusEvent" + connStatus);
        }
    }

    /**
     * 获取连接状态
     */
    private int getConnStatus() {
        // With no device the status is DIS_CONNECT, so clearing the device info reads as a
        // disconnect to onEventAsync.
        if (sharkeyDevice == null) {
            return SharkeyDevice.DIS_CONNECT;
        }
        return sharkeyDevice.getConnState();
    }

    /**
     * 获取当前设备
     *
     * @return 当前设备
     */
    public static SharkeyDevice getSharkeyDevice() {
        // Static, so the current device can be read without the instance; null before initBleComm
        // and after clearDeviceInfo.
        synchronized (devLock) {
            return sharkeyDevice;
        }
    }

    @Override
    public boolean otaMode() {
        // Reads the device without a null check, so with no current device this throws
        // NullPointerException.
        return sharkeyDevice.isOtaRun();
    }

    @Override
    public SharkeyDevice currDev() {
        return getSharkeyDevice();
    }

    /**
     * SharkeyBLE从机返回消息处理<br/>
     * 第4字节为方向（1表示响应）<br/>
     * 第5字节为DATA长度，为0xff时长度存于第6、7字节（小端）<br/>
     * 单包最多20字节，超出的响应分包到达后合并<br/>
     */
    class SharkeyBLEReceiver implements IBLEReceiver {
        /**
         * Called with each BLE packet. The reassembly state lives in the outer resp and resLen, so
         * it spans calls and is reset by clearResp on each sendCmd, connect success and
         * disconnect.
         */
        @Override
        public void receive(byte[] sharkeyResponse) {
            LOGGER.debug("receive ble response:{}", HexSupport.toHexFromBytes(sharkeyResponse));

            //1.合并包内容
            if (ArrayUtils.isEmpty(resp)) {//为空新生成byte，赋值第一个，Data实际常度长度
                // A first packet under 5 bytes cannot hold the header and is dropped; the buffer
                // is already empty.
                if (sharkeyResponse == null || sharkeyResponse.length < 5) {
                    LOGGER.error("resHex for ble too short!!!");
                    return;
                }

                //1.检查结果
                //<1>.是否为命令响应的方向
                if (sharkeyResponse[3] != 0x01) {
                    clearResp();
                    LOGGER.error("Resp for dev data dir error!");
                    return;
                }

                //<2>.计算完整响应长度
                if (((sharkeyResponse[4] & 0xFF) & 0xFF) == 0xff) {
                    if (sharkeyResponse.length < 7) {
                        clearResp();
                        LOGGER.error("resHex for ble too short!!!");
                        return;
                    }
                    resLen = (int) ((sharkeyResponse[6] & 0xFF) << 8 | (sharkeyResponse[5] & 0xFF));
                    //长度字节为0xff时，长度存于后两字节（小端）
                    resLen += 7;
                } else {
                    resLen = (int) (sharkeyResponse[4] & 0xFF);
                    resLen += 5;
                }

                resp = sharkeyResponse;
                //填充Data...
            } else {
                // Continuation packets are appended with no header check, so all their bytes count
                // toward resLen.
                resp = ArrayUtils.addAll(resp, sharkeyResponse);
            }
            if (resp.length == resLen) {
                final byte[] cipher = Arrays.copyOf(resp, resLen);
                LOGGER.debug("final resp from ble Ciphertext:{}", HexSupport.toHexFromBytes(cipher));
                // Clearing before the interceptor and receiver run leaves the buffer empty even if
                // either throws, so the next packet starts a new response.
                clearResp();
                byte[] safeToRaw = cipher;
                if (cmdRespInterceptor != null) {
                	safeToRaw = cmdRespInterceptor.wrapperCmdResp(cipher);
                	LOGGER.info("final safeToRaw resp from ble:{}", HexSupport.toHexFromBytes(safeToRaw));
                }
                if (SharkeyBLEComm.this.cmdReceiver != null) {
                	SharkeyBLEComm.this.cmdReceiver.receive(safeToRaw);
                }
            } else if (resp.length > resLen) {
                // Overshoot discards everything gathered, including any start of a following
                // response that arrived in the same packet.
                clearResp();
                LOGGER.error("Resp for dev data more than len!");
            }

        }
    }

    /**
     * BLEComm's connection callbacks. Connect success and disconnect both empty the reassembly
     * buffer; disconnect then lets postConnState pick the next state, and device-ready moves to
     * ConnectedState after a delay.
     */
    class SharkeyBLECommRes implements IBLECommRes {
        @Override
        public void onConnSucc() {
            clearResp();
            LOGGER.info("BLE CONNECT OK!");
        }

        @Override
        public void onDisConn() {
            clearResp();
            postConnState();
        }

        @Override
        public void onDevConnOk() {
            //延迟500ms进入连接状态
            final Timer timer = new Timer();
            // A fresh Timer per call. Cancelling it inside its only task ends the Timer's thread
            // once ConnectedState has been requested and BleConnectedEvent posted, 500 ms after
            // onDevConnOk.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    SharkeyBLEComm.this.setBLEConnState(new ConnectedState());
                    EventBus.getDefault().post(new BleConnectedEvent());
                }
            }, 500);
        }
    }

    public ICmdReqInterceptor getCmdReqInterceptor() {
        return cmdReqInterceptor;
    }

    /**
     * Takes effect from the next sendCmd; with null, commands are sent unchanged.
     */
    public void setCmdReqInterceptor(ICmdReqInterceptor cmdReqInterceptor) {
        this.cmdReqInterceptor = cmdReqInterceptor;
    }

    public ICmdRespInterceptor getCmdRespInterceptor() {
        return cmdRespInterceptor;
    }
    
    public void setCmdRespInterceptor(ICmdRespInterceptor cmdRespInterceptor) {
		this.cmdRespInterceptor = cmdRespInterceptor;
	}

    public static byte[] getKey() {
    	// Regenerates the key through KeyGen when it is null or empty, then returns the shared
    	// array itself, not a copy.
    	if(ArrayUtils.isEmpty(key)){
			setKey(KeyGen.getKeyBytes());
		}
		return key;
	}
    
    private static void setKey(byte[] key) {
		SharkeyBLEComm.key = key;
	}
    
    /**
     * 处理设备主动上报的响应
     * @param activeSharkeyResp
     */
    public void onEventAsync(ActiveSharkeyResp activeSharkeyResp){
		// Only ChangeBtSpeedCmdResp is acted on. Mode 1, logged as slow, sets the current device's
		// speed status back to normal when a device is set; mode 0 and other modes are only
		// logged. Events with a null response are ignored.
		LOGGER.debug("ActiveSharkeyResp got!");
		
		if(activeSharkeyResp.getSharkeyCmdResp() == null){
			return;
		}
		
		if(activeSharkeyResp.getSharkeyCmdResp() instanceof ChangeBtSpeedCmdResp){
			ChangeBtSpeedCmdResp resp = (ChangeBtSpeedCmdResp)activeSharkeyResp.getSharkeyCmdResp();
			
			LOGGER.info("Active ChangeBtSpeedCmdResp got!");
			if(resp.getMode() == 1){
				LOGGER.info("Active ChangeBtSpeedCmdResp : slow mode!");
				//如果正常模式，则直接发送正常模式处理
				if(sharkeyDevice != null){
					sharkeyDevice.getSpeedStatus().toNormalStatus();
				}
			} else if(resp.getMode() == 0) {
				LOGGER.info("Active ChangeBtSpeedCmdResp : Fast mode!");
			} else {
				LOGGER.warn("Active ChangeBtSpeedCmdResp : {} mode!",resp.getMode());
			}
		}
	}
}
