/*
 * Shows the connected watch's alarms from a byte array with five bytes per alarm: byte 1 is the
 * on/off flag, byte 2 the hour, byte 3 the minute and byte 4 the weekday bitmask. AlarmPresenter
 * drives loading, syncing and the exit prompt. mCacheData is the working copy that the list, the
 * switches and AlarmEditActivity read and write. alarmByte keeps the last saved state, so
 * checkAlarmDataisChanged can compare the two. Device types 8 and 9 get their data read-only
 * through setAlarmCacheData; other types load it from the database and edit it in a child activity
 * whose result starts a sync. saveDb copies the working copy into the baseline and finishes the
 * screen if leaving was requested.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.eventbus.other.AlarmTimerBackAlarm;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.CustomDialog;
import com.garbebex.sharkey.main.custom.dialog.SingleBtnRemindCustomDialog;
import com.garbebex.sharkey.main.custom.view.SwitchView;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.impl.AlarmBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.AlarmPresenter;
import com.garbebex.sharkey.mvp.view.IAlarmView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 	闹钟列表
 */
public class AlarmActivity extends BaseActivity implements IAlarmView{

    /**
     * LOGGER  日志记录器
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AlarmActivity.class.getSimpleName());
    /**
     * mAlarmsList  闹钟列表Listview
     */
    private  ListView mAlarmsList= null;
    /**
     * weekStr  星期数组
     */
    private  String[] weekStr = null;
    /**
     * monday  周一
     */
    private String monday;
    /**
     * tuesday 周二
     */
    private String tuesday;
    /**
     * wednesday 周三
     */
    private String wednesday;
    /**
     * thursday 周四
     */
    private String thursday;
    /**
     * friday  周五
     */
    private String friday;
    /**
     * saturday 周六
     */
    private String saturday;
    /**
     * sunday  周日
     */
    private String sunday;
    /**
     * everyday  每天
     */
    private String everyday;
    /**
     * working_day  工作日
     */
    private String working_day;
    /**
     * weekends  周末
     */
    private String weekends;
    /**
     * alarmByte 闹钟数据
     */
    private byte[] alarmByte = new byte[20];
    /**
     * waitingDialog  等待弹框
     */
    private Dialog waitingDialog;
    /**
     * alarmPresenter 闹钟模块逻辑层
     */
    private AlarmPresenter alarmPresenter;
    /**
     * alarmReturn  闹钟返回标识
     */
    private boolean alarmReturn;

    /**
     * lp  布局参数
     */
    private  ViewGroup.LayoutParams lp;

    /**
     * mCacheData 神鹿手环/手表中保存闹钟数据的缓存
     */
    private byte[] mCacheData;
    /**
     * mode 闹钟模式的标识（周一至周日的位掩码）
     */
    private int[] mode = new int[] { 1, 2, 4, 8, 16, 32, 64 };
    /**
     * sharkeyDevice 当前连接的设备对象
     */
    private SharkeyDevice sharkeyDevice;

