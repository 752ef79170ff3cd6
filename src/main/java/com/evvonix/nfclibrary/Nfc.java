/*
 * Base card reader that concrete readers extend, built with an Activity and a Handler. Each card
 * intent goes through three steps in order: onNewIntent stores the intent, checkIntent takes the
 * tag from it, and checkCardType opens the tag through TagIsoService. checkCardType fills
 * physicalCard, publicInfo, cardStatusInfo, pbocInfo, cpuPreBalance and walletType, which
 * subclasses read once it returns true. Every rejection posts a FAILURE message with the error
 * description to the handler, so callers need not report failures themselves.
 */
package com.evvonix.nfclibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evvonix.nfclibrary.enums.ErrorEnums;
import com.evvonix.nfclibrary.iso.CardStatusInfo;
import com.evvonix.nfclibrary.iso.PbocInfo;
import com.evvonix.nfclibrary.iso.PhysicalCard;
import com.evvonix.nfclibrary.iso.PublicInfo;
import com.evvonix.nfclibrary.service.CardResponseException;
import com.evvonix.nfclibrary.service.TagIsoService;
import com.evvonix.nfclibrary.service.TagMifareService;
import com.evvonix.nfclibrary.util.StringUtil;

import java.io.IOException;

public class Nfc {

	/** The what of a result message and of a failure message; NfcMainActivity's handler switches on them. */
	protected final static int PAY_RESPROND = 0;
	protected final static int FAILURE = 1;

	/**
	 * When false, checkCardType rejects the card with _3031, right after the balance check.
	 */
	public boolean param1 = true;// 增加检测cpu卡中必须没有M1标签
	/**
	 * When false, checkCardType reports _3032, but only on the path where the ADF1 selection
	 * threw.
	 */
	public boolean param2 = true;

	/**
	 * Read from EXTRA_ID in checkIntent; it is null when the intent has no such extra.
	 */
	public byte[] extraId;// 物理卡号
	/**
	 * Set to "02" when the CPU check fails, "01" once it passes, and "00" after an ADF1 selection
	 * returns. Subclasses report success only for "01".
	 */
	public String walletType;// 钱包类型

	public PhysicalCard physicalCard;// 获取物理卡号
	public PublicInfo publicInfo;// 公共应用信息
	public PbocInfo pbocInfo;// pboc信息
	public CardStatusInfo cardStatusInfo;// 卡状态信息

	protected TagIsoService isoService;
	protected TagMifareService m1Service;

	public boolean param3 = true;
	/**
	 * Balance parsed from hexadecimal, for example "000003E8" gives 1000.
	 */
	public int cpuPreBalance;
	private MifareClassic nfcTag;

	/**
	 * Stays 0 when the tag has no NfcA technology.
	 */
	public short sak;

	protected Tag tag;
	protected Activity mActivity;
	protected Intent mIntent;
	protected Handler mHandler;

	public Nfc(Activity aty, Handler handler) {
		mActivity = aty;
		mHandler = handler;
	}

	/**
	 * The intent is stored before the activity check, so a null activity still leaves mIntent set
	 * when the exception is thrown.
	 */
	protected void onNewIntent(Intent intent) {
		if (intent == null) {
			throw new NullPointerException("Intent 不能这空！");
		}
		mIntent = intent;
		if (mActivity == null) {
			throw new NullPointerException("Activity 不能这空！");
		}
	}

