/*
 * Base fragment that caches its host activity in mActivity, hands view creation to the abstract
 * initOnCreateView, and calls the overridable initData hook once the host activity has been
 * created. onFragmentKeyDown returns false by default, so key events go unhandled unless a
 * subclass overrides it.
 */
package com.garbebex.sharkey.main.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment的基类
 * 
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initOnCreateView(inflater, container, savedInstanceState);
    }

    public abstract View initOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mActivity is refreshed before initData runs, so overrides can use it inside that hook.
        mActivity = getActivity();
        initData(savedInstanceState);
    }

	/**
	 *剥离在onActivityCreated(Bundle savedInstanceState)中执行的方法，供需要时重写执行
	 * @param savedInstanceState
	 */
	public void initData(Bundle savedInstanceState) {

	}
}
