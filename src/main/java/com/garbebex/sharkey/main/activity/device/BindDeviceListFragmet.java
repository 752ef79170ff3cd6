/*
 * Lists the devices held by the host's DeviceManagePresenter and opens one when its row is tapped.
 * createView inflates the layout, then initViews casts the host activity to DeviceManageHost,
 * takes the presenter's device list and turns each DeviceInfo into a row map for a SimpleAdapter.
 * Rows are added in the same order as the devices, so a tap at position i sends the MAC of
 * devices.get(i) to presenter.openDevice. Rows are built once per created view, and nothing in
 * this class rebuilds them afterwards.
 */
package com.garbebex.sharkey.main.activity.device;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garbebex.sharkey.core.device.model.DeviceInfo;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.mvp.presenter.device.DeviceManagePresenter;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindDeviceListFragmet extends BaseFragment {

	/**
	 * Backing list handed to the SimpleAdapter; buildListData clears and refills this same
	 * instance rather than replacing it.
	 */
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

	private ListView listView ;

	private SimpleAdapter adapter;

	/**
	 * Replaced in initViews by the presenter's list; the click handler indexes into it, so it has
	 * to stay in step with the rows built from it.
	 */
	private List<DeviceInfo> devices = new ArrayList<DeviceInfo>();

	private DeviceManageHost manageView;

	private DeviceManagePresenter presenter;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.device_bind_list_frag, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		// hostActivity has to implement DeviceManageHost, otherwise this cast throws
		// ClassCastException.
		manageView = (DeviceManageHost) hostActivity;
		presenter = manageView.getPresenter();
		devices = presenter.getDevices();
		
		// Keys bind to view ids by array position: sharkeyKind to sharkey_kind, bluetoothName to
		// bluetoothName and bluetoothStateIcon to bluetoothStateIcon; bluetoothAddress is stored
		// in each row but no view shows it.
		adapter = new SimpleAdapter(hostActivity, buildListData(), R.layout.devicemanage_list_item, new String[] { "sharkeyKind", "bluetoothName", "bluetoothStateIcon" },
				new int[] { R.id.sharkey_kind, R.id.bluetoothName, R.id.bluetoothStateIcon });
		listView = (ListView) view.findViewById(R.id.list_device);
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(true);
		listView.setOnCreateContextMenuListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is a valid index into devices because buildListData adds exactly one
				// row per device, in list order.
				presenter.openDevice(devices.get(position).getMac());
			}

		});
	}

	@Override
	public void onActivityReady(Bundle savedInstanceState) {
		super.onActivityReady(savedInstanceState);
		// Refreshes the host and presenter references; devices is not re-read here, so the list
		// keeps the entries taken in initViews.
		manageView = (DeviceManageHost) hostActivity;
		presenter = manageView.getPresenter();
	}

	private List<Map<String, Object>> buildListData() {
		listData.clear();
		// With no devices listData stays empty and the list shows no rows.
		if (devices.size() > 0) {
			for (int i = 0; i < devices.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("sharkeyKind", devices.get(i).getType().getName());
				map.put("bluetoothName", devices.get(i).getName());
				map.put("bluetoothAddress", devices.get(i).getMac());
				// Connect state 1 selects the connected icon, 2 the selected icon, and any other
				// value, for example 0, the not-selected icon.
				if (devices.get(i).getConnectState() == 1)// 已经连接
				{
					map.put("bluetoothStateIcon", R.drawable.devicemanage_connected);
				} else if (devices.get(i).getConnectState() == 2)// 正在连接
				{
					map.put("bluetoothStateIcon", R.drawable.devicemanage_selected);
				} else// 未连接状态
				{
					map.put("bluetoothStateIcon", R.drawable.devicemanage_notselected);
				}
				listData.add(map);
			}
		}
		return listData;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key unhandled by this fragment.
		return false;
	}

}
