/*
 * Shows a ranked list of users' walk counts, plus a pinned copy of the current user's row that can
 * sit at the top or bottom of the screen. SportsRankingPresenter, built over SportsRankingBiz,
 * drives the screen through the SportsRankingView callbacks implemented here: the activity creates
 * views and forwards events, and the presenter decides the texts, colours, dialogs and where the
 * pinned row goes. After the views exist, onCreate asks the presenter for the user info and then
 * the rank list. Scroll events and results returned by PersonalHomepageActivity are passed back to
 * the presenter. The header share button opens the ShareSDK share panel.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garbebex.sharkey.common.SdCardUtils;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.SportsRankAdapter;
import com.garbebex.sharkey.main.custom.view.image.SmartImageView;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkey.mvp.presenter.SportsRankingPresenter;
import com.garbebex.sharkey.mvp.biz.impl.SportsRankingBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.mvp.view.SportsRankingView;
import com.garbebex.sharkeyII.R;

import java.util.List;

public class SportsRankingActivity extends BaseActivity implements SportsRankingView, View.OnClickListener{
    private SportsRankingPresenter rankPresenter;
    
    private TextView cityAreaText;
    private ListView rankListView;
    /**
     * itemLayout through zanHeartIcon belong only to the single pinned row inflated in initViews,
     * not to any list row, so the colour and text setters below change only that row.
     */
    private RelativeLayout itemLayout;
    private TextView rankNumText;
    private SmartImageView avatarImage;
    private TextView nickNameText;
    private TextView walkNumText;
    private LinearLayout curUserLayout;
    public TextView zanNumText;
    public ImageView zanHeartIcon;
    
    /**
     * Stays null until showRankList runs, so updateRankList and the item click listener depend on
     * showRankList having been called first.
     */
    private SportsRankAdapter rankListAdapter;
    
    /**
     * Each field holds the most recently created dialog, so dismissDialogs can close only the last
     * loading dialog and the last error dialog.
     */
    private Dialog errorDialog, loadingDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motion_sports_ranking_layout);
        // The presenter is created before initViews because the scroll listener set up there calls
        // it. The two loads come after initViews because their callbacks write into the views.
        rankPresenter = new SportsRankingPresenter(new SportsRankingBiz(), this);
        initViews();
        rankPresenter.loadUserInfo();
        rankPresenter.loadRankList();
    }
    
    private void initViews() {
        cityAreaText = findViewById(R.id.tv_cityArea);
        LinearLayout backLayout = findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);
        
        ImageView shareImage = findViewById(R.id.imv_rank_share);
        shareImage.setOnClickListener(this);
        
        curUserLayout = findViewById(R.id.ll_cur_user);
        // The pinned row uses the same item layout as the list rows, so it lines up with them. It
        // is inflated with no parent and then added to curUserLayout by hand.
        View view = View.inflate(this, R.layout.item_sports_rank, null);
        itemLayout = view.findViewById(R.id.rl_item);
        rankNumText = view.findViewById(R.id.tv_rank_num);
        avatarImage = view.findViewById(R.id.iv_pic);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // This opens the homepage with no extras, unlike the list-row click below, which
                // passes the row's UserRankInfo and waits for a result.
                startActivity(new Intent(SportsRankingActivity.this, PersonalHomepageActivity.class));
            }
        });
        nickNameText = view.findViewById(R.id.tv_nick_name);
        walkNumText = view.findViewById(R.id.tv_walk_num);
        zanHeartIcon = view.findViewById(R.id.iv_zan_heart);
        zanNumText = view.findViewById(R.id.tv_zan_num);
        
        // The pinned row always shows the filled heart, and its click listener is removed, so it
        // cannot start a vote.
        zanHeartIcon.setBackgroundResource(R.drawable.vote_heart_on);
        zanHeartIcon.setOnClickListener(null);
        
        // Gives the pinned row its own background colour so it stands out from the list rows it
        // copies.
        itemLayout.setBackgroundColor(0xffc9edff);
        curUserLayout.addView(view);
        // INVISIBLE keeps the pinned row hidden but still laid out. Only alignCurUserTop or
        // alignCurUserBottom makes it visible.
        curUserLayout.setVisibility(View.INVISIBLE);
        
        rankListView = findViewById(R.id.lv_sports_rank);
        // The adapter item is cast to UserRankInfo and sent under the "UserRankInfo" key with
        // request code 0, which is the only request code this activity uses.
        rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The homepage votes for this row's user and hands the row back (onActivityResult).
                startActivityForResult(new Intent(SportsRankingActivity.this, PersonalHomepageActivity.class)
                        .putExtra("UserRankInfo", (UserRankInfo) rankListAdapter.getItem(position)), 0);
            }
        });
        // Every scroll callback forwards only the first visible index and the visible count. The
        // presenter turns these into hideCurUser or one of the align calls.
        rankListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                rankPresenter.onScroll(firstVisibleItem, visibleItemCount);
            }
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                rankPresenter.onScrollStateChanged(scrollState);
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.imv_rank_share:
                shareRank();
                break;
            default:
                break;
        }
    }
    
    /**
     * 分享排名.
     */
    private void shareRank() {
        // The share is attempted only when both checks pass: first the SD card, then the network.
        // Each failing check shows its own toast instead.
        if(SdCardUtils.isSdCardMounted()) {
            if(NetworkUtils.isNetworkAvailable()) { // 检查网络.
                ShareSDK.initSDK(this);
                OnekeyShare oks = new OnekeyShare();
                // 关闭SSO授权
                oks.disableSSOWhenAuthorize();
                // 分享标题
                oks.setTitle(getString(R.string.ssdk_oks_share));
                // 分享图片的本地路径
                oks.setImagePath("/sdcard/share.png");
                
                // 启动分享GUI
                oks.show(this);
            } else {
                Toast.makeText(this, R.string.motion_share__error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.motion_share_no_sdcard, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, because request code 0 is the
        // only one this activity starts.
        switch (resultCode) {
            case Activity.RESULT_OK:
                rankPresenter.onResult(data);
                break;
                
            default:
                break;
        }
    }
    
    @Override
    public void setAvatar(Bitmap headPortrait) {
        // A null bitmap falls back to the bundled head_people_big drawable, so the avatar is never
        // left empty.
        if (headPortrait != null) {
            avatarImage.setImageBitmap(headPortrait);
        } else {
            avatarImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.head_people_big));
        }
    }
    
    @Override
    public void showLoading(int msgId) {
        // Each call overwrites the reference, so an earlier loading dialog that is still open can
        // no longer be dismissed through dismissDialogs.
        loadingDialog = DialogUtils.loadingDialog(this, msgId);
    }
    
    @Override
    public void showError(int msgId) {
        // The button handler dismisses the dialog and then finishes the activity, so any error
        // shown this way ends the ranking screen.
        errorDialog = DialogUtils.msgDialog(this, msgId, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
            }
        });
    }
    
    @Override
    public void dismissDialogs() {
        DialogUtils.dismissShowingDialog(loadingDialog);
        DialogUtils.dismissShowingDialog(errorDialog);
    }
    
    @Override
    public void showRankList(List<UserRankInfo> rankInfos, int curUserPosition, Bitmap headPortrait) {
        // Every call builds a new adapter from the full list, the current user's position and
        // avatar, replacing any earlier adapter along with its data.
        rankListAdapter = new SportsRankAdapter(this, rankInfos, curUserPosition, headPortrait);
        rankListView.setAdapter(rankListAdapter);
    }
    
    @Override
    public void updateRankList(List<UserRankInfo> rankInfos) {
        // Reuses the adapter made by showRankList and only swaps its data, so the list keeps its
        // scroll position.
        rankListAdapter.setData(rankInfos);
        rankListAdapter.notifyDataSetChanged();
    }
    @Override
    public RelativeLayout.LayoutParams createCurUserParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
    @Override
    public void hideCurUser() {
        curUserLayout.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void alignCurUserTop(RelativeLayout.LayoutParams params) {
        // The params are expected to come from createCurUserParams. Applying them and then showing
        // the row pins it to the top edge of its parent.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        curUserLayout.setLayoutParams(params);
        curUserLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void alignCurUserBottom(RelativeLayout.LayoutParams params) {
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        curUserLayout.setLayoutParams(params);
        curUserLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public int getItemHeightCount() {
        // Integer division by 210 gives the number of rows assumed to fit. For example, a display
        // height of 1920 gives (1920 - 150) / 210 = 1770 / 210 = 8.
        Display display  = this.getWindowManager().getDefaultDisplay();
        return ((display.getHeight() - 150) / 210);
    }
    
    @Override
    public void setHighlightColor() {
        // Each colour setter changes both the rank number and the walk count of the pinned row
        // together. The presenter picks which setter to call.
        rankNumText.setTextColor(0xff0f92ff);
        walkNumText.setTextColor(0xff0f92ff);
    }
    
    @Override
    public void setWarningColor() {
        rankNumText.setTextColor(0xfff65f69);
        walkNumText.setTextColor(0xfff65f69);
    }
    
    @Override
    public void setAlertColor() {
        rankNumText.setTextColor(0xfffaa346);
        walkNumText.setTextColor(0xfffaa346);
    }
    
    @Override
    public void setDefaultColor() {
        rankNumText.setTextColor(0xff000000);
        walkNumText.setTextColor(0xff000000);
    }
    
    @Override
    public void setRankInfo(String rankNum, String nickName, String walkNum, String zanNum) {
        // The presenter formats all four values as strings, so this method only copies them into
        // the pinned row.
        rankNumText.setText(rankNum);
        nickNameText.setText(nickName);
        walkNumText.setText(walkNum);
        zanNumText.setText(zanNum);
    }
    
    @Override
    public void showToast(int msgId) {
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void setCityArea(String cityArea) {
        cityAreaText.setText(cityArea);
    }
    
    
}