	/**
	 * Needs onNewIntent first, because mIntent is read here. Any action other than
	 * ACTION_TECH_DISCOVERED is rejected with _3021.
	 */
	protected boolean checkIntent() {
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(mIntent.getAction())) {
			extraId = mIntent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
			tag = mIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			Log.i("NFC","checkIntent extraId = " + extraId);
			return true;
		} else {
			Log.i("NFC","操作错误：——3021");
			failureCallback(ErrorEnums._3021);
			return false;
		}

	}

	@SuppressLint("NewApi")
	public boolean searchCard() {
		// Only records the SAK, and returns true in every case.
		NfcA nfc = NfcA.get(tag);
		if (null != nfc) {
			sak = nfc.getSak();
		}
		return true;
	}

	public boolean isCpuTag() {
		isoService = new TagIsoService(tag);
		if (isoService == null) {
			return false;
		}

		// Only the first two bytes are set, so the last three stay zero.
		byte[] command = new byte[5];
		command[0] = (byte) 0xC4;
		command[1] = (byte) 0xFE;
		try {
			isoService.tagConnect();
			try {
				byte[] sPhycialid = isoService.transceive(command);
				String finalPhycialid = StringUtil
						.byteArrayToHexString(sPhycialid);
				Log.i("NFC","sPhycialid = "+finalPhycialid);
				// Compares the last four hex digits, which are the two status bytes of the reply.
				// Both outcomes close the tag and drop the service.
				if (!finalPhycialid.substring(
						finalPhycialid.length() - 4, finalPhycialid.length())
						.equals("9000")) {
					isoService.tagClose();// 关闭操作通道
					isoService = null;
					return false;
				} else {
					isoService.tagClose();// 关闭操作通道
					isoService = null;
					return true;
				}
			} catch (CardResponseException e) {
				isoService.tagClose();// 关闭操作通道
				return false;
			}
		} catch (IOException e1) {
			isoService.tagClose();// 关闭操作通道
			return false;
		}
	}

	@SuppressLint("NewApi")
	protected boolean checkCardType() {
		if (!searchCard()) {
			return false;
		}

		if (!isCpuTag()) {// 判断cpu卡
			walletType = "02";
			failureCallback(ErrorEnums._3042);
			return false;
		} else {
			// 正常M1和cpu卡
			isoService = new TagIsoService(tag);
			if (isoService.getIsoTag() == null) {
				failureCallback(ErrorEnums._3023);
				return false;
			}
			walletType = "01";
			try {
				isoService.tagConnect();
				try {
					String strPhycialid = StringUtil
							.byteArrayToHexString(isoService
									.getPhysicalNumber());
					physicalCard = PhysicalCard.parseFrom(strPhycialid);
					// DDF1 has to be selected before the public info and card status are read.
					isoService.selectByName(NfcConstant.DDF1);
				} catch (Exception e) {
					isoService.tagClose();// 关闭操作通道
					failureCallback(ErrorEnums._3041);
					return false;
				}
				publicInfo = isoService.getPublicInfo();
				cardStatusInfo = isoService.getCardStatusInfo();
				// A userListMark other than "00" rejects the card with _3043.
				if (!"00".equals(cardStatusInfo.userListMark)) {

					isoService.tagClose();
					failureCallback(ErrorEnums._3043);
					return false;
				}
				isoService.selectByName(NfcConstant.ADF3);
				pbocInfo = isoService.getPbocInfo();
				if (!"00".equals(pbocInfo.enabledFlag)) {
					isoService.tagClose();
					failureCallback(ErrorEnums._3150);
					return false;
				}

				try {
					// Balance and limit are both hex. A balance equal to the limit passes, and a
					// parse failure reports _3155 just like an over-limit balance.
					cpuPreBalance = Integer.parseInt(
							isoService.getBalanceHex(), 16);
					if (cpuPreBalance > Integer
							.parseInt(pbocInfo.amountLimit, 16)) {
						isoService.tagClose();
						failureCallback(ErrorEnums._3155);
						return false;
					}
				} catch (Exception e) {
					isoService.tagClose();
					failureCallback(ErrorEnums._3155);
					return false;
				}

				if (!param1) {
					isoService.tagClose();
					failureCallback(ErrorEnums._3031);
					return false;
				}

				try {
					// Both branches of the check below report _3024 and return false, so the code
					// after this block runs only when this selection throws.
					byte[] aData = isoService.selectByName(NfcConstant.ADF1);
					walletType = "00";
					nfcTag = MifareClassic.get(tag);
					if (aData != null && nfcTag != null
							&& aData[aData.length - 2] != 0x6A) {
						failureCallback(ErrorEnums._3024);
						isoService.tagClose();
						return false;
					}else{
						Log.i("NFC","没有M1标签");
						failureCallback(ErrorEnums._3024);
						isoService.tagClose();
						return false;
					}
				} catch (CardResponseException e) {
					Log.i("NFC","no ADF1");
					isoService.tagClose();
				} catch (IOException e) {
					isoService.tagClose();
				}

				// Reached only after the ADF1 selection threw, so the tag is already closed at
				// this point.
				if (!param2) {
					failureCallback(ErrorEnums._3032);
					return false;
				}
				isoService.tagClose();
				return true;

			} catch (CardResponseException e) {
				isoService.tagClose();
				Log.i("NFC","操作错误：——3045");
				failureCallback(ErrorEnums._3045);
				return false;
			} catch (IOException e) {
				isoService.tagClose();
				failureCallback(ErrorEnums._3045);
				return false;
			}
		}
	}

	/**
	 * Needs a non-null mHandler, because every rejection path in checkCardType calls this method.
	 */
	protected void failureCallback(ErrorEnums errorEnum) {
		Message msg = new Message();
		msg.what = FAILURE;
		msg.obj = errorEnum.getDesc();
		mHandler.sendMessage(msg);
	}

}
