/*
 * Implements the card-management service by pairing a shared HTTP client with a card command
 * channel. The private constructor prepares the request head, the optional base URL and the global
 * key list, and the public constructor then adds the card helpers. Most query and payment methods
 * turn the input bean into a map, set the URL and command type, call doRequest and copy results
 * back. issue and appDelete run a stepped loop in which the server returns APDU batches, the card
 * runs them, and the card's replies go back on the next step. setDefaultCard downloads rule data,
 * writes it to the device and then reports the outcome to the server.
 */
package com.garbebex.sharkey.capinstallsdk.impl.watchdata.service;

import android.content.Context;

import com.garbebex.sharkey.capinstallsdk.api.bean.AppDeleteBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.AppQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.AppStatusQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.BaseParameterBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.CardsQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.CityQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.DefaultCardSetBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.IssueBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.LoginBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayOrderInitBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayOrderQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayRefundApplyBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayRefundQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.capinstallsdk.api.bean.item.CardApplicationListBean;
import com.garbebex.sharkey.capinstallsdk.api.inter.ICapInstall;
import com.garbebex.sharkey.capinstallsdk.api.inter.ICardUtil;
import com.garbebex.sharkey.capinstallsdk.api.inter.IProgressListener;
import com.garbebex.sharkey.capinstallsdk.api.inter.ISharkeyCmdApi;
import com.garbebex.sharkey.capinstallsdk.api.log.LogManager;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.cardutil.BaseCardUtil;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.common.AppConfig;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.common.BeanMapper;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.common.HttpWatchdataClient;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.common.SystemInfoUtil;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.crypto.CryptoUtils;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.bean.ApduBean;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.bean.HttpParameterReq;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.constants.ApiPaths;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.constants.ApiUrls;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.crypto.keys.ResultHelper;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.network.RequestParams2;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 卡管理服务实现类
 */
public final class CapInstallService implements ICapInstall {

	/**
	 * Prefix for every log line from this class: the configured app name followed by "-cap-->".
	 */
	private final String logTag = new StringBuilder().append(AppConfig.appName).append("-cap-->").toString();

	/**
	 * One client is shared by every method, so its command type, user id and token persist between
	 * calls.
	 */
	private HttpWatchdataClient executor;
	private ISharkeyCmdApi cmdApi;

	/**
	 * Builds only the HTTP side and leaves cardUtil and cmdApi unset, so it is reached only
	 * through the public constructor.
	 */
	private CapInstallService(final BaseParameterBean beanParameter, final Context context) {

		final String url = beanParameter.getUrl();

		// A null or empty URL keeps the existing ApiUrls values; any other value replaces the base
		// URL in ApiUrls' static strings, which affects every instance.
		if (url != null && url.length() > 0) {

			// A trailing slash is added when missing, so "abc" becomes "abc/" and "abc/" is kept
			// as is, because the path constants are appended to this base.
			BeanMapper.refreshStaticStrings(ApiUrls.class, ApiUrls.baseUrl, url.endsWith("/") ? url : new StringBuilder().append(url).append("/").toString());

		}

		final HttpParameterReq req = new HttpParameterReq();

		final HttpParameterReq.Head head = new HttpParameterReq.Head();
		head.setVersion("1.0.0");
		head.setSeId(beanParameter.getSeId());
		head.setSn(beanParameter.getSn());

		head.setAppType(SystemInfoUtil.getAppPackageName(context));
		head.setImei(SystemInfoUtil.getImei(context));

		head.setEncrptType(beanParameter.getEncrptType());
		head.setDeviceType(beanParameter.getDeviceType());

		// Replaces the global key list in ResultHelper only when keys are supplied; with null or
		// an empty list the keys already held stay in effect.
		if (beanParameter.getKeys() != null && beanParameter.getKeys().size() > 0) {

			ResultHelper.keys.clear();
			ResultHelper.keys.addAll(beanParameter.getKeys());

		}

		req.setHead(head);

		executor = new HttpWatchdataClient(req);

	}

	/**
	 * Runs the HTTP setup first, then wraps the same command API in a BaseCardUtil so that stepped
	 * APDU batches and direct commands reach one device.
	 */
	public CapInstallService(final BaseParameterBean beanParameter, final Context context, final ISharkeyCmdApi cmdApi_) {
		this(beanParameter, context);
		cardUtil = new BaseCardUtil(cmdApi_);
		cmdApi = cmdApi_;
	}

