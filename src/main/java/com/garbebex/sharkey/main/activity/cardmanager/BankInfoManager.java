/*
 * Maps a two-character key to the drawable and string resource ids for a bank's logo, name and
 * card type. The constructor fills the table once with two entries. Each getter looks up the key
 * and, when it is absent or null, falls back to the same resources stored under "00".
 */
package com.garbebex.sharkey.main.activity.cardmanager;

import com.garbebex.sharkeyII.R;

import java.util.HashMap;
import java.util.Map;

public class BankInfoManager {
	private Map<String, BankInfo> mMapBank;

	public BankInfoManager() {
		this.mMapBank = new HashMap<String, BankInfo>();
		initBankInfo();
	}

	public int getLogoId(String aid) {
		BankInfo info = this.mMapBank.get(aid);
		if (info != null) {
			return info.getLogoId();
		}
		return R.drawable.card_cib_logo;
	}

	public int getNameId(String aid) {
		BankInfo info = this.mMapBank.get(aid);
		if (info != null) {
			return info.getNameId();
		}
		return R.string.bank_cib;
	}

	public int getCardTypeId(String aid) {
		BankInfo info = this.mMapBank.get(aid);
		if (info != null) {
			return info.getCardTypeId();
		}
		return R.string.card_credit_card;
	}

	private void initBankInfo() {
		this.mMapBank.put("00", new BankInfo(R.drawable.card_cib_logo, R.string.bank_cib, R.string.card_credit_card));
		this.mMapBank.put("05", new BankInfo(R.drawable.card_cibi_logo, R.string.card_icbc, R.string.card_credit_card));
	}

	/**
	 * Plain holder of three resource ids, read by the outer getters. It holds ids rather than
	 * loaded images or text.
	 */
	private static final class BankInfo {
		private int logoId;
		private int nameId;
		private int cardTypeId;

		public BankInfo() {
		}

		public BankInfo(int logoId, int nameId, int cardTypeId) {
			this.logoId = logoId;
			this.nameId = nameId;
			this.cardTypeId = cardTypeId;
		}

		public int getLogoId() {
			return this.logoId;
		}

		public void setLogoId(int logoId) {
			this.logoId = logoId;
		}

		public int getNameId() {
			return this.nameId;
		}

		public void setNameId(int nameId) {
			this.nameId = nameId;
		}

		public int getCardTypeId() {
			return this.cardTypeId;
		}

		public void setCardTypeId(int cardTypeId) {
			this.cardTypeId = cardTypeId;
		}
	}

}
