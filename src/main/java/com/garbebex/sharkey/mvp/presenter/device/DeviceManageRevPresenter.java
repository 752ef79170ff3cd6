/*
 * Presenter for the bound-device list screen: it rebuilds the list from the device table, tracks
 * which entry is live, and runs the unbind, switch-device and go-to-scan flows. Slow work such as
 * the server unbind and the disconnect waits runs on threadExecutor, and every view call is posted
 * through postExeUiThread. A ConnStatusEvent delivered through EventBus triggers a list rebuild,
 * so regBus must be paired with unRegBus. devConn and onConnIng are reset and recomputed on each
 * rebuild, and connDev sets devConn before it starts connecting.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import android.content.DialogInterface;

import com.unionpay.blepayservice.SeInfoStore;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.eventbus.ble.ConnStatusEvent;
import com.garbebex.sharkey.main.utils.IDialogClick;
import com.garbebex.sharkey.mvp.biz.device.IDeviceInfoRevBiz;
import com.garbebex.sharkey.mvp.biz.device.IDeviceManageRevBiz;
import com.garbebex.sharkey.mvp.biz.device.impl.DeviceInfoRevBiz;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.device.IDeviceManageRevView;
import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceManageRevPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceManageRevPresenter.class.getSimpleName());
    /**
     * Holds the device the last rebuild found in a non-disconnected state, or the one just handed
     * to connDev; it is null when there is none.
     */
    private SharkeyDevice devConn;
    /**
     * Holds the list from the last bindDevList run, which is null when the table is empty;
     * onDeleteSlideClick indexes into it by position.
     */
    private ArrayList<SharkeyDevice> listData;
    private IDeviceManageRevView view;
    private IDeviceManageRevBiz biz;
    /**
     * Set to true once the last rebuild finds an entry whose state is not DIS_CONNECT, and reset
     * to false at the start of every rebuild.
     */
    boolean onConnIng = false;
    private IDeviceDb deviceDb = new DeviceDbImpl();
    private IDeviceInfoRevBiz deviceInfoRevBiz = new DeviceInfoRevBiz();
    private ISharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();

    public DeviceManageRevPresenter(IDeviceManageRevView v) {
        this.view = v;
    }

    public void regBus() {
        EventBus.getDefault().register(this);
    }

    public void unRegBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The EventBus handler may run on the posting thread, so the rebuild is posted to the UI
     * thread, where initListView is called.
     */
    public void onEvent(ConnStatusEvent event) {
        LOGGER.info("dev Conn change:{}", event.getStatus());
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    /**
     * Synchronized so that a rebuild from the event path and one from a direct call do not
     * interleave their writes to listData, devConn and onConnIng.
     */
    public synchronized void initDev() {
        listData = bindDevList();
        view.initListView(listData);
    }

    private synchronized void refreshList() {
        initDev();
    }

    /**
     * Returns the list held since the last rebuild rather than reading the table again; it is null
     * before initDev runs or when no device is bound.
     */
    public ArrayList<SharkeyDevice> currDevData() {
        return listData;
    }

    /**
     * Prefers the device found connected or connecting, and otherwise falls back to the model's
     * getAboveDevice.
     */
    public SharkeyDevice getConnDevOrAbove() {
        if (devConn == null) {
            return sharkeyDeviceModel.getAboveDevice();
        }
        return devConn;
    }

    public boolean isOnConnIng() {
        return onConnIng;
    }

    /**
     * Merges stored rows with live state: a row whose serial matches the model's current device,
     * ignoring case, is replaced by that live object so its connection state is current, and every
     * other row becomes a fresh object built from the database. For example, rows A and B with
     * live device b, whose serial matches B ignoring case, give [A-from-db, b].
     */
    private ArrayList<SharkeyDevice> bindDevList() {
        List<Device> list = deviceDb.findAll();
        // Cleared first so that a device found connected by an earlier rebuild does not carry
        // over, including on the empty-table return below.
        devConn = null;
        onConnIng = false;
        // An empty or missing table gives null rather than an empty list, so callers must handle
        // null.
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            SharkeyDevice currDev = SharkeyDeviceModel.getSharkeyDevice();
            ArrayList<SharkeyDevice> list1 = new ArrayList<SharkeyDevice>();
            for (Device device : list) {
                if (currDev != null && StringUtils.equalsIgnoreCase(device.getSerial_number(), currDev.getSn())) {
                    list1.add(currDev);
                    continue;
                }
                // Rows that cannot be turned into a device are skipped, so the list can be shorter
                // than the table.
                SharkeyDevice dev = SharkeyDeviceModel.initSharkeyDevFromDb(device);
                if (dev != null) {
                    list1.add(dev);
                } else {
                    LOGGER.error("");
                }
            }

            // Only the first entry that is not DIS_CONNECT is kept, and any such state counts, so
            // a device that is still connecting also sets onConnIng.
            for (SharkeyDevice d1 : list1) {
                if (d1.getConnState() != SharkeyDevice.DIS_CONNECT) {
                    devConn = d1;
                    onConnIng = true;
                    break;
                }
            }

            return list1;
        }
    }

    /**
     * pos is an index into the current listData, so it must match the list last passed to
     * initListView.
     */
    public void onDeleteSlideClick(int pos) {
        LOGGER.debug("you del {} pos dev", pos);
        unBindDevBiz(listData.get(pos));
    }

    /**
     * Disconnects the current device off the UI thread, waits up to 60 s for the model state to read
     * 0, then opens the scan screen, or shows the channel-failure dialog when it does not. Any
     * exception, including an interrupt during the wait, ends in the channel-failure dialog.
     */
    public void disconnDevToScan() {
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                // Posted before the worker starts, so the dialog is showing while the disconnect
                // runs.
                view.showWattingDialog(R.string.otherdevice_disconnecting);
            }
        });

        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SharkeyDevice connDev = SharkeyDeviceModel.getSharkeyDevice();
                    deviceInfoRevBiz.disConnDevIfConn(connDev);
                    // Blocks this worker, checking every 100 ms, until the connection state reads
                    // 0 or 60 s have passed, as long as a bank band's connect attempt, which its
                    // disconnect waits behind, may take; then the state below decides.
                    int waitCount = 0;
                    while (SharkeyDeviceModel.getSharkeyConnState() != SharkeyDevice.DIS_CONNECT && waitCount++ < 600) {
                        Thread.sleep(100);
                    }
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissWaitDialog();
                        }
                    });
                    // The state is read again after the loop because the loop also ends when the
                    // count runs out; only a real DIS_CONNECT leads to the scan screen.
                    if (SharkeyDeviceModel.getSharkeyConnState() == SharkeyDevice.DIS_CONNECT) {
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissWaitDialog();
                                view.toScanActivity();
                            }
                        });
                    } else {
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissWaitDialog();
                                view.showErrorDialog(R.string.traffic_bluetooth_channel_fail);
                            }
                        });
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissWaitDialog();
                            view.showErrorDialog(R.string.traffic_bluetooth_channel_fail);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs the same disconnect-and-wait sequence as disconnDevToScan, then connects to device.
     * connDev is posted to the UI thread.
     */
    public void connTheDev(final SharkeyDevice device) {
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                view.showWattingDialog(R.string.otherdevice_disconnecting);
            }
        });

        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SharkeyDevice connDev = SharkeyDeviceModel.getSharkeyDevice();
                    deviceInfoRevBiz.disConnDevIfConn(connDev);
                    int waitCount = 0;
                    while (SharkeyDeviceModel.getSharkeyConnState() != SharkeyDevice.DIS_CONNECT && waitCount++ < 600) {
                        Thread.sleep(100);
                    }
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissWaitDialog();
                        }
                    });

                    // The new device is connected only once the old link reads DIS_CONNECT.
                    // connDev runs on the UI thread because it may open the Bluetooth dialog.
                    if (SharkeyDeviceModel.getSharkeyConnState() == SharkeyDevice.DIS_CONNECT) {
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                connDev(device);
                            }
                        });
                    } else {
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissWaitDialog();
                                view.showErrorDialog(R.string.traffic_bluetooth_channel_fail);
                            }
                        });
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissWaitDialog();
                            view.showErrorDialog(R.string.traffic_bluetooth_channel_fail);
                        }
                    });
                }
            }
        });
    }

    /**
     * Acts only on a device whose state is DIS_CONNECT; a device that is already connected or
     * connecting is left alone. When Bluetooth is off, the user is asked to turn it on, and the
     * connect starts on the UI thread 3000 ms after the dialog click; otherwise it starts at once.
     * devConn is set before connAndSaveConf, so getConnDevOrAbove reports the target device during
     * the attempt.
     */
    public void connDev(final SharkeyDevice device) {
        if (device.getConnState() == SharkeyDevice.DIS_CONNECT) {
            if (!BlUtils.isBleEnable()) {
                view.openBlDialog(new IDialogClick() {
                    @Override
                    public void onClick(DialogInterface inf) {
                        postExeUiThread.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                devConn = device;
                                deviceInfoRevBiz.connAndSaveConf(device);
                            }
                        }, 3000);
                    }
                });
            } else {
                devConn = device;
                deviceInfoRevBiz.connAndSaveConf(device);
            }
        }
    }

    /**
     * Unbinds on the server first, and local data is touched only when the server answers "0000".
     * Every other outcome dismisses the wait dialog and shows a message: a thrown error or an
     * unknown code gives the no-network message, "0029" the token-error view, and "0041" the
     * OTA-failure message.
     */
    private void unBindDevBiz(final SharkeyDevice device) {
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                view.showWattingDialog(R.string.device_unbinding);
            }
        });
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                String res;
                try {
                    res = sharkeyDeviceModel.unbindToSer(device);
                } catch (Throwable exp) {
                    LOGGER.error("unBindDevBiz to ser exp!", exp);
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissWaitDialog();
                            view.showErrorDialog(R.string.no_networkremind);
                        }
                    });
                    return;
                }
                if (StringUtils.equals(res, "0000")) {
                    LOGGER.info("unBindDevBiz succ!");
                    // On success, cleanup runs in this order: the SeInfoStore entry for the device
                    // MAC, then the link if the device is connected, then the device's local data.
                    // Only after that is the list rebuilt on the UI thread, so the rebuilt list no
                    // longer holds the device.
                    SeInfoStore.getInstance().removeInfo(device.getMac());
                    deviceInfoRevBiz.disConnDevIfConn(device);
                    sharkeyDeviceModel.deleteDeviceData(device);
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissWaitDialog();
                            refreshList();
                        }
                    });
                    LOGGER.info("unBindDevBiz ok, then refresh list!");
                } else if (StringUtils.equals(res, "0029")) {
                    LOGGER.warn("unBindDevBiz token error!");
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissWaitDialog();
                            view.showTokenError();
                        }
                    });
                } else if (StringUtils.equals(res, "0041")) {
                    LOGGER.warn("unBindDevBiz error for ota failed!");
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissWaitDialog();
                            view.showErrorDialog(R.string.device_unbind_failure_for_ota_fail);
                        }
                    });
                } else {
                    LOGGER.error("unBindDevBiz res code error!");
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissWaitDialog();
                            view.showErrorDialog(R.string.no_networkremind);
                        }
                    });
                }
            }
        });
    }

}