	private ICardUtil cardUtil;

	@Override
	public ServiceStatus appDelete(final AppDeleteBean inBean) {

		return appDelete(inBean, null);

	}

	@Override
	public ServiceStatus appDelete(final AppDeleteBean inBean, final IProgressListener callBack) {

		// The map is both the request body and the reply holder: sendUpdate is expected to write
		// step, countStep and apduList into it, and the loop reads them back.
		final Map<String, Object> beanMap = BeanMapper.beanToMap(inBean);
		beanMap.put("step", 0);
		beanMap.put("finalResult", "0");

		// Sixteen is only the initial total for progress reports and the loop bound; it is
		// replaced by the server's countStep after the first reply.
		final int totalCountStep = 16;
		CryptoUtils.reportProgress(callBack, 0, totalCountStep);

		ServiceStatus status = new ServiceStatus();
		status.setServiceCode(0);

		int stepValue = 0;
		int totalStep = totalCountStep;

		// 与服务器逐步交互，并将返回的APDU发送到卡片
		while (status.getServiceCode() == 0 && stepValue <= totalStep) {

			status = executor.sendUpdate(beanMap);

			CryptoUtils.reportProgress(callBack, stepValue, totalStep);

			if (status.getServiceCode() != 0) {
				return status;
			} else {

				// Reads step and countStep from the reply. With countStep 5, a reply carrying step
				// 4 ends the method here without a further request.
				stepValue = (Integer) beanMap.get("step");
				totalStep = (Integer) beanMap.get("countStep");

				if (stepValue == (totalStep - 1)) {
					return status;
				}

			}

			LogManager.getLogUtil().i(logTag, "step=" + stepValue + ",countStep=" + totalStep);

			final Object dataObject = beanMap.get("apduList");

			if (dataObject instanceof List<?>) {

				// Server APDUs are converted to beans and the raw list is removed, so the card's
				// replies can take its place under the same key.
				final List<ApduBean> beans = BeanMapper.listToBeans(ApduBean.class, (List<?>) dataObject);
				beanMap.remove("apduList");

				if (beans.size() > 0) {

					final LinkedList<ApduBean> list = new LinkedList<ApduBean>();

					// The card fills list with one entry per APDU it answers; that list is what
					// the next request returns to the server.
					status = cardUtil.sendMulApdus(beans, list);

					if (status.getServiceCode() != 0) {

						// On a card failure the partial replies are sent with finalResult "0" by
						// the request after the loop, so the server learns the step failed.
						beanMap.put("finalResult", "0");
						beanMap.put("apduList", list);

						break;

					}

					beanMap.put("finalResult", "1");
					beanMap.put("apduList", list);

					// Skips the reset below so that the card replies and finalResult "1" go out on
					// the next request.
					continue;

				} else {

					// An empty batch on the last step ends the method; on other steps the loop
					// asks the server again with finalResult "0".
					if (stepValue == totalStep) {
						return status;
					}

				}

			} else {

				if (stepValue == (totalStep - 1)) {
					return status;
				}

			}

			beanMap.put("finalResult", "0");
			beanMap.remove("apduList");

		}

		// Reached after a card failure or when step passes countStep; the last request reports the
		// state in the map and its status is returned.
		return executor.sendUpdate(beanMap);

	}

	@Override
	public ServiceStatus appQuery(final AppQueryBean inBean) {

		final Map<String, Object> beanMap = BeanMapper.beanToMap(inBean);

		final RequestParams2 request = new RequestParams2(ApiUrls.applicationQueryUrl);

		// The command type lives on the shared client, so it must be set before each doRequest or
		// the previous call's type would be used.
		executor.setCmdType(ApiPaths.appQuery);

		final ServiceStatus status = executor.doRequest(request, beanMap);

		// Moves the reply map into inBean; passing the status lets it choose what to copy,
		// depending on success or failure.
		CryptoUtils.dispatchResult(status, beanMap, inBean);

		return status;

	}

	@Override
	public ServiceStatus appStatusQuery(final AppStatusQueryBean inBean) {

		final Map<String, Object> beanMap = BeanMapper.beanToMap(inBean);

		final RequestParams2 request = new RequestParams2(ApiUrls.applicationStatusUrl);

		executor.setCmdType(ApiPaths.appStatusQuery);

		final ServiceStatus status = executor.doRequest(request, beanMap);

		// These four error codes are treated as success, so their replies are still copied into
		// the bean and returned with service code 0.
		if ("WD0001".equals(status.getErrorCode())) {
			status.setServiceCode(0);
		} else if ("WD0002".equals(status.getErrorCode())) {
			status.setServiceCode(0);
		} else if ("WD0003".equals(status.getErrorCode())) {
			status.setServiceCode(0);
		} else if ("WD0004".equals(status.getErrorCode())) {
			status.setServiceCode(0);
		}

		CryptoUtils.dispatchResult(status, beanMap, inBean);

		return status;

	}

