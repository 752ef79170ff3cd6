/*
 * Lets the user pick a city and then a card application to open, routing on to the pay or download
 * screen. It starts only when Bluetooth is on and the device reports connected; otherwise it shows
 * a message and leaves both lists empty. City names fill a grid first. Once card data arrives, a
 * list of card icons replaces the grid. Clicks pass only a position to the presenter, which calls
 * back through the view methods here, ending in jumpActivity with a result code. One loading
 * dialog reference is shared by the show, dismiss and finish-on-close methods.
 */
package com.garbebex.sharkey.main.activity.capinstall.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.capinstallsdk.api.bean.item.ApplicationListBean;
import com.garbebex.sharkey.main.activity.capinstall.adapter.CardIconListAdapter;
import com.garbebex.sharkey.main.activity.capinstall.adapter.CityGridViewAdapter;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardAppBean;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardIconBean;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.capinstall.ChooseCityPresenter;
import com.garbebex.sharkey.mvp.view.capinstall.IChooseCityView;
import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 城市卡选择界面，用于选择开通哪个城市卡
 */

public class ChooseCityActivity extends BaseActivity implements IChooseCityView {

    private ChooseCityPresenter mChooseCityPresenter;
    private GridView mGvCity;
    /**
     * Backs the city grid. It is handed to the adapter in initView and later updated in place with
     * clear and addAll, then notifyDataSetChanged, rather than being reassigned.
     */
    private List<String> mListCityNames = new LinkedList<String>();
    /**
     * Backs the card icon list. Each entry is rebuilt from an ApplicationListBean, keeping only
     * its app name and small icon URL.
     */
    private List<CardIconBean> mListCardIcon= new LinkedList<CardIconBean>();
    private CityGridViewAdapter mCityGridViewAdapter;
    private TextView mTVChooseCity;
    private ListView mListViewCard;
    /**
     * Stays null until showLoadingDialog runs. Each later call replaces the reference, so only the
     * newest dialog can be dismissed through it.
     */
    private Dialog mLoadingDialog;
    private CardIconListAdapter mCardIconListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        initView();
        // Created after initView. The listeners there read the field only when clicked, so they
        // see this instance.
        mChooseCityPresenter=new ChooseCityPresenter(this,this);
        // The presenter only starts when both the adapter check passes and the connection state is
        // exactly 1. Otherwise the message only closes itself, and the screen stays open with
        // empty lists.
        if(BluetoothAdapter.getDefaultAdapter().isEnabled()&&SharkeyDeviceModel.getSharkeyConnState()== SharkeyDevice.CONNECTED) {//检查前先判断手机蓝牙有木有打开
            // Passes the launching intent unchanged. When the card package screen opens this
            // activity, the intent carries the boolean extra cardpackageactivity set to true.
            mChooseCityPresenter.initPresenter(getIntent());
        }else{
            // Built with the two-argument msgDialog. Its dismiss listener only closes the dialog,
            // with no finish and no presenter start.
            DialogUtils.msgDialog(this, "\u84dd\u7259\u5df2\u65ad\u5f00\uff0c\u8bf7\u91cd\u65b0\u8fde\u63a5").setOnDismissListener((DialogInterface dialognterface)->{
                dialognterface.dismiss();
            });

        }
    }

    /**
     * 初始化控件
     */
    private void initView(){
        mGvCity = findViewById(R.id.gv_cc_city_list);
        mCityGridViewAdapter = new CityGridViewAdapter(this,mListCityNames);
        mGvCity.setAdapter(mCityGridViewAdapter);
        // The grid position maps to the presenter's city data only because
        // notifyDataSetChangedCity copies listCitys in its given order.
        mGvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChooseCityPresenter.gridViewItemClick(position);
            }
        });
        mTVChooseCity = findViewById(R.id.tv_cc_choose_city);
        mListViewCard = findViewById(R.id.lv_cc_card_icon_list);
        mCardIconListAdapter = new CardIconListAdapter(this,mListCardIcon);
        mListViewCard.setAdapter(mCardIconListAdapter);
        // The list position indexes the same order as the listCard most recently passed to
        // notifyDataSetChangedCard.
        mListViewCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChooseCityPresenter.cardListViewItemClick(position);
            }
        });

    }

    /**
     * 点击事件
     * @param view
     */
    public void click(View view){
        switch (view.getId()){
            case R.id.iv_acc_title_back:
                finish();
                break;
            case R.id.uv_cc_del_city:
                // Puts the prompt text back so the header reads as having no city chosen.
                mTVChooseCity.setText(R.string.info_choose_city_traffic_card);
                // Grey marks the empty prompt, while setChooseCityName switches to the darker
                // #333333 for a chosen city.
                mTVChooseCity.setTextColor(Color.parseColor("#999999"));
                // Only resets the presenter's selection. Grid and list visibility are left as they
                // are, so a card list stays on screen until the presenter sends cities again.
                mChooseCityPresenter.clearChooseCity();
                break;
            default:
                break;
        }
    }
    @Override
    public void notifyDataSetChangedCity(final List<String> listCitys) {
        // A null list is ignored. An empty list still clears the grid.
        if (listCitys==null){
            return;
        }
        // Posted to the UI thread, so the presenter may call this from a background thread.
        // Clearing, refilling and notifying happen together in the same runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListCityNames.clear();
                mListCityNames.addAll(listCitys);
                mCityGridViewAdapter.notifyDataSetChanged();
                //隐藏卡片列表，显示城市列表
                mListViewCard.setVisibility(View.GONE);
                mGvCity.setVisibility(View.VISIBLE);
                mGvCity.getY();

            }
        });


    }

    @Override
    public void setChooseCityName(String mChooseAreaText) {
        // Not posted to the UI thread, so callers must already be on the main thread, because it
        // changes a view directly.
        mTVChooseCity.setTextColor(Color.parseColor("#333333"));
        mTVChooseCity.setText(mChooseAreaText);
    }

    @Override
    public void jumpActivity(String returnResCode, CardAppBean cardAppBean) {
        // "0000" shows success and stays. "WD0001" and "WD0004" open PayActivity and finish.
        // "WD0003" opens CardDownLoadActivity and finishes. "WD0002" does nothing, and any other
        // code shows a failure message.
        switch (returnResCode){
            case "0000":
                showMsgDialog(R.string.info_city_card_issu_succ);
                break;
            case "WD0001":
            case "WD0004":
                //跳转到充值界面
                Intent intent = new Intent(ChooseCityActivity.this, PayActivity.class);
                intent.putExtra("cardapp", cardAppBean);
                startActivity(intent);
                // Finishing right after starting the next screen takes city selection off the back
                // stack, so pressing back from PayActivity does not return here.
                finish();
                break;
            case "WD0002":
                // No message and no navigation: the screen stays as it is.
                break;
            case "WD0003":
                Intent intent1 = new Intent(this,CardDownLoadActivity.class);
                intent1.putExtra("cardapp",cardAppBean);
                startActivity(intent1);
                finish();
                break;
            default:
                // Covers every code not listed above, for example "WD0005" or an empty string.
                showMsgDialog(R.string.info_get_app_info_fail);
                break;
        }
    }

    @Override
    public void notifyDataSetChangedCard(List<ApplicationListBean> listCard) {
        // A null list is ignored. An empty list still clears the rows and swaps the grid for the
        // empty list.
        if (listCard == null) {
            return;
        }
        mListCardIcon.clear();
        // Rows keep the order of listCard, so a click position maps to the same index in the
        // presenter's data.
        for(int i = 0; i<listCard.size();i++){
            // For example, a listCard of 3 applications yields 3 rows, and row 2 shows the name
            // and small icon of listCard.get(2).
            CardIconBean cb = new CardIconBean();
            cb.setCardName(listCard.get(i).getAppName());
            cb.setImageUrl(listCard.get(i).getSmallIcon());
            mListCardIcon.add(cb);
        }

        // Only the notify and the visibility change are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCardIconListAdapter.notifyDataSetChanged();
                // The card list and the city grid are never both visible: this branch hides the
                // grid, and notifyDataSetChangedCity does the reverse.
                mListViewCard.setVisibility(View.VISIBLE);
                mGvCity.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void showLoadingDialog() {
        // Always uses the traffic_recharge_ing text and does not call show() here.
        mLoadingDialog = DialogUtils.loadingDialog(this, getString(R.string.traffic_recharge_ing));

    }

    @Override
    public void dismisLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the runnable executes, so it closes whichever loading
                // dialog was created most recently, or gets null if none was ever created.
                DialogUtils.dismissShowingDialog(mLoadingDialog);
            }
        });
    }

    @Override
    public void showMsgDialog(int resID) {
        // Posted to the UI thread so that presenter callbacks from other threads can show a
        // message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = DialogUtils.msgDialog(
                        ChooseCityActivity.this, getString(resID));
                // Closing this message leaves the loading dialog and the activity as they are.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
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
                        ChooseCityActivity.this, msg);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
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
                        ChooseCityActivity.this, msg);
                // Closing the message also closes the loading dialog and finishes the activity.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        // The null check handles a finishing message that arrives before any
                        // loading dialog was created.
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        // Finishing runs after both dialogs are closed, so no dialog is left open
                        // on the window being finished.
                        finish();
                    }
                });
            }
        });
    }


    @Override
    public void showMsgDialogClickFinish(int resID) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same as the String variant, except the resource id is resolved with getString on
                // the UI thread first.
                Dialog dialog = DialogUtils.msgDialog(
                        ChooseCityActivity.this, getString(resID));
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
}
