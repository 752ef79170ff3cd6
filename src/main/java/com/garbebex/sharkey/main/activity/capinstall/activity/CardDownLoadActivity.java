/*
 * Runs the card-download screen as the passive view of a CardDownLoadPresenter. onCreate inflates
 * the layout, looks up the widgets and creates the presenter, then hands the presenter the
 * launching Intent; from then on the presenter drives the screen through the interface setters.
 * Most setters wrap their widget change in runOnUiThread, so the presenter may call them from a
 * worker thread. The methods share two pieces of state: mLoadingDialog, which the loading, message
 * and retry dialogs all close, and isCanBack, which gates the back key. The EventBus registration
 * lasts from onCreate to onDestroy, and a Bluetooth close event re-enables leaving the screen.
 */
package com.garbebex.sharkey.main.activity.capinstall.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbebex.sharkey.eventbus.ble.BleCloseEvent;
import com.garbebex.sharkey.eventbus.ble.IBleEvent;
import com.garbebex.sharkey.main.activity.capinstall.util.GlideRoundTransform;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.presenter.capinstall.CardDownLoadPresenter;
import com.garbebex.sharkey.mvp.view.capinstall.ICardDownLoadView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CardDownLoadActivity extends BaseActivity implements ICardDownLoadView {
    /**
     * The logger is tagged with the simple class name.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(CardDownLoadActivity.class.getSimpleName());
    private CardDownLoadPresenter mCardDownLoadPresenter;//Presenter实现
    private ImageView mImageViewCard;//卡片
    private TextView mTextViewProgressTip;//下载进度
    private ProgressBar mProgressBarDownload;//下载进度条
    private RelativeLayout mRelativeLayoutDownloadingTip;//下载中提示布局
    private Button mBtnComplete;//完成按钮
    private ImageView mImageViewBack;//返回
    /**
     * Holds only the most recent loading dialog and stays null until showLoadingDialog first runs,
     * which is why every dismiss path checks for null.
     */
    private Dialog mLoadingDialog;//loading框
    private TextView mTextViewCardNum;//卡号
    /**
     * A boolean field starts false, so the back key does nothing until the presenter or a
     * Bluetooth close event calls setBackEnable(true).
     */
    private boolean isCanBack;//是否允许返回
    private View mViewCardShadow;//卡片阴影
    private TextView mTextViewTitleContent;//标题内容
    private TextView mTextViewDownloadingTip;//下载中提示文字
    private ImageView mImageViewShadowBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_down_load);
        // Registers for onEventMainThread delivery; onDestroy must unregister to match.
        EventBus.getDefault().register(this);
        initView();
        // This must come after initView, because initView is where mCardDownLoadPresenter is
        // created; reversing the two lines would throw a NullPointerException.
        mCardDownLoadPresenter.initPresenter(getIntent());
    }

    /**
     * 初始化view
     */
    private void initView(){
        // The presenter receives this activity as its view, so it can call the setters below as
        // soon as initPresenter runs.
        mCardDownLoadPresenter = new CardDownLoadPresenter(this);
        mImageViewCard = findViewById(R.id.iv_cdl_card);
        mTextViewProgressTip = findViewById(R.id.tv_cdl_download_progress);
        mProgressBarDownload = findViewById(R.id.pb_cdl_download_progress);
        mRelativeLayoutDownloadingTip = findViewById(R.id.rl_cdl_download_tip);
        mBtnComplete = findViewById(R.id.btn_cdl_complete);
        mTextViewCardNum = findViewById(R.id.tv_cdl_card_num);
        // The card number label is forced visible regardless of its state in the layout.
        mTextViewCardNum.setVisibility(View.VISIBLE);
        mImageViewBack = findViewById(R.id.iv_cdl_title_back);
        mViewCardShadow = findViewById(R.id.view_cdl_shadow);
        mTextViewTitleContent = findViewById(R.id.tv_cdl_title_content);
        mTextViewDownloadingTip = findViewById(R.id.tv_cdl_downloading_tip);
        mImageViewShadowBg= findViewById(R.id.iv_cdl_shadow);
    }

    /**
     * Dispatches taps by view id, and any id other than these two is ignored. The back icon
     * finishes the screen directly without checking isCanBack, but setBackEnable hides that icon
     * whenever going back is disabled.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.iv_cdl_title_back:
                finish();
                break;
            case R.id.btn_cdl_complete:
                mCardDownLoadPresenter.clickBtnComplete();
                break;
        }
    }

    /**
     * Under the greenrobot EventBus naming convention this runs on the main thread. Every
     * IBleEvent is logged, but only BleCloseEvent changes the screen, by showing a toast and
     * allowing back navigation again.
     */
    public void onEventMainThread(IBleEvent iBleEvent) {
        LOGGER.debug("MainActivity get BleEvnent: {}", iBleEvent.getClass().getSimpleName());
        if (iBleEvent instanceof BleCloseEvent) {
            LOGGER.debug("EventBus --> 接收到蓝牙关闭的事件通知");
            ToastUtils.showToast(R.string.info_bt_disconnect);
            setBackEnable(true);
        }
    }

    /**
     * 设置卡片图片显示
     * @param url
     */
    @Override
    public void setCardImageView(String url){
        // Unlike the other setters this is not wrapped in runOnUiThread, so callers should already
        // be on the main thread. The image is loaded from the URL with the rounding transform,
        // given 10 as its radius argument.
        Glide.with(this)
                .load(url)
                .transform(new GlideRoundTransform(this,10))
                .into(mImageViewCard);
    }

    /**
     * 设置完成按钮显示隐藏
     * @param aBoolean
     */
    @Override
    public void setBtnCompleteVisible(final boolean aBoolean){
        // runOnUiThread runs the block at once when already on the main thread and otherwise posts
        // it to the main thread.
        runOnUiThread(() -> {
            if(aBoolean){
                mBtnComplete.setVisibility(View.VISIBLE);
            }else{
                mBtnComplete.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置进度条显示隐藏
     * @param aBoolean
     */
    @Override
    public void setProgressBarVisible(final boolean aBoolean){
        runOnUiThread(()->{
            if(aBoolean){
                mProgressBarDownload.setVisibility(View.VISIBLE);
            }else{
                mProgressBarDownload.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setBtnText(int rid){
        // The resource id is resolved to text with getString inside the posted block.
        runOnUiThread(()->mBtnComplete.setText(getString(rid)));
    }

    @Override
    public void setBtnText(final String s){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtnComplete.setText(s);
            }
        });
    }

    @Override
    public void setProgressText(final int resID){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextViewProgressTip.setText(getString(resID));
            }
        });
    }

    @Override
    public void setProgressText(final String s){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextViewProgressTip.setText(s);
            }
        });
    }

    @Override
    public void setDownloadintTipVisible(final boolean aBoolean){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(aBoolean){
                    mTextViewProgressTip.setVisibility(View.VISIBLE);
                }else{
                    mTextViewProgressTip.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setCardNumText(final String s){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextViewCardNum.setText(s);
            }
        });
    }

    @Override
    public void setProgressMax(final int i){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBarDownload.setMax(i);
            }
        });
    }

    @Override
    public void setNowProgress(final int i){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBarDownload.setProgress(i);
            }
        });
    }

    /**
     * Sets the bar's progress and maximum together in a single posted block.
     */
    @Override
    public void setProgress(final int nowProgress,final int totalProgress){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBarDownload.setProgress(nowProgress);
                mProgressBarDownload.setMax(totalProgress);
            }
        });
    }

    @Override
    public void showMsgDialog(final int id){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closing the message dialog also closes any loading dialog still on screen, so an
                // error message ends the waiting state.
                DialogUtils.msgDialog(CardDownLoadActivity.this,getString(id)).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        if(mLoadingDialog!=null) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showSerDefaultCardDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is closed first so the retry prompt is not left under a
                // spinner.
                if(mLoadingDialog!=null) {
                    mLoadingDialog.dismiss();
                }
                DialogUtils.twoBtnDialog(CardDownLoadActivity.this
                        ,"默认卡设置失败，卡片不能使用"
                        ,"取消"
                        ,"重试"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "Retry" asks the presenter to set the default card again, while
                                // "Cancel" only closes the prompt.
                                mCardDownLoadPresenter.setDefaultCard();
                                dialog.dismiss();
                            }
                        },true);
            }
        });
    }
    @Override
    public void showMsgDialog(final String s){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same dismissal behaviour as the resource-id version, but it takes literal text.
                DialogUtils.msgDialog(CardDownLoadActivity.this,s).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        if(mLoadingDialog!=null) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed(){
        // The back key is ignored while isCanBack is false, which keeps the user on this screen
        // during the download.
        if(isCanBack) {
            finish();
        }
    }
    @Override
    public void setBackEnable(final boolean b){
        // The flag is written at once on the caller's thread, so onBackPressed sees it right away;
        // only the icon visibility waits for the main thread.
        isCanBack = b;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(b){
                    mImageViewBack.setVisibility(View.VISIBLE);
                }else{
                    mImageViewBack.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showLoadingDialog(final int StringId){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The new dialog is stored so that later dismisLoadingDialog or message-dialog
                // dismissals close it.
                mLoadingDialog = DialogUtils.loadingDialog(CardDownLoadActivity.this,getString(StringId));
            }
        });
    }
    @Override
    public void showLoadingDialog(final String s){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is the literal-text version of the loading dialog and stores its result in
                // the same field.
                mLoadingDialog = DialogUtils.loadingDialog(CardDownLoadActivity.this,s);
            }
        });
    }
    @Override
    public void setDownloadTipVisible(final boolean b){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(b){
                    mRelativeLayoutDownloadingTip.setVisibility(View.VISIBLE);
                }else{
                    mRelativeLayoutDownloadingTip.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void dismisLoadingDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers the case where dismissal is called before any loading
                // dialog has been shown.
                if(mLoadingDialog!=null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void setShadowVisible(final boolean b){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(b){
                    mViewCardShadow.setVisibility(View.VISIBLE);
                }else{
                    mViewCardShadow.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showToast(String s) {
        // The toast is passed straight to ToastUtils without being posted to the main thread.
        ToastUtils.showToast(s);
    }

    @Override
    public void showToast(int id) {
        ToastUtils.showToast(id);
    }

    @Override
    public void finishSelf() {
        // Lets the presenter close the screen without checking isCanBack.
        finish();
    }

    @Override
    public void setTitle(final String s){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Writes to the custom title TextView rather than the activity's window title.
                mTextViewTitleContent.setText(s);
            }
        });
    }

    @Override
    public void setDownloadTipText(final String s){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextViewDownloadingTip.setText(s);
            }
        });
    }

    @Override
    public void setShadowBgVisible(final boolean b){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(b){
                    mImageViewShadowBg.setVisibility(View.VISIBLE);
                }else{
                    mImageViewShadowBg.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so no Bluetooth event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
