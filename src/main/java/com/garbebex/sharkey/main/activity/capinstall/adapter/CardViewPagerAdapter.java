/*
 * Supplies pages of card images to a ViewPager from a list of CardPackageBean. instantiateItem
 * builds a new page view for each position and uses the bean's flags to mark it as the default
 * card or as not yet issued. It loads the image through Glide with a rounded transform, adds the
 * view to the container and returns the view itself as the page key; destroyItem removes that same
 * view. A click on a page is reported to the listener by position, but only when the
 * three-argument constructor supplied one.
 */
package com.garbebex.sharkey.main.activity.capinstall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardPackageBean;
import com.garbebex.sharkey.main.activity.capinstall.listener.ViewPagerItemClickListener;
import com.garbebex.sharkey.main.activity.capinstall.util.GlideRoundTransform;
import com.garbebex.sharkeyII.R;

import java.util.List;

public class CardViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<CardPackageBean> mList;

    private ViewPagerItemClickListener mListener;

    /**
     * Pages built through this constructor get no click handler, since mListener stays null.
     */
    public CardViewPagerAdapter(Context context, List<CardPackageBean> list) {
        mContext = context;
        mList = list;
    }

    public CardViewPagerAdapter(Context context, List<CardPackageBean> list, ViewPagerItemClickListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity test works because instantiateItem returns the page view itself as its key
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = View.inflate(mContext, R.layout.item_card_cvp, null);
        TextView tvDefault = view.findViewById(R.id.tv_card_cp_default);
        ImageView ivCard = view.findViewById(R.id.iv_card_cp_card);
        View viewShadow = view.findViewById(R.id.view_cp_shadow);

        if (mList.get(position).isDefaultCard()) {
            tvDefault.setVisibility(View.VISIBLE);
        } else {
            tvDefault.setVisibility(View.GONE);
        }

        // A false issue flag, which is the default from CardPackageBean's two-argument
        // constructor, shows the shadow overlay and removes the image padding.
        if(mList.get(position).isIssueSuccess()){
            viewShadow.setVisibility(View.GONE);
        }else{
            viewShadow.setVisibility(View.VISIBLE);
            ivCard.setPadding(0,0,0,0);
        }

        // If the image fails to load, the fallback drawable is shown; GlideRoundTransform is given
        // the value 10.
        Glide.with(mContext)
                .load(mList.get(position).getImageUrl())
                .transform(new GlideRoundTransform(mContext, 10))
                .error(R.drawable.main_city_bg_default)
                .into(ivCard);

        if (mListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter captured when the page was built, so the
                    // callback reports that page's slot.
                    mListener.onClick(position);
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
