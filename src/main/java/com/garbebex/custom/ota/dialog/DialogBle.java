/*
 * Drives a firmware update over Bluetooth LE through a GATT service whose UUIDs come from Statics,
 * for one device chosen by MAC address. Each public step writes a characteristic and then blocks
 * the calling thread until mGattCallback reports the outcome. The outcome arrives through one of
 * four channels: the shared lock and condition with a result flag, the countDownLatch, a
 * SynchUtils object, or the volatile writeResVt polled in a loop. The protocol steps read
 * mBluetoothGatt, which connect assigns, so connect has to succeed first. setSpotaMemDev,
 * sendBlock and sendEndSignal also wait for status notifications, which arrive only after
 * enableNotificatons. Connection and discovery calls are posted to the main thread, while the
 * final chunk of each block goes out on a second single-thread executor.
 */
package com.garbebex.custom.ota.dialog;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.ExecutorUtil;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.SharkeyException;
import com.garbebex.sharkey.utils.SynchUtils;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one GATT connection at a time. The Condition below is shared by every lock-based wait, so
 * a signalAll from any callback wakes whichever step is waiting, and that step then reads its own
 * result flag.
 */
@SuppressWarnings({"PMD.AvoidSynchronizedStatement", "PMD.AvoidSynchronizedAtMethodLevel", "PMD.AvoidDollarSigns"})
public class DialogBle implements IDialogOta {

    private static final Logger LOGGER = LoggerFactory.getLogger(DialogBle.class.getSimpleName());
    // Largest chunk handed to one characteristic write; sendOtaTotalCmd cuts each block into
    // pieces of this size.
    public static final int MAX_SEND_LEN = 20;
    public static final int OTA_DATA_SEND_LEN = 240;
    // Written as a 32-bit unsigned value to the memory device characteristic by sendEndSignal;
    // REBOOT_SIGNAL is written the same way by sendRebootSignal.
    public static final int END_SIGNAL = 0xfe000000;
    public static final int REBOOT_SIGNAL = 0xfd000000;
    // Placed in the top byte of the memory device value by getSpotaMemDev.
    public static final int MEMORY_TYPE_EXTERNAL_SPI = 19;
    // Assigned by connect and by the connection and discovery callbacks, and set to null by close.
    // The protocol steps dereference it without a null check, so they need a live connection.
    private BluetoothGatt mBluetoothGatt;

    private ExecutorService executorService;
    private ExecutorService executorServiceBlockEndPack;
    private BluetoothDevice bluetoothDevice;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager bluetoothManager;
    // Guards the waits in connect, discoverServices, enableNotificatons, setSpotaGpioMap,
    // sendRebootSignal and disConnect; callbacks call signalLock on the same pair.
    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    // Result flags are written by the callback thread and read by the waiting thread after it
    // wakes. Each waiter resets its flag in a finally block, so a stale true is not seen by the
    // next call.
    private boolean connectRes = false;
    private boolean sevrDiscoverRes = false;
    private boolean notifyEnableRes = false;
    private boolean setSpotaGpioMapRes = false;
    private SynchUtils<Boolean> setPatchLengthSynch = new SynchUtils<>("setPatchLength");
    private SynchUtils<Boolean> otaResSynch = new SynchUtils<>("otaResSynch");
    private String devMac;
    private final Object closeGattObj = new Object();
    private final Object sendLock = new Object();
    // Set by sendEndSignal and cleared by connect; while true, close refreshes the GATT cache
    // before closing.
    private boolean refreshPending = false;
    // Non-null only while setSpotaMemDev waits. It needs two counts: one from the memory device
    // write callback and one from a status notification with value 16.
    private CountDownLatch countDownLatch;
    // Outcome of the last patch data write: 0 while pending, 1 on success, -1 on failure. It is
    // volatile so the polling loop in sendCmdOTA sees the callback's store.
    private volatile int writeResVt = 0;
    // Start time of the current chunk write, taken from the elapsed-realtime clock so wall-clock
    // changes do not affect the 1500 ms limit.
    private long time = 0;
    private Handler mainHanlder;
    private Context mContext;

