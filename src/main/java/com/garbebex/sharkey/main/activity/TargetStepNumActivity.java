/*
 * Lets a user pick a daily target step count with a seek bar while live distance, time and calorie
 * estimates update from height and weight. The screen can be reached from UserInfoActivity,
 * flagged by the "fromWhere" extra, with profile values passed in extras; otherwise it reads
 * stored SportsInfo through TargetStepNumPresenter. Finish hands the profile, target and stored
 * temperature and pressure readings to the presenter. The presenter reacts through the
 * TargetStepNumView callbacks, such as the save-failure toast, the device-selection jump and the
 * error dialog. Back returns to UserInfoActivity with the current values when fromUserInfo is set.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.confmanager.items.PressureConf;
import com.garbebex.sharkey.confmanager.items.TemperatureConf;
import com.garbebex.sharkey.db.bean.SportsInfo;
import com.garbebex.sharkey.main.activity.device.SelectDeviceActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.IDialogClick;
import com.garbebex.sharkey.mvp.presenter.TargetStepNumPresenter;
import com.garbebex.sharkey.mvp.biz.impl.TargetStepNumBiz;
import com.garbebex.sharkey.mvp.biz.model.sports.util.SportsCalcUtils;
import com.garbebex.sharkey.mvp.view.TargetStepNumView;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用户设置目标步数界面.
 * 
 */

public class TargetStepNumActivity extends BaseActivity implements View.OnClickListener, TargetStepNumView{
    private static final Logger LOG = LoggerFactory.getLogger(TargetStepNumActivity.class.getSimpleName());
    private TargetStepNumPresenter stepNumPresenter;
    private Button lastButton;
    private Button finishButton;
    private LinearLayout passLayout;
    private SeekBar stepSeekBar;
    private TextView targetStepText;
    private TextView calorieText;
    private TextView distanceText;
    private TextView timeText;
    private Dialog errorDialog;
    /**
     * All values are kept as strings because they travel as Intent extras and into saveSportsInfo.
     * They are parsed with Integer.parseInt wherever a number is needed, so any non-numeric
     * height, weight or target would throw NumberFormatException.
     */
    private String sex = "0", age = "1990", height = "170", weight = "60", targetSteps = "10000";
    /**
     * True only when the "fromWhere" extra is true. It shows the skip option and routes back
     * navigation to UserInfoActivity.
     */
    private boolean fromUserInfo;
    
    
    /**
     * 初始化函数.
     * 
     * @param savedInstanceState 保存的状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_target_step_num_layout);
        // readIntent must run first because initViews parses height and weight and checks
        // fromUserInfo. initPresenter must come before initViews because initViews calls the
        // presenter when fromUserInfo is false.
        readIntent();
        initPresenter();
        initViews();
    }

    /**
     * 初始化Presenter.
     */
    private void initPresenter() {
        stepNumPresenter = new TargetStepNumPresenter(this, new TargetStepNumBiz());
    }
    
    /**
     * An extra replaces its default only when it is present and non-empty, so missing or blank
     * values keep the defaults. For example, an empty "userHeight" leaves height at "170".
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent.getStringExtra("userSex") != null && intent.getStringExtra("userSex").length() > 0) {
            sex = intent.getStringExtra("userSex");
            LOG.debug("===更改userSex===" + sex);
        }
        if (intent.getStringExtra("userAge") != null && intent.getStringExtra("userAge").length() > 0) {
            age = intent.getStringExtra("userAge");
            LOG.debug("===更改userAge===" + age);
        }
        if (intent.getStringExtra("userHeight") != null && intent.getStringExtra("userHeight").length() > 0) {
            height = intent.getStringExtra("userHeight");
            LOG.debug("===更改userHeight===" + height);
        }
        if (intent.getStringExtra("userWeight") != null && intent.getStringExtra("userWeight").length() > 0) {
            weight = intent.getStringExtra("userWeight");
            LOG.debug("===更改userWeight===" + weight);
        }
        // A missing "fromWhere" extra counts as false.
        fromUserInfo = intent.getBooleanExtra("fromWhere", false);
            
    }
    
    /**
     * 初始化视图.
     */
    private void initViews() {
        targetStepText = (TextView) findViewById(R.id.tv_target_step_num);
        targetStepText.setText(targetSteps);
        
        calorieText = (TextView) findViewById(R.id.tv_calorie);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        timeText = (TextView) findViewById(R.id.tv_time);
        
        // The initial estimates use the default or intent-supplied height and weight, with the
        // target at its default "10000".
        float distance = SportsCalcUtils.getDistance(Integer.parseInt(height), Integer.parseInt(targetSteps));
        int time = SportsCalcUtils.getTime(distance);
        int calorie = (int)SportsCalcUtils.getCalorie(distance, Integer.parseInt(weight));
        
        calorieText.setText(String.valueOf(calorie));
        distanceText.setText(String.valueOf(distance));
        timeText.setText(String.valueOf(time));
        
        lastButton = (Button) findViewById(R.id.btn_last);
        lastButton.setOnClickListener(this);
        finishButton = (Button) findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);
        passLayout = (LinearLayout) findViewById(R.id.user_setting_pass);
        passLayout.setOnClickListener(this);
        // Outside the UserInfoActivity flow, the skip layout is hidden but still takes up its
        // space.
        if (!fromUserInfo) {
            passLayout.setVisibility(View.INVISIBLE);
        }
        System.out.println(targetSteps);
        stepSeekBar = (SeekBar) findViewById(R.id.sb_target_step_num);
        // 进度0对应2000步，每格1000步
        stepSeekBar.setProgress((Integer.parseInt(targetSteps) / 1000) - 2);
        // The estimates are recomputed only in onProgressChanged. The touch start and stop
        // callbacks are intentionally empty.
        stepSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // This maps progress to steps as (progress + 2) * 1000, the inverse of the
                // setProgress calls. For example, progress 8 gives "10000", and each notch adds
                // 1000.
                targetSteps = String.valueOf((progress + 2) * 1000);
                targetStepText.setText(targetSteps);
                
