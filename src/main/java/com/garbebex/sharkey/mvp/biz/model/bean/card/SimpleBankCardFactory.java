/*
 * Chooses a bank card class from either a numeric bank code or an application identifier,
 * returning null when neither gives a match; isBankCard accepts exactly the codes that the numeric
 * switch handles.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

public class SimpleBankCardFactory {
	
	public BankCardBean getBankCard(int brankCode) {
		switch (brankCode) {
			case SharkeyConstants.CITY_ZHONGHANG_BEIJING_BRANCH:
				return new BankCardZhonghang();
			case SharkeyConstants.CITY_SUTONG:
				return new BankCardJiaoda();
			case SharkeyConstants.CITY_NINGBO:
				return new BankCardNingbo();
			default:
				return null;
		}
	}
	
	/**
	 * Lists the same three codes as the switch in getBankCard(int), so a code added to one must be
	 * added to the other.
	 */
	public boolean isBankCard(int cityCode) {
		if (cityCode == SharkeyConstants.CITY_ZHONGHANG_BEIJING_BRANCH
				|| cityCode == SharkeyConstants.CITY_SUTONG
				|| cityCode == SharkeyConstants.CITY_NINGBO) {
			return true;
		} else {
			return false;
		}

	}


	public BankCardBean getBankCard(String currAid) {
		if(currAid == null || currAid.length() <= 0) {
			return null;
		} else {
			return new BankCardMultiApp(currAid);
		}
	}
}
