/*
 * Shows the bound-device screen and hands each tap to DeviceManageRevPresenter, which answers
 * through the IDeviceManageRevView methods here. onCreate wires the header buttons, builds the
 * presenter, registers it on its bus and only then calls initDev. initListView swaps the content
 * frame between an empty layout and a list layout, and that choice also decides where back
 * navigation goes. The three dialog fields keep the last dialog of each kind, so dismissWaitDialog
 * and onDestroy can close them; onDestroy also unregisters the presenter.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.main.activity.WebViewShareActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.deleteSlide.OnDeleteListioner;
import com.garbebex.sharkey.main.utils.BlOpenUtil;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.IDialogClick;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.main.utils.TokenErrorUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyProductInfoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.presenter.device.DeviceManageRevPresenter;
import com.garbebex.sharkey.mvp.view.device.IDeviceManageRevView;
import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***************************************************
 * 设备管理界面
 ***************************************************/

public class DeviceManageRevActivity extends BaseActivity implements
        IDeviceManageRevView {
    /**该页面显示已绑定设备列表*/
    public static final int V_LIST_DEV        = 101;
    /**该页面没有已绑定的设备*/
    public static final int V_NO_DEV          = 100;
    /**打开页面请求码*/
    public static final int REQ_CODE          = 1001;
    /**返回的页面响应码*/
    public static final int RES_CODE          = 1000;
    private static final Logger LOGGER        = LoggerFactory.getLogger(DeviceManageRevActivity.class
                                                      .getSimpleName());


    /**
     * Stays 0 until initListView first runs, then holds V_NO_DEV or V_LIST_DEV; getShowInfo
     * returns it to callers of the view interface.
     */
    private int                 viewShow      = 0;
    private View                btnAddDev;
    /**
     * Set to true while the empty layout is shown, so backClickEvent opens MainActivity instead of
     * DeviceInfoRevActivity.
     */
    private boolean             backToMain    = false;
    private ListView            devListView;
    private FrameLayout         framCont;
    /**
     * Holds the latest message dialog from showErrorDialog, showTokenError, openBlDialog or the
     * delete confirmation; each new one replaces the reference.
     */
    private Dialog dialogTip;
    private Dialog dialogLoading;
    /**
     * Holds the latest connect or scan confirmation, which its own button listeners dismiss
     * through this field.
     */
    private Dialog dialogChoose;
    private DeviceManageRevPresenter presenter;
    /**
     * Rebuilt on every initListView call with a non-empty list; changeListNotify redraws whichever
     * instance is current.
     */
    private DelSimpleAdapter    adapter;
    private View llBack;
    private View                llToShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devicemanage_layout_rev);
        initView();
        presenter = new DeviceManageRevPresenter(this);
        // Registration comes before initDev, so bus events the presenter receives can already
        // reach this view.
        presenter.regBus();
        // replaceView needs this frame, so it is assigned before initDev, the point from which the
        // presenter may start filling the list.
        framCont = findViewById(R.id.device_manange_content);
        presenter.initDev();
    }

    private void initView() {
        llBack = this.findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backClickEvent();
            }
        });

        llToShop = this.findViewById(R.id.ll_to_shop);
        llToShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainShopIntent = new Intent(DeviceManageRevActivity.this,WebViewShareActivity.class);
                // WebViewShareActivity reads the page title and the address to load from the
                // titleName and jumpAddress extras.
                mainShopIntent.putExtra("titleName", getString(R.string.main_shop_title));
                mainShopIntent.putExtra("jumpAddress", "https://shop.example/v2/showcase/feature?alias=example");
                startActivity(mainShopIntent);
            }
        });
        // The shop entry is hidden when the stored nation code equals "65"; INVISIBLE rather than
        // GONE keeps its space in the header.
        if ("65".equals(UserModelImpl.getNationCode())) {
            llToShop.setVisibility(View.INVISIBLE);
        }

        btnAddDev = findViewById(R.id.btn_add_dev);
        btnAddDev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // While a connection is in progress, adding a device asks first: confirm calls
                // disconnDevToScan instead of opening the scan screen here, cancel leaves the
                // connection alone.
                if (presenter.isOnConnIng()) {
                    dialogChoose = DialogUtils.twoBtnDialog(DeviceManageRevActivity.this, R.string.device_connecting, R.string.all_cancel,R.string.all_confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialogChoose.dismiss();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialogChoose.dismiss();
                                    presenter.disconnDevToScan();
                                }
                            }, true);
                } else {
                    toScanActivity();
                }
            }
        });
    }


    /**
     * 跳转到设备扫描界面，蓝牙未开启时先提示打开蓝牙
     */
    @Override
    public void toScanActivity() {
        // With Bluetooth off, the scan screen is started only from the dialog's callback; the
        // return stops it from also being started now.
        if (!BlUtils.isBleEnable()) {
            openBlDialog(new IDialogClick(){
                @Override
                public void onClick(DialogInterface dialogInterface) {
                    startActivity(new Intent(DeviceManageRevActivity.this, SelectDeviceActivity.class));
                }
            });
            return;
        }
        startActivity(new Intent(this, SelectDeviceActivity.class));
    }

    /**
     * 显示错误弹出框
     *
     * @param errMsgId
     *            错误提示语Id
     */
    public void showErrorDialog(int errMsgId) {
        dialogTip = DialogUtils.msgDialog(this, errMsgId);
    }

    /**
     * 显示等待框
     *
     * @param msgId
     *            等待框提示语Id
     */
    public void showWattingDialog(int msgId) {
        dialogLoading = DialogUtils.loadingDialog(this, msgId);
    }

    @Override
    public void showTokenError() {
        dialogTip = TokenErrorUtils.showTokenError(this);
    }

    /**
     * The back key runs the same handler as the header back button; returning true consumes the
     * event so the default back handling does not also run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            backClickEvent();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Finishes this screen and, with FLAG_ACTIVITY_CLEAR_TOP, brings the target forward, clearing
     * any activities above an existing instance of it.
     */
    private void backClickEvent() {
        DeviceManageRevActivity.this.finish();
        if (backToMain) {
            Intent intent = new Intent(DeviceManageRevActivity.this,
                    MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            LOGGER.debug("open new info dev!");
            Intent intent = new Intent(DeviceManageRevActivity.this,
                    DeviceInfoRevActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Clears the frame so it holds one content layout at a time, and returns the inflated root so
     * the caller can look up its children.
     */
    private View replaceView(int id) {
        framCont.removeAllViews();
        View v = View.inflate(this, id, null);
        framCont.addView(v);
        return v;
    }

    /**
     * 初始化ListView
     *
     * @param devListData
     *            已保存的绑定设备信息
     */
    public void initListView(ArrayList<SharkeyDevice> devListData) {
        // A null or empty list shows the no-device layout; the early return skips re-inflating
        // when it is already shown, so two empty updates in a row inflate it once.
        if (null == devListData || devListData.size() == 0) {
            if (V_NO_DEV == viewShow) {
                return;
            }
            replaceView(R.layout.devicemanage_layout_rev_no_dev);
            viewShow = V_NO_DEV;
            setBackToMain(true);
        } else {
            setBackToMain(false);
            View view = replaceView(R.layout.devicemanage_layout_rev_dev_list);
            viewShow = V_LIST_DEV;
            devListView = view.findViewById(R.id.dev_list);

            // The adapter keeps the same list object, so changes made to it can be shown through
            // changeListNotify.
            adapter = new DelSimpleAdapter(this, devListData);
            devListView.setAdapter(adapter);
            adapter.setOnDeleteListioner(new OnDeleteListioner() {

                @Override
                public void onDelete(final int position) {
                    // position is final so the confirmation deletes the row that was tapped even
                    // though the dialog answers later.
                    dialogTip = DialogUtils.twoBtnDialog(DeviceManageRevActivity.this, R.string.delete_remind,R.string.all_cancel,
                            R.string.all_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                presenter.onDeleteSlideClick(position);
                            }
                        },
                        true);
                }
            });
            devListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // The tapped row is looked up in presenter.currDevData(), not in the adapter's
                    // list, so both must hold devices in the same order.
                    final SharkeyDevice device = presenter.currDevData().get(position);
                    LOGGER.info(device.getName());
                    // Only states 0 and 1 are handled; a tap on a device in any other state does
                    // nothing.
                    switch (device.getConnState()) {
                    // 未连接
                    case 0:
                        if (!presenter.isOnConnIng()) {
                            presenter.connDev(device);
                        } else {
                            // Another device is mid-connection, so the user must confirm before
                            // connTheDev is used in place of connDev.
                            dialogChoose = DialogUtils.twoBtnDialog(DeviceManageRevActivity.this,
                                    R.string.otherdevice_connecting,R.string.all_cancel,R.string.all_confirm,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialogChoose.dismiss();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialogChoose.dismiss();
                                            presenter.connTheDev(device);
                                        }
                                    }, true);
                        }
                        break;
                    // 已连接
                    case 1:
                        ToastUtils.showToast(R.string.sv_device_connected);
                        break;
                    }
                }

            });
        }
    }



    /**
     * Builds one row per device and forwards taps on a row's delete control to the listener set by
     * initListView.
     */
    private class DelSimpleAdapter extends BaseAdapter {
        private ArrayList<SharkeyDevice> devListData;
        Context mContext;
        private OnDeleteListioner mOnDeleteListioner;
        /**
         * Used in getView to look up the large image shown for each device.
         */
        SharkeyProductInfoModel sharkeyProductInfoModel = new SharkeyProductInfoModel();

        public void setOnDeleteListioner(OnDeleteListioner mOnDeleteListioner) {
            this.mOnDeleteListioner = mOnDeleteListioner;
        }

        public DelSimpleAdapter(Context mcontext, ArrayList<SharkeyDevice> devListData) {

            this.devListData = devListData;
            this.mContext = mcontext;
        }

        public int getCount() {
            return devListData.size();
        }

        public Object getItem(int position) {
            return devListData.get(position);
        }

        /**
         * Row ids are just positions, so they change when rows are removed.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is given and caches its child views in a
         * ViewHolder tag, then rebinds every field for the current position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.devicemanage_rev_list_item, null);
                viewHolder.bluetoothKindIcon = convertView.findViewById(R.id.bluetoothKindIcon);
                viewHolder.bluetoothName = convertView.findViewById(R.id.bluetoothName);
                viewHolder.sharkey_kind = convertView.findViewById(R.id.sharkey_kind);
                viewHolder.bluetoothStateIcon = convertView.findViewById(R.id.bluetoothStateIcon);
                viewHolder.manager_delete = convertView.findViewById(R.id.device_item_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SharkeyDevice device = devListData.get(position);
            viewHolder.bluetoothKindIcon.setImageBitmap(sharkeyProductInfoModel.findBigBitmap(device));
            viewHolder.bluetoothName.setText(device.getName());
            viewHolder.sharkey_kind.setText(device.getSharkeyBleCommInfo().getKindName());
            // The state icon is chosen in order: connected, then state 2, then a disabled icon for
            // every other device while any connection is in progress, else the not-selected icon.
            if(device.getConnState()==SharkeyDevice.CONNECTED){
                viewHolder.bluetoothStateIcon.setImageResource(R.drawable.devicemanage_connected);
            }else if(device.getConnState()==2){
                viewHolder.bluetoothStateIcon.setImageResource(R.drawable.devicemanage_selected);
            }else if(presenter.isOnConnIng()){
                viewHolder.bluetoothStateIcon.setImageResource(R.drawable.devicemanage_disable);
            }else{
                viewHolder.bluetoothStateIcon.setImageResource(R.drawable.devicemanage_notselected);
            }
            // A new listener is made on each bind so a recycled row reports its current position;
            // mOnDeleteListioner must be set before a delete tap arrives.
            View.OnClickListener o = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnDeleteListioner.onDelete(position);
                }
            };
            viewHolder.manager_delete.setOnClickListener(o);
            return convertView;
        }

        public class ViewHolder {
            ImageView bluetoothKindIcon;
            TextView  bluetoothName;
            TextView sharkey_kind;
            ImageView bluetoothStateIcon;
            TextView manager_delete;
        }
    }

    private void setBackToMain(boolean toMain) {
        backToMain = toMain;
    }


    @Override
    public void dismissWaitDialog() {
        // Closes all three kinds of dialog, not only the loading one.
        DialogUtils.dismissShowingDialog(dialogTip);
        DialogUtils.dismissShowingDialog(dialogLoading);
        DialogUtils.dismissShowingDialog(dialogChoose);
    }

    @Override
    public void openBlDialog(IDialogClick option) {
        dialogTip = BlOpenUtil.requireBluetoothOpenDialog(this, option);
    }

    @Override
    public void changeListNotify() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getShowInfo() {
        return viewShow;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter after the super call, then closes any dialog still showing so
        // none stays tied to the destroyed window.
        presenter.unRegBus();
        DialogUtils.dismissShowingDialog(dialogTip);
        DialogUtils.dismissShowingDialog(dialogLoading);
        DialogUtils.dismissShowingDialog(dialogChoose);
    }
}
