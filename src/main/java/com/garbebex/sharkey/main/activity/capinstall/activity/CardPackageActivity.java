/*
 * Shows the wallet screen with two swipeable card carousels, one for transit cards and one for
 * bank cards, and acts as the passive view for CardPackagePresenter. The activity forwards page
 * swipes and card taps to the presenter by position. The presenter pushes back card lists, the
 * selected page, texts, dialogs and navigation requests through the ICardPackageView callbacks.
 * Each list field is the same object its adapter holds, so the notify methods refill it in place
 * rather than replacing it. Data loading starts in onStart, and only once Bluetooth is on and the
 * device reports CONNECTED.
 */
package com.garbebex.sharkey.main.activity.capinstall.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.eventbus.ble.BleCloseEvent;
import com.garbebex.sharkey.eventbus.ble.IBleEvent;
import com.garbebex.sharkey.main.activity.capinstall.adapter.CardViewPagerAdapter;
import com.garbebex.sharkey.main.activity.capinstall.anim.ScalePageTransformer;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardAppBean;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardPackageBean;
import com.garbebex.sharkey.main.activity.capinstall.listener.ViewPagerItemClickListener;
import com.garbebex.sharkey.main.activity.card.TrafficCardActivity;
import com.garbebex.sharkey.main.activity.cardmanager.BankCardApplyActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.capinstall.CardPackagePresenter;
import com.garbebex.sharkey.mvp.view.capinstall.ICardPackageView;
import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 卡包界面，包括银行卡及交通卡
 */

public class CardPackageActivity extends BaseActivity implements ICardPackageView{