    // Builds the handler, manager and adapter before checking the MAC, so a blank MAC throws
    // SharkeyException with no executors created. getRemoteDevice rejects a malformed address with
    // IllegalArgumentException.
    public DialogBle(String devMac) throws SharkeyException {
        LOGGER.info("DialogBle init...");
        this.mainHanlder = new Handler(Looper.getMainLooper());
        this.mContext = CommonUtils.getAppContext();
        this.devMac = devMac;
        this.bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (StringUtils.isBlank(devMac)) {
            this.bluetoothDevice = null;
            throw new SharkeyException("devMac is blank!");
        }
        this.bluetoothDevice = this.mBluetoothAdapter.getRemoteDevice(this.devMac);
        this.executorService = ExecutorUtil.newSingleThreadExecutor();
        this.executorServiceBlockEndPack = ExecutorUtil.newSingleThreadExecutor();
    }

    // Writes one chunk and waits for its write callback. Holding sendLock serialises this with the
    // final chunk of the previous block, which runs on executorServiceBlockEndPack, so two chunks
    // never share writeResVt. The loop polls without sleeping until the callback stores 1 or -1 or
    // 1500 ms pass; a timeout leaves 0 and returns false.
    private boolean sendCmdOTA(final byte[] data) {
        synchronized (sendLock) {
            LOGGER.debug("send Block:{}", HexSupport.toHexFromBytes(data));
            time = SystemClock.elapsedRealtime();
            // Reset before the write starts so a result from an earlier chunk cannot satisfy this
            // wait.
            writeResVt = 0;
            boolean flag = writeCharactOTA(data);
            if (!flag) {
                LOGGER.error("sendCmd write operation was not initiated successfully!");
                return false;
            }
            while (writeResVt == 0) {
                if (SystemClock.elapsedRealtime() - time > 1500) {
                    LOGGER.error("sendCmd write operation timeout:{}!", HexSupport.toHexFromBytes(data));
                    break;
                }
            }
            return writeResVt == 1;
        }
    }

    // Splits a block into MAX_SEND_LEN chunks and sends all but the last synchronously, stopping
    // at the first failed chunk. The last chunk is queued on a separate executor and true is
    // returned at once; sendBlock then waits for the device's status notification. For a 45-byte
    // block, bytes 0..20 and 20..40 go out directly and bytes 40..45 go through the executor. An
    // empty array queues one empty write.
    private boolean sendOtaTotalCmd(byte[] data) {
        LOGGER.debug("send cmd to ble dev:{}", HexSupport.toHexFromBytes(data));
        int endIndex;
        int startIndex;
        boolean res;
        int i = 0;
        for (; ; i++) {
            startIndex = i * MAX_SEND_LEN;
            endIndex = startIndex + MAX_SEND_LEN;
            // subarray clamps endIndex to the array length, so the final piece may be shorter than
            // 20 bytes.
            byte[] tmpSend = ArrayUtils.subarray(data, startIndex, endIndex);
            // --- 发送最后一包，发送后不需要等待
            if (endIndex >= data.length) {
                executorServiceBlockEndPack.submit(new Runnable() {
                    @Override
                    public void run() {
                        sendCmdOTA(tmpSend);
                    }
                });
                return true;
            }
            res = sendCmdOTA(tmpSend);
            if (!res) {
                LOGGER.error("SEND one block error!");
                return res;
            }
        }
    }

    // Looks up the patch data characteristic on every call and writes without response. The
    // boolean only says the stack accepted the request; the outcome arrives in
    // onCharacteristicWrite as writeResVt.
    private boolean writeCharactOTA(byte[] data) {
        BluetoothGattCharacteristic charact;
        boolean flag;
        charact = this.mBluetoothGatt.getService(Statics.SPOTA_SERVICE_UUID)
                .getCharacteristic(Statics.SPOTA_PATCH_DATA_UUID);
        charact.setValue(data);
        charact.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        flag = this.mBluetoothGatt.writeCharacteristic(charact);
        return flag;
    }

