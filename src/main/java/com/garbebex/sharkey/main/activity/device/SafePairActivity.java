/*
 * Runs the pairing screen for one watch-type device, with a pairing picture, device name and a
 * PairInfoFragment below them. It has two entry paths. With no "authcode" extra it starts
 * SafePairPresenter.init. With the extra it takes the repair path: it reads the current device
 * from SharkeyDeviceModel, draws the pairing UI straight away and waits for an UpRepairResEvent on
 * EventBus. The presenter calls back through the ISafePairView methods to swap the picture and the
 * fragment, and it reads and writes the pair result through the IDevPairStatus getter and setter.
 * The static isUPRepair flag is shared with other code and decides whether onDestroy calls the
 * presenter's uiDestory.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.device.SafePairPresenter;
import com.garbebex.sharkey.mvp.view.device.IDevPairStatus;
import com.garbebex.sharkey.mvp.view.device.ISafePairView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;
import com.garbebex.unionpay.bt.event.UpRepairResEvent;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SafePairActivity extends BaseActivity implements ISafePairView,IDevPairStatus{
    private static final Logger LOGGER = LoggerFactory.getLogger(SafePairActivity.class.getSimpleName());
    private ImageView scaningBigImg;
    private TextView scanInfoTitle,scanInfoMsg,selectDevHeadTitle;
    private FragmentManager fragmentManager;
    private SafePairPresenter safePairPresenter;
    private PairInfoFragment pairInfoFragment;
    private Dialog tipDia;
    private String authcode;
    /**
     * Static, so it outlives any single instance. onCreate resets it to false and sets it to true
     * only when an authcode is passed. onDestroy reads it to skip presenter cleanup on the repair
     * path.
     */
    public static boolean isUPRepair = false;
    private LinearLayout ll_back;
    /**
     * Last result from UpRepairResEvent; 1 finishes the screen and any other value shows the
     * timeout state.
     */
    private int upRes;
    /**
     * Stays -1 until the presenter calls setPairStatus; getPairStatus returns it unchanged.
     */
    private int pairRes = -1;//配对结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_safe_pair);
        
        // Registered before the repair path can start, so onEventMainThread can receive the repair
        // result; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        
        scaningBigImg = findViewById(R.id.scaning_big_img);
        scanInfoTitle = findViewById(R.id.show_scan_info_tv_title);
        scanInfoMsg = (TextView) findViewById(R.id.show_scan_info_tv_msg);//设备名称
        selectDevHeadTitle = (TextView) findViewById(R.id.select_device_head_title);//标题
        ll_back = findViewById(R.id.ll_back);//返回按钮
        initBackClick();
        fragmentManager = getSupportFragmentManager();//获取FragmentManager
        safePairPresenter = new SafePairPresenter(this);//获取SafePairPresenter
        
        // A non-null value selects the repair path and is also passed to every PairInfoFragment
        // under the key "authCode".
        authcode = getIntent().getStringExtra("authcode");
       
        // Reset here because the static value may still hold true from an earlier instance.
        isUPRepair = false;
        if(authcode == null){
	        safePairPresenter.init();//开始初始化，首先连接设备
        }else{//银联修复
        	isUPRepair = true;
        	SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        	// With no current device the presenter disconnects and shows its dialog, and the
        	// return skips building the pairing UI.
        	if(sharkeyDevice == null){
    			safePairPresenter.disConnAndShowDialog();
    			return;
    		}
            // Builds the same UI as showSafePairUi, but without waiting for a presenter callback.
            setTitleContent(R.string.device_paired);
            setGuideTitleContent(sharkeyDevice.getSharkeyBleCommInfo().getKindName());
        	setGuideContent(CommonUtils.getAppContext().getString(R.string.bl_scann_pairing_device_name)+sharkeyDevice.getName());
     	  
        	setGuideView(safePairPresenter.findPairBitmap(sharkeyDevice));
        	changePairInfoFrag();
        }
    }
    
    private void initBackClick(){
    	ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backOper();
			}
		});
    }
    

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key is consumed (returns true) and routed to backOper, so the screen closes
    	// only when the presenter allows it.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		backOper();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showDeviceDisConn() {
        // Kept in tipDia so onDestroy can dismiss it if it is still showing. Its button closes the
        // dialog and then the activity.
        tipDia = DialogUtils.msgDialog(this, R.string.ota_check_no_connect, false,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SafePairActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismissShowingDialog(tipDia);
    	// On the repair path the presenter was never initialised, so its UI teardown is skipped.
    	if(!isUPRepair)
        safePairPresenter.uiDestory();
    	EventBus.getDefault().unregister(this);
    }
    
    private void setTitleContent(int resId){
        selectDevHeadTitle.setText(resId);
    }

    private void setGuideTitleContent(String msg){
        scanInfoTitle.setText(msg);
    }

    private void setGuideContent(String msg){
        scanInfoMsg.setText(msg);
    }

    private void setGuideView(Bitmap mBitmap){
        scaningBigImg.setImageBitmap(mBitmap);
    }

    private void setGuideView(int imgId) {
        scaningBigImg.setImageResource(imgId);
    }

    @Override
    public void showSafePairClick(SharkeyDevice sharkeyDevice) {
            // The presenter picks the picture for this device; showSafePairUi then fills the
            // title, the kind name, the device name and the fragment.
            showSafePairUi(sharkeyDevice, safePairPresenter.findPairBitmap(sharkeyDevice));
    }

    /**
     * 显示配对界面
     */
    private void showSafePairUi(SharkeyDevice sharkeyDevice, Bitmap mBitmap){
        setTitleContent(R.string.device_paired);
        setGuideTitleContent(sharkeyDevice.getSharkeyBleCommInfo().getKindName());
        // The guide text is the resource string followed directly by the device name, with nothing
        // added between them.
        setGuideContent(CommonUtils.getAppContext().getString(R.string.bl_scann_pairing_device_name)+sharkeyDevice.getName());
        setGuideView(mBitmap);
        changePairInfoFrag();
    }

    /**
     * 改变界面fragment
     */
    private void changePairInfoFrag(){
        // A new fragment on every call; the field always points to the latest one, which
        // onEventMainThread uses.
        pairInfoFragment = new PairInfoFragment();
        Bundle bundle=new Bundle();
        bundle.putString("authCode",authcode);
        pairInfoFragment.setArguments(bundle);
        changFragment(pairInfoFragment);
    }

    /**
     * 添加fragment
     */
    private void changFragment(Fragment fragment){
        // When BaseActivity reports a negative state, the swap is skipped entirely.
        if(getActivityState() < 0)
            return ;
        FragmentTransaction transaction = fragmentManager.beginTransaction();//获取FragmentTransaction
        transaction.replace(R.id.device_info_list_content, fragment);
        // Allows the replace even after the state has been saved; the change may then be lost if
        // the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showSafePairYN(SharkeyDevice sharkeyDevice) {
        showSafePairClick(sharkeyDevice);
    }

    @Override
    public void closePairUi() {
        finish();
    }

    @Override
    public void showTimeOutOrReject() {
        // A timeout or reject swaps in the timeout picture and a fresh fragment, which shows its
        // own message.
        setGuideView(R.drawable.scan_bl_device_timeout_icon);
        changePairInfoFrag();
    }
    
    @Override
	public int getPairStatus() {
		return pairRes;
	}

	@Override
	public void setPairStatus(int pairRes) {
		this.pairRes = pairRes;
	}

	//返回逻辑
    private void backOper(){
        LOGGER.debug("back " + safePairPresenter.canBack());
    	// canBack is asked twice, once for the log and once here. If it returns false, the back
    	// press does nothing.
    	if(safePairPresenter.canBack()){
    		finish();
    	}
    }

	@Override
	public SharkeyDevice pairDev() {
		return safePairPresenter.getSharkeyDevice();
	}
	
    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. A result
     * other than 1 shows the timeout picture and text and tells the presenter that pairing was
     * cancelled or timed out.
     */
    public void onEventMainThread(UpRepairResEvent event) {
    	upRes = event.res;
    	if(upRes == 1){
    		finish();
    	}else{
            setGuideView(R.drawable.scan_bl_device_timeout_icon);
    		pairInfoFragment.showClickSharkeyTimeOut();
    		safePairPresenter.setPairStateCancelOrTimeOut();
    	}
    }
}
