/*
 * Runs a timed Bluetooth LE scan and turns advertising packets into SharkeyDevice objects for an
 * IScanResListener. scanLeDevice starts the adapter scan and schedules a stop after SCAN_TIME
 * seconds, and stopScanLeDevice ends the scan early. Each packet reaches mLeScanCallback, which
 * skips excluded and already-seen devices. If an IExternalFilter accepts the packet, the callback
 * applies the Up name and bank-data rules; otherwise it matches the packet's type string against
 * the prefixes in scanRecords. scanLock guards the scanning flag and both device collections,
 * which the scan callback, the timer thread and callers all touch, and each scan's end is reported
 * through onScanOver with 1, 2 or 3.
 */
package com.garbebex.sharkey.ble.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.garbebex.sharkey.ble.interf.IScanResListener;
import com.garbebex.sharkey.ble.sharkey.bean.BaseSharkeyProductInfo;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDeviceScanInfo;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyProductSupport;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.ExecutorUtil;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpBtAttr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BLEScan {

    private static final Logger LOGGER = LoggerFactory.getLogger(BLEScan.class.getSimpleName());

    //扫描时间
    private static final int SCAN_TIME = 6;

    /**
     * Monitor shared by scanLeDevice, stopScanLeDevice, isScanning, the stop timer and the scan
     * callback, so that starting, stopping and handling packets never interleave.
     */
    private final Object scanLock = new Object();

    /**
     * True only between a successful startLeScan and the stop done by the timer or by
     * stopScanLeDevice; volatile as well as guarded, since several threads read it.
     */
    private volatile boolean scanning;

    /**
     * A fresh single-thread scheduler is created for every scan and shut down when that scan
     * stops, so it is never reused across scans.
     */
    private ScheduledExecutorService scheduledThreadPool;

    /**
     * Optional; when null or rejecting a packet, the callback falls through to the scanRecords
     * prefix matching.
     */
    private IExternalFilter externalFilter;

    //过滤 TypeSharkey
    private Map<String, Integer> scanRecords;
    /**
     * Key-set view of scanRecords, left null when the map is null or empty, which disables the
     * prefix matching in the callback.
     */
    private Set<String> scanRecordSet;

    //排除广播包含任意一个此 mac
    private List<String> exceptedMac;

    //蓝牙扫描结果回调
    private IScanResListener scanResListener;

    /**
     * Devices already seen in the current scan; the callback uses it to handle each device's first
     * packet only.
     */
    private Set<BluetoothDevice> mDeviceSet = new HashSet<>();

    /**
     * Devices actually reported to the listener; its size tells the timer whether to report code 1
     * or 2.
     */
    private ArrayList<BluetoothDevice> mDeviceList = new ArrayList<>();

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Built once per instance from the product table and null when no product uses the Up service
     * UUID.
     */
    private ArrayList<UpScanInfo> upSupportScanInfoList;

    /**
     * The adapter is looked up here once; if the system has no BluetoothManager, mBluetoothAdapter
     * stays null.
     */
    public BLEScan(Map<String, Integer> scanRecords, List<String> exceptedMac, IScanResListener iScanResListener) {
        this.scanRecords = scanRecords;
        if (scanRecords == null || scanRecords.isEmpty()) {
            LOGGER.warn("scanRecords cannot be empty!");
        } else {
            this.scanRecordSet = scanRecords.keySet();
        }
        this.exceptedMac = exceptedMac;
        this.scanResListener = iScanResListener;
        this.scanning = false;
        Context context = CommonUtils.getAppContext();
        BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        if(bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        } else {
            LOGGER.error("WD BLE bluetoothManger == null");
        }
        this.upSupportScanInfoList = this.getUpSupportScanInfo();
    }

    /**
     * Returns true only if the adapter is on, startLeScan succeeds and the stop timer is
     * scheduled; returns false without side effects while a scan is already running.
     */
    public boolean scanLeDevice() {
        synchronized (scanLock) {
            if (this.scanning) {
                LOGGER.warn("BLE LeScan ing...");
                return false;
            }
            // Clears results left from an earlier scan before new packets can arrive.
            mDeviceSet.clear();
            mDeviceList.clear();
            if (mBluetoothAdapter.isEnabled()) {
                LOGGER.debug("BLE startLeScan");
                if (mBluetoothAdapter.startLeScan(mLeScanCallback)) {
                    LOGGER.debug("BLE scan start successfully");
                    scanning = true;
                    // The flag is set before the timer is scheduled, so the timer never sees a
                    // running scan marked as stopped.
                    scheduledThreadPool = ExecutorUtil.newSingleThreadScheduledExecutor();
                    scheduledThreadPool.schedule(runableThread, SCAN_TIME, TimeUnit.SECONDS);
                    return true;
                } else {
                    LOGGER.error("BLE scan start error!!");
                    return false;
                }
            } else {
                LOGGER.warn("BLE LeScan start error for btNotOpen!");
                return false;
            }
        }
    }


    //停止扫描
    public void stopScanLeDevice() {
        // Does nothing unless a scan is running, so repeated calls report onScanOver(3) at most
        // once per scan.
        synchronized (scanLock) {
            if (scanning) {
                LOGGER.debug("WD device stop stopScanLeDevice");
                if (scheduledThreadPool != null) {
                    // The timer task checks scanning first, so if it still fires after this
                    // shutdown it returns at once instead of reporting a second end.
                    scheduledThreadPool.shutdown();
                }
                scanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                if (scanResListener != null) {
                    scanResListener.onScanOver(3);
                }
                mDeviceList.clear();
                mDeviceSet.clear();
            }
        }
    }

    //扫描定时线程
    private Runnable runableThread = new Runnable() {
        // Fires SCAN_TIME (6) seconds after a successful start, then stops the adapter scan and
        // reports code 1 if nothing was added to mDeviceList, or code 2 otherwise.
        public void run() {
            synchronized (scanLock) {
                LOGGER.debug("WD device time to stop scan");
                if (!scanning) {
                    return;
                }
                scanning = false;
                if (scheduledThreadPool != null) {
                    scheduledThreadPool.shutdown();
                }
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                if (mDeviceList.size() == 0) {
                    LOGGER.debug("WD device stop scan, no device");
                    if (scanResListener != null) {
                        scanResListener.onScanOver(1);
                    }
                } else {
                    LOGGER.debug("WD device stop scan, find devices");
                    if (scanResListener != null) {
                        scanResListener.onScanOver(2);
                    }
                    mDeviceList.clear();
                }
                mDeviceSet.clear();
            }

        }
    };

    //搜索设备回调
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            synchronized (scanLock) {
                // Packets can still arrive after the scan was stopped; they are dropped and the
                // collections are cleared again.
                if (!scanning) {
					mDeviceSet.clear();
                	mDeviceList.clear();
                    return;
                }
                // Excludes a device whose address appears in exceptedMac, compared as exact
                // strings.
                if (exceptedMac != null && !exceptedMac.isEmpty() && (exceptedMac.contains(device.getAddress()))) {
                    LOGGER.debug("WD device onLeScan exceptedMac contain:{}, mac:{}, scanRecord:{}", device.getName(), device.getAddress(), HexSupport.toHexFromBytes(scanRecord));
                    return;
                }
                // Only the first packet from each device in a scan is examined; later packets
                // return here even if the first one matched nothing.
                if (mDeviceSet.contains(device)) {
                    return;
                } else {
                    mDeviceSet.add(device);
                }
                SharkeyDeviceScanInfo scanInfo = SharkeyDeviceScanInfo.parseAdvertisingData(scanRecord);
                SharkeyDevice sharkeyDevice = null;
                if (externalFilter == null) {
                    LOGGER.warn("WD device onLeScan no externalFilter for BLE scan");
                } else {
                    LOGGER.debug("WD device onLeScan scan up filter");
                    // A rejected packet is not dropped: control leaves this branch and continues
                    // with the prefix matching below.
                    if (!externalFilter.filter(device, rssi, scanRecord)) {
						LOGGER.info("device scan 不符合银联" + device.getName());
                    } else {
                        if (scanResListener != null) {
                            String deviceName = device.getName();
                            // Once the external filter has passed a packet, an empty Up table ends
                            // handling here, without trying the prefix matching.
                            if (upSupportScanInfoList == null || upSupportScanInfoList.isEmpty()) {
                                return ;
                            }

                            for (UpScanInfo upInfo : upSupportScanInfoList) {
                                // The first entry whose name prefix matches, ignoring case,
                                // decides the outcome; later entries are not tried even if this
                                // one rejects the bank data.
                                if (StringUtils.startsWithIgnoreCase(deviceName, upInfo.namePrefix)) {
                                    // An entry with no bank list matches on the name prefix alone.
                                    if (upInfo.customDataFromBank == null || upInfo.customDataFromBank.length == 0) {
                                        sharkeyDevice = SharkeyDevice.initSharkeyDevice(device, upInfo.type);
                                        LOGGER.debug("WD device scan UP 1 [{},{}]", upInfo.namePrefix, device.getName());
                                        break;
                                    } else {
                                        for (String bankBrod : upInfo.customDataFromBank) {
                                            if (StringUtils.isBlank(bankBrod)) {
                                                continue;
                                            } else {
                                                String rawCustomData = scanInfo.getRawCustomData();
                                                // Bank data is compared from offset 2 of the raw
                                                // custom data, skipping its first two characters:
                                                // raw "A1B2C3" matches bank "B2" but not "A1".
                                                if (rawCustomData.startsWith(bankBrod, 2)) {
                                                    sharkeyDevice = SharkeyDevice.initSharkeyDevice(device, upInfo.type);
                                                    LOGGER.debug("WD device scan UP 2 [{},{},{}]", upInfo.namePrefix, device.getName(), bankBrod);
                                                    break;
                                                }
                                            }
                                        }
                                        if (sharkeyDevice == null) {
                                            LOGGER.warn("WD device scan UP 3 [{},{}], not support bank!", upInfo.namePrefix, device.getName());
                                        }
                                        // Leaves the entry loop whether or not a bank value
                                        // matched, so a name match with no bank match ends with no
                                        // device.
                                        break;
                                    }
                                }
                            }
                            if (sharkeyDevice == null) {
                                LOGGER.warn("WD device scan UP no match = [{},{}]", device.getName(), scanInfo.getRawCustomData());
                                return ;
                            }
                            sharkeyDevice.setScanCustomData(scanInfo.getRawCustomData());
                            sharkeyDevice.setScanInfo(scanInfo);
                            LOGGER.debug("WD device scan UP Name:{}; TypeSharkey:{}; CustomData:{}; UuidSevice:{}; UuidType:{}"
                                    , scanInfo.getName(), scanInfo.getSharkeyTypeString(), scanInfo.getRawCustomData()
                                    , scanInfo.getServiceUUIDString(), HexSupport.toHexFromByte(scanInfo.getServiceUUIDType()));

                            scanResListener.onScanDevice(sharkeyDevice);
                        } else {
                            LOGGER.error("WD device No scanResListener init!");
                        }
                        // The device counts as found even when no listener is set, which makes the
                        // timer report code 2.
                        mDeviceList.add(device);
                        return ;
                    }
                }

                // Prefix matching on the advertised type string; the first key in the set's
                // iteration order whose prefix matches wins.
                if (scanRecordSet == null || scanRecordSet.size() == 0) {
                    return;
                }
                String matchedKey = null;
                for (Iterator iterator = scanRecordSet.iterator(); iterator.hasNext();) {
                    matchedKey = (String) iterator.next();
                    if (filterScanRecord(scanInfo, matchedKey)) {
                        LOGGER.debug("scanInfo = " + scanInfo.getSharkeyTypeString() + " tmp: " + matchedKey);
                        break;
                    }
                    // Reset so that matchedKey is null after the loop when no key matched.
                    matchedKey = null;
                }
                if (matchedKey == null) {
                    return ;
                } else {
                    if (scanResListener == null) {
                        LOGGER.error("WD device No scanResListener init!");
                    } else {
                        // The type comes from the map value of the matched key: with scanRecords
                        // {"0A" -> 5}, a type string "0A12" yields a device of type 5.
                        sharkeyDevice = SharkeyDevice.initSharkeyDevice(device, scanRecords.get(matchedKey));
                        sharkeyDevice.setScanCustomData(scanInfo.getRawCustomData());
                        sharkeyDevice.setScanInfo(scanInfo);
                        LOGGER.debug("WD device scan Name:{}; TypeSharkey:{}; CustomData:{}; UuidSevice:{}; UuidType:{}"
                                , scanInfo.getName(), scanInfo.getSharkeyTypeString(), scanInfo.getRawCustomData()
                                , scanInfo.getServiceUUIDString(), HexSupport.toHexFromByte(scanInfo.getServiceUUIDType()));

                        scanResListener.onScanDevice(sharkeyDevice);
                    }
                    mDeviceList.add(device);
                    return ;
                }
            }
        }
    };

    /**
     * Scans every known product and keeps those whose service UUID string equals the Up service
     * UUID, ignoring case.
     */
    private ArrayList<UpScanInfo> getUpSupportScanInfo() {
        ArrayList<UpScanInfo> unionpayScanSupportList = null;
        for (BaseSharkeyProductInfo productInfo : SharkeyProductSupport.getAllSharkeyProductInfo()) {
            if (StringUtils.equalsIgnoreCase(productInfo.getServiceUuidString(), UpBtAttr.getUpBtAttr().getServiceUuid().toString())) {
                if (unionpayScanSupportList == null) {
                    unionpayScanSupportList = new ArrayList<UpScanInfo>();
                }
                UpScanInfo upScanInfo = new UpScanInfo();

                String broadcastInfo = productInfo.getBroadcastInfo();
                // StringUtils.split treats each character of "##" as a separator and merges
                // adjacent ones, so "ABC##11##22" gives ["ABC", "11", "22"]: name prefix "ABC",
                // bank values "11" and "22".
                String[] infos = StringUtils.split(broadcastInfo, "##");
                upScanInfo.namePrefix = infos[0];
                upScanInfo.customDataFromBank = ArrayUtils.subarray(infos, 1, infos.length);
                upScanInfo.type = productInfo.getInnerType();
                unionpayScanSupportList.add(upScanInfo);
            }
        }

        return unionpayScanSupportList;
    }

    /**
     * StringUtils.startsWith is null-safe and returns true if both values are null, false if only
     * one is.
     */
    private boolean filterScanRecord(SharkeyDeviceScanInfo scanInfo, String filterInfo) {
        if (StringUtils.startsWith(scanInfo.getSharkeyTypeString(), filterInfo)) {
            return true;
        } else {
            return false;
        }

    }

    public boolean isScanning() {
        synchronized (scanLock) {
            return scanning;
        }
    }

    public void setScanResListener(IScanResListener scanResListener) {
        this.scanResListener = scanResListener;
    }

    public IExternalFilter getExternalFilter() {
        return externalFilter;
    }

    public void setExternalFilter(IExternalFilter externalFilter) {
        this.externalFilter = externalFilter;
    }

    /**
     * One Up matching rule: a case-insensitive device name prefix, optional bank values checked
     * against the custom data, and the device type to assign on a match.
     */
    private class UpScanInfo {
        String namePrefix;
        String[] customDataFromBank;
        int type;
    }

}
