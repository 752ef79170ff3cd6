/*
 * A ListView that adds a footer at the end of its rows and hides it with a negative top padding
 * equal to the footer's measured height. The view listens to its own scroll events to start
 * paging: onScroll records whether the last row is on screen. When scrolling stops or flings at
 * the bottom and no load is pending, onScrollStateChanged shows the footer, jumps to the end and
 * calls the registered listener's onLoad. The caller must call hideFooterView once loading ends,
 * because only that clears the pending flag, and until then bottom scrolls start nothing.
 */
package com.garbebex.zytpacket.ui.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garbebex.zytpacket.R;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener{

    private View footerView;//底布局对象
    private int footerViewHeight;//底布局高

    private int firstVisibleItemPosition;//当前的第一条目的索引值

    private boolean isScrollToBottom;//是否滑动到了底部
    private boolean isLoadMoring = false;//是否正在加载更多


    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //初始化底布局
        initFooterView();

        //设置list的滑动监听
        setOnScrollListener(this);
    }

    private void initFooterView() {
        //将底布局转化成view对象
        footerView = View.inflate(getContext(), R.layout.zyt_listview_footer, null);

        //手动测量宽高
        footerView.measure(0,0);
        // measure(0,0) passes UNSPECIFIED specs, so this is the layout's natural height, which is
        // the offset used to hide the footer.
        footerViewHeight = footerView.getMeasuredHeight();

        //添加底布局
        addFooterView(footerView);

        //设置负的顶部内边距，隐藏底布局
        footerView.setPadding(0, -footerViewHeight, 0, 0);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A touch scroll in progress never starts a load; only the idle or fling states do.
        if(scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING){
            //判断list显示底部的数据，开始加载下一页
            if(isScrollToBottom && !isLoadMoring){
                isLoadMoring = true;
                //将底布局显示出来
                footerView.setPadding(0,0,0,0);
                // getCount includes the footer row, so this scrolls the list to its end and brings
                // the just-revealed footer into view.
                setSelection(getCount());//让list展示为已加载的最后一个条目

                if(onLoadMoreListener != null){
                    onLoadMoreListener.onLoad();
                }
            }

        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItemPosition = firstVisibleItem;//list显示的第一条目的索引值
        //判断是否显示底
        if((firstVisibleItem+visibleItemCount) == totalItemCount){
            isScrollToBottom = true;
        }else {
            isScrollToBottom = false;
        }

    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
        this.onLoadMoreListener = onLoadMoreListener;
    }

    //加载更多的监听器
    private OnLoadMoreListener onLoadMoreListener;

    //加载更多的接口
    public interface OnLoadMoreListener{
        public void onLoad();
    }

    /**
     * 隐藏底布局
     */
    public void hideFooterView(){
        //还原隐藏
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        // Clearing the flag re-arms loading, so the next bottom scroll can call onLoad again.
        isLoadMoring = false;
    }
}