    /**
     * 界面初始化,设置界面布局文件、注册事件监听、初始化控件和逻辑、更新UI显示
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.alarm_main_layout );
        // The presenter gets this activity both as context and as view, so its callbacks
        // (setAlarmCacheData, saveDb and the dialogs) come back into this class. initAlarmCursor
        // runs before any database read below.
        alarmPresenter = new AlarmPresenter(this, this, new AlarmBiz());

        /**
         * 初始化闹钟值数据库游标
         */
        alarmPresenter.initAlarmCursor();
        //根据ID初始化控件
        initView();
        // weekStr and the day strings are filled before any row is built, because
        // displayWeekModeName reads them.
        initWeekMode();
        // sharkeyDevice is set before updataLayout and the adapter, which both branch on its type.
        sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        // Types 8 and 9 allow editing only on the device. Their data is requested through the
        // presenter and shown later in setAlarmCacheData, while alarmByte keeps its 20 zero bytes.
        if ((8 == sharkeyDevice.getType())
                || (9 == sharkeyDevice.getType())) {
            LOGGER.debug("alarmxxx 仅支持设备修改闹钟 -- W2");
            alarmPresenter.getDataFromOnlyReadAlarm();
        }else {
            LOGGER.debug("alarmxxx 支持手机修改闹钟，从数据库中取出闹钟数据");
            alarmByte = alarmPresenter.getAlarmDataFromDB();
            // The clone gives the list its own copy, so switch toggles and edit results change
            // mCacheData but leave alarmByte alone until saveDb. alarmReturn starts false, so a
            // later sync does not close the screen.
            mCacheData = alarmByte.clone();
            alarmReturn = false;
            updataLayout();
        }
        //注册事件监听
        EventBus.getDefault().register(this);
    }

    /**
     * 设置从设备读取的闹钟缓存数据，为null时弹框退出
     * @param mCacheData 闹钟数据
     */
    @Override
    public void setAlarmCacheData(byte[] mCacheData) {
        // A null response leaves nothing to show, so a dialog whose button finishes the activity
        // is opened instead of building the list.
        if (mCacheData == null) {
            LOGGER.debug("alarmxxx 但是响应是null 弹框退出");
            DialogUtils.msgDialog(this, "返回异常", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            // The device data replaces the working copy and the list is rebuilt from it.
            this.mCacheData = mCacheData;
            updataLayout();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.ll_alarm_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the user wants to leave, so saveDb finishes the activity after a sync
                // started from the exit prompt.
                alarmReturn = true;
                alarmPresenter.exitDialog();
            }
        });
    }

    /**
     * 初始化周模式获取string
     */
    private void initWeekMode() {
        monday = getString(R.string.all_abbreviation_monday);
        tuesday = getString(R.string.all_abbreviation_tuesday);
        wednesday = getString(R.string.all_abbreviation_wednesday);
        thursday = getString(R.string.all_abbreviation_thursday);
        friday = getString(R.string.all_abbreviation_friday);
        saturday = getString(R.string.all_abbreviation_saturday);
        sunday = getString(R.string.all_abbreviation_sunday);
        everyday = getString(R.string.alarm_everyday);
        working_day = getString(R.string.alarm_working_days);
        weekends = getString(R.string.alarm_weekends);
        // The order Monday to Sunday matches the mode bitmask, so index i names the day of bit
        // mode[i].
        weekStr = new String[]{monday, tuesday, wednesday, thursday, friday, saturday, sunday};
    }


    /**
     * 事件监听返回的闹钟对象
     * @param backAlarm
     */
    public void onEventMainThread(AlarmTimerBackAlarm backAlarm) {
        LOGGER.debug("alarmxxx 刷新闹钟界面");
        // Reloads the saved data after an alarm event and resets both copies to it, which discards
        // edits in mCacheData that were not synced.
        alarmByte = alarmPresenter.getAlarmDataFromDB();
        mCacheData = alarmByte.clone();
        updataLayout();
        // updataLayout has just set a new AlarmAdapter, so the cast holds.
        AlarmAdapter adapter = (AlarmAdapter)mAlarmsList.getAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * @Description: 显示星期模式
     */
    private String displayWeekModeName(int[] week) {
        // Precondition: at least one entry of week equals 1, because the trailing separator is cut
        // off by trimming one separator length from the end.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < week.length; i++) {
            if (week[i] == 1) {
                sb.append(weekStr[i]);
                sb.append("、");
            }
        }
        String modeString = sb.toString();
        modeString = modeString.substring(0, sb.length()
                - "、".length());
        // Replacements run from smallest to largest group: Saturday and Sunday become weekends
        // first, then Monday to Friday become working days, so the last check can find "working
        // days、weekends". For {1,1,1,1,1,1,1} this gives "Mon、…、Fri、weekends", then "working
        // days、weekends", then "every day". For {1,0,0,0,0,1,1} it gives "Mon、weekends".
        if (modeString.contains(saturday + "、" + sunday)) {
            modeString = modeString.replace(saturday + "、" + sunday, weekends);
        }

        if (modeString.contains(monday + "、" + tuesday + "、" + wednesday + "、" + thursday
                + "、" + friday)) {
            modeString =
                    modeString.replace(monday + "、" + tuesday + "、" + wednesday + "、" + thursday + "、"
                            + friday, working_day);
        }
        if (modeString.contains(working_day + "、" + weekends)) {
            modeString = modeString.replace(working_day + "、" + weekends, everyday);
        }

        return modeString;
    }


    /**
     * @param requestCode 子页面启动标识
     * @param resultCode  存在结果码
     * @param data        返回数据
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) { // 当按下“确定”的时候，对数据 进行处理； 当按下“取消”的时候，就不对数据 进行处理了！
            // The child returns the whole edited array, which replaces the working copy, and the
            // sync starts at once. notifyDataSetChanged shows the new values because the adapter
            // reads mCacheData through the outer field.
            mCacheData = data.getByteArrayExtra("ItemData");
            alarmPresenter.click_to_sync();
            AlarmAdapter adapter = (AlarmAdapter)mAlarmsList.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    //更新布局
    @Override
    public void updataLayout() {
        /**
         * ListView适配器
         */
        this.mAlarmsList = this.findViewById(R.id.alarms_list);
        // A new adapter is built on every call. It takes no data because getCount and getView read
        // mCacheData when asked.
        AlarmAdapter ada = new AlarmAdapter(this, R.layout.alarm_list_item);
        this.mAlarmsList.setAdapter(ada);
        if ((8 == sharkeyDevice.getType())
                || (9 == sharkeyDevice.getType())) {
            mAlarmsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // On read-only types a tap only shows a hint to change the alarm on the watch.
                    ToastUtils.showToast(R.string.alarm_please_modify_on_watch);
                }
            });
        }else {
            // Only editable types register the activity as context menu listener for the list.
            mAlarmsList.setOnCreateContextMenuListener(this);
            mAlarmsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent(AlarmActivity.this, AlarmEditActivity.class);
                    // The whole array and the row index go to the editor; onActivityResult reads
                    // the edited array back from the same "ItemData" key.
                    intent.putExtra("ItemData", mCacheData);
                    intent.putExtra("Position", position);
                    startActivityForResult(intent, 0);
                }
            });
        }
    }

    /**
     * 检查闹钟数据是否发生修改
     * @return boolean 是否修改
     */
    @Override
    public boolean checkAlarmDataisChanged() {
        boolean flag = false;
        // Compares byte by byte over mCacheData's length, so alarmByte must be at least as long.
        // It stops at the first difference; for example, toggling row 0 off changes index 1 and
        // gives true.
        for(int i = 0; i < mCacheData.length; i++){
            if(mCacheData[i] != alarmByte[i]){
                flag = true;
                break;
            }
        }
        return flag;
    }

    //finish界面
    @Override
    public void finishSelf() {
        finish();
    }

    //同步dialog
    @Override
    public void alarmSyncDialog() {
        // Cancel closes the screen without saving; Sync hands the work to the presenter.
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getString(R.string.alarm_sync_remind));
        builder.setLeftButton(R.string.alarm_sync_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setRightButton(R.string.alarm_sync, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                alarmPresenter.click_to_sync();
            }
        });
        CustomDialog cusDialog = builder.create();
        cusDialog.show();
        // Touching outside does not dismiss the prompt, so the user must pick one of the two
        // buttons.
        cusDialog.setCanceledOnTouchOutside(false);
    }

    //通信等待dialog
    @Override
    public void alartWaitingDialog() {
        // Each call creates a new dialog and overwrites the field, so dissmissDialog closes only
        // the latest one. It needs alartWaitingDialog to have run first, or waitingDialog is null.
        waitingDialog = createLoadingDialog(this, getString(R.string.alarm_synchronized_waiting));
        waitingDialog.show();
    }

    //取消dialog
    @Override
    public void dissmissDialog() {
        waitingDialog.dismiss();
    }

    /**
     * 将缓存数据保存
     */
    @Override
    public void saveDb() {
        // Copies element by element over alarmByte's length, so mCacheData must be at least that
        // long. Afterwards checkAlarmDataisChanged reports no change until the next edit.
        for(int i = 0; i <  alarmByte.length; i++){
            alarmByte[i] = mCacheData[i];
        }
        alarmPresenter.save_into_file(alarmByte);
        // Finishes only when back or the back button asked to leave, then clears the flag so later
        // saves keep the screen open.
        if (alarmReturn) {
            finish();
        }
        alarmReturn = false;
    }

    /**
     * 创建进度对话框
     * @param context 上下文
     * @param msg  显示的信息
     * @return Dialog
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // 得到加载view
        View v = inflater.inflate(R.layout.waiting_dialog, null);
        // Only the inner dialog_view layout becomes the dialog's content, filling the dialog both
        // ways.
        LinearLayout layout = v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = v.findViewById(R.id.img);
        TextView tipTextView = v.findViewById(R.id.tipTextView);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // 设置显示信息
        tipTextView.setText(msg);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Neither the back key nor an outside touch closes it, so it stays until dissmissDialog is
        // called.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        return loadingDialog;

    }

    //设备断开退出弹框
    @Override
    public void disConnectedExitActivityDialog(String message) {
        SingleBtnRemindCustomDialog.Builder builder = new SingleBtnRemindCustomDialog.Builder(this);
        builder.setMessage(message);
        builder.setButton(R.string.all_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        SingleBtnRemindCustomDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }


    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        alarmReturn = true;
        // When exitDialog returns false the screen stays open; otherwise default back handling
        // runs.
        if(!alarmPresenter.exitDialog()){
            return ;
        }
        super.onBackPressed();
    }

    //获取新闹钟数据
    @Override
    public byte[] getAlarmData(){
        return mCacheData;
    }

    /**
     * @Description: 闹钟适配器
     */
    private class AlarmAdapter extends ArrayAdapter {
        /**
         * context  上下文
         */
        Context context = null;

        /**
         * 构造函数，自定义适配器集成的抽象类
         * @param context  上下文对象
         * @param textViewResourceId 文本资源id
         */
        public AlarmAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.context = context;
        }

        /**
         * 获取列表项数目，每个闹钟占5个字节
         * @return int
         */
        @Override
        public int getCount() {
            // Integer division: 20 bytes give 4 rows, and trailing bytes fewer than 5 are ignored.
            return mCacheData.length/5;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows follow the list's own enabled state, so disabling the list blocks taps on every
            // row.
            return mAlarmsList.isEnabled() && super.isEnabled(position);
        }

        /**
         * 获取指定位置列表项视图，item层界面定义
         * @param position 指定位置
         * @param convertView 列表项视图
         * @param parent 视图显示在该canvas上
         * @return View
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(AlarmActivity.this);
            // A new row view is inflated on every call, and convertView is not used.
            View view = inflater.inflate(R.layout.alarm_list_item, null, false);
            TextView tvHour = view.findViewById(R.id.alarm_time_hour);
            TextView tvMinute = view.findViewById(R.id.alarm_time_minute);
            TextView tvDayofweek = view.findViewById(R.id.alarm_dayofweek);
            final ImageView dot = view.findViewById(R.id.iv_dot);
            final SwitchView switchView = view.findViewById(R.id.switch_btn);
            // Row offset is position*5, so row 2 uses bytes 10 to 14 with its flag at 11. Only the
            // value 1 counts as on.
            boolean isOn = mCacheData[position * 5 + 1] == 1;
            switchView.setState(isOn);
            if (!isOn) {
                dot.setImageResource(R.drawable.dot_gray);
            }
            // Toggles write straight into mCacheData, so checkAlarmDataisChanged and getAlarmData
            // see them without any copy step.
            switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn() {
                    mCacheData[(position * 5)+1] = 1;
                    dot.setImageResource(R.drawable.dot_blue);
                }

                @Override
                public void toggleToOff() {
                    mCacheData[(position * 5)+1] = 0;
                    dot.setImageResource(R.drawable.dot_gray);
                }
            });
            // The switch is locked for W2S and W2 devices, or whenever the presenter reports it as
            // not clickable.
            if((sharkeyDevice.getType() == SharkeyDevice.TYPE_W2S) ||(sharkeyDevice.getType() == SharkeyDevice.TYPE_W2) ||alarmPresenter.judgeBleSetSwitchButtonNotClickable()){
                switchView.setEnabled(false);
                switchView.setClickable(false);
            }
            byte alarmHour = mCacheData[(position * 5)+2];
            byte alarmMinute = mCacheData[(position * 5)+3];
            // Single digits get a leading zero: hour 7 and minute 5 show as "07:" and "05".
            String hour = alarmHour < 10 ? "0" + alarmHour : "" + alarmHour;
            String minute = alarmMinute < 10 ? "0" + alarmMinute : "" + alarmMinute;
            tvHour.setText(hour + ":");
            tvMinute.setText(minute);
            byte week = mCacheData[(position * 5)+4];
            int[] weekRepeat = new int[] { 0,0,0,0,0,0,0 };
            // mode[i] is bit i with Monday first, so week 31 (0x1F) sets entries 0 to 4 and shows
            // "working days". A week byte of 0 means a one-time alarm.
            if (week != 0) {
                for(int i = 0; i < 7; i++) {
                    if((mode[i] & week) == mode[i]) {
                        weekRepeat[i] = 1;
                    }
                }
                tvDayofweek.setText(displayWeekModeName(weekRepeat));
            }
            else {
                tvDayofweek.setText(getString(R.string.alarm_one_time));
            }
            return view;
        }
    }
}
