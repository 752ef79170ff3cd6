/*
 * Profile setup step after sex selection. It receives the sex code as the userSex extra and asks
 * UserInfoPresenter to show the matching figure. The user picks birth year, height and weight in a
 * bottom number-picker dialog, then goes on to UserTargetStepNumActivity. The chosen values live
 * only as TextView text, with "cm" or "kg" appended. That text is parsed back when a dialog opens
 * and when moving on. The skip row calls the presenter's judgeBle. The view callbacks toScanDevUi
 * and showToMainActivity then open device selection or a Bluetooth-off tip.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.main.activity.device.SelectDeviceActivity;
import com.garbebex.sharkey.main.base.AppManager;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.BottomDialog;
import com.garbebex.sharkey.main.custom.view.numberpicker.NumberPicker;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.IDialogClick;
import com.garbebex.sharkey.mvp.biz.impl.UserInfoBiz;
import com.garbebex.sharkey.mvp.presenter.UserInfoPresenter;
import com.garbebex.sharkey.mvp.view.IUserInfoView;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 个人资料设置
 */
public class UserInfoActivity extends BaseActivity implements IUserInfoView, View.OnClickListener {

    /**
     * 最小体重
     */
    public static final int USER_INFO_MIN_WEIGHT = 25;
    /**
     * 最小身高
     */
    public static final int USER_INFO_MIN_HEIGHT = 120;
    private final static Logger LOGGER = LoggerFactory
            .getLogger(UserInfoActivity.class.getSimpleName());
    private ImageView imvSex;
    private RelativeLayout rl_age;
    private RelativeLayout rl_height;
    private RelativeLayout rl_weight;
    private TextView tv_age;
    private TextView tv_height;
    private TextView tv_weight;
    private LinearLayout btn_last;
    private Button btn_next;
    private RelativeLayout user_setting_pass;
    private UserInfoPresenter userInfoPresenter;
    /**
     * Defaults shown before any choice: birth year 1990, 170 cm and 60 kg, written into the views
     * in initView.
     */
    private String userAge = "1990";
    private String userHeight = "170";
    private String userWeight = "60";
    private String userSex = "0"; //性别，0：男；1：女
    /**
     * Computed at construction from the defaults. The age index is the current year minus 1990,
     * capped at 99; height gives 170 - 120 = 50 and weight gives 60 - 25 = 35.
     */
    private int userAgeIndex = getAgeIndex(Integer.parseInt(userAge));
    private int userHeightIndex = getHeightIndex(Integer.parseInt(userHeight));
    private int userWeightIndex = getWeightIndex(Integer.parseInt(userWeight));
    /**
     * Holds the actual picked value (a year, cm or kg, not an index) for the dialog that is open.
     * It is shared by bindView, the value listener and the OK handler.
     */
    private int selectIndex;
    private String selectData;
    private String[] data;
    /**
     * Kept so onDestroy can hand it to DialogUtils.
     */
    private Dialog dialogTip;

    /**
     * 新建activity
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        userInfoPresenter = new UserInfoPresenter(this, new UserInfoBiz());
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        imvSex = findViewById(R.id.iv_sex);
        // imvSex is bound on the line before, because setImage writes the figure into it.
        userInfoPresenter.setPeopleImage();
        rl_age = findViewById(R.id.rl_age);
        tv_age = findViewById(R.id.tv_age);
        tv_age.setText(userAge);
        rl_age.setOnClickListener(this);

        rl_height = findViewById(R.id.rl_height);
        tv_height = findViewById(R.id.tv_height);
        // The "cm" suffix is stripped again later by dropping the last two characters or keeping
        // the first three.
        tv_height.setText(userHeight + "cm");
        rl_height.setOnClickListener(this);

        rl_weight = findViewById(R.id.rl_weight);
        tv_weight = findViewById(R.id.tv_weight);
        tv_weight.setText(userWeight + "kg");
        rl_weight.setOnClickListener(this);

        btn_last = findViewById(R.id.ll_last);
        btn_last.setOnClickListener(this);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        user_setting_pass = findViewById(R.id.rl_pass);
        user_setting_pass.setOnClickListener(this);
    }

    /**
     * 获取上一页传过的性别
     */
    @Override
    public String getIntentUserSex() {
        return getIntent().getStringExtra("userSex");
    }

    /**
     * 根据性别设置背景
     */
    @Override
    public void setImage(int resid) {
        imvSex.setBackgroundResource(resid);
    }

