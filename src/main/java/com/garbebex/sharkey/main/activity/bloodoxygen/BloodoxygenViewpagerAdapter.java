/*
 * Turns each BloodoxygenBean in a list into one ViewPager page holding a BloodOxygenLineView that
 * draws the bean's time-to-value map. The list reference comes from the caller, so the page count
 * follows that list's current size.
 */
package com.garbebex.sharkey.main.activity.bloodoxygen;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;

public class BloodoxygenViewpagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The initial LinkedList is replaced in the constructor by the caller's list.
     */
    private List<BloodoxygenBean> mListBloodDatas = new LinkedList<>();

    public BloodoxygenViewpagerAdapter(Context context, List<BloodoxygenBean> listBloodDatas) {
        mContext = context;
        mListBloodDatas = listBloodDatas;
    }

    @Override
    public int getCount() {
        return mListBloodDatas.size();
    }

    /**
     * instantiateItem returns the inflated page view itself as the page key, so identity
     * comparison is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.item_viewpager_bloodoxygen, null);
        final BloodOxygenLineView bloodOxygenLineView = view.findViewById(R.id.bloodoxygen_vp_bolv);
        bloodOxygenLineView.setMapBloodoxygenData(mListBloodDatas.get(position).getmMapBloodoxygenDatas());

        // A long press stops the ViewPager from intercepting later touch moves and flags the chart
        // to consume events, so dragging across the chart does not flip pages.
        bloodOxygenLineView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                bloodOxygenLineView.getParent().requestDisallowInterceptTouchEvent(true);
                bloodOxygenLineView.setmIsConsumeEvent(true);
                return true;
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
