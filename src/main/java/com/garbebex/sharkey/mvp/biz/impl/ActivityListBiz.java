/*
 * Fetches the activity list for the current device from the server. downloadActivityList uses the
 * latest stored device to pick a city code and a device type code, then returns a map. On success
 * it holds "activityIds" (String[]) and "activityList"; on a non-0000 result it holds "resultCode"
 * instead. queryActivityList fetches entries for given ids and converts them through DealDataUtils
 * into the same ActivityOperMsg type, so callers handle one list type. Both print and swallow any
 * Throwable and return what was built so far.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.mvp.biz.IActivityListBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.SharkeyServicePresenter;
import com.garbebex.sharkey.mvp.transferSerUtils.DealDataUtils;
import com.garbebex.sharkey.network.bean.softParam.req.ActivityInfoDownloadReq;
import com.garbebex.sharkey.network.bean.softParam.req.ActivityInfoQueryReq;
import com.garbebex.sharkey.network.bean.softParam.resp.ActivityInfoDownloadResp;
import com.garbebex.sharkey.network.bean.softParam.resp.ActivityInfoDownloadRespBody;
import com.garbebex.sharkey.network.bean.softParam.resp.ActivityInfoQueryResp;
import com.garbebex.sharkey.network.bean.softParam.resp.ActivityInfoQueryRespBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动列表Biz 实现类
 */

public class ActivityListBiz implements IActivityListBiz{

	private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyServicePresenter.class.getSimpleName());
	@Override
	public Map<String, Object> downloadActivityList() {
		ActivityInfoDownloadResp resp = null;
		String cityCode = null;
		// Default type code, used when no device is stored.
		String deviceType =  "0201";
		Map<String,Object> activityMap=new HashMap<>();
		Device device = new DeviceDbImpl().getLatestDevice();
		// Without a device, cityCode stays null and is sent as null.
		if(device != null){
			SharkeyDevice dev = new SharkeyDeviceModel().initFromDeviceDb(device);
			cityCode=device.getCityCode();
			deviceType=dev.getTypeSer();
		}
		// Also falls back to the default when the stored device reports a null or empty type
		// string.
		if(deviceType==null||deviceType.length()==0)
			deviceType="0201";//默认
		LOGGER.info("start ActivityInfoDownload, check cityCode = "+cityCode+",deviceType"+deviceType);

		try {
			//发送网络请求
			resp = ActivityInfoDownloadReq.ActivityInfoDownload(cityCode,deviceType);
			if(resp != null){
				// StringUtils.equals is null-safe, so a missing result code is treated as a
				// failure and stored under "resultCode" as null.
				if(StringUtils.equals("0000",resp.getResultCode())){
					//结果码是0000 表示成功获取到数据
					if(resp.getBodyRes()!=null){
						// The ids arrive as one string and the entries as a separate list; both
						// come from the same phone soft-param block.
						String activityids = resp.getBodyRes().getPhoneSoftParam().getActivityids();
						//进行解析
						List<ActivityInfoDownloadRespBody.ActivityOperMsg> dataList = resp.getBodyRes().getPhoneSoftParam().getDataList();
						// The two keys are written together, so a caller that finds "activityIds"
						// also finds "activityList".
						String[] idList = DealDataUtils.getIdList(activityids);
						activityMap.put("activityIds",idList);
						activityMap.put("activityList",dataList);


					}
				}else{
					activityMap.put("resultCode",resp.getResultCode());
				}
			}

		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		// Empty map when the response or its body is null or an exception was thrown; callers tell
		// success from failure by which keys are present.
		return activityMap;
	}



	/**
	 * activityIds is passed to the query request as given. The result starts as an empty list and
	 * is replaced only when the response has a body.
	 */
	@Override
	public List<ActivityInfoDownloadRespBody.ActivityOperMsg> queryActivityList(String activityIds) {

		List<ActivityInfoDownloadRespBody.ActivityOperMsg> activityList = new  ArrayList<ActivityInfoDownloadRespBody.ActivityOperMsg>();
		try {

			ActivityInfoQueryResp resp  = ActivityInfoQueryReq.queryActivityInfo(activityIds);
			if(resp != null && resp.getBodyRes() != null){

				ActivityInfoQueryRespBody bodyRes = resp.getBodyRes();
				List<ActivityInfoQueryRespBody.QueryActivityOperMsg> dataList = bodyRes.getDataList();
				//解析数据为 ActivityInfoDownloadRespBody.ActivityOperMsg类型的list
				activityList = DealDataUtils.getActivityList(dataList);
			}

		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		return activityList;

	}
}
