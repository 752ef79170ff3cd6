/*
 * Represents one bank application on the device, picked by the AID given to the constructor, and
 * reuses BankCardBean's balance and record reading. The name and card number come from local
 * lookups keyed on the connected device's serial and the AID. openFile sends a select command
 * built from the AID.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.DeviceCardInfo;
import com.garbebex.sharkey.db.impl.DeviceCardInfoDbImpl;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.mvp.biz.impl.MainDeviceInfoBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 银行卡类
 */
public class BankCardMultiApp extends BankCardBean{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(BankCardMultiApp.class.getSimpleName());
	public static final String APDU_QUERY_BALANCE_OPEN_FILE_START = "00A40400";
	private String aid;

	public BankCardMultiApp(String aid) {
		this.aid = aid;
	}

	@Override
	public String getBankName() {
    	SharkeyDevice dev = SharkeyDeviceModel.getSharkeyDevice();
		// With no connected device, a generic bank title string is returned instead of a lookup.
		if (dev == null) {
			return CommonUtils.getAppContext().getString(R.string.main_bank_title);
		}
    	return new MainDeviceInfoBiz().getBankName(dev.getSn(), aid);
	}

	@Override
	public String getCardNum() {
		//从设备卡信息表中获取卡号
		SharkeyDevice dev = SharkeyDeviceModel.getSharkeyDevice();
		// Returns null when no device is connected or when the card info table has no row for this
		// serial and AID.
		if (dev == null) {
			return null;
		}

		DeviceCardInfoDbImpl deviceCardInfoDb = new DeviceCardInfoDbImpl();
		DeviceCardInfo deviceCardInfo = deviceCardInfoDb.getDeviceCardInfoByAid(dev.getSn(), aid);
		if (deviceCardInfo == null) {
			return null;
		}

		return deviceCardInfo.getCardNum();
	}

	@Override
	public boolean openFile() {
		String aidDataPacket = ByteBuffer.getAPDUDataPacket(aid);
		String ret = ApduUtil.sendSingleApdu(APDU_QUERY_BALANCE_OPEN_FILE_START + aidDataPacket);
        // A failed check returns false before the reply is sliced. A successful reply must also
        // carry data before its four-character status word, so a reply that is only a status word
        // also counts as failure.
        if(!ApduUtils.isApduReturnSucc(ret)) {
            return false;
        }

		String srtingBalance = ret.substring(0, ret.length() - 4);
		if(srtingBalance == null || srtingBalance.length() == 0) {
			LOGGER.info("SHARKEY_TRAFFIC银行打开文件的卡片返回值为[" + srtingBalance + "],返回空串，结束查询");
			return false;
		}
		return true;
	}

}