    public String getDevMac() {
        return devMac;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    // connect and disConnect use whatever device is set here at call time; devMac is not updated.
    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    // Synchronised on closeGattObj because both callbacks and caller threads call it. After an end
    // signal, refreshPending makes it clear the cache first. Nulling the field makes repeated
    // calls return early.
    private void close() {
        synchronized (closeGattObj) {
            if (this.mBluetoothGatt == null) {
                return;
            }
            if (refreshPending) {
                refresh(mBluetoothGatt);
            }
            LOGGER.debug("close dialog gatt!");
            this.mBluetoothGatt.close();
            this.mBluetoothGatt = null;
            LOGGER.debug("close dialog gatt over!");
        }
    }

    /**
     * Runs the task at the front of the main thread queue, falling back to the executor.
     */
    private void execAtMainThreadFirst(Runnable runnable) {
        // postAtFrontOfQueue returns false when the main looper cannot take the message, in which
        // case the single-thread executor runs it instead.
        if (!mainHanlder.postAtFrontOfQueue(runnable)) {
            LOGGER.warn("exec at main thread fail!");
            this.executorService.submit(runnable);
        }
    }

    // Takes the lock before posting discovery, so the callback's signalLock cannot run until await
    // has released the lock; this keeps the signal from arriving before the wait. Returns
    // sevrDiscoverRes as set by onServicesDiscovered, or false after 60 seconds. With a null gatt
    // the runnable returns without signalling, so the call waits out the timeout unless another
    // callback signals.
    private boolean discoverServices() {
        lock.lock();
        try {
            this.sevrDiscoverRes = false;
            execAtMainThreadFirst(new Runnable() {
                @Override
                public void run() {
                    LOGGER.debug("discoverServices start timeout:{}sec!", 60);
                    if (mBluetoothGatt == null) {
                        LOGGER.error("discoverServices start error for Gatt null!");
                        return;
                    }
                    if (!mBluetoothGatt.discoverServices()) {
                        LOGGER.error("discoverServices start error!");
                        sevrDiscoverRes = false;
                        // Signals at once on a refused start so the caller does not wait the full
                        // 60 seconds.
                        signalLock(lock, condition);
                    } else {
                        LOGGER.debug("discoverServices start succ!");
                    }
                }
            });
            this.condition.await(60, TimeUnit.SECONDS);
            return this.sevrDiscoverRes;
        } catch (InterruptedException e) {
            LOGGER.error("discoverServices InterruptedException", e);
            return this.sevrDiscoverRes;
        } finally {
            this.sevrDiscoverRes = false;
            lock.unlock();
        }
    }

    @Override
    public boolean refreshAndDiscoverServices() {
        boolean res = false;
        for (int i = 3; i > 0; i--) {
            res = refresh(this.mBluetoothGatt);
            if (res) {
                LOGGER.info("refresh gatt succ!");
                return discoverServices();
            }
            LOGGER.warn("refresh gatt fail!");
            res = discoverServices();
        }
        return res;
    }

    @Override
    public boolean checkOtaSupport() {
        // Reports support only when the service, all six characteristics and the
        // SPOTA_DESCRIPTOR_UUID descriptor on the status characteristic are present. It reads the
        // discovered services, so discovery must have completed.
        BluetoothGattService service = this.mBluetoothGatt.getService(Statics.SPOTA_SERVICE_UUID);
        if (service == null || service.getCharacteristic(Statics.SPOTA_MEM_DEV_UUID) == null
                || service.getCharacteristic(Statics.SPOTA_GPIO_MAP_UUID) == null
                || service.getCharacteristic(Statics.SPOTA_MEM_INFO_UUID) == null
                || service.getCharacteristic(Statics.SPOTA_PATCH_LEN_UUID) == null
                || service.getCharacteristic(Statics.SPOTA_PATCH_DATA_UUID) == null
                || service.getCharacteristic(Statics.SPOTA_SERV_STATUS_UUID) == null
                || service.getCharacteristic(Statics.SPOTA_SERV_STATUS_UUID)
                .getDescriptor(Statics.SPOTA_DESCRIPTOR_UUID) == null) {
            LOGGER.error("checkOtaSupport--ERROR_SUOTA_NOT_FOUND");
            return false;
        }
        return true;
    }

    @Override
    public boolean enableNotificatons() {
        // Walks every discovered service and stops at the first status characteristic.
        // Notifications need both the local setCharacteristicNotification and the descriptor
        // write. The lock is held from before writeDescriptor, so onDescriptorWrite's signal lands
        // after await releases it. Returns false if no status characteristic is found or any of
        // the three calls is refused; otherwise it returns the flag after up to 5 seconds.
        lock.lock();
        try {
            LOGGER.debug("enableNotifications...");
            for (BluetoothGattService s : this.mBluetoothGatt.getServices()) {
                LOGGER.debug("Found service: {}", s.getUuid().toString());
                for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                    LOGGER.debug("Found characteristic: {}", c.getUuid().toString());
                    if (!c.getUuid().equals(Statics.SPOTA_SERV_STATUS_UUID)) {
                        continue;
                    }
                    LOGGER.info("*** Found SUOTA service");
                    if (!this.mBluetoothGatt.setCharacteristicNotification(c, true)) {
                        LOGGER.error("setCharacteristicNotification false!!!");
                        return false;
                    }

                    BluetoothGattDescriptor d = c.getDescriptor(Statics.SPOTA_DESCRIPTOR_UUID);
                    if (!d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                        LOGGER.error("descriptor setValue false!!!");
                        return false;
                    }

                    if (!this.mBluetoothGatt.writeDescriptor(d)) {
                        LOGGER.error("writeDescriptor false!!!");
                        return false;
                    }
                    LOGGER.info("writeDescriptor start!");
                    condition.await(5, TimeUnit.SECONDS);
                    return notifyEnableRes;
                }
            }
        } catch (InterruptedException e) {
            LOGGER.error("enableNotificatons InterruptedException", e);
            return notifyEnableRes;
        } finally {
            this.notifyEnableRes = false;
            lock.unlock();
        }
        return false;
    }