	@Override
	public ServiceStatus cardsQueryBean(final CardsQueryBean inBean) {

		final Map<String, Object> beanMap = BeanMapper.beanToMap(inBean);

		final RequestParams2 request = new RequestParams2(ApiUrls.cardQueryUrl);

		executor.setCmdType(ApiPaths.cardQuery);

		final ServiceStatus status = executor.doRequest(request, beanMap);

		if (status.getServiceCode() == 0) {

			// The bean is filled first so that its application list, read next, reflects the
			// server reply.
			BeanMapper.mapToBean(beanMap, inBean);

			final List<CardApplicationListBean> applicationBeans = inBean.getCardApplicationList();

			if (applicationBeans != null && applicationBeans.size() > 0) {

				final Object data = beanMap.get("cardApplicationList");

				if (data instanceof List<?>) {

					final List<?> mapBeans = (List<?>) data;

					// If the reply has fewer entries than the bean list, the method returns at
					// once with the top-level fields copied and no per-application detail filled.
					if (mapBeans.size() < applicationBeans.size()) {
						return status;
					}

					// Entries are matched by index; each one's "application" sub-map fills the
					// bean at the same position, and entries that are not maps are skipped.
					for (int idx = 0, len = applicationBeans.size(); idx < len; idx++) {

						final Object applicationData = mapBeans.get(idx);

						if (applicationData instanceof Map<?, ?>) {

							final Object dataParams = ((Map<?, ?>) applicationData).get("application");
							BeanMapper.mapToBean((Map<?, ?>) dataParams, applicationBeans.get(idx));

						}

					}

				}

			}

		}

		return status;

	}

	@Override
	public ServiceStatus cityQuery(final CityQueryBean inBean) {

		final Map<String, Object> beanMap = BeanMapper.beanToMap(inBean);

		final RequestParams2 request = new RequestParams2(ApiUrls.cityQueryUrl);

		executor.setCmdType(ApiPaths.cityQuery);

		final ServiceStatus status = executor.doRequest(request, beanMap);

		CryptoUtils.dispatchResult(status, beanMap, inBean);

		return status;

	}

	@Override
	public ServiceStatus issue(final IssueBean inBean) {

		return issue(inBean, null);

	}

	@Override
	public ServiceStatus issue(final IssueBean inBean, final IProgressListener callBack) {

		final Map<String, Object> beanMap = BeanMapper.beanToMap(inBean);
		beanMap.put("step", 0);
		beanMap.put("finalResult", "0");

		final int totalCountStep = 16;
		CryptoUtils.reportProgress(callBack, 0, totalCountStep);

		ServiceStatus status = new ServiceStatus();
		status.setServiceCode(0);

		int stepValue = 0;
		int totalStep = totalCountStep;

		// 与服务器逐步交互，并将返回的APDU发送到卡片
		while (status.getServiceCode() == 0 && stepValue <= totalStep) {

			status = executor.sendQuery(beanMap);

			CryptoUtils.reportProgress(callBack, stepValue, totalStep);
			if (status.getServiceCode() != 0) {
				return status;
			} else {

				// Reads back step and countStep; when step equals countStep minus one, that reply
				// is the final one and no card step follows.
				stepValue = (Integer) beanMap.get("step");
				totalStep = (Integer) beanMap.get("countStep");

				if (stepValue == (totalStep - 1)) {
					return status;
				}
			}

			LogManager.getLogUtil().i(logTag, "step=" + stepValue + ",countStep=" + totalStep);

			final Object dataObject = beanMap.get("apduList");

			if (dataObject instanceof List<?>) {

				final List<ApduBean> beans = BeanMapper.listToBeans(ApduBean.class, (List<?>) dataObject);
				beanMap.remove("apduList");

				if (beans.size() > 0) {

					final LinkedList<ApduBean> list = new LinkedList<ApduBean>();

					status = cardUtil.sendMulApdus(beans, list);

					if (status.getServiceCode() != 0) {
						beanMap.put("finalResult", "0");
						beanMap.put("apduList", list);
						// The break skips the finalResult reset, so the next sendQuery carries the
						// failed replies and finalResult "0".
						break;
					}

					beanMap.put("finalResult", "1");
					beanMap.put("apduList", list);

					continue;

				} else {

					if (stepValue == totalStep) {
						return status;
					}

				}

			} else {

				if (stepValue == (totalStep - 1)) {
					return status;
				}

			}

			beanMap.put("finalResult", "0");
			beanMap.remove("apduList");

		}

		// Final report after a card failure or after the step bound is passed.
		return executor.sendQuery(beanMap);

	}

