/*
 * Shows the message and reminder settings screen and passes most changes to a
 * MessageSettingPresenter, which calls back through the IMessageSettingView methods to fill in
 * switches, labels and row visibility. onCreate registers on the default EventBus, builds the
 * presenter, binds views and starts the presenter's alarm timer. onDestroy unregisters and cancels
 * that timer, so the two must stay paired. Switch rows are built only when the presenter calls a
 * set...SwitchButton method: each call creates a SwitchButton with the given state, adds it to its
 * container, and sends toggles back to the presenter. Bus events for the latest event reminder and
 * for an alarm timer refresh the event and alarm labels.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.eventbus.event.IEventRemindEvent;
import com.garbebex.sharkey.eventbus.event.LatestEventRemind;
import com.garbebex.sharkey.eventbus.other.AlarmTimerBackAlarm;
import com.garbebex.sharkey.eventbus.other.IOtherEvent;
import com.garbebex.sharkey.main.activity.event.EventReminderActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.BalanceRemindValueSetDialog;
import com.garbebex.sharkey.main.custom.dialog.CustomViewDialog;
import com.garbebex.sharkey.main.custom.view.SwitchButton;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.MessageSettingBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.MessageSettingPresenter;
import com.garbebex.sharkey.mvp.view.IMessageSettingView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

public class MessageSettingActivity extends BaseActivity implements View.OnClickListener, IMessageSettingView {

    /**
     * Created in init() before initView(), so every view callback below can assume it is non-null.
     */
    private MessageSettingPresenter messageSettingPresenter;

    private RelativeLayout phoneSetRL;

    /**
     * Bound in setPhoneSwitchButton and later written by the option handlers in
     * showPhoneSetDialog; that dialog can only open after setPhoneSwitchButton has run, because
     * the opening listener is attached there.
     */
    private TextView tv_phone_reminder_time;
    private RelativeLayout switchTradeRemindPushRL;
    private RelativeLayout switchBalanceRemindPushRL;
    private RelativeLayout switchSMSPushRL;
    private RelativeLayout switchRemindPushRL;
    private RelativeLayout rl_sedentary;
    /**
     * Container of the trade and balance rows; only setB3SwitchVisible and setB3SwitchGone show or
     * hide it.
     */
    private LinearLayout ll_trade_set;
    /**
     * Clickable only while the balance alert switch is on; isBalanceRemindSetClickable adds and
     * removes its listener.
     */
    private RelativeLayout rl_balanceRemindSet;
    private TextView tv_balance_remind_value;
    /**
     * Holds the loading dialog from showSettingDialog; closeAllDialog dismisses only this one
     * reference, so a second showSettingDialog replaces the handle to the first.
     */
    private Dialog dialog;
    /**
     * Kept as a field so the positive-button callback in alertBalanceRemindDialog can reach the
     * dialog layout and read the typed value.
     */
    private BalanceRemindValueSetDialog.Builder balanceRemindValueSetDialog = null;

    private TextView tv_event_detail;
    private TextView tv_alarm_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagesetting);
        // Registration lasts until onDestroy, so the onEventMainThread handlers also receive
        // events while the screen is paused.
        EventBus.getDefault().register(this);
        init();
        initView();
        // The timer is also restarted in every onResume; onDestroy cancels it.
        messageSettingPresenter.startAlarmTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        messageSettingPresenter.resume();
        // Refreshing the label on each resume makes alarms changed in AlarmActivity show when the
        // user comes back.
        tv_alarm_detail.setText(messageSettingPresenter.getNextAlarmTime());
        messageSettingPresenter.startAlarmTimer();
    }

    /**
     * 初始化
     */
    private void init() {
        messageSettingPresenter = new MessageSettingPresenter(this, new MessageSettingBiz());
    }

    private void initView() {
        RelativeLayout rl_alarm = findViewById(R.id.rl_alarm);
        RelativeLayout rl_remind = findViewById(R.id.rl_remind);
        LinearLayout ll_msgsetting_back = findViewById(R.id.ll_msgsetting_back);
        tv_event_detail = findViewById(R.id.tv_event_detail);
        tv_alarm_detail = findViewById(R.id.tv_alarm_detail);

        // rl_balanceRemindSet gets no listener here; isBalanceRemindSetClickable attaches one only
        // while the balance alert switch is on.
        rl_alarm.setOnClickListener(this);
        rl_remind.setOnClickListener(this);
        ll_msgsetting_back.setOnClickListener(this);

        // 添加交易提醒
        ll_trade_set = findViewById(R.id.ll_trade_set);
        tv_balance_remind_value = findViewById(R.id.tv_balance_remind_value);
        // 添加余额预警提醒
        rl_balanceRemindSet = findViewById(R.id.rl_balanceRemindSet);
        // 添加久坐提醒
        rl_sedentary = findViewById(R.id.rl_sedentary);
        // The sedentary row's listener is fixed here; setSedentaryVisible and setSedentaryGone
        // only change whether the row is shown.
        rl_sedentary.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_msgsetting_back:
                // The back arrow and the system back key (onBackPressed) both call
                // sendSoftParamEvent before leaving, so both exit paths send the settings.
                messageSettingPresenter.sendSoftParamEvent();
                finish();
                break;
            case R.id.rl_alarm:
                startActivity(new Intent(this, AlarmActivity.class));
                break;
            case R.id.rl_remind:
                startActivity(new Intent(this, EventReminderActivity.class));
                break;

            // 修改当前余额提醒界面
            case R.id.rl_balanceRemindSet:
                // Reachable only while the row has its listener, that is while balance alert is
                // on; the current value fills the dialog.
                String balanceValue = messageSettingPresenter.getBalanceValue();
                alertBalanceRemindDialog(balanceValue);
                break;

            case R.id.rl_sedentary:
                // Opens the sedentary screen only when the device model holds a device whose state
                // equals CONNECTED; a null device or any other state shows a toast instead.
                if(SharkeyDeviceModel.getSharkeyDevice()!=null&&SharkeyDeviceModel.getSharkeyDevice().getConnState()==SharkeyDevice.CONNECTED)
                    startActivity(new Intent(this, SedentaryReminderActivity.class));
                else
                    Toast.makeText(getApplicationContext(), R.string.sedentary_when_disconn, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 弹出修改余额对话框
     * @param balanceValue 余额预警值
     */
    private void alertBalanceRemindDialog(String balanceValue) {
        balanceRemindValueSetDialog = DialogUtils.showBalanceRemindValueDialog(this, balanceValue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The value is read from the dialog layout at the moment of the click and trimmed;
                // the presenter gets the raw text and the dialog, and handles empty or invalid
                // input and closing.
                String editRemindValue = ((EditText) balanceRemindValueSetDialog.getLayout().findViewById(R.id.et_balance_remind_value))
                        .getText().toString().trim();
                messageSettingPresenter.onSetBalanceValueClick(dialog, editRemindValue);
            }
        });
    }

    @Override
    public void onBackPressed() {
        messageSettingPresenter.sendSoftParamEvent();
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        // Stops the timer started in onCreate and onResume, so it cannot outlive the activity.
        messageSettingPresenter.cancelAlarmTimer();
        super.onDestroy();
    }

    /**
     * 设置交易提醒开关状态
     * @param isChecked
     */
    @Override
    public void setTradeRemindSwitchButton(boolean isChecked) {
        switchTradeRemindPushRL = findViewById(R.id.switch_tradeRemind_push);
        // Appends a new SwitchButton with the presenter's state to the container on each call;
        // toggles go to updateB3SwitchPush.
        SwitchButton tradeRemindSwitchButton = new SwitchButton(this, isChecked);
        switchTradeRemindPushRL.addView(tradeRemindSwitchButton);
        tradeRemindSwitchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                // Byte 2 is the selector sent for this switch; the balance switch below sends 3 to
                // the same method.
                messageSettingPresenter.updateB3SwitchPush((byte)2, state);
            }
        });
    }
    /**
     * 设置余额预警提醒开关状态
     * @param isChecked
     */
    @Override
    public void setBalanceRemindSwitchButton(boolean isChecked) {
        // Sets the value row's state before building the switch, so the row matches the initial
        // switch state.
        isBalanceRemindSetClickable(isChecked);  //同步修改值设置及按钮状态
        switchBalanceRemindPushRL = findViewById(R.id.switch_balanceRemind_push);
        SwitchButton balanceRemindSwitchButton = new SwitchButton(this, isChecked);
        switchBalanceRemindPushRL.addView(balanceRemindSwitchButton);
        balanceRemindSwitchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                messageSettingPresenter.updateB3SwitchPush((byte)3, state);
                // Keeps the value row in step with each toggle: on enables it and attaches the
                // click listener, off disables it and removes the listener.
                isBalanceRemindSetClickable(state);
            }
        });
    }

    /**
     * 设置余额预警值按钮禁用、可用状态变化
     * @param isChecked
     */
    private void isBalanceRemindSetClickable(boolean isChecked){
        // Both the enabled flag and the listener change together; with the listener null, the
        // rl_balanceRemindSet case in onClick cannot run.
        if (isChecked){ //可设置余额预警时按钮可用
            rl_balanceRemindSet.setEnabled(true);
            rl_balanceRemindSet.setOnClickListener(this);
        }else { //余额预警关闭时禁用按钮
            rl_balanceRemindSet.setEnabled(false);
            rl_balanceRemindSet.setOnClickListener(null);
        }
    }


    /**
     * 设置短信开关状态
     * @param isChecked
     */
    @Override
    public void setSMSSwitchButton(boolean isChecked) {
        switchSMSPushRL = findViewById(R.id.switch_sms_push);
        SwitchButton switchButton = new SwitchButton(this, isChecked);
        switchSMSPushRL.addView(switchButton);
        switchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                // The SMS and reminder switches use their own presenter methods, not
                // updateB3SwitchPush with a selector byte.
                messageSettingPresenter.updateSwitchSMSPush(state);
            }
        });
    }

    /**
     * 设置提醒开关
     * @param isChecked
     */
    @Override
    public void setRemindSwitchButton(boolean isChecked) {
        switchRemindPushRL = findViewById(R.id.switch_reminder_push);
        SwitchButton switchButton = new SwitchButton(this, isChecked);
        switchRemindPushRL.addView(switchButton);
        switchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                messageSettingPresenter.updateSwitchRemindPush(state);
            }
        });
    }


    /**
     * 设置电话提醒
     * @param isChecked
     */
    @Override
    public void setPhoneSwitchButton(int isChecked) {
        tv_phone_reminder_time = findViewById(R.id.tv_phone_reminder_time);
        System.out.println("========switch_phone_push_flag=====" + isChecked);

        // Maps the stored value to a label: 2 is off, 10 and 5 pick the two delay labels, and 0 or
        // any other value gives the immediate label, so 7 shows the immediate text;
        // showPhoneSetDialog writes only these four values.
        switch (isChecked) {
            case 2:
                tv_phone_reminder_time.setText(R.string.system_setting_phone_tip_off);
                break;
            case 10:
                tv_phone_reminder_time.setText(R.string.system_setting_phone_tip_delay10);
                break;
            case 5:
                tv_phone_reminder_time.setText(R.string.system_setting_phone_tip_delay5);
                break;
            case 0:
                tv_phone_reminder_time.setText(R.string.system_setting_phone_tip_on);
                break;
            default:
                tv_phone_reminder_time.setText(R.string.system_setting_phone_tip_on);
                break;
        }
        phoneSetRL = findViewById(R.id.rl_phone_reminder);
        // The dialog is reachable only after this method runs, which also guarantees
        // tv_phone_reminder_time is bound for the option handlers.
        phoneSetRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneSetDialog();
            }
        });
    }

    /**
     * 弹出电话震动类型设置对话框
     */
    private void showPhoneSetDialog() {
        final CustomViewDialog.Builder builder = new CustomViewDialog.Builder(this, R.layout.phone_delay_reminder_dialog_layout);
        final CustomViewDialog dialog = builder.create();
        dialog.show();
        // The back key closes the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        View contentView = builder.getContentView();
        TextView tv_reminder_off = contentView.findViewById(R.id.tv_reminder_off);
        TextView tv_reminder_delay10 = contentView.findViewById(R.id.tv_reminder_delay10);
        TextView tv_reminder_delay5 = contentView.findViewById(R.id.tv_reminder_delay5);
        TextView tv_reminder_immediately = contentView.findViewById(R.id.tv_reminder_immediately);
        // Each option closes the dialog, sends its value to the presenter and sets the label to
        // the same text setPhoneSwitchButton would choose for that value.
        tv_reminder_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                messageSettingPresenter.updateSwitchPhonePush(2);
                tv_phone_reminder_time.setText(R.string.system_setting_phone_tip_off);
            }
        });
        tv_reminder_delay10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                messageSettingPresenter.updateSwitchPhonePush(10);
                tv_phone_reminder_time.setText(R.string.system_setting_phone_tip_delay10);
            }
        });
        tv_reminder_delay5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                messageSettingPresenter.updateSwitchPhonePush(5);
                tv_phone_reminder_time.setText(R.string.system_setting_phone_tip_delay5);
            }
        });
        tv_reminder_immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                messageSettingPresenter.updateSwitchPhonePush(0);
                tv_phone_reminder_time.setText(R.string.system_setting_phone_tip_on);
            }
        });

    }


    @Override
    public void setEventDetail(String eventName) {
        tv_event_detail.setText(eventName);
    }

    @Override
    public void setEventDetailDefault() {
        // Shown when the presenter has no event to name.
        tv_event_detail.setText(R.string.event_no_event);
    }

    /**
     * 获取到最新的活动提醒事件
     * @param event
     */
    public void onEventMainThread(IEventRemindEvent event) {

        // Only LatestEventRemind makes the presenter reload event info; other IEventRemindEvent
        // types are ignored.
        if (event instanceof LatestEventRemind) {
            messageSettingPresenter.setEventInfo();
        }
    }

    public void onEventMainThread(IOtherEvent event) {
        // Only AlarmTimerBackAlarm refreshes the alarm label, using the next alarm time from the
        // presenter.
        if (event instanceof AlarmTimerBackAlarm) {
            tv_alarm_detail.setText(messageSettingPresenter.getNextAlarmTime());
        }
    }

    @Override
    public void setAlarmContent(String content) {
        tv_alarm_detail.setText(content);
    }

    @Override
    public void setB3SwitchVisible() {
        ll_trade_set.setVisibility(View.VISIBLE);
    }

    @Override
    public void setB3SwitchGone() {
        ll_trade_set.setVisibility(View.GONE);
    }

    @Override
    public void showSettingDialog(int msgid) {
        // Stored so that closeAllDialog can dismiss it later.
        dialog = DialogUtils.loadingDialog(this, msgid);
    }

    @Override
    public void closeAllDialog() {
        DialogUtils.dismissShowingDialog(dialog);
    }

    @Override
    public void showToast(int resid) {
        Toast.makeText(getApplicationContext(), resid, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置余额预警值
     * @param remindValue
     */
    @Override
    public void setBalanceRemindValue(String remindValue) {
        // Shows the balance alert value exactly as the presenter supplies it.
        tv_balance_remind_value.setText(remindValue);
    }

    /**
     * 使久坐提醒界面可见
     */
    @Override
    public void setSedentaryVisible() {
        rl_sedentary.setVisibility(View.VISIBLE);
    }

    /**
     * 使久坐提醒界面隐藏
     */
    @Override
    public void setSedentaryGone() {
        // Hides the sedentary row; its click listener from initView stays attached.
        rl_sedentary.setVisibility(View.GONE);
    }

}
