/*
 * Drives the main dashboard tab: it shows step, sleep, heart rate and blood oxygen tiles, a
 * horizontal carousel of transit and bank cards with a dot page indicator, and a connection status
 * banner. Two presenters are built in initOnCreateView and call back into the fragment through its
 * view interfaces, such as showPedo, updateCityView and stopPullRefresh. EventBus is registered in
 * onCreate and unregistered in onDestroy; between them, the onEventMainThread handlers react to
 * Bluetooth, connection, network and card refresh events. Each onResume asks the presenters to
 * reload data. The static MainActivity.isSyn flag is read here to skip card reloads and is cleared
 * on disconnect or Bluetooth close.
 */
package com.garbebex.sharkey.main.activity.main;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.confmanager.bean.MainShowHeartBloodConf;
import com.garbebex.sharkey.db.bean.BloodOxygen;
import com.garbebex.sharkey.db.bean.Heartrate;
import com.garbebex.sharkey.db.bean.IssuingTrafficCard;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.IssuingTrafficCardImpl;
import com.garbebex.sharkey.db.interf.IIssuingTrafficCardDb;
import com.garbebex.sharkey.eventbus.ble.BleCloseEvent;
import com.garbebex.sharkey.eventbus.ble.ConnStatusEvent;
import com.garbebex.sharkey.eventbus.ble.IBleEvent;
import com.garbebex.sharkey.eventbus.main.DoSomethingInService;
import com.garbebex.sharkey.eventbus.main.DownloadPer24HourEvent;
import com.garbebex.sharkey.eventbus.main.RefleshCardEvent;
import com.garbebex.sharkey.eventbus.syncData.NetworkChangeSyncDataEvent;
import com.garbebex.sharkey.main.activity.FeedbackActivity;
import com.garbebex.sharkey.main.activity.bloodoxygen.BloodoxygenActivity;
import com.garbebex.sharkey.main.activity.capinstall.activity.CardPackageActivity;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardAppBean;
import com.garbebex.sharkey.main.activity.card.BankCardActivity;
import com.garbebex.sharkey.main.activity.card.TrafficCardActivity;
import com.garbebex.sharkey.main.activity.device.DeviceInfoRevActivity;
import com.garbebex.sharkey.main.activity.heartrate.HeartrateActivity;
import com.garbebex.sharkey.main.activity.sleep.SleepVpActivity;
import com.garbebex.sharkey.main.activity.sport.SportActivity;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.bean.CardViewBean;
import com.garbebex.sharkey.main.custom.adapter.MainCityBankPageAdapter;
import com.garbebex.sharkey.main.custom.dialog.BottomDialog;
import com.garbebex.sharkey.main.custom.view.SportsGradientView;
import com.garbebex.sharkey.main.custom.view.cardView.CardScaleHelper;
import com.garbebex.sharkey.main.custom.view.cardView.SpeedRecyclerView;
import com.garbebex.sharkey.main.custom.view.statusView.ConnectionStatusView;
import com.garbebex.sharkey.main.custom.view.statusView.Status;
import com.garbebex.sharkey.main.utils.CommonAppUtils;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.impl.MainDeviceInfoBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.presenter.MainDeviceInfoPresenter;
import com.garbebex.sharkey.mvp.presenter.MainStatusViewPresenter;
import com.garbebex.sharkey.mvp.view.IMainBottomView;
import com.garbebex.sharkey.mvp.view.IMainCityView;
import com.garbebex.sharkey.mvp.view.IMainDeviceInfoView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkey.utils.TimeTransferUtils;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkey.utils.execonf.ISharkeyExeConf;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;
import com.garbebex.zytpacket.ui.activity.BindInfoActivity;
import com.garbebex.zytpacket.ui.activity.CardInfoActivity;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainTabFragment extends BaseFragment implements IMainDeviceInfoView, IMainCityView, IMainBottomView, View.OnClickListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(MainTabFragment.class.getSimpleName());
    private MainDeviceInfoPresenter mainDeviceInfoPresenter;
    private MainStatusViewPresenter mainStatusViewPresenter;

    private SpeedRecyclerView mRecyclerViewCard;
    private PtrClassicFrameLayout ptrFrameLayout;
    private AnimationDrawable animationDrawable;
    private CardScaleHelper mCardScaleHelper;
    /**
     * Index of the card the indicator last highlighted; -1 means none yet, so the first comparison
     * in initImageGroup always differs from the helper's position 0.
     */
    private int mLastPos = -1;
    private MainCityBankPageAdapter mCardAdapter;
    /**
     * Card list shared with mCardAdapter; updateCityView replaces the reference, and the indicator
     * dot count follows its size.
     */
    List<CardViewBean> cardList = new ArrayList<>();
    private LinearLayout ll_imageGroup;
    /**
     * One dot per entry of cardList, rebuilt by setImageGroup and indexed by card position.
     */
    private ImageView[] imageViews;
    private ConnectionStatusView statusView;
    private TextView tvSleep;
    private TextView tvSleepHour;
    private TextView tvSleepMinute;
    private TextView tvMianPedoKCal;
    private TextView tvMianPedoDistance;
    private TextView tvMianPedoStep;
    private TextView tvPercentage;
    private SportsGradientView gradientView;

    private LinearLayout llHeartOxygenSupport;
    private TextView tvHeartrateDate;
    private TextView tvHeartrateValue;
    private TextView tvBloodOxygenDate;
    private TextView tvBloodoxygenValue;
    private RelativeLayout bloodoxygenLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroy, so events reach this fragment
        // for its whole life, not only while its view is shown.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, null);
        // The presenters must exist before initCardView runs, because the card adapter receives
        // mainDeviceInfoPresenter and initCardView calls setCityBankInfo on it. Each presenter
        // gets its own MainDeviceInfoBiz, and the fragment is passed as both view arguments.
        mainDeviceInfoPresenter = new MainDeviceInfoPresenter(new MainDeviceInfoBiz(), this, this);
        mainStatusViewPresenter = new MainStatusViewPresenter(new MainDeviceInfoBiz(), this);

        mainDeviceInfoPresenter.onCreate();
        initView(view);
        initCardView(view);
        initStatusView(view);
        // These two posts go to subscribers outside this fragment and are sent once per view
        // creation.
        EventBus.getDefault().post(new DoSomethingInService());
        EventBus.getDefault().post(new DownloadPer24HourEvent());
        // The launching intent's firstToMainActivity flag, false when absent, makes the presenter
        // read card data from the device straight away.
        if (getActivity().getIntent().getBooleanExtra("firstToMainActivity", false)) {
            LOGGER.debug("maintab first open MainActivity");
            mainDeviceInfoPresenter.reqCardInfoFromDevice();
        }
        return view;
    }

    @Override
    public void onResume() {
        // Each return to the tab rechecks the status banner, the heart rate and blood oxygen
        // visibility, and reloads the transit card, steps, sleep, heart rate and blood oxygen from
        // the presenter.
        mainStatusViewPresenter.initCheckStatus();
        showHeartblood();

        mainDeviceInfoPresenter.refreshZyt();
        mainDeviceInfoPresenter.initPedo();
        mainDeviceInfoPresenter.showSleepDataFromDatabase();
        mainDeviceInfoPresenter.showHeartrate();
        mainDeviceInfoPresenter.showBloodoxygen();

        // Card info is reloaded only while no sync is marked as running in MainActivity.isSyn.
        if (!MainActivity.isSyn) {
            mainDeviceInfoPresenter.setCityBankInfo(false);
        }

        // No device stored: show a single placeholder card
        if (new DeviceDbImpl().findAll().size() == 0) {
            List<CardViewBean> list = new ArrayList<>();
            // The placeholder is applied after setCityBankInfo, so any list that call delivered
            // synchronously is replaced while no device is stored.
            list.add(new CardViewBean(MainActivity.isSearching, 103, 0));
            updateCityView(list);
        }

        super.onResume();
    }


    @Override
    public void onPause() {
        // Clears the banner when leaving the tab; onResume rechecks it through initCheckStatus.
        setStatus(Status.IDLE);
        super.onPause();
    }

    @Override
    public void onStop() {
        // The scale helper returns to the first card, and any running refresh is ended so the
        // header animation does not keep playing after the tab is hidden.
        mCardScaleHelper.setCurrentItemPos(0);
        stopPullRefresh();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mainDeviceInfoPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Fills the step tile; the percent is scaled to a fraction for the gradient view and shown as
     * text, e.g. 75 gives 0.75f and "75%".
     */
    @Override
    public void showPedo(MainDeviceInfoBiz.PedoMainVO pedoMainVO) {
        tvMianPedoDistance.setText(pedoMainVO.km);
        tvMianPedoStep.setText(pedoMainVO.step);
        tvMianPedoKCal.setText(pedoMainVO.kCal);
        gradientView.setPercentage(pedoMainVO.percent / 100f);
        tvPercentage.setText(pedoMainVO.percent + "%");
    }

    /**
     * Each banner action first resets the banner to IDLE, then opens system settings for a network
     * error, the device info screen for a disconnect, or the enable Bluetooth dialog for Bluetooth
     * off.
     */
    private void initStatusView(View v) {
        statusView = v.findViewById(R.id.status_view);
        statusView.setOnNetworkErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusView.setStatus(Status.IDLE);
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

        statusView.setOnDeviceDisConnectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusView.setStatus(Status.IDLE);
                startActivity(new Intent(getActivity(), DeviceInfoRevActivity.class));
            }
        });

        statusView.setOnBleCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusView.setStatus(Status.IDLE);
                setTipBluetoothClosed();
            }
        });
    }

    /**
     * Binds the dashboard tiles and sets up pull-to-refresh. The sport, sleep, heart rate and
     * blood oxygen tiles each open their screen only when SharkeyDeviceModel holds a device;
     * otherwise they show the same disconnected toast.
     */
    private void initView(View view) {
        TextView tvMainTitle = view.findViewById(R.id.tv_maintab_title);
        ISharkeyExeConf executeConfig = ExeConfManager.getSharkeyExeConf();
        // In test mode the title also shows the configuration description
        if (executeConfig.getMode() == ISharkeyExeConf.TEST_MODE) {
            tvMainTitle.setText(getString(R.string.main_main_title)+executeConfig.confDesc());
        }

        LinearLayout llSport = view.findViewById(R.id.ll_main_sport);
        llSport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharkeyDevice connectedDevice = SharkeyDeviceModel.getSharkeyDevice();
                if (connectedDevice == null) {
                    ToastUtils.showToast(R.string.sedentary_when_disconn);
                } else {
                    startActivity(new Intent(getActivity(), SportActivity.class));
                }
            }
        });

        View llSleep = view.findViewById(R.id.rl_sleep);
        llSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharkeyDevice connectedDevice = SharkeyDeviceModel.getSharkeyDevice();
                if (connectedDevice == null) {
                    ToastUtils.showToast(R.string.sedentary_when_disconn);
                } else {
                    startActivity(new Intent(getActivity(), SleepVpActivity.class));
                }
            }
        });

        tvSleepHour = view.findViewById(R.id.tv_sleep_hour);
        tvSleepMinute = view.findViewById(R.id.tv_sleep_minute);

        llHeartOxygenSupport = view.findViewById(R.id.ll_heartoxygen_support);
        tvHeartrateDate = view.findViewById(R.id.tv_main_heartrate_date);
        tvHeartrateValue = view.findViewById(R.id.tv_heartrate_value);
        View llHeartRate = view.findViewById(R.id.rl_heartrate);
        llHeartRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharkeyDevice connectedDevice = SharkeyDeviceModel.getSharkeyDevice();
                if (connectedDevice == null) {
                    ToastUtils.showToast(R.string.sedentary_when_disconn);
                } else {
                    startActivity(new Intent(getActivity(), HeartrateActivity.class));
                }
            }
        });
        tvBloodOxygenDate = view.findViewById(R.id.tv_main_bloodoxygen_date);
        tvBloodoxygenValue = view.findViewById(R.id.tv_bloodoxygen_value);
        bloodoxygenLayout = view.findViewById(R.id.rl_bloodoxygen);
        bloodoxygenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharkeyDevice connectedDevice = SharkeyDeviceModel.getSharkeyDevice();
                if (connectedDevice == null) {
                    ToastUtils.showToast(R.string.sedentary_when_disconn);
                } else {
                    startActivity(new Intent(getActivity(), BloodoxygenActivity.class));
                }
            }
        });

        RelativeLayout rlDevice = view.findViewById(R.id.rl_main_device);
        rlDevice.setOnClickListener(this);

        View rlService = view.findViewById(R.id.rl_main_service);
        rlService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertServiceDialog();
            }
        });
        // Pull-to-refresh with an animated header
        final ScrollView scrollView = view.findViewById(R.id.main_scrollView);
        ptrFrameLayout = view.findViewById(R.id.ptr_refresh_layout);
        // The header is a custom layout whose image background is the pull animation; its
        // AnimationDrawable is kept so refresh start and end can start and stop it.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.refresh_head, null);
        ImageView imageView = headView.findViewById(R.id.imv_loading);
        imageView.setBackgroundResource(R.drawable.animation_pull);
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        ptrFrameLayout.setHeaderView(headView);
        // Ties the library's last-update record to this fragment.
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LOGGER.debug("mainTab \u4e3b\u754c\u9762\u5f00\u59cb\u5237\u65b0");
                animationDrawable.start();
                mainDeviceInfoPresenter.startPullRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the scroll view is at its top, so dragging
                // down inside scrolled content scrolls instead.
                return !canChildScrollUp(scrollView);
            }

        });
        // Half a second after the view is built, a refresh starts without a user pull, running
        // onRefreshBegin above.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 500);

        tvSleep = view.findViewById(R.id.tv_main_sleep_detail);
        tvMianPedoKCal = view.findViewById(R.id.tv_mian_pedo_calorie);
        tvMianPedoDistance = view.findViewById(R.id.tv_mian_pedo_distance);
        tvMianPedoStep = view.findViewById(R.id.tv_mian_pedo_steps);
        gradientView = view.findViewById(R.id.sports_gradient_view);
        tvPercentage = view.findViewById(R.id.tv_percentage);

    }

    @Override
    public void stopPullRefresh() {
        // Collapses the refresh header and stops the animation started in onRefreshBegin; also
        // called from onStop.
        ptrFrameLayout.refreshComplete();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void showHeartrateInfo(Heartrate hr) {
        // The record's time goes through TimeTransferUtils as an int; the tile is updated only
        // when that date is today, otherwise it keeps its previous text.
        Date date = TimeTransferUtils.transferDate(hr.getTime().intValue());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        if (DateUtils.isSameDay(date, new Date())) {
            tvHeartrateDate.setText(sdf.format(date));
            tvHeartrateValue.setText(hr.getValue());
        }
    }

    @Override
    public void showBloodOxygenInfo(BloodOxygen bo) {
        // Same rule as showHeartrateInfo: a blood oxygen reading from another day leaves the tile
        // unchanged.
        Date date = TimeTransferUtils.transferDate(bo.getTime().intValue());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        if (DateUtils.isSameDay(date, new Date())) {
            tvBloodOxygenDate.setText(sdf.format(date));
            tvBloodoxygenValue.setText(bo.getValue());
        }
    }


    private void initCardView(View view) {
        ll_imageGroup = view.findViewById(R.id.ll_imageGroup);
        // Starts the carousel with one card so the adapter has an entry before the presenter sends
        // the real list.
        cardList.add(new CardViewBean(false, 103, 0));

        mRecyclerViewCard = view.findViewById(R.id.recyclerView_city_and_bank);
        mRecyclerViewCard.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mCardAdapter = new MainCityBankPageAdapter(getActivity(), cardList, mainDeviceInfoPresenter);
        mRecyclerViewCard.setAdapter(mCardAdapter);
        mCardScaleHelper = new CardScaleHelper();
        mCardScaleHelper.attachToRecyclerView(mRecyclerViewCard);
        // Position 0 is set before initImageGroup, so its first comparison sees -1 against 0 and
        // builds the indicator once.
        mCardScaleHelper.setCurrentItemPos(0);
        initImageGroup();

        mainDeviceInfoPresenter.setCityBankInfo(false);
    }

    // Keeps the page indicator in sync with the card the list settled on
    private void initImageGroup() {
        mRecyclerViewCard.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a settled scroll counts; if the list comes to rest on the same card as
                // before, the indicator is not rebuilt.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mLastPos == mCardScaleHelper.getCurrentItemPos())
                        return;
                    mLastPos = mCardScaleHelper.getCurrentItemPos();
                    setImageGroup();
                }
            }
        });
        // Initial build: with mLastPos at -1 and the helper at 0, mLastPos becomes 0 and the dots
        // are drawn for the current list.
        if (mLastPos == mCardScaleHelper.getCurrentItemPos())
            return;
        mLastPos = mCardScaleHelper.getCurrentItemPos();
        setImageGroup();
    }

    private void setImageGroup() {
        ll_imageGroup.removeAllViews();
        // Dots are shown only for two or more cards; with one card the group is hidden but keeps
        // its space, and the second pass below is skipped.
        if (cardList.size() > 1) {
            imageViews = new ImageView[cardList.size()];
            for (int i = 0; i < cardList.size(); i++) {
                // Each dot is 30 by 7 pixels with a 30 pixel left margin, and the first dot is
                // highlighted provisionally.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(30, 7);
                linearParams.setMargins(30, 0, 0, 0);
                ImageView imageView = new ImageView(CommonUtils.getAppContext());
                imageViews[i] = imageView;
                if (i == 0) {
                    imageViews[i].setBackgroundResource(R.drawable.icon_turn_blue);
                } else {
                    imageViews[i].setBackgroundResource(R.drawable.icon_turn_grey);
                }
                ll_imageGroup.addView(imageViews[i], linearParams);
            }
            ll_imageGroup.setVisibility(ll_imageGroup.VISIBLE);
        } else {
            ll_imageGroup.setVisibility(ll_imageGroup.INVISIBLE);
        }

        // This second pass moves the highlight from the provisional first dot to mLastPos. It
        // indexes imageViews by mLastPos, so a shorter cardList first moves mLastPos to its last
        // card.
        if (cardList.size() > 1) {
            // Example: three cards with mLastPos 5 clamp it to 2, so the third dot turns blue and
            // the first two grey.
            mLastPos = Math.min(mLastPos, cardList.size() - 1);
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[mLastPos].setBackgroundResource(R.drawable.icon_turn_blue);
                if (mLastPos != i) {
                    imageViews[i].setBackgroundResource(R.drawable.icon_turn_grey);
                }
            }
        }
    }

    public void onEventMainThread(RefleshCardEvent refleshCardEvent) {
        LOGGER.debug("\u4e3b\u754c\u9762\u5237\u65b0\u5361\u7247\u4fe1\u606f");
        // While no sync is running, the current list is passed to the presenter's card click
        // handling with index 0.
        if (!MainActivity.isSyn) {
            mainDeviceInfoPresenter.onCardClick(cardList, 0);
        }
    }

    /**
     * EventBus delivers every posted event assignable to IBleEvent here on the main thread; only
     * BleCloseEvent changes state.
     */
    public void onEventMainThread(IBleEvent event) {
        LOGGER.debug("MainActivity get BleEvnent: {}", event.getClass().getSimpleName());
        // Bluetooth turned off: mark data as not synchronized
        if (event instanceof BleCloseEvent) {
            LOGGER.debug("EventBus --> \u63a5\u6536\u5230\u84dd\u7259\u5173\u95ed\u7684\u4e8b\u4ef6\u901a\u77e5");
            MainActivity.isSyn = false;
        }
    }

    public void onEventMainThread(NetworkChangeSyncDataEvent event) {
        // Only the offline case is handled; a restored network does not clear the banner here.
        if (!NetworkUtils.isNetworkAvailable()) {
            statusView.setStatus(Status.NETWORK_ERROR);
        }
    }

    // Status 1: connected, 2: connecting, 0: disconnected
    public void onEventMainThread(ConnStatusEvent event) {
        // The banner is reset first, so even an event ignored for an unpaired device clears any
        // earlier status.
        setStatus(Status.IDLE);
        int status = event.getStatus();
        LOGGER.debug("MainActivity get ConnStatusEvent: {}", event.getStatus());
        LOGGER.debug("EventBus --> \u63a5\u6536\u5230\u8bbe\u5907\u8fde\u63a5\u72b6\u6001\u7684\u4e8b\u4ef6\u901a\u77e5" + status);
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        if (null == sharkeyDevice || !sharkeyDevice.isPaired()) {
            LOGGER.info("MainActivity no need handle ConnStatusEvent");
            return;
        }
        // Connected: card info is read from the device, a refresh is started after 500 ms, and the
        // heart rate and blood oxygen areas are set by device type and saved in
        // MainShowHeartBloodConf.
        if (1 == status) {
            setStatus(Status.DEVICE_CONNECTED);
            LOGGER.debug("maintab - \u8bbe\u5907\u5df2\u8fde\u63a5");
            mainDeviceInfoPresenter.reqCardInfoFromDevice();
            ptrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            }, 500);
            // Device types 8 and 9 support heart rate and blood oxygen
            if (sharkeyDevice.getType() == SharkeyDevice.TYPE_W2 ||
                    sharkeyDevice.getType() == SharkeyDevice.TYPE_W2S) {
                MainShowHeartBloodConf mainShowHeartBloodConf = new MainShowHeartBloodConf();
                mainShowHeartBloodConf.setValue(true);
                mainShowHeartBloodConf.save();
                llHeartOxygenSupport.setVisibility(View.VISIBLE);
                bloodoxygenLayout.setVisibility(View.VISIBLE);

            } else {
                // All types other than W2 and W2S save false and hide the heart rate and blood
                // oxygen area here; the block below may show it again.
                MainShowHeartBloodConf mainShowHeartBloodConf = new MainShowHeartBloodConf();
                mainShowHeartBloodConf.setValue(false);
                mainShowHeartBloodConf.save();
                llHeartOxygenSupport.setVisibility(View.GONE);
            }
            // Device type 40 shows heart rate only
            if (sharkeyDevice.getType() == SharkeyDevice.TYPE_UP_B4) {
                llHeartOxygenSupport.setVisibility(View.VISIBLE);
                bloodoxygenLayout.setVisibility(View.GONE);
            } else if (sharkeyDevice.getType() != SharkeyDevice.TYPE_W2 && sharkeyDevice.getType() != SharkeyDevice.TYPE_W2S) {
                llHeartOxygenSupport.setVisibility(View.GONE);
                bloodoxygenLayout.setVisibility(View.VISIBLE);
            }


        } else if (2 == status) {
            MainActivity.isSyn = false;
            LOGGER.debug("maintab - \u8bbe\u5907\u8fde\u63a5\u4e2d");

        } else if (0 == status) {
            MainActivity.isSyn = false;
            LOGGER.debug("maintab - \u8bbe\u5907\u672a\u8fde\u63a5");
            mainDeviceInfoPresenter.setCityBankInfo(false);
        }
    }

    @Override
    public void updateCityView(List<CardViewBean> cityList) {
        LOGGER.debug("\u66f4\u65b0\u4e3b\u754c\u9762\u5361\u7247" + cityList.toString());
        // The adapter and the fragment then hold the same list object, so cardList,
        // RefleshCardEvent and the indicator all follow the latest list; setImageGroup clamps
        // mLastPos if the list got shorter.
        mCardAdapter.setList(cityList);
        this.cardList = cityList;
        setImageGroup();
    }

    @Override
    public void toIssuingTrafficCard() {
        // Opens the device's default transit card, looked up by the connected device's serial
        // number; without a connected device it only logs.
        IIssuingTrafficCardDb issuingTrafficCardDb = new IssuingTrafficCardImpl();
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        if (sharkeyDevice != null) {
            IssuingTrafficCard issuingTrafficCard = issuingTrafficCardDb.getDefault(sharkeyDevice.getSn());
            if (issuingTrafficCard != null) {

                String cityCode = issuingTrafficCard.getCityCode();
                Intent intent = new Intent();
                // Only city codes "1001" and "1002" map to the extra values 0 and 1; any other
                // code launches TrafficCardActivity without a cityCode extra.
                if ("1001".equals(cityCode)) {
                    intent.putExtra("cityCode", 0);
                } else if ("1002".equals(cityCode)) {
                    intent.putExtra("cityCode", 1);
                }
                CardAppBean cardAppBean = new CardAppBean();
                // The app AID is turned into a string by concatenation, and the other stored card
                // fields are copied as they are into the CardAppBean extra.
                cardAppBean.setAppAid(issuingTrafficCard.getAppAid() + "");
                cardAppBean.setPayOrderId(issuingTrafficCard.getPayOrderId());
                cardAppBean.setPayOrderType(issuingTrafficCard.getPayOrderType());
                cardAppBean.setBigIcon(issuingTrafficCard.getBigIcon());
                cardAppBean.setCityCode(issuingTrafficCard.getCityCode());
                cardAppBean.setDefault(issuingTrafficCard.getIsDefault());
                intent.putExtra("cardapp", cardAppBean);
                intent.setClass(getActivity(), TrafficCardActivity.class);
                startActivity(intent);
            } else {
                // no default card yet: the plus opens My cards, to add a card or set one as default
                LOGGER.error("WD card \u65e0\u9ed8\u8ba4\u5361");
                startActivity(new Intent(getActivity(), CardPackageActivity.class));
            }
        } else {
            LOGGER.error("WD card \u8bbe\u5907\u672a\u8fde\u63a5");
        }

    }

    /**
     * Navigation callbacks for the presenter; the city code is passed on unchanged as the cityCode
     * extra.
     */
    @Override
    public void toTraffic(int cityCode) {
        Intent intent = new Intent();
        intent.putExtra("cityCode", cityCode);
        intent.setClass(getActivity(), TrafficCardActivity.class);
        startActivity(intent);
    }

    @Override
    public void toBank(int cityCode) {
        Intent intent = new Intent();
        intent.putExtra("cityCode", cityCode);
        intent.setClass(getActivity(), BankCardActivity.class);
        startActivity(intent);
    }

    @Override
    public void toBank(int cityCode, String aid, int position) {
        Intent intent = new Intent();
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("aid", aid);
        intent.putExtra("position", position);
        intent.setClass(getActivity(), BankCardActivity.class);
        startActivity(intent);
    }

    @Override
    public void toZYT(String cardNo) {
        Intent intent = new Intent();
        intent.putExtra("cardNo", cardNo);
        intent.setClass(getActivity(), BindInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void toZYT(String cardNo, String balance, String openDec) {
        Intent intent = new Intent();
        intent.putExtra("cardNo", cardNo);
        intent.putExtra("balance", balance);
        intent.putExtra("startDay", openDec);
        intent.setClass(getActivity(), CardInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void toDeviceInfo() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), DeviceInfoRevActivity.class);
        getActivity().startActivity(intent);
        // The transition override must follow startActivity on the same activity to apply to this
        // launch.
        getActivity().overridePendingTransition(R.anim.from_left_slide_in, R.anim.activit_stay);
    }

    @Override
    public void onClick(View v) {
        // Only the device row is routed to this listener; other views set their own anonymous
        // listeners.
        switch (v.getId()) {
            case R.id.rl_main_device: {
                toDeviceInfo();
                break;
            }
            default:
                break;
        }
    }


    // Customer service dialog; nation code 65 gets a layout without the phone call entry
    private void alertServiceDialog() {
        // The nation code picks both the dialog layout and whether the call entry is bound, so the
        // two checks must stay in step.
        final boolean isXJP = "65".equals(UserModelImpl.getNationCode());
        FragmentManager manager = getActivity().getFragmentManager();
        final BottomDialog bottomDialog = BottomDialog.create(manager);
        // Dims the screen behind the dialog to 70 percent; each bound action dismisses the dialog
        // after it runs.
        bottomDialog.setDimAmount(0.7f);
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                // The call service entry is looked up only for the default layout, since the one
                // chosen for code 65 is not expected to contain it.
                if (!isXJP) {
                TextView tvCallService = v.findViewById(R.id.tv_call_service);
                tvCallService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonAppUtils.call400(getActivity());
                        bottomDialog.dismiss();
                    }
                });
            }
                TextView tvFeedback = v.findViewById(R.id.tv_feedback);
                tvFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent feedbackIntent  = new Intent(getActivity(), FeedbackActivity.class);
                        startActivity(feedbackIntent);
                        bottomDialog.dismiss();
                    }
                });
                View tvServiceCancel = v.findViewById(R.id.tv_service_cancel);
                tvServiceCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomDialog.dismiss();
                    }
                });
            }
        });
        if(isXJP){
            bottomDialog.setLayoutRes(R.layout.dialog_service_xjp).show();
        }else {
            bottomDialog.setLayoutRes(R.layout.dialog_service).show();
        }
    }

    /**
     * Asks the user to turn Bluetooth on.
     */
    public void setTipBluetoothClosed() {
        DialogUtils.twoBtnDialog(getActivity(), R.string.bluetoothconnect_turn_on_bluetooth,
                R.string.all_cancel, R.string.all_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; confirm asks the status presenter to turn
                        // Bluetooth on, then closes it.
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mainStatusViewPresenter.setBluetoothEnable();
                        dialog.dismiss();
                    }
                }, true);
    }


    @Override
    public void setStatus(Status status) {
        statusView.setStatus(status);
    }

    @Override
    public void setStatusVisiable() {
        statusView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a one-button message dialog for the string resource the presenter passes.
     */
    @Override
    public void showSingleBtnDialog(int msg_init_card) {
        DialogUtils.msgDialog(
                getActivity(),
                msg_init_card);
    }

    /**
     * Sets the sleep summary text and its hour and minute parts, already formatted by the
     * presenter.
     */
    @Override
    public void setTvSleepData(String sleeeData, String sleepHour, String sleepMinute) {
        tvSleep.setText(sleeeData);
        tvSleepHour.setText(sleepHour);
        tvSleepMinute.setText(sleepMinute);
    }

    // Shows the heart rate / blood oxygen area depending on the paired device type
    private void showHeartblood() {
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        if (null == sharkeyDevice || !sharkeyDevice.isPaired()) {
            LOGGER.info("MainActivity no need handle ConnStatusEvent");
            llHeartOxygenSupport.setVisibility(View.GONE);
            return;
        }
        // Unlike the connection handler, this saves no configuration; the default case hides only
        // the outer area and leaves the blood oxygen layout's visibility unchanged.
        switch (sharkeyDevice.getType()) {
            case 8:
            case 9:
                llHeartOxygenSupport.setVisibility(View.VISIBLE);
                bloodoxygenLayout.setVisibility(View.VISIBLE);
                break;
            case 40:
                llHeartOxygenSupport.setVisibility(View.VISIBLE);
                bloodoxygenLayout.setVisibility(View.GONE);
                break;
            default:
                llHeartOxygenSupport.setVisibility(View.GONE);
        }
    }

}
