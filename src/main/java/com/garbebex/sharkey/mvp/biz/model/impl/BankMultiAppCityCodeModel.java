/*
 * Decides whether a city code belongs to the bank multi-app set. It checks the codes stored in the
 * database and falls back to a built-in list of five entries when the table yields null or no
 * rows. The int code is converted with HexSupport.toHex2FromInt and matched against each stored
 * string, ignoring case.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.db.bean.BankMultiAppCityCode;
import com.garbebex.sharkey.db.impl.BankMultiAppCityCodeDbImpl;
import com.garbebex.sharkey.utils.HexSupport;

import java.util.ArrayList;
import java.util.List;

public class BankMultiAppCityCodeModel {

	//判断城市是否支持，true：支持，false：不支持
	public static boolean isBankMultiAppCityCode(int cityCode){
		// The database is queried on every call; nothing is cached between calls.
		BankMultiAppCityCodeDbImpl bankMultiAppCityCodeDb=new BankMultiAppCityCodeDbImpl();
	  List<BankMultiAppCityCode> bankMultiAppCityCodeList=  bankMultiAppCityCodeDb.findAllCityCode();
	  if(null==bankMultiAppCityCodeList||bankMultiAppCityCodeList.size()==0){
		  bankMultiAppCityCodeList=getDefaultCityCode();
	  }
	  
	  if(null!=bankMultiAppCityCodeList&&bankMultiAppCityCodeList.size()>0){
		  for(int i=0;i<bankMultiAppCityCodeList.size();i++){
			 // Returns at the first match, so duplicate codes in the table do no harm. With only
			 // the defaults, a code matches when its toHex2FromInt form equals 0012, 0013, 0014,
			 // 0015 or 0017; a form of 0016 gives false.
			 if( bankMultiAppCityCodeList.get(i).getCityCode().equalsIgnoreCase(HexSupport.toHex2FromInt(cityCode)))
			 return true;
		  }
	  }
		return false ;
	}
	
	/**
	 * Builds a new list of five distinct objects, all of type 1, on each call. The list is used
	 * only when the database has no codes and is never written back to it.
	 */
	private static List<BankMultiAppCityCode> getDefaultCityCode() {
		List<BankMultiAppCityCode> bankMultiAppCityCodeList=new ArrayList<BankMultiAppCityCode>();
		BankMultiAppCityCode bankMultiAppCityCode=new BankMultiAppCityCode();
		bankMultiAppCityCode.setCityCode("0012");
		bankMultiAppCityCode.setCityName("广东农信");
		bankMultiAppCityCode.setCityEnName("Rural Credit Cooperatives of GUANGDONG");
		bankMultiAppCityCode.setCityType(1);
		bankMultiAppCityCodeList.add(bankMultiAppCityCode);
		
		bankMultiAppCityCode=new BankMultiAppCityCode();
		bankMultiAppCityCode.setCityCode("0013");
		bankMultiAppCityCode.setCityName("上海银行");
		bankMultiAppCityCode.setCityEnName("SHANGHAI BANK");
		bankMultiAppCityCode.setCityType(1);
		bankMultiAppCityCodeList.add(bankMultiAppCityCode);
		
		bankMultiAppCityCode=new BankMultiAppCityCode();
		bankMultiAppCityCode.setCityCode("0014");
		bankMultiAppCityCode.setCityName("中国银联");
		bankMultiAppCityCode.setCityEnName("China Unionpay");
		bankMultiAppCityCode.setCityType(1);
		bankMultiAppCityCodeList.add(bankMultiAppCityCode);
		
		bankMultiAppCityCode=new BankMultiAppCityCode();
		bankMultiAppCityCode.setCityCode("0015");
		bankMultiAppCityCode.setCityName("中国金电");
		bankMultiAppCityCode.setCityEnName("CFCC");
		bankMultiAppCityCode.setCityType(1);
		bankMultiAppCityCodeList.add(bankMultiAppCityCode);
		
		bankMultiAppCityCode=new BankMultiAppCityCode();
		bankMultiAppCityCode.setCityCode("0017");
		bankMultiAppCityCode.setCityName("中国银联&金电");
		bankMultiAppCityCode.setCityEnName("Unionpay &CFCC");
		bankMultiAppCityCode.setCityType(1);
		bankMultiAppCityCodeList.add(bankMultiAppCityCode);
		
		return bankMultiAppCityCodeList;
	}

}
