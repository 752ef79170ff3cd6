/*
 * Maps a city code to the traffic card class that reads that city's card, and tests whether a code
 * counts as a traffic card at all. getTrafficCard never returns null: unknown codes, including
 * negative ones, get TrafficCardDefault.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

public class SimpleTrafficCardFactory {
	
	public TrafficCardBean getTrafficCard(int cityCode) {
		TrafficCardBean trafficCardBean;
		switch (cityCode) {
			// The Beijing group also takes codes 16 and 31, which SimpleBankCardFactory treats as
			// bank codes, so one code can yield both a bank card object and a traffic card object.
			case SharkeyConstants.CITY_BEIJING:
			case SharkeyConstants.CITY_GUOAN_MEDIA_BJ:
			case SharkeyConstants.CITY_SUTONG:
			case SharkeyConstants.CITY_ZHONGHANG_BEIJING_BRANCH:
			trafficCardBean = new TrafficCardBeijing();
				break;
			case SharkeyConstants.CITY_SHENZHEN:
			trafficCardBean = new TrafficCardShenzhen();
				break;
			case SharkeyConstants.CITY_HAERBIN:
			trafficCardBean = new TrafficCardHaerbin();
				break;
			case SharkeyConstants.CITY_SHENYANG:
			trafficCardBean = new TrafficCardShenyang();
				break;
			case SharkeyConstants.CITY_WUHAN:
			trafficCardBean = new TrafficCardWuhan();
				break;
			case SharkeyConstants.CITY_CHANGZHOU:
			trafficCardBean = new TrafficCardChangzhou();
				break;
			case SharkeyConstants.CITY_CHONGQING:
			trafficCardBean = new TrafficCardChongqing();
				break;
			case SharkeyConstants.CITY_GUANGZHOU:
			case SharkeyConstants.CITY_GUANGZHOU_ANOTHER:
			case SharkeyConstants.CITY_PUJI:
				trafficCardBean = new TrafficCardGuangzhou();
				break;
			case SharkeyConstants.CITY_SHANGHAI:
			trafficCardBean = new TrafficCardShanghai();
				break;
			case SharkeyConstants.CITY_SINGAPORE:
			trafficCardBean = new TrafficCardSingapore();
				break;
			case SharkeyConstants.CITY_SUZHOU:
			trafficCardBean = new TrafficCardSuzhou();
				break;
			case SharkeyConstants.CITY_XUZHOU:
			trafficCardBean = new TrafficCardXuzhou();
				break;
			case SharkeyConstants.CITY_ZHENGZHOU:
			trafficCardBean = new TrafficCardZhengzhou();
				break;
			case SharkeyConstants.CITY_HANGZHOU:
			trafficCardBean = new TrafficCardHangzhou();
				break;
			case SharkeyConstants.CITY_HAINAN:
			trafficCardBean = new TrafficCardHainan();
				break;
			case SharkeyConstants.CITY_JILIN:
			trafficCardBean = new TrafficCardJilin();
				break;
			case SharkeyConstants.CITY_JIAOTONGBU:
			trafficCardBean = new TrafficCardJiaotongbu();
				break;
			case SharkeyConstants.CITY_NANJING:
			trafficCardBean = new TrafficCardNanjing();
				break;
			case SharkeyConstants.CITY_GUANXINYIWEI:
			trafficCardBean = new TrafficCardGuanXinYiWei();
				break;
			case SharkeyConstants.CITY_YANGZHOU:
			trafficCardBean = new TrafficCardYangzhou();
				break;
			// Reached by codes that have no class of their own, such as CITY_NINGBO (36), 12 or
			// -2.
			default:
			trafficCardBean = new TrafficCardDefault();

				break;
		}
		return trafficCardBean;
	}

	public boolean isTrafficCard(int cityCode) {
		// Ningbo is excluded before the range test because 36 lies inside 0 to 255 and
		// SimpleBankCardFactory handles it as a bank card.
		if(cityCode == SharkeyConstants.CITY_NINGBO){
			return false;
		}
		// Any code from 0 to 255 passes, whether or not getTrafficCard has a class for it: 12 and
		// 255 return true, while -1 and 256 return false.
		if(cityCode >= SharkeyConstants.CITY_BEIJING && cityCode <= SharkeyConstants.CITY_CODE_MAX) {
			return true;
		}else {
			return  false;
		}
	}
}
