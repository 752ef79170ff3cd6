/*
 * Fills a row per UserRankInfo, reusing convertView when the list offers one and inflating
 * item_sports_rank otherwise. A row is the current user's when position + 1 equals
 * curUserPosition; that row is tinted and, if headPortrait is non-null, shows it instead of
 * loading the row's small picture URL.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbebex.sharkey.main.custom.view.image.SmartImageView;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkeyII.R;

import java.util.List;

/**
 * Rows of the sports ranking: rank, picture, nickname, steps and likes. The current user's row
 * (curUserPosition, counted from 1) shows the user's own portrait and a tinted background.
 */
public class SportsRankAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Counted from 1, so 3 marks the row at index 2; zero or a negative value marks none.
     */
    private final int curUserPosition;
    private final Bitmap headPortrait;
    private List<UserRankInfo> data;

    public SportsRankAdapter(Context context, List<UserRankInfo> data, int curUserPosition, Bitmap headPortrait) {
        this.context = context;
        this.data = data;
        this.curUserPosition = curUserPosition;
        this.headPortrait = headPortrait;
    }

    /**
     * Swaps the list reference only; it does not refresh the view.
     */
    public void setData(List<UserRankInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_sports_rank, null);
        UserRankInfo info = data.get(position);
        boolean curUser = position + 1 == curUserPosition;
        // Both colors are set so a recycled current-user row goes back to white.
        view.findViewById(R.id.rl_item).setBackgroundColor(curUser ? 0xffc9edff : 0xffffffff);
        ((TextView) view.findViewById(R.id.tv_rank_num)).setText(info.getUserRank());
        ((TextView) view.findViewById(R.id.tv_nick_name)).setText(info.getNickName());
        ((TextView) view.findViewById(R.id.tv_walk_num)).setText(info.getWalkNum());
        ((TextView) view.findViewById(R.id.tv_zan_num)).setText(info.getVotedNum());
        ((ImageView) view.findViewById(R.id.iv_zan_heart)).setBackgroundResource(
                info.isVoted() ? R.drawable.vote_heart_on : R.drawable.vote_heart_off);
        SmartImageView pic = view.findViewById(R.id.iv_pic);
        // A null portrait falls back to the URL picture even on the user's row.
        if (curUser && headPortrait != null) {
            pic.setImageBitmap(headPortrait);
        } else {
            pic.setImageUrl(info.getSmallPicUrl());
        }
        return view;
    }
}