                float distance = SportsCalcUtils.getDistance(Integer.parseInt(height), Integer.parseInt(targetSteps));
                int time = SportsCalcUtils.getTime(distance);
                int calorie = (int)SportsCalcUtils.getCalorie(distance, Integer.parseInt(weight));
                calorieText.setText(String.valueOf(calorie));
                distanceText.setText(String.valueOf(distance));
                timeText.setText(String.valueOf(time));
            }
        });
        // Stored SportsInfo is read only outside the UserInfoActivity flow. Each non-null stored
        // field replaces the matching value; null fields keep the current one.
        if (!fromUserInfo) {
            stepNumPresenter.loadSportsInfo();
            SportsInfo sportsInfo = stepNumPresenter.getSportsInfo();
            if (sportsInfo != null) {
                if (sportsInfo.getSex() != null) {
                    sex = sportsInfo.getSex();
                }
                if (sportsInfo.getAge() != null) {
                    age = sportsInfo.getAge();
                }
                if (sportsInfo.getHeight() != null) {
                    height = sportsInfo.getHeight();
                }
                if (sportsInfo.getWeight() != null) {
                    weight = sportsInfo.getWeight();
                }
            }
        }
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_setting_pass:
                stepNumPresenter.skip();
                break;
            case R.id.btn_last:
                goBack();
                break;
            case R.id.btn_finish:
                submitInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Temperature and pressure are loaded from their config items and cast to String. They are
     * sent together with the profile and target, with three fields left as empty strings.
     */
    private void submitInfo() {
        // 获取温度.
        TemperatureConf tempUtil = new TemperatureConf();
        tempUtil.load();
        String temprature = (String)tempUtil.getValue();

        // 获取大气压.
        PressureConf pressUtil = new PressureConf();
        pressUtil.load();
        String bloodPressure = (String)pressUtil.getValue();

        // The activity itself does not navigate after this call.
        stepNumPresenter.saveSportsInfo("",
                "",
                temprature,
                bloodPressure,
                sex,
                age,
                weight,
                height,
                targetSteps,
                "");

    }
    
    /*
     * 返回上一个界面.
     */
    private void goBack() {
        // In the UserInfoActivity flow, the four current values are sent back under the same extra
        // keys that readIntent reads, so the previous screen can be refilled. Both branches finish
        // this activity.
        if (fromUserInfo) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            intent.putExtra("userSex", sex);
            intent.putExtra("userAge", age);
            intent.putExtra("userHeight", height);
            intent.putExtra("userWeight", weight);
            startActivity(intent);
            LOG.debug("back to UserInfoActivityusersex===" + sex + "userAge===" 
                  + age + "userHeight===" + height + "userWeight===" + weight);
            finish();
        }
        else {
            finish();
        }
        
    }
    
    
    
    @Override
    public void onBackPressed() {
        // The default back handling runs first, then goBack adds the UserInfoActivity hop when
        // fromUserInfo is set.
        super.onBackPressed();
        goBack();
    }
    /**
     * 跳转至主界面.
     */

    private void goToMain() {

        // Starting MainActivity and then finishing this screen returns the user to the main screen
        // instead of this flow.
        Intent MainActivityCurr = new Intent(this, MainActivity.class);

        // 清除主界面之上的Activity
        MainActivityCurr.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(MainActivityCurr);
        finish();
    }


    @Override
    public void showInfoException() {
        Toast.makeText(this,
                getString(R.string.account_user_sports_info_exception),
                Toast.LENGTH_LONG).show();
    }
    
    @Override
    public void showSaveFail() {
        Toast.makeText(this,
                getString(R.string.account_user_sports_info_save_fail),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isFromUserInfo() {
        // Gives the presenter the flag read from the "fromWhere" extra through the view interface.
        return fromUserInfo;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from staying attached to a
        // destroyed window.
        DialogUtils.dismissShowingDialog(errorDialog);
    }
    @Override
    public void showErrorDialog() {
        // The dialog's click handler goes to the main screen. The same dialog reference is what
        // onDestroy dismisses.
        errorDialog = DialogUtils.msgDialog(this,
                R.string.account_register_bluetooth_close, false,
                DialogUtils.getDialogClick(new IDialogClick() {
                    
                @Override
                public void onClick(DialogInterface dialog) {
                    goToMain(); 
                    finish();
                }
            }));
    }

    @Override
    public void gotoSelectDevice() {
        // Finishing after starting SelectDeviceActivity takes this screen off the back stack.
        startActivity(new Intent(this, SelectDeviceActivity.class));
        finish();
    }

    @Override
    public void setTargetSteps(String targetSteps) {
        
        // A null or empty target falls back to "10000", which maps to progress 10000 / 1000 - 2 =
        // 8.
        if (targetSteps == null || targetSteps.equals("")) {
            targetSteps = "10000";
        }
        
        targetStepText.setText(targetSteps);
        // When the progress actually changes, setProgress triggers onProgressChanged. That handler
        // rewrites targetSteps and the estimates from the bar position, so the field follows the
        // bar rather than this argument. For example, "7500" gives progress 5 and then "7000".
        stepSeekBar.setProgress((Integer.parseInt(targetSteps) / 1000) - 2);
    }

}
