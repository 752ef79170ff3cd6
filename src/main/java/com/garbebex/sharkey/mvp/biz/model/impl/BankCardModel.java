/*
 * Reads bank-card data from a paired device's secure element by sending APDU hex strings through
 * ApduUtil and pulling tag values out of the responses with ByteBuffer. getAid collects
 * application identifiers from the records that the select response points to. getCardNumByAid
 * reads the card number for one AID. It prefers the read command cached per device serial and AID;
 * otherwise it runs the GPO sequence, which stores the command that found the number for the next
 * call. Card-type lookups are passed straight to SimpleBankCardFactory.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.DeviceCardInfo;
import com.garbebex.sharkey.db.impl.DeviceCardInfoDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceCardInfoDb;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.mvp.biz.model.bean.card.BankCardBean;
import com.garbebex.sharkey.mvp.biz.model.bean.card.SimpleBankCardFactory;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.HexSupport;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankCardModel {
	
	
	/**
	 * SELECT-by-name command (class 00, INS A4, P1 04, P2 00), then length 0E announcing the 14
	 * data bytes that follow as 28 hex characters.
	 */
	public static final String APDU_PPSE_GET_AID =
							"00A40400" +
							"0E" +
							"315041592E5359532E4444463031";
	
	private static final Logger LOGGER = LoggerFactory.getLogger(BankCardModel.class.getSimpleName());
	
	/**
	 * Single factory instance, built in the constructor, that answers the three card-type lookups
	 * below.
	 */
	private SimpleBankCardFactory sbcFactory;
	
	public BankCardModel(){
		super();
		this.sbcFactory = new SimpleBankCardFactory();
	}
	
	public BankCardBean getBankCard(int accessModeValue){
		
		return this.sbcFactory.getBankCard(accessModeValue);
		
	}
	
	/**
	 * 根据aid获取卡片
	 * @param aid
	 */
	public BankCardBean getBankCard(String aid){
		return this.sbcFactory.getBankCard(aid);
	}
	
	public boolean isBankCard(int accessModeValue){
		
		return this.sbcFactory.isBankCard(accessModeValue);
		
	}
	
	/**
	 * 银行获取aid
	 */
	public List<String> getAid() {
		List<String> aidList=new ArrayList<String>();
        String  temp = ApduUtil.sendSingleApdu(APDU_PPSE_GET_AID);//预选AID
        if (!ApduUtils.isApduReturnSucc(temp)) {
		    return null;
	    }
	    // Responses are hex strings ending in the two-byte status word, so dropping the last 4
	    // characters leaves only the data. A response that holds nothing but the status word gives
	    // an empty string and ends the query with null.
	    String orgAid = temp.substring(0, temp.length()-4);
		if (orgAid == null || orgAid.length() == 0) {
			LOGGER.info("SHARKEY_TRAFFIC银行获取AID的卡片返回值为["+orgAid+"],返回空串，结束查询");
			return null;
		}
		String CMD_BASE = "00B2";
		String SEL_END = "0C00";
		// The tag 88 value drives the loop: getNextSFI(sfi_strs, i) yields the i-th value to read
		// and returns null once they run out.
		String sfi_strs = ByteBuffer.getStrByTag(orgAid, "88");
		int i = 0;
		// Stops at the first missing value, failed read or record without tag 4F, so AIDs after a
		// gap are never collected. For example, if reads 0 and 1 carry tag 4F and read 2 fails,
		// two AIDs are returned. A failure inside the loop still returns the list, possibly empty,
		// unlike the null returned when the select fails.
		while (true) {
			String sfi = ByteBuffer.getNextSFI(sfi_strs, i);
			if (sfi == null) {
				break;
			}
			// READ RECORD command (class 00, INS B2) with the getNextSFI value as P1, 0C as P2 and
			// 00 as the trailing byte.
			String cmd = CMD_BASE + sfi + SEL_END;
			temp = ApduUtil.sendSingleApdu(cmd);
			if (!ApduUtils.isApduReturnSucc(temp)) { //判断最后两字节为9000
				break;
			}
			String strAid = ByteBuffer.getStrByTag(temp.substring(0,temp.length()-4), "4F");
			if (strAid == null || strAid.length() == 0) {
				break;
			}
			aidList.add(strAid);
			i++;
		}
		LOGGER.debug("aidList:{}", aidList);
		 return aidList;
	}
	
	/**
	 * 根据aid获取卡号，本地有卡号才会从本地取，无则发指令获取
	 * @param aid
	 * @param device
	 */
	public String getCardNumByAid(String aid,SharkeyDevice device) {
		IDeviceCardInfoDb  deviceCardInfoDb=new DeviceCardInfoDbImpl();
		// The cache key is device serial plus AID. A hit holds both the card number and the read
		// command (cardNumPath) that produced it.
		DeviceCardInfo deviceCardInfo=deviceCardInfoDb.getDeviceCardInfoByAid(device.getSn(), aid);
		
		if (deviceCardInfo == null) {  //本地没有卡号，需要发指令通过aid获取卡号
			return getCardNumByGPO(aid, device);
		} else {//本地已经有卡号了
			LOGGER.info("find DeviceCardInfo in db, get cardNum directly!");
			// The AID is selected before replaying the stored command because that command reads
			// from whichever application is currently selected. A failed select returns null even
			// when a cached number exists.
			String strResponseSelectAid = ApduUtil.sendSingleApdu("00A40400"
					+ ByteBuffer.getAPDUDataPacket(aid));
			if (!ApduUtils.isApduReturnSucc(strResponseSelectAid)) {
				return null;
			}

			// 获取卡号
			String OridncardNumResult = ApduUtil.sendSingleApdu(deviceCardInfo.getCardNumPath());

			// If the replayed read fails, the cached number is returned without being checked.
			if (!ApduUtils.isApduReturnSucc(OridncardNumResult)) {
				return deviceCardInfo.getCardNum();
			}
			String CardNumByCardNumPath = ByteBuffer.getStrByTag(
					OridncardNumResult.substring(0, OridncardNumResult.length() - 4), "5A");
			// A successful read with no tag 5A means the stored path no longer finds the number.
			// The row is deleted and the GPO sequence runs, which saves a fresh row.
			if ((CardNumByCardNumPath == null) || (CardNumByCardNumPath.length() <= 0)) {
				deviceCardInfoDb.deleteDeviceCardInfo(deviceCardInfo);
				  return getCardNumByGPO(aid, device);
			}else{
				// The comparison ignores case, so a number that differs only in hex letter case
				// causes no database write.
				boolean cardNumChanged=!CardNumByCardNumPath.equalsIgnoreCase(deviceCardInfo.getCardNum());
				if (cardNumChanged) {//本地数据库的卡号与最新的卡号不一致，更新数据库
					LOGGER.info("getCardNumByCardNumPath CardNum changed, update db");
					deviceCardInfo.setCardNum(CardNumByCardNumPath);//设置最新的卡号
					deviceCardInfoDb.updateDeviceCardInfo(deviceCardInfo);
				}
				return CardNumByCardNumPath;
			}
		}
	}
	
	
	/**
	 * 发送GPO指令获取卡号
	 * @param aid 卡片AID
	 * @param device 卡片所在的手表
	 */
	private String getCardNumByGPO(String aid,SharkeyDevice device) {
		LOGGER.info("getCardNumByGPO start...");
		// 选择aid
		String strResponseSelectPpseAid = ApduUtil.sendSingleApdu("00A40400" + ByteBuffer.getAPDUDataPacket(aid));
		if(!ApduUtils.isApduReturnSucc(strResponseSelectPpseAid)){
			return null;
		}
		// organiseGPOValue turns the tag 9F38 value from the select response into the data for the
		// GPO command.
		String loadOrgnValue = ByteBuffer.getStrByTag(strResponseSelectPpseAid, "9F38");
		String mvb = ApduUtils.organiseGPOValue(loadOrgnValue);
		// GPO command 80A80000: the organised data is wrapped by getAPDUDataPacket, prefixed with
		// tag 83, then wrapped again as the command data.
		String addCmd = "80A80000" + ByteBuffer.getAPDUDataPacket("83" + ByteBuffer.getAPDUDataPacket(mvb));
		String gposStr = ApduUtil.sendSingleApdu(addCmd);
		if (!ApduUtils.isApduReturnSucc(gposStr)) {
			return null;
		}
		// 解析获取卡号
		List<String> list = ApduUtils.parseGPOReturn(gposStr.substring(0, gposStr.length() - 4));
		if (list == null) {
			return null;
		}

		// retryStr holds the last parsed tag 5A value. A non-empty value returns at once, so when
		// a read fails or the list runs out it is null or empty; for example, it is null for an
		// empty list or when the first read fails.
		String retryStr = null;
		for (int i = 0; i < list.size(); i++) {
			String strCmdReadRecord = list.get(i);
			String OridncardNumResult = ApduUtil.sendSingleApdu(strCmdReadRecord);
			if (!ApduUtils.isApduReturnSucc(OridncardNumResult)) {
				return retryStr;
			}
			retryStr = ByteBuffer.getStrByTag(OridncardNumResult.substring(0, OridncardNumResult.length() - 4), "5A");
			if ((retryStr == null) || (retryStr.length() <= 0)) {
				continue;
			}
			// Only the first command whose record carries a non-empty tag 5A is cached, together
			// with the number, so getCardNumByAid can replay it later.
			saveDeviceCardInfo(aid, retryStr, strCmdReadRecord, device);
			return retryStr;
		}
		
		LOGGER.debug("strCardNum:{}", retryStr);

		return retryStr;
	}
	
	/**
	 * 保存设备银行卡信息
	 * 
	 * @param aid
	 * @param strCardNumResultStr
	 * @param strCardNumResult
	 * @param device
	 */
	private void saveDeviceCardInfo(String aid, String strCardNumResultStr, String strCardNumResult,
			SharkeyDevice device) {
		LOGGER.info("saveDeviceCardInfo aftr getCardNumByGPO succ..");
		IDeviceCardInfoDb  deviceCardInfoDb=new DeviceCardInfoDbImpl();
		// Reuses the existing row for this serial and AID, so repeated saves update it instead of
		// adding a second row. strCardNumResult, the read command itself, is stored as the card
		// number path.
		DeviceCardInfo deviceCardInfo =deviceCardInfoDb.getDeviceCardInfoByAid(device.getSn(), aid);
		if(deviceCardInfo==null){
			deviceCardInfo=new DeviceCardInfo();
		}
		deviceCardInfo.setDeviceId(device.getSn());
		deviceCardInfo.setAid(aid);
		// The city code comes from the device's extra info, in the toHex2FromInt form that
		// BankMultiAppCityCodeModel also compares against.
		deviceCardInfo.setCityCode(HexSupport.toHex2FromInt(device.getSharkeyDeviceOtherInfo().getCityCode()));
		deviceCardInfo.setCardNum(strCardNumResultStr);
		deviceCardInfo.setCardNumPath(strCardNumResult);
		deviceCardInfo.setCardType(1);
		deviceCardInfo.setSynState(1);
		deviceCardInfoDb.insertOrUpdateDeviceCardInfo(deviceCardInfo);
	}
	
}