	@Override
	public ServiceStatus login(final LoginBean inBean) {

		final Map<String, Object> beanMap = BeanMapper.beanToMap(inBean);

		final RequestParams2 request = new RequestParams2(ApiUrls.loginUrl);

		executor.setCmdType(ApiPaths.login);

		final ServiceStatus status = executor.doRequest(request, beanMap);

		if (status.getServiceCode() == 0) {

			// On success the user id and token are stored on the shared client for later calls; a
			// failed login keeps any earlier values.
			BeanMapper.mapToBean(beanMap, inBean);
			executor.setUserId((String) beanMap.get("userId"));
			executor.setToken((String) beanMap.get("token"));

		}

		return status;

	}

	@Override
	public ServiceStatus payOrderInit(final PayOrderInitBean inBean) {

		final Map<String, Object> beanMap = BeanMapper.beanToMap(inBean);

		final RequestParams2 request = new RequestParams2();

		// 初始化不同平台支付订单
		switch (inBean.getPayOrderType()) {

				// 银联支付订单
			case "00": {
				request.setUrl(ApiUrls.unionPayOrderInitUrl);
				executor.setCmdType(ApiPaths.unionPayOrderInit);
				break;
			}

				// 微信支付订单
			case "02": {
				request.setUrl(ApiUrls.wxPayOrderInitUrl);
				executor.setCmdType(ApiPaths.wxPayOrderInit);
				break;
			}

				// 第三方支付订单
			case "11": {
				request.setUrl(ApiUrls.thirdCreatePayOrderUrl);
				executor.setCmdType(ApiPaths.thirdCreatePayOrder);
				break;
			}

			default: {
				return CryptoUtils.unavailableStatus();
			}

		}

		final ServiceStatus status = executor.doRequest(request, beanMap);

		// For order type "02" this error code alone is mapped to success; other types keep their
		// status.
		if ("02".equals(inBean.getPayOrderType()) && "WD9060".equals(status.getErrorCode())) {
			status.setServiceCode(0);
		}

		// Both are set whatever the status, so on failure payOrderId may be null and the
		// parameters hold the error reply.
		inBean.setPayOrderId((String) beanMap.get("payOrderId"));
		// Hands the whole reply map to the caller as payment parameters, with no copy and no
		// filtering of fields.
		inBean.setPayParameters((Map) beanMap);

		return status;

	}

	@Override
	public ServiceStatus payOrderQuery(final PayOrderQueryBean inBean) {

		final Map<String, Object> beanMap = BeanMapper.beanToMap(inBean);

		final RequestParams2 request = new RequestParams2();

		// 不同支付平台支付订单的查询
		switch (inBean.getPayOrderType()) {

				// 银联订单的查询
			case "00": {
				request.setUrl(ApiUrls.unionPayQueryOrderUrl);
				executor.setCmdType(ApiPaths.unionPayQueryOrder);
				break;
			}

				// 微信支付订单的查询
			case "02": {
				request.setUrl(ApiUrls.wxPayQueryOrderUrl);
				executor.setCmdType(ApiPaths.wxPayQueryOrder);
				break;
			}

			default: {
				return CryptoUtils.unavailableStatus();
			}

		}

		final ServiceStatus status = executor.doRequest(request, beanMap);

		// Only order type "02" maps this one error code to success; type "00" keeps the raw
		// status.
		if ("02".equals(inBean.getPayOrderType()) && "WD9063".equals(status.getErrorCode())) {
			status.setServiceCode(0);
		}

		return status;

	}

