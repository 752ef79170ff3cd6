/*
 * Shows one line of pairing instructions for a device, chosen from the host activity's pairing
 * state. The host activity must implement IDevPairStatus, and the arguments must contain
 * "authCode". When SafePairActivity.isUPRepair is set, the text is the PIN prompt followed by the
 * auth code; otherwise initInfo chooses the text from the pair status, safe mode and pair type.
 */
package com.garbebex.sharkey.main.activity.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.mvp.view.device.IDevPairStatus;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PairInfoFragment extends BaseFragment {

    private static final Logger LOGGER = LoggerFactory.getLogger(PairInfoFragment.class
            .getSimpleName());

    private TextView selectDevTvInfo;
    private IDevPairStatus devPairStatus;
    private String authCode;
    
    @Override
    public View initOnCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.selectdevice_info_fragment, container, false);
        initView(view);
        // This cast throws ClassCastException if the host activity does not implement
        // IDevPairStatus.
        devPairStatus = (IDevPairStatus)mActivity;
        // getArguments() must be non-null here, or this line throws.
        authCode = getArguments().getString("authCode");
        if (!SafePairActivity.isUPRepair) {
            initInfo();
        } else {
            showClickSharkey();
        }
        return view;
    }

    private void initView(View view) {
        selectDevTvInfo = view.findViewById(R.id.select_dev_tv_info);
    }
    
    private void initInfo() {

        // A status of -1 needs safe mode 2 and then pair type 0 (yes/no) or 1 (click), and a
        // status of 2 means the click timed out. Any other value is only logged and leaves the
        // layout's default text.
        if (devPairStatus.getPairStatus() == -1) {
            int pairMode = devPairStatus.pairDev().getSafeMode();
            if (pairMode == 2) {
                // 0: 确认/取消方式, 1: 点击方式
                int pairType = devPairStatus.pairDev().getSafePairType();
                if (pairType == 0) {
                    showYNSharkey();
                } else if (pairType == 1) {
                    showClickSharkey();
                } else {
                    LOGGER.error("error safe pair type!");
                }
            } else {
                LOGGER.error("error pairMode!");
            }
        } else if (devPairStatus.getPairStatus() == 2) {
            showClickSharkeyTimeOut();
        } else {
            LOGGER.error("UNKNOW PAIR STATUS!");
        }
    }
    
    
    private void showYNSharkey() {
        selectDevTvInfo.setText(R.string.bl_scann_pairing_yn_msg);
    }
    
    private void showClickSharkey() {
        if (SafePairActivity.isUPRepair) {
            // If authCode is null, Java string concatenation appends the literal "null" to the PIN
            // prompt.
            selectDevTvInfo.setText(getActivity().getString(R.string.device_check_pincode)+
                    authCode);
        } else {
            selectDevTvInfo.setText(R.string.bl_scann_pairing_click_msg);
        }

    }
    
    /**
     * Public, unlike the other text setters, so code outside this fragment can switch to the
     * timeout message.
     */
    public void showClickSharkeyTimeOut() {
        selectDevTvInfo.setText(R.string.bl_scann_click_pair_timeout);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        LOGGER.info("onDestroy...");
    }

}
