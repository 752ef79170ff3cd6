/*
 * Forwards the request to show the Bluetooth-open page straight to the ISelectDevInfoFragView
 * passed at construction, holding no other state.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import com.garbebex.sharkey.mvp.view.device.ISelectDevInfoFragView;

/**
 * 选择设备显示信息Fragment对应的Presenter
 * 
 */
public class SelectDevInfoFragPresenter {
	private ISelectDevInfoFragView selectDevInfoFragView;
	public SelectDevInfoFragPresenter(ISelectDevInfoFragView selectDevInfoFragView) {
		this.selectDevInfoFragView=selectDevInfoFragView;
	}

	/**
	 * 显示打开蓝牙界面
	 */
	public void showOpenBl() {
		selectDevInfoFragView.showOpenBl();
	}
}