    /**
     * Passed by reference to the traffic adapter, so it must only be mutated in place; reassigning
     * the field would leave the adapter showing a stale list.
     */
    private List<CardPackageBean> mListTraffic = new LinkedList<CardPackageBean>();
    /**
     * Shared with the bank adapter in the same way as mListTraffic, and its size drives the
     * add-button limit check.
     */
    private List<CardPackageBean> mListBank = new LinkedList<CardPackageBean>();
    private CardViewPagerAdapter mCardViewPagerAdapterTraffic;
    private CardViewPagerAdapter mCardViewPagerAdapterBank;
    private ViewPager mViewPagerTraffic;
    private ViewPager mViewPagerBank;
    private ImageView mImageViewEmptyTraffic;
    private ImageView mImageViewEmptyBank;
    private ImageView mImageViewAddBankCard;
    private TextView mTextViewCardNum; //所有被应用中的银行卡数量
    /**
     * With 3 or more bank cards the add button is disabled; for example 2 cards keeps it enabled
     * and a third disables it.
     */
    private final int BANK_CARD_MAX_NUM = 3; //银行卡最多添加3张
    private RelativeLayout mRelativeLayoutBank;
    private CardPackagePresenter mCardPackagePresenter;
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_package);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        // The presenter is built before any listener that calls it, since the page and item
        // callbacks below dereference it.
        mCardPackagePresenter = new CardPackagePresenter(this,this);
        mImageViewAddBankCard = findViewById(R.id.tv_cp_bank_add);
        mTextViewCardNum = findViewById(R.id.tv_cp_cardnum);
        mRelativeLayoutBank = findViewById(R.id.rl_cp_bank_group);
        mViewPagerTraffic = findViewById(R.id.vp_cp_traffic);
        mViewPagerBank = findViewById(R.id.vp_cp_bank);
        mImageViewEmptyTraffic = findViewById(R.id.iv_cp_traffic_add);
        mImageViewEmptyBank = findViewById(R.id.iv_cp_bank_add);

        // Taps report only the page index, so the presenter must resolve the position against its
        // own copy of the traffic list.
        ViewPagerItemClickListener trafficItemClickListener =  new ViewPagerItemClickListener() {
            @Override
            public void onClick(int position) {
                mCardPackagePresenter.onTrafficItemClick(position);
            }
        };

        ViewPagerItemClickListener bankItemClickListener =  new ViewPagerItemClickListener() {
            @Override
            public void onClick(int position) {
                mCardPackagePresenter.onBankItemClick(position);
            }
        };

        mCardViewPagerAdapterTraffic = new CardViewPagerAdapter(this,mListTraffic,trafficItemClickListener);
        mCardViewPagerAdapterBank = new CardViewPagerAdapter(this,mListBank,bankItemClickListener);
        mViewPagerTraffic.setAdapter(mCardViewPagerAdapterTraffic);
        mViewPagerBank.setAdapter(mCardViewPagerAdapterBank);

        ScalePageTransformer scalePageTransformer =new ScalePageTransformer();

        // Keeps up to 3 pages on each side of the current one alive, so with the 3-card bank limit
        // every bank page stays built while swiping.
        mViewPagerTraffic.setOffscreenPageLimit(3);
        mViewPagerBank.setOffscreenPageLimit(3);
        // One transformer instance serves both pagers; true asks ViewPager to draw pages in
        // reverse order so the scaled centre card sits above its neighbours.
        mViewPagerTraffic.setPageTransformer(true, scalePageTransformer);
        mViewPagerBank.setPageTransformer(true, scalePageTransformer);

        mViewPagerTraffic.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fires on both user swipes and programmatic setCurrentItem calls, so the
                // presenter hears about its own selections too.
                mCardPackagePresenter.trafficCardPageSelect(position);
            }});

        mViewPagerBank.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCardPackagePresenter.bankCardPageSelect(position);
            }});


    }




    /**
     * 按钮点击事件
     * @param view
     */
    public void click(View view){
        // Dispatches by view id, with two ids per add action. Both traffic ids open
        // ChooseCityActivity with the "cardpackageactivity" flag set to true, and both bank ids
        // open BankCardApplyActivity.
        switch (view.getId()){
            case R.id.tv_cp_bank_add:
                startActivity(new Intent(this, BankCardApplyActivity.class));
                break;
            case R.id.tv_cp_traffic_add:
                Intent intent = new Intent(this,ChooseCityActivity.class);
                intent.putExtra("cardpackageactivity",true);
                startActivity(intent);
                break;
            case R.id.iv_cp_title_back:
                finish();
                break;
            case R.id.iv_cp_traffic_add:
                Intent intent2 = new Intent(this,ChooseCityActivity.class);
                intent2.putExtra("cardpackageactivity",true);
                startActivity(intent2);
                break;
            case R.id.iv_cp_bank_add:
                startActivity(new Intent(this, BankCardApplyActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyDataSetChangedTraffic(List<CardPackageBean> list) {
        // Clear and addAll keep the adapter's list object and replace its contents; an empty
        // incoming list simply empties the carousel.
        mListTraffic.clear();
        mListTraffic.addAll(list);
        if (mListTraffic.size()>0){ //集合有值证明已经购买了城市卡

            mImageViewEmptyTraffic.setVisibility( View.GONE);


        }else{ //没有购买城市卡，显示购买城市卡按钮
            mImageViewEmptyTraffic.setVisibility( View.VISIBLE);
        }
        // Setting the adapter again makes the traffic ViewPager drop and rebuild its pages,
        // whereas the bank carousel below only calls notifyDataSetChanged.
        mViewPagerTraffic.setAdapter(mCardViewPagerAdapterTraffic);
    }

    @Override
    public void setCurrentItemTraffic(int position) {
        // Out-of-range positions are ignored, including any call made before data arrives while
        // the list is still empty. When valid, the pager scrolls smoothly to the page.
        if (position >= 0 && position < mListTraffic.size()){
            mViewPagerTraffic.setCurrentItem(position,true);
        }
        return;
    }

    /**
     * Only a BleCloseEvent is handled; every other IBleEvent is ignored. Unlike the check in
     * onStart, dismissing this dialog leaves the activity open.
     */
    public void onEventMainThread(final IBleEvent event) {
        if(event instanceof BleCloseEvent){
            DialogUtils.msgDialog(this, "\u84dd\u7259\u5df2\u65ad\u5f00\uff0c\u8bf7\u91cd\u65b0\u8fde\u63a5",false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            } );
            return;
        }

    }

    @Override
    public void notifyDataSetChangedBank(List<CardPackageBean> list) {
        mListBank.clear();
        mListBank.addAll(list);
        // A non-empty list hides the empty placeholder and then applies the BANK_CARD_MAX_NUM
        // limit. An empty list shows the placeholder and leaves the add button's enabled state as
        // it was.
        if (mListBank.size()>0){ //集合有值证明已经购买了银行卡
            mImageViewEmptyBank.setVisibility( View.GONE);
            if(mListBank.size()>=BANK_CARD_MAX_NUM){
                // A disabled view delivers no clicks, so click() cannot open BankCardApplyActivity
                // from this button once the limit is reached.
                mImageViewAddBankCard.setEnabled(false);
            }else{
                mImageViewAddBankCard.setEnabled(true);
            }
        }else{ //没有购买银行卡，显示购买银行卡按钮
            mImageViewEmptyBank.setVisibility( View.VISIBLE);
        }
        mCardViewPagerAdapterBank.notifyDataSetChanged();
    }

    @Override
    public void setCurrentItemTBank(int position) {
        // Applies the same bounds rule as the traffic setter, but uses the single-argument
        // setCurrentItem, so no smooth-scroll flag is passed.
        if (position >= 0 && position < mListBank.size()){
            mViewPagerBank.setCurrentItem(position);
        }
        return;

    }

    @Override
    public void setCardNumText(String text) {
        mTextViewCardNum.setText(text);
    }

    @Override
    public void showLoadingDialog() {
        // Unlike the resId overload, this version does not call show() here. Whether the dialog
        // appears depends on what DialogUtils.loadingDialog does.
        mLoadingDialog = DialogUtils.loadingDialog(this, "");
    }


    @Override
    public void showLoadingDialog(int resId) {
        // Overwrites mLoadingDialog, so a loading dialog created earlier is no longer reachable
        // through the field for later dismissal.
        mLoadingDialog = DialogUtils
                .loadingDialog(this, getString(resId));
        mLoadingDialog.show();

    }

    @Override
    public void dismisLoadingDialog() {
        // Posting to the UI thread lets the presenter call this from worker threads; the actual
        // dismissal is done by DialogUtils.dismissShowingDialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismissShowingDialog(mLoadingDialog);
            }
        });



    }

    @Override
    public void showMsgDialog(int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = DialogUtils.msgDialog(
                        CardPackageActivity.this, getString(resId));
                // Closing the message dialog also dismisses any loading dialog, so one dismissal
                // clears both overlays.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
            }
        });


    }

    @Override
    public void showMsgDialog(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = DialogUtils.msgDialog(
                        CardPackageActivity.this, msg);
                // Same behaviour as the resId overload, but it takes the text directly, for
                // messages the presenter builds at run time.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onStart() {
        // Runs on every return to the screen, including coming back from the activities started
        // here, so the presenter reloads the card data each time.
        super.onStart();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Both failure branches show the same message, and confirming it finishes the activity.
        // The presenter is therefore never initialised without an enabled adapter and a CONNECTED
        // device.
        if (!adapter.isEnabled()) {// 检查前先判断手机蓝牙有木有打开
            DialogUtils.msgDialog(this, "\u84dd\u7259\u5df2\u65ad\u5f00\uff0c\u8bf7\u91cd\u65b0\u8fde\u63a5",
                    false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
        } else if (SharkeyDeviceModel.getSharkeyConnState() != SharkeyDevice.CONNECTED) {
            DialogUtils.msgDialog(this, "\u84dd\u7259\u5df2\u65ad\u5f00\uff0c\u8bf7\u91cd\u65b0\u8fde\u63a5",
                    false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
        } else {
            // This is the only call that starts the presenter's work, and every notify and
            // navigation callback follows from it.
            mCardPackagePresenter.initPresenter();
        }
    }

    @Override
    public void showMsgDialogClickFinish(int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = DialogUtils.msgDialog(
                        CardPackageActivity.this, getString(resId));
                // Ends the activity once the message is dismissed, after clearing any loading
                // dialog, so the presenter can use this for errors that leave the screen unusable.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        finish();
                    }
                });
            }
        });

    }

    @Override
    public void showMsgDialogClickFinish(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = DialogUtils.msgDialog(
                        CardPackageActivity.this, msg);
                // String variant of the finishing message dialog, with the same dismissal order:
                // the message closes, then the loading dialog, then the activity.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        finish();
                    }
                });
            }
        });

    }

    @Override
    public void setBankFunctionVisible(boolean bankFunctionVisible) {
        // Hides or shows the whole bank section, including its pager, add button and count text,
        // with GONE so it takes no layout space.
        if (bankFunctionVisible) {
            mRelativeLayoutBank.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayoutBank.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishSelf() {
        finish();
    }

    @Override
    public void toTrafficCardActivity(final CardAppBean cardAppBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the card bean under "cardapp" and the caller's simple class name under
                // "packagename" so the target screen can tell where it was opened from.
                Intent intent0 = new Intent(CardPackageActivity.this,
                        TrafficCardActivity.class);
                intent0.putExtra("cardapp", cardAppBean);
                // Maps the city code string to an index: "1001" gives 0 and "1002" gives 1. Any
                // other code adds no "cityCode" extra at all.
                if ("1001".equals(cardAppBean.getCityCode())) {
                    intent0.putExtra("cityCode", 0);//当前跳转的是哪个城市界面
                } else if ("1002".equals(cardAppBean.getCityCode())) {
                    intent0.putExtra("cityCode", 1);//当前跳转的是哪个城市界面
                }
                intent0.putExtra("packagename", CardPackageActivity.class.getSimpleName());
                startActivity(intent0);
            }
        });
    }

    @Override
    public void toPayActivity(final CardAppBean cardAppBean) {
        // Wrapped in runOnUiThread so the presenter may request navigation from any thread. The
        // bean travels under the same "cardapp" key used by the other navigation methods.
        runOnUiThread(() -> {
            Intent intent = new Intent(
                    CardPackageActivity.this, PayActivity.class);
            intent.putExtra("cardapp", cardAppBean);
            startActivity(intent);
        });
    }

    @Override
    public void toIssueActivity(final CardAppBean cardAppBean) {
        runOnUiThread(() -> {
            // Opens CardDownLoadActivity with the same "cardapp" extra, for a card the presenter
            // judges still needs issuing.
            Intent intent1 = new Intent(
                    CardPackageActivity.this, CardDownLoadActivity.class);
            intent1.putExtra("cardapp", cardAppBean);
            startActivity(intent1);
        });
    }

    @Override
    public boolean isShowingLoadingDialog() {
        // Returns false before any loading dialog has been created; after that it reflects only
        // the most recently created dialog.
        if (mLoadingDialog == null) {
            return false;
        } else {
            return mLoadingDialog.isShowing();
        }
    }
}
