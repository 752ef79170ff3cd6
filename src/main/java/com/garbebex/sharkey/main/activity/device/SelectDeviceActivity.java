/*
 * Runs the scan-and-select screen for adding a device, driven by a ScanDevicePresenter built with
 * a ScanBiz. The presenter calls the ISelcectDeviceView methods, and they swap one of three
 * fragments into device_info_list_content under FRAGMENT_TAG: a new SelectDeviceListFragment, a
 * SelectDeviceInfoFragment or a CodePairFragment. Fragments reach the shared presenter through
 * getScanDevicePresenter. Bluetooth off/on events from EventBus either prompt the user to open
 * Bluetooth or restart the scan. An OnGlobalLayoutListener scrolls the root layout so a chosen
 * view stays above the soft keyboard. Back is routed through the presenter and ends in backClick,
 * which returns to MainActivity when the screen was opened from user info.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.eventbus.ble.BleCloseEvent;
import com.garbebex.sharkey.eventbus.ble.BleOpenEvent;
import com.garbebex.sharkey.eventbus.ble.IBleEvent;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.TokenErrorUtils;
import com.garbebex.sharkey.mvp.biz.impl.ScanBiz;
import com.garbebex.sharkey.mvp.presenter.device.ScanDevicePresenter;
import com.garbebex.sharkey.mvp.view.device.ISelcectDeviceView;
import com.garbebex.sharkey.utils.DensityUtil;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectDeviceActivity extends BaseActivity implements ISelcectDeviceView {

    private static final Logger LOGGER = LoggerFactory.getLogger(SelectDeviceActivity.class.getSimpleName());
    private ImageView scaningBigImg;
    private TextView scanInfoTitle,scanInfoMsg,selectDevHeadTitle;
    private LinearLayout selDeviceReStart;
    private FragmentManager fragmentManager;
    private LinearLayout rootLayout;//根布局
    private ScanDevicePresenter scanDevicePresenter;
    private SelectDeviceListFragment selectDevFragment;
    private SelectDeviceInfoFragment selectDeviceInfoFragment;
    
    private Button deviceRescanbtn;//重新扫描按钮
    private RelativeLayout rlrescan;
    private LinearLayout ll_back;
    private boolean isFromUserInfo = false;
    private Dialog errorDialog;
    /**
     * Each fragment swap uses this tag, and isScanFragShow looks it up to find which fragment is
     * current.
     */
    public static final String FRAGMENT_TAG = "SCAN_FRAG";
    private View listDivLine;
    /**
     * One shared instance, so controlKeyboardLayout can remove it before adding it again.
     */
    private OnGloLayoutListenerDev onGlobalLayoutListener = new OnGloLayoutListenerDev();
    /**
     * Records which button style is applied, so changeBtnRescan only restyles when the level
     * changes.
     */
    private boolean isScanBtnLv2 = false;

    private void initViewFiled(){
        selDeviceReStart = findViewById(R.id.sel_device_reStart);
        scaningBigImg = findViewById(R.id.scaning_big_img);
        scanInfoTitle = findViewById(R.id.show_scan_info_tv_title);
        scanInfoMsg = (TextView) findViewById(R.id.show_scan_info_tv_msg);
        selectDevHeadTitle = (TextView) findViewById(R.id.select_device_head_title);
        rootLayout = findViewById(R.id.select_dev_root);
        ll_back = findViewById(R.id.ll_back);
        rlrescan = findViewById(R.id.rlrescan);//重新扫描布局
        deviceRescanbtn = findViewById(R.id.deviceRescanbtn);//重新扫描按钮
        listDivLine = findViewById(R.id.list_div_line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens; the layout listener then
        // does the extra scrolling.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.selectdevice_layout);

        // 控制加载控件
        initViewFiled();
        // 按钮点击事件
        initBtnClickListener();

        EventBus.getDefault().register(this);
        // Created before initScanFrage and before any fragment asks for it through
        // getScanDevicePresenter.
        scanDevicePresenter = new ScanDevicePresenter(this, new ScanBiz());
        fragmentManager = getSupportFragmentManager();//获取FragmentManager
        scanDevicePresenter.initScanFrage();//初始化扫描
        // StringUtils.equals is null-safe, so a missing extra leaves isFromUserInfo false.
        if (StringUtils.equals(getIntent().getStringExtra("whereFrom"), "whereFromUserInfo")) {
            isFromUserInfo = true;
        }
    }    

    public void controlKeyboardLayout(View scrollToView) {
        controlKeyboardLayout(rootLayout, scrollToView);
    }

    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // Removing before adding keeps at most one registration of the shared listener, even when
        // this is called repeatedly with different target views.
        root.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        onGlobalLayoutListener.root = root;
        onGlobalLayoutListener.scrollToView = scrollToView;
        root.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 改变fragment
     */
    private void changFragment(Fragment fragment, boolean isLevel2, boolean isShowDivLine){
        // The button is restyled and the divider set before the state check, so both change even
        // when the fragment swap is skipped.
        changeBtnRescan(isLevel2);
        if(isShowDivLine){
            listDivLine.setVisibility(View.VISIBLE);
        }else{
            listDivLine.setVisibility(View.INVISIBLE);
        }
        // When BaseActivity reports a negative state, no transaction is started.
        if(getActivityState() < 0)
            return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();  //获取FragmentTransaction
        transaction.replace(R.id.device_info_list_content, fragment, FRAGMENT_TAG);
        // Allows the commit after the state has been saved; the swap may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 点击事件
     */
    private void initBtnClickListener(){
        ll_back.setOnClickListener(new View.OnClickListener() {// 返回事件
            @Override
            public void onClick(View v) {
                // The presenter decides what back means at this step; it may call backClick.
                scanDevicePresenter.backClick();
            }
        });
        deviceRescanbtn.setOnClickListener(new View.OnClickListener() {//重新扫描事件
			@Override
			public void onClick(View v) {
				// Rescan restarts the same flow as the first scan.
				scanDevicePresenter.initScanFrage();
			}
		});
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The hardware back key is consumed and handed to the presenter, like the on-screen back
    	// button.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		scanDevicePresenter.backClick();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
	
 @Override
 public void onBackPressed() {
 	// Runs the default handling first, then backClick, which also opens MainActivity when the
 	// screen came from user info.
 	super.onBackPressed();
 	backClick();
 }
    
    @Override
	protected void onPause() {
		super.onPause();
		LOGGER.debug("onPause");
	}

	@Override
    protected void onDestroy() {
		// Unregistered first so no Bluetooth event reaches the presenter while it disconnects the
		// device.
		EventBus.getDefault().unregister(this);
        scanDevicePresenter.disConnDev();//断开已连接的设备
        LOGGER.debug("SelectDeviceActivity onDestroy");
        DialogUtils.dismissShowingDialog(errorDialog);
        super.onDestroy();
    }

    @Override
    public void initScanFrag() {//初始化扫描界面
        // A fresh list fragment each time, with the normal-sized button and the divider shown.
        selectDevFragment = new SelectDeviceListFragment();
        changFragment(selectDevFragment, false, true);
    }

    @Override
    public void setTitleContent(int resId){
        selectDevHeadTitle.setText(resId);
    }

    @Override
    public void setGuideTitleContent(int resId){
        scanInfoTitle.setText(resId);
    }

    @Override
    public void setGuideContent(int resId){
        scanInfoMsg.setText(resId);
    }

    @Override
    public void setGuideTitleContent(String msg){
        scanInfoTitle.setText(msg);
    }

    @Override
    public void setGuideContent(String msg){
        scanInfoMsg.setText(msg);
    }

    @Override
    public void setGuideView(Bitmap mBitmap){
        scaningBigImg.setImageBitmap(mBitmap);
    }

    @Override
    public void setGuideView(int imgId) {
        scaningBigImg.setImageResource(imgId);
    }

    @Override
    public void showReScan(){//展示重新扫描ui
    	LOGGER.debug("show rescan view...");
        // The guide block is removed and the rescan container shown with a clickable button.
        selDeviceReStart.setVisibility(View.GONE);
        rlrescan.setVisibility(View.VISIBLE);
    	deviceRescanbtn.setVisibility(View.VISIBLE);//重新扫描按钮
    	deviceRescanbtn.setClickable(true);//可点击
    	deviceRescanbtn.setText(R.string.research);//显示重新扫描按钮文字
    }

    @Override
	public void showScanning() {
    	LOGGER.debug("showScanning view...");
        selDeviceReStart.setVisibility(View.VISIBLE);
        rlrescan.setVisibility(View.VISIBLE);
		deviceRescanbtn.setVisibility(View.GONE);//显示放入手表靠近的view
	}

    @Override
    public void hideReScanAndScanning() {
        LOGGER.debug("hideReScanAndScanning view ...");
        // INVISIBLE keeps the space of both blocks in the layout, while GONE frees the button's
        // space.
        selDeviceReStart.setVisibility(View.INVISIBLE);//都不显示
        rlrescan.setVisibility(View.INVISIBLE);//都不显示
        deviceRescanbtn.setVisibility(View.GONE);//重新扫描按钮
    }
    
	@Override
	public void backClick() {
		// When opened from user info, MainActivity is started before this screen finishes, so the
		// user does not fall back to an unrelated screen.
		if(isFromUserInfo){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else{
            finish();
        }
	}
	
	public ScanDevicePresenter getScanDevicePresenter(){
		return scanDevicePresenter;
	}

	@Override
	public void changeSelectDevInfoFrag() {
		selectDeviceInfoFragment = new SelectDeviceInfoFragment();
		// The divider is hidden for the info fragment.
		changFragment(selectDeviceInfoFragment, false, false);
		// Handed to the presenter so it can change the fragment's text later. When the view is
		// created, the fragment reads its first message from the presenter's status.
		scanDevicePresenter.setSelectDevInfoFragView(selectDeviceInfoFragment);
	}

	/**
	 * Bluetooth turned off asks the presenter to show the open-Bluetooth prompt, and turned on
	 * restarts the scan. Other IBleEvent types are ignored.
	 */
	public void onEventMainThread(IBleEvent event) {
		if (event instanceof BleCloseEvent) {
			LOGGER.debug("show OpenBl ui");
			scanDevicePresenter.showOpenBl();
		} else if (event instanceof BleOpenEvent) {
			scanDevicePresenter.initScanFrage();
		}
	}

	@Override
	public void changeCodePairFrag() {
		CodePairFragment codePairFragment = new CodePairFragment();
		// Only the code pair fragment uses the level-2 button style.
		changFragment(codePairFragment, true, false);
	}
	
	/**
	 * Example: going from the scan list (isScanBtnLv2 false) to code pairing (isLevel2 true)
	 * applies the level-2 selector at 40x276 dp and sets the flag. Returning to the list restores
	 * the level-1 selector at 80x300 dp. Repeated calls at the same level change nothing.
	 */
	private void changeBtnRescan(boolean isLevel2){
        ViewGroup.LayoutParams layoutParams = deviceRescanbtn.getLayoutParams();
		if(isLevel2 && !isScanBtnLv2){
            deviceRescanbtn.setBackgroundResource(R.drawable.selector_btnlevel2);
			deviceRescanbtn.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_btntextlevel2));
            // Sizes are given in dp and converted to pixels before being set on the layout params.
            layoutParams.height = DensityUtil.dip2px(40);
            layoutParams.width = DensityUtil.dip2px(276);
            deviceRescanbtn.setLayoutParams(layoutParams);
            isScanBtnLv2 = true;
		} else if(!isLevel2 && isScanBtnLv2){
            deviceRescanbtn.setBackgroundResource(R.drawable.selector_btnlevel1);
        	deviceRescanbtn.setTextColor(ContextCompat.getColor(this, com.example.lntsdktest.R.color.white));
            layoutParams.height = DensityUtil.dip2px(80);
            layoutParams.width = DensityUtil.dip2px(300);
            deviceRescanbtn.setLayoutParams(layoutParams);
            isScanBtnLv2 = false;
        }
	}

	@Override
	public void pairDevOk() {
		LOGGER.debug("pairOk add new dev!");
        Intent backIntent = new Intent(this, DeviceManageRevActivity.class);
        // CLEAR_TOP removes any activities above an existing DeviceManageRevActivity, so the
        // device manager comes back to the top after the new device is added.
        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backIntent);
        finish();
		
	}


    /**
     * Its root and scrollToView fields must be set before registration, which
     * controlKeyboardLayout does. Each layout pass uses the visible window frame to decide whether
     * the keyboard is up.
     */
    private class OnGloLayoutListenerDev implements ViewTreeObserver.OnGlobalLayoutListener{
        View root;
        View scrollToView;

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            root.getWindowVisibleDisplayFrame(rect);
            LOGGER.debug("RootView Height:{}, rect.bottom:{}", root.getRootView().getHeight(), rect.bottom);
            //获取root在窗体的不可视区域高度(被遮挡的高度)
            int rootInvisibleHeight =  root.getRootView().getHeight() - rect.bottom;
            LOGGER.debug("rootInvisibleHeight:{}", rootInvisibleHeight);
            //当root不可视区域高度大于100时
            //说明键盘弹出了，获取scrollToView在窗体的坐标,将root滚动到scrollToView底部对齐
            if (rootInvisibleHeight > 100) {
                int location[] = new int[2];
                //获取scrollToView在窗体的坐标
                scrollToView.getLocationInWindow(location);
                LOGGER.debug("scrollToView location:{}", ArrayUtils.toString(location));
                LOGGER.debug("scrollToView location[1]:{}; scrollToView.getHeight:{}; rect.bottom:{}", location[1], scrollToView.getHeight(), rect.bottom);
                //计算root滚动高度，使scrollToView在可见区域的底部
                int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                LOGGER.debug("srollHeight:{}", srollHeight);
                root.scrollTo(0, srollHeight);
            } else {
                //键盘隐藏
                root.scrollTo(0, 0);
            }
        }
    }

	@Override
	public void showTokenError() {
		// Each error dialog replaces the errorDialog reference, and onDestroy dismisses the one
		// stored last.
		errorDialog = TokenErrorUtils.showTokenError(this);
	}

	@Override
	public void showErrorPair(int resId) {
		errorDialog = DialogUtils.msgDialog(this, resId, false, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean isScanFragShow() {
		Fragment scanFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
		// True only when the fragment now under FRAGMENT_TAG is the scan list; the instanceof
		// check is also false for null.
		return scanFragment != null && scanFragment instanceof SelectDeviceListFragment;
	}

	@Override
	public void showError(int msg) {
		errorDialog = DialogUtils.msgDialog(this, msg);
	}
}
