/*
 * Shows the Bluetooth devices found by a scan as a list and starts pairing with the device the
 * user taps. When the view is created, it builds a ScanDeviceListPresenter linked to the host
 * SelectDeviceActivity's ScanDevicePresenter, registers that presenter on the EventBus and starts
 * the scan. The presenter then calls back through IScanFrageView to add devices, report that none
 * were found, enable row clicks and show or hide the pairing dialog. Two parallel lists hold the
 * devices and the row maps that feed a SimpleAdapter, and onDestroy undoes the registration and
 * stops the scan.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.FastCheck;
import com.garbebex.sharkey.mvp.biz.impl.ScanBiz;
import com.garbebex.sharkey.mvp.presenter.device.ScanDeviceListPresenter;
import com.garbebex.sharkey.mvp.presenter.device.ScanDevicePresenter;
import com.garbebex.sharkey.mvp.view.device.IScanFrageView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectDeviceListFragment extends BaseFragment implements IScanFrageView{
	private ListView lv;
	private static final  Logger LOGGER = LoggerFactory.getLogger(SelectDeviceListFragment.class.getSimpleName());
	private SimpleAdapter simpleAdapter;
	/**
	 * Row data for the SimpleAdapter: each map has the keys bluetoothKind, bluetoothName and
	 * bluetoothIcon, and entry i describes entry i of mDeviceList.
	 */
	private List<Map<String, Object>> list = new LinkedList<Map<String, Object>>();
	/**
	 * Devices in the same order as list, so a clicked row position indexes straight into this
	 * list.
	 */
	private List<SharkeyDevice> mDeviceList = new LinkedList<SharkeyDevice>();
	/**
	 * Device icons keyed by device type; initOnCreateView replaces this map with the one from the
	 * presenter's initBitMap.
	 */
	private Map<Integer, Bitmap> sharkeyBitMap = new HashMap<Integer, Bitmap>();
	private TextView nodevice_tv;
	private Dialog connToPairDialog;
	private ScanDeviceListPresenter scanDeviceListPresenter ;
	private void initView(View view)
	{
		nodevice_tv = view.findViewById(R.id.nodevice_tv);
		lv = view.findViewById(R.id.list_device);
	
	}
	@Override
	public View initOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		View view = inflater.inflate(R.layout.selectdevice_list_fragment, container,false);
		
		initView(view);
		// The cast requires the fragment to be hosted by SelectDeviceActivity, whose
		// ScanDevicePresenter is shared with this list's presenter.
		final SelectDeviceActivity selectDeviceActivity = (SelectDeviceActivity)mActivity;
		final ScanDevicePresenter mainScanDevicePresenter = selectDeviceActivity.getScanDevicePresenter();
		
		scanDeviceListPresenter =  new ScanDeviceListPresenter(this,new ScanBiz(),mainScanDevicePresenter);
		

		// The presenter, not the fragment, subscribes to the bus; onDestroy unregisters this same
		// instance.
		EventBus.getDefault().register(scanDeviceListPresenter);			
		sharkeyBitMap = scanDeviceListPresenter.initBitMap();
		
		
		
		simpleAdapter = new SimpleAdapter(selectDeviceActivity,list,R.layout.selectdevice_list_item, 
				new String[] { "bluetoothKind", "bluetoothName", "bluetoothIcon" }, 
				new int[] { R.id.bluetoothKind, R.id.bluetoothName, R.id.bluetoothIcon });
		// Bitmaps are bound by hand because the map holds Bitmap objects; returning false passes
		// text fields and any other value to SimpleAdapter's default binding.
		simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {       
			public boolean setViewValue(View view, Object data,  
					String textRepresentation) {    
		           if((view instanceof ImageView)&& (data instanceof Bitmap)){     
		               ImageView iv = (ImageView) view;     
		               Bitmap bmp = (Bitmap) data;     
		               iv.setImageBitmap(bmp);     
		               return true;     
		           }    
		           return false;     
		       }
			});
		lv.setVerticalScrollBarEnabled(true);
		
		lv.setAdapter(simpleAdapter);
		simpleAdapter.notifyDataSetChanged();
		
		
		// Row clicks stay disabled until the presenter calls initOnItemClickListener.
		lv.setOnItemClickListener(null);
		scanDeviceListPresenter.startScan();  
		
				
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LOGGER.info("onDestroy...");
		scanDeviceListPresenter.onDevScanListDestory();
		// Once unregistered, the presenter gets no further bus events, including any posted while
		// the scan is being stopped.
		EventBus.getDefault().unregister(scanDeviceListPresenter);
		scanDeviceListPresenter.stopScan();
		dismissConnToPairDialog();
		

		if (sharkeyBitMap!= null)
		{
		
			sharkeyBitMap.clear();
			sharkeyBitMap = null;
		}	
	}
	/**
	 * New devices go to the top, and inserting at index 0 in both mDeviceList and list keeps the
	 * two aligned: after device A and then B, position 0 is B in both. The icon is looked up by
	 * device type and is null for a type missing from the map. Hiding nodevice_tv here undoes an
	 * earlier noDeviceFound.
	 */
	@Override
	public void  addDeviceToList(SharkeyDevice device)
	{
		
		Map<String, Object> map = new HashMap<String, Object>();
		nodevice_tv.setVisibility(View.GONE);
		
	
		mDeviceList.add(0, device);
		
		map.put("bluetoothName",device.getName());
		map.put("bluetoothKind",device.getSharkeyBleCommInfo().getKindName());
		LOGGER.debug("device scan bluetoothKind = "+device.getSharkeyBleCommInfo().getKindName() + " Name = " + device.getName());
		map.put("bluetoothIcon", sharkeyBitMap.get(device.getType()));
		list.add(0, map);
		
		simpleAdapter.notifyDataSetChanged();
	
		
	}
	@Override
	public void initOnItemClickListener()
	{
		lv.setOnItemClickListener(devListItemClickListener);
	}
	private android.widget.AdapterView.OnItemClickListener devListItemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps that arrive while FastCheck.isTooFast() returns true are dropped before any
			// device lookup.
			if(FastCheck.isTooFast())
			{
				return;
			}
			
			SharkeyDevice device ;
			// position is the row index, which is valid for mDeviceList because both lists are
			// filled in the same order.
			device = mDeviceList.get(position);
			if (null == device)
			{
				LOGGER.error("device onListItemClick device==null,return");
				return;
			}
			LOGGER.debug("device 连接设备" + device.getName());
			scanDeviceListPresenter.connectToPair(device);
			
			
		}
		
		
	};
	
	/**
	 * Shows the empty-state text again; the next addDeviceToList hides it.
	 */
	@Override
	public void noDeviceFound()
	{
		nodevice_tv.setVisibility(View.VISIBLE);
		nodevice_tv.setText(getString(R.string.nodevice));
		
	}
	
	@Override
	public void showConnToPairDialog()
	{
		// The returned dialog is kept so that dismissConnToPairDialog, also called from onDestroy,
		// can close it.
		connToPairDialog = DialogUtils.loadingDialog(mActivity,R.string.bl_pair_wait_conn);
	}
	
	@Override
	public void dismissConnToPairDialog() {
		DialogUtils.dismissShowingDialog(connToPairDialog);
		
	}
	
	
}