    /**
     * 点击事件
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flag 1 selects the age picker, 2 height and 3 weight.
            case R.id.rl_age:
                showNumberPickerDialog(1);
                break;
            case R.id.rl_height:
                showNumberPickerDialog(2);
                break;
            case R.id.rl_weight:
                showNumberPickerDialog(3);
                break;
            case R.id.ll_last:
                finish();
                break;
            case R.id.btn_next:
                goNext();
                break;
            case R.id.rl_pass:
                userInfoPresenter.judgeBle();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a BottomDialog whose bindView sets the picker range from the flag and starts it at
     * the value in the matching TextView. OK dismisses the dialog and writes the picked value back
     * with its suffix. Touching outside does not close it.
     */
    private void showNumberPickerDialog(final int flag) {
        final BottomDialog bottomDialog = BottomDialog.create(getFragmentManager());
        bottomDialog.setDimAmount(0.7f);
        bottomDialog.setCancelOutside(false);
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                NumberPicker picker = v.findViewById(R.id.number_picker);
                switch (flag) {
                    case 1:
                        // Hundred years ending at the current year, so the minimum is the current
                        // year minus 99 and the maximum is the current year.
                        String[] ages = new String[100];
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        for (int i = 0; i < ages.length; i++) {
                            ages[i] = String.valueOf(year - i);
                        }
                        // Birth year text such as "1990" becomes the picker's starting value.
                        selectIndex = Integer.parseInt(tv_age.getText().toString());
                        picker.setMinValue(Integer.parseInt(ages[99]));
                        picker.setMaxValue(Integer.parseInt(ages[0]));
                        picker.setValue(selectIndex);
                        break;
                    case 2:
                        // Heights 120 to 219 cm.
                        int[] heights = new int[100];
                        for (int i = 0; i < heights.length; i++) {
                            heights[i] = USER_INFO_MIN_HEIGHT + i;
                        }
                        String height = tv_height.getText().toString();//170cm
                        // "170cm" minus its last two characters gives 170.
                        selectIndex = Integer.parseInt(height.substring(0, height.length() - 2));//去掉后面cm
                        picker.setMinValue(heights[0]);
                        picker.setMaxValue(heights[99]);
                        picker.setValue(selectIndex);
                        break;
                    case 3:
                        // Weights 25 to 149 kg.
                        int[] weights = new int[125];
                        for (int i = 0; i < weights.length; i++) {
                            weights[i] = USER_INFO_MIN_WEIGHT + i;
                        }
                        String weight = tv_weight.getText().toString();//60kg
                        selectIndex = Integer.parseInt(weight.substring(0, weight.length() - 2));//去掉后面kg
                        picker.setMinValue(weights[0]);
                        picker.setMaxValue(weights[weights.length - 1]);
                        picker.setValue(selectIndex);
                        userWeight = selectIndex + "";
                        break;
                    default:
                        break;
                }
                picker.setDividerColorResource(R.color.divider);
                picker.setSelectedTextColorResource(R.color.textblack);
                picker.setTextColorResource(R.color.textgray);
                picker.setTextSize(R.dimen.text_16);
                // Tracks the latest scrolled value; if the user confirms without scrolling,
                // selectIndex keeps the starting value set above.
                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        //显示选中数字
                        selectIndex = newVal;
                    }
                });
                v.findViewById(R.id.rl_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is written with its suffix, so the next dialog and goNext can
                        // parse it the same way.
                        bottomDialog.dismiss();
                        switch (flag) {
                            case 1:
                                tv_age.setText(selectIndex + "");
                                break;
                            case 2:
                                tv_height.setText(selectIndex + "cm");
                                break;
                            case 3:
                                tv_weight.setText(selectIndex + "kg");
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
        bottomDialog.setLayoutRes(R.layout.numpicker_dialog_age).show();
    }

    /**
     * 点击下一步按钮跳转
     */
    private void goNext() {
        // fromWhere true and the sex code from the incoming intent are passed along with the three
        // picked values.
        Intent intent = new Intent(this, UserTargetStepNumActivity.class);
        intent.putExtra("fromWhere", true);
        intent.putExtra("userSex", getIntentUserSex());
        // The age goes as the CharSequence from getText, while height and weight go as Strings.
        intent.putExtra("userAge", tv_age.getText());
        // Keeps the first three characters, "170cm" → "170"; the picker range 120–219 always gives
        // three digits.
        intent.putExtra("userHeight", tv_height.getText().toString().substring(0, 3));
        // Drops the last two characters, so both "60kg" → "60" and "125kg" → "125" work.
        intent.putExtra("userWeight", tv_weight.getText().toString().substring(0, tv_weight.getText().toString().length() - 2));
        startActivity(intent);
    }

    /**
     * 蓝牙未打开跳转
     */
    @Override
    public void showToMainActivity() {
        // On confirm the tip is dismissed and MainActivity is started; this screen is not
        // finished.
        dialogTip = DialogUtils.msgDialog(this, R.string.account_register_bluetooth_close,
                false, DialogUtils.getDialogClick(new IDialogClick() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(UserInfoActivity.this, MainActivity.class));
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dialogTip is null unless the Bluetooth tip was shown.
        DialogUtils.dismissShowingDialog(dialogTip);
    }

    /**
     * 跳转蓝牙扫描界面
     */
    @Override
    public void toScanDevUi() {
        // AppManager.finishAllActivity runs before device selection starts. That screen gets the
        // same whereFrom marker that UserSexActivity sends.
        AppManager.getIns().finishAllActivity();
        Intent intent = new Intent(this, SelectDeviceActivity.class);
        intent.putExtra("whereFrom", "whereFromUserInfo");
        startActivity(intent);
    }

    /**
     * Years since the birth year, capped at 99 to stay within the 100-entry year list. Example:
     * 130 years back gives 99. A future year gives a negative value.
     */
    private int getAgeIndex(int uerAge) {
        int index = Calendar.getInstance().get(Calendar.YEAR) - uerAge;
        if (index >= 100) {
            return 99;
        }
        return index;
    }

    /**
     * Centimetres above 120, capped at 99: 230 gives 110, capped to 99; heights below 120 give
     * negative values.
     */
    private int getHeightIndex(int userHeight) {
        int index = userHeight - USER_INFO_MIN_HEIGHT;
        if (index >= 100) {
            return 99;
        }
        return index;
    }

    /**
     * Kilograms above 25, capped at 124 to match the 125 weights: 160 gives 135, capped to 124.
     */
    private int getWeightIndex(int userWeight) {
        int index = userWeight - USER_INFO_MIN_WEIGHT;
        if (index >= 125) {
            return 124;
        }
        return index;
    }
}
