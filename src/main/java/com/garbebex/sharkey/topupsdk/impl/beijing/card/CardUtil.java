/*
 * Checks a card before top-up and reads its card number by sending APDUs through the IApduApi
 * given to the constructor, using send and status helpers inherited from WatchdataCardUtil.
 * checkCard runs a fixed sequence of steps: select the master file, two records whose type bytes
 * must agree, validity dates, enable flag, blacklist flag, card type, the touzhi amount, then the
 * wallet balance. It stops at the first failure with serviceCode -1 and a specific error code. On
 * success it returns code 0 and puts both amounts in the message. readCardNum selects the master
 * file and returns the first eight bytes of one record as the card number.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.card;

import android.util.Log;

import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.api.inter.IApduApi;
import com.garbebex.sharkey.topupsdk.api.log.LogManager;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.ApduUtils2;
import com.garbebex.sharkey.topupsdk.impl.watchdata.card.WatchdataCardUtil;
import com.garbebex.sharkey.topupsdk.impl.watchdata.device.AppInfo;

import java.util.Date;

public final class CardUtil extends WatchdataCardUtil {

	private final String logTag2 = AppInfo.appName + "CardUtil-->";

	public CardUtil(IApduApi apduApi) {
		super();
		// Stores the channel in the apduApi field inherited from WatchdataCardUtil.
		this.apduApi = apduApi;
	}

	// status word 61xx: response data still available
	private static boolean hasMoreData(String rsp) {
		// A null reply, or one shorter than four characters, has no status word, so it counts as
		// having no more data.
		if (rsp == null || rsp.length() < 4) {
			return false;
		}

		// The last four hex characters are the status word; for example, a reply ending in "6115"
		// gives "6115", which starts with 61.
		String ss = rsp.substring(rsp.length() - 4, rsp.length());
		return ss.startsWith("61");
	}

	/**
	 * 在开始充值前检查卡片是否有效
	 * @return 状态
	 */
	public final ServiceStatus checkCard() {
		ServiceStatus service = null;

		// Selects master file 3F00 and accepts a 61xx reply as well as a success reply.
		// checkApduStatus must return non-null, because every failure branch below changes that
		// object.
		String data = "00A40000023F00";
		data = sendApdu(data);
		service = checkApduStatus(data);
		if (!hasMoreData(data) && !isSuccessResponse(data)) {
			service.setServiceCode(-1);
			service.setErrorCode("9809");
			service.setErrorMsg("卡片信息错误，请联系客服处理");
			LogManager.getLogUtil().e(logTag2, "3f error " + data);
			return service;
		}

		// Both records must report success and be at least 24 hex characters long before their
		// type bytes are compared.
		data = "00B0840020";
		String EF3 = sendApdu(data);
		data = "00B08C0020";
		String EF11 = sendApdu(data);

		// These lines go straight to android.util.Log, so they bypass any logger set through
		// LogManager.
		Log.i(logTag2, "\nEF33=" + EF3);
		Log.i(logTag2, "EF11=" + EF11);

		if (!isSuccessResponse(EF3) || EF3.length() < 24 || !isSuccessResponse(EF11) || EF11.length() < 24) {
			service.setServiceCode(-1);
			service.setErrorCode("9809");
			service.setErrorMsg("卡片信息错误，请联系客服处理");
			LogManager.getLogUtil().e(logTag2, "EF3 EF11 error EF3=" + EF3 + "\nEF11=" + EF11);
			return service;
		}
		// Hex characters 16 to 19, which are bytes 8 and 9, must be equal in both records;
		// otherwise the check fails with 9810.
		if (!EF3.substring(16, 20).equals(EF11.substring(16, 20))) {
			service.setServiceCode(-1);
			service.setErrorCode("9810");
			service.setErrorMsg("卡片类型不一致,请联系客服处理");
			LogManager.getLogUtil().e(logTag2, "EF3 EF11 error EF3=" + EF3 + "\nEF11=" + EF11);
			return service;
		}

		data = "00B0841808";
		String Validity = sendApdu(data);
		// Needs 20 hex characters: two eight-character dates plus the four-character status word.
		if (!isSuccessResponse(Validity) || Validity.length() < 20) {
			service.setServiceCode(-1);
			service.setErrorCode("9809");
			service.setErrorMsg("卡片信息错误，请联系客服处理");
			LogManager.getLogUtil().e(logTag2, "valide error " + Validity);
			return service;
		}
		String pp = Validity.substring(0, 16);
		String beginTime = pp.substring(0, 8);
		String endTime = pp.substring(8, 16);
		// Today's date is formatted and then parsed again, so it is compared at the same precision
		// as the card's dates.
		String thisTime = ApduUtils2.formatDate(new Date());
		LogManager.getLogUtil().e(logTag2, "beginTime" + beginTime + ",endTime" + endTime);

		Date beginDate = ApduUtils2.parseDate(beginTime);
		Date endDate = ApduUtils2.parseDate(endTime);
		Date thisDate = ApduUtils2.parseDate(thisTime);

		// A date passes only if formatting the parsed value gives back the exact eight characters
		// read. The bounds are inclusive, so a card whose begin or end date is today passes.
		if (beginDate == null || endDate == null || !beginTime.equals(ApduUtils2.formatDate(beginDate))
				|| !endTime.equals(ApduUtils2.formatDate(endDate))) {
			service.setServiceCode(-1);
			service.setErrorCode("9806");
			service.setErrorMsg("卡片日期错误，请联系客服");
			LogManager.getLogUtil().e(logTag2, "beginTime" + beginTime + ",endTime" + endTime);
			return service;
		} else if (beginDate.getTime() > thisDate.getTime()) {
			service.setServiceCode(-1);
			service.setErrorCode("9806");
			service.setErrorMsg("卡片日期错误，请联系客服");
			LogManager.getLogUtil().e(logTag2, "beginTime" + beginTime + ",endTime" + endTime);
			return service;
		} else if (endDate.getTime() < thisDate.getTime()) {
			service.setServiceCode(-1);
			service.setErrorCode("9806");
			service.setErrorMsg("卡片日期错误，请联系客服");
			LogManager.getLogUtil().e(logTag2, "beginTime" + beginTime + ",endTime" + endTime);
			return service;
		} else if (endDate.getTime() < beginDate.getTime()) {
			service.setServiceCode(-1);
			service.setErrorCode("9806");
			service.setErrorMsg("卡片日期错误，请联系客服");
			LogManager.getLogUtil().e(logTag2, "beginTime" + beginTime + ",endTime" + endTime);
			return service;
		}

		data = "00B0840901";
		String flg = sendApdu(data);
		Log.i(logTag2, "启用标志=" + flg);
		String enableFlg = "00";
		// Needs at least six hex characters, one byte plus the status word, and the first byte
		// must be 02.
		if (isSuccessResponse(flg) && flg.length() >= 6) {
			enableFlg = flg.substring(0, 2);
		} else {
			service.setServiceCode(-1);
			service.setErrorCode("9809");
			service.setErrorMsg("卡片信息错误，请联系客服处理");
			LogManager.getLogUtil().e(logTag2, "enable flg =" + flg);
			return service;
		}
		if (!"02".equals(enableFlg)) {
			service.setServiceCode(-1);
			service.setErrorCode("9803");
			service.setErrorMsg("非启用状态卡片");
			LogManager.getLogUtil().e(logTag2, "enable flg =" + flg + ",enableFlg=" + enableFlg);
			return service;
		}
		data = "00B0850001";
		flg = sendApdu(data);
		enableFlg = "";
		if (isSuccessResponse(flg) && flg.length() >= 6) {
			enableFlg = flg.substring(0, 2);
		} else {
			service.setServiceCode(-1);
			service.setErrorCode("9809");
			service.setErrorMsg("卡片信息错误，请联系客服处理");
			LogManager.getLogUtil().e(logTag2, "balck " + flg);
			return service;
		}
		// The comparison is case-sensitive, so only an uppercase A5 marks the card as blacklisted.
		if ("A5".equals(enableFlg)) {
			service.setServiceCode(-1);
			service.setErrorCode("9804");
			service.setErrorMsg("卡片为黑名单卡片，请联系客服处理");
			LogManager.getLogUtil().e(logTag2, "balck " + flg + ",blackFlg=" + enableFlg);
			return service;
		}
		data = "00B0840801";
		String cardType = sendApdu(data);
		if (isSuccessResponse(cardType) && cardType.length() >= 6) {

		} else {
			service.setServiceCode(-1);
			service.setErrorCode("9809");
			service.setErrorMsg("卡片信息错误，请联系客服处理");
			LogManager.getLogUtil().e(logTag2, "cardType " + cardType);
			return service;
		}
		// Only card type bytes 06 and 01 may be recharged online; any other value fails with 9805.
		if ("06".equals(cardType.substring(0, 2)) || "01".equals(cardType.substring(0, 2))) {

		} else {
			service.setServiceCode(-1);
			service.setErrorCode("9805");
			service.setErrorMsg("不允许网上充值，请联系客服处理");
			service.setServiceInfo("只有非记名成人卡和纪念卡才可以充值，您的卡片暂时不支持网上充值");
			LogManager.getLogUtil().e(logTag2, "cardType " + cardType + ",cardType=" + cardType.substring(0, 2));
			return service;
		}
		data = "00B0850504";
		flg = sendApdu(data);
		long touzhi = 0;
		if (isSuccessResponse(flg) && flg.length() >= 12) {
			// The first four bytes are parsed as hex and cast to int, so values of 80000000 and
			// above become negative. For example, 80000000 gives -2147483648, which the next check
			// rejects with 9808. FFFFFFFF would give -1, so it is treated as zero instead. Non-hex
			// characters make parseLong throw, and that exception is not caught here.
			touzhi = (int) Long.parseLong(flg.substring(0, 8), 16);
			if ("FFFFFFFF".equals(flg.substring(0, 8))) {
				touzhi = 0;
			}
		} else {
			service.setServiceCode(-1);
			service.setErrorCode("9809");
			service.setErrorMsg("卡片信息错误，请联系客服处理");
			LogManager.getLogUtil().e(logTag2, "touzhi " + flg);
			return service;
		}
		if (touzhi < 0) {
			service.setServiceCode(-1);
			service.setErrorCode("9808");
			service.setErrorMsg("钱包格式错误，请联系客服处理");
			LogManager.getLogUtil().e(logTag2, "touzhi " + flg + ",touzhi=" + touzhi);
			return service;
		}
		// Selects file 1001 before the balance command. The command is prepared first but is only
		// sent once the select reply passes.
		data = "00A40000021001";
		flg = sendApdu(data);
		data = "805C000204";
		if (!hasMoreData(flg) && !isSuccessResponse(flg)) {
			service.setServiceCode(-1);
			service.setErrorCode("9809");
			service.setErrorMsg("卡片信息错误，请联系客服处理");
			LogManager.getLogUtil().e(logTag2, "1001FILE  " + flg);
			return service;
		}

		flg = sendApdu(data);
		long walletbalance = 0;
		// Needs four balance bytes plus the status word, which is 12 hex characters; the balance
		// gets the same int cast as touzhi.
		if ((!hasMoreData(flg) && !isSuccessResponse(flg)) || flg.length() < 12) {
			service.setServiceCode(-1);
			service.setErrorCode("9809");
			service.setErrorMsg("卡片信息错误，请联系客服处理");
			LogManager.getLogUtil().e(logTag2, "walletbalance  " + flg);
			return service;
		}
		walletbalance = (int) Long.parseLong(flg.substring(0, 8), 16);

		// At most one of touzhi and the balance may be nonzero. For example, 0 and 1500 pass,
		// while 200 and 1500 fail with 9808.
		if (touzhi != 0 && walletbalance != 0) {
			service.setServiceCode(-1);
			service.setErrorCode("9808");
			service.setErrorMsg("钱包格式错误，请联系客服处理");
			LogManager.getLogUtil().e(logTag2, "透支金额和钱包余额同时为非0  " + touzhi + "," + walletbalance);
			return service;
		}

		service.setServiceCode(0);
		service.setErrorCode("9800");
		service.setErrorMsg("卡片正常，可以充值");
		service.setServiceInfo("card is ok");
		// Both amounts are returned as decimal numbers separated by a comma, for example "0,1500".
		service.setMessage(touzhi + "," + walletbalance);
		return service;
	}
	/**
	 * 读取卡号
	 * @return 卡号
	 */
	@Override
	public ServiceStatus readCardNum() {
		ServiceStatus service = null;
		String data = "00A40000023F00";
		data = sendApdu(data);
		service = checkApduStatus(data);
		// Unlike in checkCard, a nonzero code from checkApduStatus ends the call here, with the
		// failing step noted.
		if (service.getServiceCode() != 0) {
			service.setServiceInfo("read cradnum error in step 1");
			return service;
		}
		if (!hasMoreData(data) && !isSuccessResponse(data)) {
			service.setServiceCode(-1);
			service.setErrorCode("9801");
			service.setErrorMsg("查询卡号失败");
			service.setServiceInfo("read cradnum error in step 1," + data.substring(data.length() - 4, data.length()));
			return service;
		}

		// Reads eight bytes, so a good reply must be at least 20 hex characters: 16 of data plus
		// the status word.
		data = "00B0840008";
		data = sendApdu(data);
		// service is reassigned to the status of this second reply.
		service = checkApduStatus(data);
		if (service.getServiceCode() != 0) {
			service.setServiceInfo("read cradnum error in step 2");
			return service;
		}
		if (isSuccessResponse(data) && data.length() >= 20) {
			service.setServiceCode(0);
			service.setServiceInfo("read cradnum esuccess");
		} else {
			service.setServiceCode(-1);
			service.setErrorCode("9801");
			service.setErrorMsg("查询卡号失败");
			service.setServiceInfo("read cradnum error in step 2," + data.substring(data.length() - 4, data.length()));
			return service;
		}
		// The card number is the first 16 hex characters, covering all eight bytes read, and it is
		// returned in the message with serviceCode 0.
		String cradNum = data.substring(0, 16);
		service.setErrorCode("9801");
		service.setErrorMsg("查询卡号失败");
		service.setMessage(cradNum);
		return service;
	}
}
