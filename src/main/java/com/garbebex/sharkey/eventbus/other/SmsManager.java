/*
 * Keeps one static message list with a cursor that moves through it as a ring. allNewSms loads
 * messages, the next and last getters move the cursor, and clearAllSms resets all three fields.
 */
package com.garbebex.sharkey.eventbus.other;

import java.util.ArrayList;
import java.util.List;

/**
* 短信管理
*/
public class SmsManager {

	private static List<SmsInfo> smsContentList ;

	private static int smsCount = 0;  //短信个数

	private static int smsIndex = 0 ;//短信内容从0开始计数
	
	public static void clearAllSms(){
		if (smsContentList!=null) {
			smsContentList = null;
		}
		smsIndex = 0;
		smsCount = 0;
	}

	public static String getFistSendSms(){
		
		String str = null;
		if (smsContentList!=null) {
			str = smsContentList.get(0).getContent();
			
		}
		return  str;
		
	}
	
	public static String getNextSendSms(){
		
		String str = null;
		if (smsContentList!=null) {
			int nextIndex = smsIndex+1;
			// Moving past the final message wraps around: with three messages at index 2,
			// nextIndex 3 equals the count, so the index returns to 0.
			if (nextIndex == smsCount) {
				smsIndex = 0;
				str = smsContentList.get(0).getContent();  
			}else{
				smsIndex++;
				str = smsContentList.get(nextIndex).getContent();  
			}
		}
		
		return str;
	}

	public static String getLastSendSms(){
		String str = null;
		if (smsContentList!=null) {
			// Stepping back from index 0 wraps to the final message, at index count - 1.
			if (smsIndex == 0) {
				str = smsContentList.get(smsCount - 1).getContent();
				smsIndex = smsCount - 1;
			}else{
				str =  smsContentList.get(smsIndex - 1).getContent();
				smsIndex--;
			}
			
		}
		return str;
		
	}
	
	public static void allNewSms(List<SmsInfo> newSms){
		
		if (smsContentList == null) {
			smsContentList = new ArrayList<SmsInfo>();
		}
		// New messages go before the existing ones and the cursor resets: old [A, B] plus new [C]
		// gives [C, A, B], with count 3 and index 0.
		ArrayList<SmsInfo> mergedSms = new ArrayList<SmsInfo>();
		mergedSms.addAll(newSms);
		mergedSms.addAll(smsContentList);
		smsContentList = mergedSms;
		smsCount = smsContentList.size();
		smsIndex = 0;
	}

	public static int getSmsCount() {
		return smsCount;
	}

	public static int getSmsIndex() {
		return smsIndex;
	}

	public static List<SmsInfo> getSmsContentList() {
		return smsContentList;
	}
}