	@Override
	public ServiceStatus payRefundApply(final PayRefundApplyBean inBean) {

		final Map<String, Object> beanMap = BeanMapper.beanToMap(inBean);

		final RequestParams2 request = new RequestParams2();

		// 不同支付平台撤销退款申请
		switch (inBean.getPayOrderType()) {

				// 银联订单退款申请
			case "00": {
				request.setUrl(ApiUrls.unionPayConsumeUndoUrl);
				executor.setCmdType(ApiPaths.unionPayConsumeUndo);
				break;
			}

				// 微信支付订单退款申请
			case "02": {
				request.setUrl(ApiUrls.wxPayConsumeUndoUrl);
				executor.setCmdType(ApiPaths.wxPayConsumeUndo);
				break;
			}

			default: {
				return CryptoUtils.unavailableStatus();
			}

		}

		// The reply status is returned without remapping, and nothing from the reply map is copied
		// into inBean.
		return executor.doRequest(request, beanMap);

	}

	@Override
	public ServiceStatus payRefundQuery(final PayRefundQueryBean inBean) {

		final Map<String, Object> beanMap = BeanMapper.beanToMap(inBean);

		final RequestParams2 request = new RequestParams2();

		// Only order type "02" is handled; every other type returns the unavailable status before
		// any request is made.
		switch (inBean.getPayOrderType()) {

			case "02": {
				request.setUrl(ApiUrls.wxPayQueryRefundOrderUrl);
				executor.setCmdType(ApiPaths.wxPayQueryRefundOrder);
				break;
			}

			default: {
				return CryptoUtils.unavailableStatus();
			}

		}

		return executor.doRequest(request, beanMap);

	}

	@Override
	public ServiceStatus setDefaultCard(final DefaultCardSetBean defaultCardSetBean) {

		final Map<String, Object> beanMap = BeanMapper.beanToMap(defaultCardSetBean);

		// Type "01" on the file-download call requests the rule data; type "02" later reports the
		// write result on the same URL.
		beanMap.put("downType", "02");
		beanMap.put("type", "01");

		final RequestParams2 request = new RequestParams2(ApiUrls.fileDownloadUrl);
		executor.setCmdType(ApiPaths.fileDownload);

		final ServiceStatus status = executor.doRequest(request, beanMap);

		if (status.getServiceCode() != 0) {
			return status;
		}

		// Set to failure now so that every early return below reports -1; only after all writes
		// succeed is it set back to 0.
		status.setServiceCode(-1);

		// If either body is missing or not a string, nothing is written and no report is sent, and
		// -1 is returned.
		if (beanMap.get("balanceBody") instanceof String && beanMap.get("rfBody") instanceof String) {

			final String balanceBody = (String) beanMap.get("balanceBody");
			final String rfBody = (String) beanMap.get("rfBody");

			beanMap.clear();

			// A fresh map from the bean is used for the report, so fields from the download reply
			// are not sent back.
			final Map<String, Object> beanMap1 = BeanMapper.beanToMap(defaultCardSetBean);
			beanMap1.put("downType", "02");
			beanMap1.put("type", "02");

			// The balance rule is optional: an empty or null body skips it, while a failed write
			// reports status "01" and stops.
			if (balanceBody != null && balanceBody.length() > 0 && !cmdApi.senAndReceiveCmd(balanceBody, 1)) {
				beanMap1.put("status", "01");
				LogManager.getLogUtil().e(logTag, "余额规则写入失败");
				executor.doRequest(request, beanMap1);
				return status;
			}

			// The RF body is always sent once present; the numbers 1, 2 and 3 choose which command
			// senAndReceiveCmd writes.
			if (!cmdApi.senAndReceiveCmd(rfBody, 2)) {
				LogManager.getLogUtil().e(logTag, "RF规则写入失败");
				beanMap1.put("status", "01");
				executor.doRequest(request, beanMap1);
				return status;
			}

			final CryptoUtils util = new CryptoUtils();
			// Converts the bean's city code before writing it; a null result is reported as a
			// failure with status "01".
			final String zipedCityCode = util.lookupCode(defaultCardSetBean.getCityCode());
			if (zipedCityCode == null) {
				LogManager.getLogUtil().e(logTag, "获取的城市代码为空");
				beanMap1.put("status", "01");
				executor.doRequest(request, beanMap1);
				return status;
			}

			if (!cmdApi.senAndReceiveCmd(zipedCityCode, 3)) {
				LogManager.getLogUtil().e(logTag, "城市代码写入失败");
				beanMap1.put("status", "01");
				executor.doRequest(request, beanMap1);
				return status;
			}

			beanMap1.put("status", "00");
			// The reply to this success report is ignored, so the method returns 0 even if the
			// report request fails.
			executor.doRequest(request, beanMap1);

			status.setServiceCode(0);

		}

		return status;

	}
}