    @Override
    public boolean setSpotaMemDev() {
        // Creates the latch before the write so neither count can be missed. The write callback
        // gives one count and a status notification of 16 gives the other; the call succeeds only
        // when both arrive within 5 seconds. The latch is nulled afterwards, so later writes to
        // the same characteristic by the end and reboot signals count nothing.
        countDownLatch = new CountDownLatch(2);
        BluetoothGattCharacteristic charact = this.mBluetoothGatt.getService(Statics.SPOTA_SERVICE_UUID)
                .getCharacteristic(Statics.SPOTA_MEM_DEV_UUID);
        int memDev = getSpotaMemDev();
        charact.setValue(memDev, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
        this.mBluetoothGatt.writeCharacteristic(charact);
        LOGGER.debug("setSpotaMemDev: " + String.format("%#10x", memDev));
        try {
            this.countDownLatch.await(5, TimeUnit.SECONDS);
            if (this.countDownLatch.getCount() <= 0) {
                return true;
            }
            LOGGER.error("setSpotaMemDev fail!");
        } catch (InterruptedException e) {
            LOGGER.error("setSpotaMemDev InterruptedException", e);
        } finally {
            this.countDownLatch = null;
        }
        return false;
    }

    // With the constants here, memType is 19 << 24 = 0x13000000 and image bank 0 adds nothing to
    // it, so that is the value written.
    private int getSpotaMemDev() {
        LOGGER.info("getSpotaMemDev...");
        int memTypeBase = MEMORY_TYPE_EXTERNAL_SPI;
        int imageBank = 0;
        LOGGER.debug("getSpotaMemDev memTypeBase:{}; imageBank:{}", memTypeBase, imageBank);
        // 0x13000000
        int memType = memTypeBase << 24;
        LOGGER.debug("getSpotaMemDev memType:{}", memType);
        // --- memDev = (memType | (imageBank << 0x10))
        int memDev = memType | (imageBank << 16);
        return memDev;
    }

    @Override
    public boolean setSpotaGpioMap() {
        LOGGER.info("setSpotaGpioMap...");
        this.lock.lock();
        try {
            int memParam;
            LOGGER.debug("setSpotaGpioMap MEMORY_TYPE_SPI");
            memParam = getMemParamsSPI();
            LOGGER.debug("setSpotaGpioMap: " + String.format("%#10x", memParam));
            BluetoothGattCharacteristic charact = this.mBluetoothGatt.getService(Statics.SPOTA_SERVICE_UUID)
                    .getCharacteristic(Statics.SPOTA_GPIO_MAP_UUID);
            charact.setValue(memParam, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            this.mBluetoothGatt.writeCharacteristic(charact);
            condition.await(3, TimeUnit.SECONDS);
            return this.setSpotaGpioMapRes;
        } catch (InterruptedException e) {
            LOGGER.error("setSpotaGpioMap InterruptedException", e);
            return this.setSpotaGpioMapRes;
        } finally {
            this.setSpotaGpioMapRes = false;
            lock.unlock();
        }
    }

    @Override
    public boolean setPatchLength(int otaPackLen) {
        this.setPatchLengthSynch.setRes(false);
        try {
            LOGGER.info("setPatchLength: {}", otaPackLen);
            BluetoothGattCharacteristic charact = this.mBluetoothGatt.getService(Statics.SPOTA_SERVICE_UUID)
                    .getCharacteristic(Statics.SPOTA_PATCH_LEN_UUID);
            charact.setValue(otaPackLen, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
            this.mBluetoothGatt.writeCharacteristic(charact);
            this.setPatchLengthSynch.lockIt(3000L);
            return this.setPatchLengthSynch.getRes();
        } finally {
            this.setPatchLengthSynch.setRes(false);
        }
    }

    @Override
    public boolean sendBlock(byte[] otaPackData) {
        this.otaResSynch.setRes(false);
        try {
            boolean sendSucc = sendOtaTotalCmd(otaPackData);
            if (!sendSucc) {
                return false;
            }
            this.otaResSynch.lockIt(1500L);
            return this.otaResSynch.getRes();
        } finally {
            this.otaResSynch.setRes(false);
        }
    }

    @Override
    public boolean sendEndSignal() {
        LOGGER.info("sendEndSignal...");
        this.otaResSynch.setRes(false);
        try {
            BluetoothGattCharacteristic charact = this.mBluetoothGatt.getService(Statics.SPOTA_SERVICE_UUID)
                    .getCharacteristic(Statics.SPOTA_MEM_DEV_UUID);
            charact.setValue(END_SIGNAL, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            this.mBluetoothGatt.writeCharacteristic(charact);
            this.otaResSynch.lockIt(1500L);
            return this.otaResSynch.getRes();
        } finally {
            this.refreshPending = true;
            this.otaResSynch.setRes(false);
        }
    }

    @Override
    public boolean sendRebootSignal() {
        LOGGER.info("sendRebootSignal...");
        BluetoothGattCharacteristic charact = this.mBluetoothGatt.getService(Statics.SPOTA_SERVICE_UUID)
                .getCharacteristic(Statics.SPOTA_MEM_DEV_UUID);
        charact.setValue(REBOOT_SIGNAL, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
        this.mBluetoothGatt.writeCharacteristic(charact);
        lock.lock();
        try {
            this.condition.await(30, TimeUnit.SECONDS);
            close();
        } catch (InterruptedException e) {
            LOGGER.error("sendRebootSignal InterruptedException", e);
        } finally {
            lock.unlock();
        }
        return true;
    }

    @Override
    public boolean connect() {
        lock.lock();
        try {
            LOGGER.info("connect dialog dev for ota, timeout:{}sec", 60);
            execAtMainThreadFirst(new Runnable() {
                @Override
                public void run() {
                    mBluetoothGatt = bluetoothDevice.connectGatt(mContext, false, mGattCallback);
                }
            });
            this.condition.await(60, TimeUnit.SECONDS);
            return this.connectRes;
        } catch (InterruptedException e) {
            LOGGER.error("connect InterruptedException", e);
            return this.connectRes;
        } finally {
            this.refreshPending = false;
            this.connectRes = false;
            lock.unlock();
        }
    }

    @Override
    public boolean disConnect() {
        lock.lock();
        try {
            if (this.mBluetoothGatt == null) {
                return true;
            }
            int connectState = bluetoothManager.getConnectionState(bluetoothDevice, BluetoothProfile.GATT);
            if (connectState == BluetoothProfile.STATE_CONNECTED
                    || connectState == BluetoothProfile.STATE_CONNECTING) {
                execAtMainThreadFirst(new Runnable() {
                    @Override
                    public void run() {
                        mBluetoothGatt.disconnect();
                    }
                });
                this.condition.await(3, TimeUnit.SECONDS);
            } else {
                this.condition.await(1, TimeUnit.SECONDS);
            }
            close();
        } catch (InterruptedException e) {
            LOGGER.error("connect InterruptedException", e);
            return false;
        } finally {
            lock.unlock();
        }
        return true;
    }

    // signalAll must be called with the lock held. Callback threads take it here, which waits
    // while a caller still holds it before awaiting.
    private void signalLock(Lock lock, Condition condition) {
        lock.lock();
        try {
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    // Runs on the Bluetooth stack's callback thread and turns each event into a stored result plus
    // a wake-up for the thread waiting on that step.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            LOGGER.debug("BluetoothGattCallback onCharacteristicChanged: {}", characteristic.getUuid());
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] byteChars = characteristic.getValue();
            LOGGER.debug("BluetoothGattCallback onCharacteristicChanged get data: {}",
                    HexSupport.toHexFromBytes(byteChars));
            // The first byte is read as an unsigned status code. 16 counts down the latch of
            // setSpotaMemDev, and 2 completes the otaResSynch wait of sendBlock or sendEndSignal;
            // other values are only logged.
            int status = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            LOGGER.debug(String.format("SPOTA_SERV_STATUS notification: %#04x", status));
            if (status == 16) {
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            } else if (status == 2) {
                otaResSynch.setRes(true);
                otaResSynch.signalLock();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LOGGER.debug("BluetoothGattCallback onCharacteristicRead status:{}", status);
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LOGGER.debug("BluetoothGattCallback onCharacteristicWrite status:{}", status);
            super.onCharacteristicWrite(gatt, characteristic, status);
            // The memory device write counts the latch, the GPIO map and patch length writes store
            // their status and wake their waiter, and a patch data write sets writeResVt for the
            // polling loop. Writes of the end or reboot signal reach this branch while the latch
            // is null and change nothing.
            if (characteristic.getUuid().equals(Statics.SPOTA_MEM_DEV_UUID)) { // characteristic SPOTA_MEM_DEV set
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            } else if (characteristic.getUuid().equals(Statics.SPOTA_GPIO_MAP_UUID)) {// spota_gpio_map_uuid
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    setSpotaGpioMapRes = true;
                } else {
                    setSpotaGpioMapRes = false;
                }
                signalLock(lock, condition);
            } else if (characteristic.getUuid().equals(Statics.SPOTA_PATCH_LEN_UUID)) {// SPOTA_PATCH_LEN_UUID
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    setPatchLengthSynch.setRes(true);
                } else {
                    setPatchLengthSynch.setRes(false);
                }
                setPatchLengthSynch.signalLock();
            } else if (characteristic.getUuid().equals(Statics.SPOTA_PATCH_DATA_UUID)) {// SPOTA_PATCH_DATA_UUID
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // --- 仅表示发送成功，ota回应码不在此处处理
                    LOGGER.debug("onCharacteristicWrite, success");
                    writeResVt = 1;
                } else {
                    writeResVt = -1;
                    LOGGER.error("onCharacteristicWrite, failed!");
                }
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Cleared on every event, so only a success with STATE_CONNECTED leaves it true.
            connectRes = false;
            LOGGER.debug("BluetoothGattCallback onConnectionStateChange status:{}; newState:{}", status, newState);
            // A failed status closes the GATT and wakes the waiter, so connect returns false
            // without waiting 60 seconds.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                LOGGER.error("onConnectionStateChange status not GATT_SUCCESS");
                close();
                signalLock(lock, condition);
                return;
            }
            LOGGER.info("onConnectionStateChange status GATT_SUCCESS");
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LOGGER.info("onConnectionStateChange newState STATE_CONNECTED");
                mBluetoothGatt = gatt;
                connectRes = true;
                signalLock(lock, condition);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LOGGER.info("onConnectionStateChange newState STATE_DISCONNECTED");
                close();
                signalLock(lock, condition);
            } else {
                // Other states close the GATT without signalling, leaving any waiter to its
                // timeout.
                close();
                LOGGER.error("status error: {}", status);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            LOGGER.debug("BluetoothGattCallback onDescriptorRead status:{}", status);
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LOGGER.debug("BluetoothGattCallback onDescriptorWrite status:{}", status);
            // A successful write to another characteristic's descriptor leaves notifyEnableRes
            // unchanged; the waiter is woken in every case.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                notifyEnableRes = false;
            } else if (descriptor.getCharacteristic().getUuid().equals(Statics.SPOTA_SERV_STATUS_UUID)) {
                notifyEnableRes = true; // for ota
            }
            signalLock(lock, condition);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            LOGGER.debug("BluetoothGattCallback onReadRemoteRssi status:{}", status);
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            LOGGER.debug("BluetoothGattCallback onReliableWriteCompleted status:{}", status);
            super.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LOGGER.debug("BluetoothGattCallback onServicesDiscovered status:{}", status);
            // Stores the gatt passed in and the result, then wakes discoverServices.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LOGGER.info("onServicesDiscovered GATT_SUCCESS!");
                mBluetoothGatt = gatt;
                sevrDiscoverRes = true;
            } else {
                LOGGER.warn("onServicesDiscovered not GATT_SUCCESS!");
                sevrDiscoverRes = false;
            }
            signalLock(lock, condition);
        }
    };

    /**
     * Clears the device's GATT cache through the hidden refresh method.
     */
    private boolean refresh(BluetoothGatt gatt) {
        // Calls refresh on BluetoothGatt by reflection and returns its result. A missing method, a
        // null gatt or any failure inside the call is caught and gives false.
        try {
            LOGGER.debug("refresh device cache");
            @SuppressWarnings({"rawtypes", "unchecked"})
            Method method = gatt.getClass().getMethod("refresh", (Class[]) null);
            if (method != null) {
                boolean res = (Boolean) method.invoke(gatt, (Object[]) null);
                if (!res) {
                    LOGGER.debug("refresh failed");
                }
                return res;
            }
        } catch (Exception e) {
            LOGGER.error("An exception occurred while refreshing device cache");
        }
        return false;
    }

    // Value written to the GPIO map characteristic by setSpotaGpioMap.
    private int getMemParamsSPI() {
        // packed SPI GPIO map parameters
        return 0x05060300;
    }
}
