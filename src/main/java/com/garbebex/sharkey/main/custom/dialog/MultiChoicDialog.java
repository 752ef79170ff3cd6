/*
 * A multi-choice list dialog built on AbstractChoickDialog's mContext, mList and mListView. A
 * MultiChoicAdapter is seeded with the initial boolean flags and also receives the list's item
 * clicks. getSelectItem returns the adapter's flag array.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.content.Context;

import com.garbebex.sharkey.main.custom.adapter.MultiChoicAdapter;
import com.garbebex.sharkey.main.utils.AlarmUtils;
import com.garbebex.sharkeyII.R;

import java.util.List;

/**
 * 多项选择对话框
 * 
 */
public class MultiChoicDialog extends AbstractChoickDialog{
	private MultiChoicAdapter<String> mMultiChoicAdapter;
	
	/**构造函数
	 * @param context 上下文信息
	 * @param list 字符串数组
	 * @param selectPostion 初始选择项
	 */
	public MultiChoicDialog(Context context, List<String> list, boolean[] selectPostion) {
		super(context, list);		
		// Runs after super(context, list), because it uses mContext, mList and mListView from the
		// parent.
		initData(selectPostion);
	}

	/** 初始化选择项
	 * 
	 */
	protected void initData(boolean[] selectPostion){
		mMultiChoicAdapter = new MultiChoicAdapter<String>(mContext, mList, selectPostion, R.drawable.selector_checkbox1);
		mListView.setAdapter(mMultiChoicAdapter);
		mListView.setOnItemClickListener(mMultiChoicAdapter);
		// Called after the adapter is attached, so the list's children exist when its height is
		// set.
		AlarmUtils.setListViewHeightBasedOnChildren(mListView);
	}

	/** 得到选择项
	 * @return 各选择项是否被选中的数组
	 */
    public boolean[] getSelectItem(){
		return mMultiChoicAdapter.getSelectItem();
    }
}
