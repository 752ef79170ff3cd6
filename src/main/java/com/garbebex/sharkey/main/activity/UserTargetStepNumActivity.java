/*
 * Lets the user pick a daily step target on a seek bar in 1000-step units, and shows distance,
 * time and calorie figures that StepBase derives from it using the user's height and weight.
 * Profile values start as field defaults and are overridden by non-empty intent extras. When the
 * "fromWhere" extra is false, they are then overridden by the stored UserSportsInfo record. The
 * finish button sends the profile and target through TargetStepNumPresenter, which was built with
 * this activity as its ITargetStepNumView and uses the view callbacks below. The skip area is
 * shown only when "fromWhere" is true.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.confmanager.bean.TokenConf;
import com.garbebex.sharkey.confmanager.bean.UserIdConf;
import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.main.activity.device.SelectDeviceActivity;
import com.garbebex.sharkey.main.base.AppManager;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.IDialogClick;
import com.garbebex.sharkey.main.utils.TokenErrorUtils;
import com.garbebex.sharkey.mvp.biz.impl.TargetStepNumBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import com.garbebex.sharkey.mvp.presenter.TargetStepNumPresenter;
import com.garbebex.sharkey.mvp.view.ITargetStepNumView;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserTargetStepNumActivity extends BaseActivity implements View.OnClickListener,ITargetStepNumView {

    private static final Logger LOGGER = LoggerFactory.getLogger(UserTargetStepNumActivity.class.getSimpleName());
    
    private TextView tv_distance;
    private TextView tv_calorie;
    private TextView tv_time;
    private TextView tv_target_step_num;
    private SeekBar sb_target_step_num;
    private Button  btn_finish;
    private LinearLayout btn_last;
    /**
     * Target as a decimal string that every figure calculation passes to Integer.parseInt, so it
     * must stay numeric; it is set from the stored record or from seek bar progress times 1000.
     */
    private String targetStepNum = "10000";

    private RelativeLayout user_setting_pass;

    /**
     * Value of the "fromWhere" extra; false means profile and target are read from the database
     * and the skip area is hidden.
     */
    private boolean isFromUserInfo;
    
    /**
     * Last dialog shown, kept so onDestroy can dismiss it; each new dialog replaces the reference.
     */
    private Dialog dialogTip;
    
    private TargetStepNumPresenter targetStepNumPresenter ;
    
    
    /**
     * Fallback profile strings, used when neither the intent nor the database supplies a value;
     * height and weight are later parsed as integers.
     */
    private String userSex  = "0";
    private String userAge  = "1990";
    private String userHeight = "170";
    private String userWeight = "60";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_target_step_num_layout);
        // Created before initData because initData reads the database through the presenter;
        // initView must follow initData because it displays the fields initData sets.
        targetStepNumPresenter = new TargetStepNumPresenter(this, new TargetStepNumBiz());
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        String userSex_ = intent.getStringExtra("userSex");
        // Each extra replaces its default only when present and non-empty, so an empty string
        // keeps the default.
        if(userSex_!=null && userSex_.length()>0){
            userSex = userSex_;
            LOGGER.debug("===更改userSex==="+userSex);
        }
        String userAge_ = intent.getStringExtra("userAge");
        if(userAge_!=null&&userAge_.length()>0){
            userAge = userAge_;
            LOGGER.debug("===更改userAge==="+userAge);
        }
        String userHeight_ = intent.getStringExtra("userHeight");
        if(userHeight_!=null&&userHeight_.length()>0){
            userHeight = userHeight_;
            LOGGER.debug("===更改userHeight==="+userHeight);
        }
        String userWeight_ = intent.getStringExtra("userWeight");
        if(userWeight_!=null&&userWeight_.length()>0){
            userWeight = userWeight_;
            LOGGER.debug("===更改userWeight==="+userWeight);
        }
        
        isFromUserInfo = intent.getBooleanExtra("fromWhere", false);
        
        if(!isFromUserInfo){
           
           UserSportsInfo userSportsInfo = targetStepNumPresenter.getUserSportsInfoFromDb();
           if (null == userSportsInfo) {
        	   // With no stored record the presenter supplies a default one, so userSportsInfo is
        	   // used below without another null check.
        	   userSportsInfo = targetStepNumPresenter.getDefInfoToDb();
           }
           // The target is taken from the record unconditionally, while each profile field keeps
           // its intent or default value when the record's field is null.
           targetStepNum = userSportsInfo.getTargetStepNum();
           if(userSportsInfo.getUserSex() != null){
               userSex = userSportsInfo.getUserSex();
           }
           if(userSportsInfo.getUserAge() != null){
               userAge = userSportsInfo.getUserAge();
           }
           if(userSportsInfo.getUserHeight() != null){
               userHeight = userSportsInfo.getUserHeight();
           }
           if(userSportsInfo.getUserWeight() != null){
               userWeight = userSportsInfo.getUserWeight();
           }
        }
    }

    private void initView() {
        tv_target_step_num = findViewById(R.id.tv_target_step_num);
        tv_target_step_num.setText(targetStepNum);
        
        tv_calorie = findViewById(R.id.tv_calorie);
        tv_distance = findViewById(R.id.tv_distance);
        tv_time= findViewById(R.id.tv_time);
        // Distance comes from height and step count. The value returned by calcDistanceKm is what
        // tv_distance shows, and distance divided by 1000 feeds both the time and the calorie
        // calculations; the calorie one also takes the weight.
        float tempDistance = StepBase.calcDistance(Integer.parseInt(userHeight),Integer.parseInt(targetStepNum));
        float tempCalorie = StepBase.calcDistanceKm(tempDistance);
        float tempTime = tempDistance/1000;
        
        int stepTempTime =  StepBase.calcStepTime(tempTime);
        
        int stepTempCalorie = (int) StepBase.calcKcal(tempTime, Integer.parseInt(userWeight));
        
        tv_calorie.setText(String.valueOf(stepTempCalorie));
        tv_distance.setText(String.valueOf(tempCalorie));
        tv_time.setText(String.valueOf(stepTempTime));
        
        btn_last = findViewById(R.id.ll_last);
        btn_last.setOnClickListener(this);
        
        btn_finish = findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);
        
        user_setting_pass=findViewById(R.id.rl_pass);
        user_setting_pass.setOnClickListener(this);
        // INVISIBLE hides the skip area but the layout still reserves its space.
        if(!isFromUserInfo){
            user_setting_pass.setVisibility(View.INVISIBLE);;
        }
        System.out.println(targetStepNum);
        sb_target_step_num = findViewById(R.id.sb_target_step_num);
        // The bar counts thousands of steps, so a target of 10000 sets progress 10; integer
        // division drops any remainder, so 12500 also gives 12.
        sb_target_step_num.setProgress(Integer.parseInt(targetStepNum)/1000);
        sb_target_step_num.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // Recomputes the same figures as initView for the new target; for example,
                // progress 7 gives the target "7000".
                targetStepNum = String.valueOf(progress*1000);
                tv_target_step_num.setText(targetStepNum);
                
                float tempDistance = StepBase.calcDistance(Integer.parseInt(userHeight),Integer.parseInt(targetStepNum));
                float tempCalorie = StepBase.calcDistanceKm(tempDistance);
                float tempTime = tempDistance/1000;
                
                int stepTempTime =  StepBase.calcStepTime(tempTime);
                
                int stepTempCalorie = (int) StepBase.calcKcal(tempTime, Integer.parseInt(userWeight));
                
                tv_calorie.setText(String.valueOf(stepTempCalorie));
                tv_distance.setText(String.valueOf(tempCalorie));
                tv_time.setText(String.valueOf(stepTempTime));
                
                // Progress below 2 is pushed back to 2, and that setProgress call fires this
                // listener again, so the target and figures end at 2000 steps rather than the
                // lower value shown a moment before.
                if(progress<2)
                    sb_target_step_num.setProgress(2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The skip handler only delegates the Bluetooth check to the presenter and does nothing
        // else here.
        switch(v.getId()){
        case R.id.ll_last:
            goBack();
            break;
        case R.id.btn_finish:
            uploadSportInfo();
            break;
        case R.id.rl_pass:
            targetStepNumPresenter.judgeisBleOpen();
            break;
        }    
    }
    
    /**
     * Reads the stored user id and token, each loaded with get() before getValue(), and sends them
     * with the current profile and target; the first, second and last arguments are passed as
     * empty strings.
     */
    private void uploadSportInfo() {
      
        UserIdConf userIdConf = new UserIdConf();
        userIdConf.get();
        String userId = userIdConf.getValue();
        TokenConf tokenConf = new TokenConf();
        tokenConf.get();
        String token = tokenConf.getValue();
        targetStepNumPresenter.uploadSportInfo("", "",  userId,  token,  userSex,  userAge,  userWeight,
                userHeight,  targetStepNum,  "");
    }


    private void goBack() {
        this.finish();
    }
    
    public void onBackPressed() {
        super.onBackPressed();
        goBack();
    }
    
    /**
     * CLEAR_TOP reuses an existing MainActivity in the task and removes the activities above it;
     * this activity is then finished as well.
     */
    private void startMainActivity() {
        Intent it=new Intent(this,MainActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

    @Override
    public void toastNetWorkError() {
        Toast.makeText(this, getString(R.string.account_user_sports_info_exception), Toast.LENGTH_LONG).show();
    }

    @Override
    public void toastUploadError() {
        Toast.makeText(this, getString(R.string.account_user_sports_info_save_fail), Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the "fromWhere" flag; there is no separate registration flag.
     */
    @Override
    public boolean getIsFromRegister() {
        return isFromUserInfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so it does not outlive the activity.
        DialogUtils.dismissShowingDialog(dialogTip);
    }

    @Override
    public void showBleCloseDialog() {
        dialogTip = DialogUtils.msgDialog(this, R.string.account_register_bluetooth_close, false,
                DialogUtils.getDialogClick(new IDialogClick() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        // On confirmation, every activity tracked by AppManager is finished before
                        // MainActivity is started.
                        AppManager.getIns().finishAllActivity();
                        startMainActivity();
                    }
                }));
    }

    @Override
    public void startSelectDeviceActivity() {
        AppManager.getIns().finishAllActivity();
        Intent sintent = new Intent(this, SelectDeviceActivity.class);
        // Tells SelectDeviceActivity through the "whereFrom" extra which flow opened it, after
        // AppManager has finished its tracked activities.
        sintent.putExtra("whereFrom", "whereFromUserInfo");
        startActivity(sintent);
    }

    @Override
    public void initTargetStep(String sportMartchNum) {
        // A null or empty value falls back to 10000. The text shows the value as given, but
        // setProgress works in thousands; if the progress actually changes, the seek bar listener
        // then rewrites the text and targetStepNum to the rounded value, so "12500" becomes
        // "12000".
        if (null == sportMartchNum || sportMartchNum.equals("")) {
            sportMartchNum = "10000";
          }
          tv_target_step_num.setText(sportMartchNum);
          sb_target_step_num.setProgress(Integer.parseInt(sportMartchNum)/1000);
        
    }

    @Override
    public void showSingleBtnDialog(int strRes) {
        dialogTip = DialogUtils.msgDialog(this,strRes);
    }

    @Override
    public void showOtherPlaceLogin() {
        TokenErrorUtils.showTokenError(this);
    }
}
