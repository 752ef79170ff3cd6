package com.garbebex.sharkey.main.activity.capinstall.listener;

/**
 * @Description viewpager中的item点击监听
 */
public interface ViewPagerItemClickListener {
    /**
     * @Description item点击
     */
    void onClick(int position);
}
