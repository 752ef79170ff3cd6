/*
 * Decodes a device's feature-support report into boolean flags and type labels that callers read
 * through getters. There are two decoders. The static initFuncSupport builds a new instance from
 * one int bitmask, where a set bit means a feature is present. The instance method
 * initFuncSupportUP reads a four-byte report, where for most flags a cleared bit means supported.
 * initFuncSupportUP rewrites fields on an existing instance and returns it, leaving alone any
 * field its bytes do not cover. Fields neither path sets keep Java defaults (false or null),
 * except unSupportSedentary, which starts true.
 */
package com.garbebex.sharkey.ble.sharkey.bean;

import java.io.Serializable;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * up  功能支持标识
 */
public class SharkeyFuncSupport  implements Serializable {
	/**
	 * Used only to report a rejected byte array in initFuncSupportUP.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyFuncSupport.class.getSimpleName()); 

	//OTA协议支持相关
	private static final int        OTA_MASK                             = 0x0001;
	
	//修改手环名称、修改经期名称、语言切换
	private static final int        RENAME_MASK                          = 0x0004;
	/**
	 * These masks, together with ELECTRIC_QUANTITY_CMD_MASK, the three content masks and the
	 * 0x100/0x200/0x400 masks, are tested against the int given to initFuncSupport, where a set
	 * bit turns the matching flag on.
	 */
	private static final int        SAVE_NAME_MASK                       = 0x0008;
	private static final int        CHANGE_LANGUAGE_MASK                 = 0x0010;

	//正式协议支持掩码
	private static final int        OTA_UP_MASK                     	= 0x0001;
	private static final byte       UP_MASK_BASE                     	= 0x01;
	private static final byte       UP_MASK_1                     	= 0x01;
	private static final int        UP_MASK_2                     	= 0x01;
	private static final int        UP_MASK_3                     	= 0x01;
	private static final int        UP_MASK_4                     	= 0x01;

	/**
	 * Bits 0x01 and 0x02 of byte 0 form a two-bit field; all four combinations map to an SMS/phone
	 * screen type in initFuncSupportUP.
	 */
	private static final int        SMS_PHONE_MASK_1                	= 0x0001;
	private static final int        SMS_PHONE_MASK_2                	= 0x0002;
	
	/**
	 * Bits 0x04 and 0x08 of byte 0; only three combinations are mapped, so 0x04 set with 0x08
	 * clear leaves alarmType at its earlier value.
	 */
	private static final int        ALARM_MASK_1                		= 0x0004;
	private static final int        ALARM_MASK_2                		= 0x0008;
	
	/**
	 * Bits 0x10 and 0x20 of byte 0; 0x10 set with 0x20 clear matches no branch and leaves pedoType
	 * as it was.
	 */
	private static final int        PEDO_MASK_1                     	= 0x0010;
	private static final int        PEDO_MASK_2                     	= 0x0020;
	
	/**
	 * Single bits of byte 0 read with inverted sense: a cleared bit sets the flag true.
	 */
	private static final int        FIND_PHONE_MASK                 	= 0x0040;
	private static final int        SET_TIME_MASK                   	= 0x0080;
	
	/**
	 * Bits 0x02 and 0x04 of byte 1; bit 0x01 of that byte is read through BT1_MASK_BASE as the
	 * APDU channel flag.
	 */
	private static final int        EVENT_REMINDER_MASK_1        		= 0x0002;
	private static final int        EVENT_REMINDER_MASK_2        		= 0x0004;
	
	/**
	 * Single bits of byte 1, again with a cleared bit meaning supported.
	 */
	private static final int		ANCS_MASK							= 0x0008;
	private static final int		CHANGE_LANG_MASK					= 0x0010;
	private static final int		NFC_CONFIG_MASK						= 0x0020;
	
	/**
	 * Bits 0x40 and 0x80 of byte 1; both clear gives true, both set gives false, and a mixed pair
	 * leaves sleepDetection unchanged.
	 */
	private static final int        SLEEP_MASK_1                    	= 0x0040;
	private static final int        SLEEP_MASK_2                    	= 0x0080;
	
	/**
	 * Tested only against the int report in initFuncSupport, so sharing values with the sleep
	 * masks causes no clash; they apply to different inputs.
	 */
	private static final int        SMS_CONTENT_MASK                	= 0x0040;
	private static final int        PHONE_CONTENT_MASK              	= 0x0080;	
	private static final int 		EVENT_CONTENT_MASK					= 0x0020;
	
	/**
	 * These bits lie above the low byte of the int report.
	 */
	private static final int 		WD_OTA_PROT_SUPPORT_MASK				= 0x0100;
	
	private static final int 		SUPPORT_SEDENTARY_MASK					= 0x0200;
	private static final int 		SUPPORT_SPORT_INFO_MASK					= 0x0400;
	
	private static final int		ELECTRIC_QUANTITY_CMD_MASK			= 0x0002;
	private static final int		APDU_MASK							= 0x0001;
	
	
	//扩展支持位1：
	//~~~~~~~~~~~~~					
	
	private static final int		BT1_MASK_BASE                    	= 0x01;
	private static final int		BT2_MASK_BASE                    	= 0x0100;
	private static final int		BT3_MASK_BASE                    	= 0x010000;
	private static final int		BT4_MASK_BASE                    	= 0x01000000;
	
	/**
	 * Each mask is BT1_MASK_BASE shifted 0 to 7 places, covering bits 0x01 to 0x80 of byte 2; a
	 * cleared bit means supported.
	 */
	private static final int		PEDO_TARGET_MASK					= BT1_MASK_BASE;			            	 
	private static final int		CALL_REMINDER_MASK					= BT1_MASK_BASE<<1;			            
	private static final int		USER_PEDO_INFO_MASK					= BT1_MASK_BASE<<2;			                    
	private static final int		HEARTRATE_MASK						= BT1_MASK_BASE<<3;			                       
	private static final int		WEATHER_MASK						= BT1_MASK_BASE<<4;			                                    
	private static final int		SEDENTARY_REMIND_MASK				= BT1_MASK_BASE<<5;			                            	
	private static final int		OXYGEN_MASK							= BT1_MASK_BASE<<6;			                                
	private static final int		SPORT_TRACK_MASK					= BT1_MASK_BASE<<7;
	
	//扩展支持位2：
	//~~~~~~~~~~~~~							
	private static final int		CONSUME_EVENT_NOTIFICATION_MASK		= 0x02;
	private static final int		CITYCODE_QUERY_MASK					= 0x04;
	private static final int		CITYCODE_SET_MASK					= 0x08;
	private static final int		APP_PRESET_MASK						= 0x10;
	private static final int		BALANCE_MASK						= 0x20;
	private static final int		SET_BTSPEED_MASK					= 0x40;
	private static final int		BALANCE_SCRIPT_MASK					= 0x80;
	
	
	/**
	 * alarmType holds one of these three values or null.
	 */
	public static final String ALARM_TYPE_DISSUPPORT = "ALARM_TYPE_DISSUPPORT";
	public static final String ALARM_TYPE_DEVICE_CHANGE = "ALARM_TYPE_DEVICE_CHANGE";
	public static final String ALARM_TYPE_APP_CHANGE = "ALARM_TYPE_APP_CHANGE";
	
	/**
	 * smsPhoneType holds one of these four values or null.
	 */
	public static final String SMS_PHONE_TYPE_DISSUPPORT = "SMS_PHONE_TYPE_DISSUPPORT";
	public static final String SMS_PHONE_TYPE_BIG_SCREEN = "SMS_PHONE_TYPE_BIG_SCREEN";
	public static final String SMS_PHONE_TYPE_SMALL_SCREEN = "SMS_PHONE_TYPE_SMALL_SCREEN";
	public static final String SMS_PHONE_TYPE_NO_SCREEN = "SMS_PHONE_TYPE_NO_SCREEN";
	
	/**
	 * eventReminderType holds one of these four values or null.
	 */
	public static final String EVENT_REMINDER_TYPE_DISSUPPORT = "EVENT_REMINDER_TYPE_DISSUPPORT";
	public static final String EVENT_REMINDER_TYPE_BIG_SCREEN = "EVENT_REMINDER_TYPE_BIG_SCREEN";
	public static final String EVENT_REMINDER_TYPE_W1 = "EVENT_REMINDER_TYPE_W1";
	public static final String EVENT_REMINDER_TYPE_NO_SCREEN = "EVENT_REMINDER_TYPE_NO_SCREEN";
	
	/**
	 * pedoType holds one of these three values or null.
	 */
	public static final String PEDO_TYPE_WALK_AND_RUN = "PEDO_TYPE_WALK_AND_RUN";
	public static final String PEDO_TYPE_SHOW_RESULT = "PEDO_TYPE_SHOW_RESULT";
	public static final String PEDO_TYPE_DISSUPPORT = "PEDO_TYPE_DISSUPPORT";
	
	/**
	 * alarmType, pedoType and the booleans findPhone through NFCConfig are written only by
	 * initFuncSupportUP; smsPhoneType and eventReminderType are written by both decoders.
	 */
	private String alarmType;
	private String smsPhoneType;
	private String eventReminderType;
	private String pedoType;
	private boolean findPhone;
	private boolean setTime;
	private boolean apdu_channel;
	private boolean ANCS;
	private boolean NFCConfig;
	
	/**
	 * Written only by initFuncSupportUP, so an instance decoded only by initFuncSupport reports
	 * all of these as false.
	 */
	private boolean setPedoTarget;
	private boolean phoneCallReminder;
	private boolean heartRateDetection;
	private boolean weatherInfo;
	private boolean oxygenInfo;
	private boolean sportTrack;
	private boolean consumeEventNotification;
	private boolean cityCodeQuery;
	private boolean cityCodeSet;
	private boolean appinfoPreset;
	private boolean balanceReminder;
	private boolean sleepDetection;
	private boolean setBtSpeed;
	private boolean balanceScriptCmd;

	boolean elecQuanCmdSupport;
	boolean smsContentSupport;
	boolean eventContentSupport;
	boolean phoneContentSupport;
	boolean reNameSupport;
	boolean saveNameSupport;
	boolean otaSupport;
	boolean changeLangSupport;
	boolean wdOtaProtSupport;
	/**
	 * Inverted flag that starts true, so sedentary reminders count as absent until a decoder sees
	 * the support bit.
	 */
	boolean unSupportSedentary = true;
	boolean supportSportInfoSync;
	
	private static final long serialVersionUID = -710011764166525658L;

	/**
	 * Private, so code outside this class gets instances from the initFuncSupport factory.
	 */
	private SharkeyFuncSupport() {
		
	}
	
	/**
	 * Overwrites this instance's flags from a four-byte report, reading bytes 0 to 3 in order and
	 * ignoring any further bytes. It returns this, so it can be chained after initFuncSupport.
	 */
	public SharkeyFuncSupport initFuncSupportUP(byte[] supportInfo){
		// Assigned before the length check, so these three change even when the array is rejected.
		reNameSupport = false;
		saveNameSupport = true;
		elecQuanCmdSupport = true;
		 // ArrayUtils.isEmpty is true for null as well as for length zero, so a null array takes
		 // the error branch.
		 if (!ArrayUtils.isEmpty(supportInfo) && supportInfo.length>=4) {
			 // Masking a byte with an int sign-extends it first, but every mask here is at most
			 // 0x80, so bit 7 still tests correctly. Example: first = 0x09 gives BIG_SCREEN (0x01
			 // set, 0x02 clear), DEVICE_CHANGE (0x04 clear, 0x08 set), WALK_AND_RUN, and findPhone
			 // and setTime true.
			 byte first = supportInfo[0];
			 	
			 	// Small and big screen both enable SMS and phone content; no screen and
			 	// unsupported disable both.
			 	if(((first&SMS_PHONE_MASK_1) != 0) && ((first&SMS_PHONE_MASK_2) != 0)){
			 		smsPhoneType = SMS_PHONE_TYPE_DISSUPPORT;
			 		smsContentSupport = false;
			 		phoneContentSupport = false;
			 	}else if(((first&SMS_PHONE_MASK_1) == 0) && ((first&SMS_PHONE_MASK_2) != 0)){
			 		smsPhoneType = SMS_PHONE_TYPE_SMALL_SCREEN;
			 		smsContentSupport = true;
			 		phoneContentSupport = true;
			 	}else if(((first&SMS_PHONE_MASK_1) != 0) && ((first&SMS_PHONE_MASK_2) == 0)){
			 		smsPhoneType = SMS_PHONE_TYPE_BIG_SCREEN;
					smsContentSupport = true;
					phoneContentSupport = true;
			 	}else if(((first&SMS_PHONE_MASK_1) == 0) && ((first&SMS_PHONE_MASK_2) == 0)){
			 		smsPhoneType = SMS_PHONE_TYPE_NO_SCREEN;
			 		smsContentSupport = false;
			 		phoneContentSupport = false;
				}
			 	
			 	// Both bits set gives DISSUPPORT, 0x08 alone gives DEVICE_CHANGE, and neither
			 	// gives APP_CHANGE.
			 	if(((first&ALARM_MASK_1) != 0) && ((first&ALARM_MASK_2) != 0)){
			 		alarmType = ALARM_TYPE_DISSUPPORT;
			 	}else if(((first&ALARM_MASK_1) == 0) && ((first&ALARM_MASK_2) != 0)){
			 		alarmType = ALARM_TYPE_DEVICE_CHANGE;
			 	}else if(((first&ALARM_MASK_1) == 0) && ((first&ALARM_MASK_2) == 0)){
			 		alarmType = ALARM_TYPE_APP_CHANGE;
			 	}
			 	
			 	// Neither bit gives WALK_AND_RUN, 0x20 alone gives SHOW_RESULT, and both give
			 	// DISSUPPORT.
			 	if(((first&PEDO_MASK_1) == 0) && ((first&PEDO_MASK_2) == 0)){
			 		pedoType = PEDO_TYPE_WALK_AND_RUN;
			 	}else if(((first&PEDO_MASK_1) == 0) && ((first&PEDO_MASK_2) != 0)){
			 		pedoType = PEDO_TYPE_SHOW_RESULT;
			 	}else if(((first&PEDO_MASK_1) != 0) && ((first&PEDO_MASK_2) != 0)){
			 		pedoType = PEDO_TYPE_DISSUPPORT;
			 	}
			 	
			 	if((first&FIND_PHONE_MASK) == 0){
			 		findPhone = true;
			 	}else {
			 		findPhone = false;
			 	}
			 	
			 	if((first&SET_TIME_MASK) == 0){
			 		setTime = true;
			 	}else {
			 		setTime = false;
			 	}
			 	
			 	byte second = supportInfo[1];
			 	
			 	// Byte 1 bit 0x01, using the byte 2 base mask value.
			 	if((second&BT1_MASK_BASE) == 0){
			 		apdu_channel = true;
			 	}else {
			 		apdu_channel = false;
			 	}
			 	
			 	// Example: second = 0x06 sets both bits, giving DISSUPPORT with no event content,
			 	// while its clear bit 0x01 makes apdu_channel true.
			 	if(((second&EVENT_REMINDER_MASK_1) == 0) && ((second&EVENT_REMINDER_MASK_2) == 0)){
			 		eventReminderType = EVENT_REMINDER_TYPE_NO_SCREEN;
			 		eventContentSupport = false;
			 	}else if(((second&EVENT_REMINDER_MASK_1) == 0) && ((second&EVENT_REMINDER_MASK_2) != 0)){
			 		eventReminderType = EVENT_REMINDER_TYPE_BIG_SCREEN;
			 		eventContentSupport = true;
			 	}else if(((second&EVENT_REMINDER_MASK_1) != 0) && ((second&EVENT_REMINDER_MASK_2) == 0)){
			 		eventContentSupport = true;
			 		eventReminderType = EVENT_REMINDER_TYPE_W1;
			 	}else if(((second&EVENT_REMINDER_MASK_1) != 0) && ((second&EVENT_REMINDER_MASK_2) != 0)){	
			 		eventReminderType = EVENT_REMINDER_TYPE_DISSUPPORT;
			 		eventContentSupport = false;
			 	}
			 	
			 	if((second&ANCS_MASK) == 0){
			 		ANCS = true;
			 	}else {
			 		ANCS = false;
			 	}
			 	
			 	if((second&CHANGE_LANG_MASK) == 0){
			 		changeLangSupport = true;
			 	}else {
			 		changeLangSupport = false;
			 	}
			 	
			 	if((second&NFC_CONFIG_MASK) == 0){
			 		NFCConfig = true;
			 	}else {
			 		NFCConfig = false;
			 	}
			 	
			 	// The two middle combinations match neither branch, so sleepDetection keeps its
			 	// earlier value.
			 	if(((second&SLEEP_MASK_1) == 0) && ((second&SLEEP_MASK_2) == 0)){
			 		sleepDetection = true;
			 	}else if(((second&SLEEP_MASK_1) != 0) && ((second&SLEEP_MASK_2) != 0)){
			 		sleepDetection = false;
			 	}
			 	
			 	byte third = supportInfo[2];
			 	if((third&PEDO_TARGET_MASK) == 0){
			 		setPedoTarget = true;
			 	}else {
			 		setPedoTarget = false;
			 	}
			 	
			 	if((third&CALL_REMINDER_MASK) == 0){
			 		phoneCallReminder = true;
			 	}else {
			 		phoneCallReminder = false;
			 	}
			 	
			 	if((third&USER_PEDO_INFO_MASK) == 0){
			 		supportSportInfoSync = true;
			 	}else {
			 		supportSportInfoSync = false;
			 	}

			 	if((third&HEARTRATE_MASK) == 0){
			 		heartRateDetection = true;
			 	}else {
			 		heartRateDetection = false;
			 	}
			 	
			 	if((third&WEATHER_MASK) == 0){
			 		weatherInfo = true;
			 	}else {
			 		weatherInfo = false;
			 	}
			 	
			 	// Inverted field: a cleared bit means sedentary reminders are supported, so
			 	// unSupportSedentary becomes false.
			 	if((third&SEDENTARY_REMIND_MASK) == 0){
			 		unSupportSedentary = false;
			 	}else {
			 		unSupportSedentary = true;
			 	}
			 	
			 	if((third&OXYGEN_MASK) == 0){
			 		oxygenInfo = true;
			 	}else {
			 		oxygenInfo = false;
			 	}
			 	
			 	if((third&SPORT_TRACK_MASK) == 0){
			 		sportTrack = true;
			 	}else {
			 		sportTrack = false;
			 	}
			 	
			 	byte fourth = supportInfo[3];
			 	// A cleared bit 0x01 of byte 3 enables the WD OTA protocol, the opposite sense of
			 	// WD_OTA_PROT_SUPPORT_MASK in the int report.
			 	if((fourth&OTA_UP_MASK) == 0){
			 		wdOtaProtSupport = true;
			 	}else {
			 		wdOtaProtSupport = false;
			 	}
			 	
			 	if((fourth&CONSUME_EVENT_NOTIFICATION_MASK) == 0){
			 		consumeEventNotification = true;
			 	}else {
			 		consumeEventNotification = false;
			 	}
			 	
			 	if((fourth&CITYCODE_QUERY_MASK) == 0){
			 		cityCodeQuery = true;
			 	}else {
			 		cityCodeQuery = false;
			 	}
			 	
			 	if((fourth&CITYCODE_SET_MASK) == 0){
			 		cityCodeSet = true;
			 	}else {
			 		cityCodeSet = false;
			 	}
			 	
			 	if((fourth&APP_PRESET_MASK) == 0){
			 		appinfoPreset = true;
			 	}else {
			 		appinfoPreset = false;
			 	}
			 	
			 	if((fourth&BALANCE_MASK) == 0){
			 		balanceReminder = true;
			 	}else {
			 		balanceReminder = false;
			 	}
			 	
			 	if((fourth&SET_BTSPEED_MASK) == 0){
			 		setBtSpeed = true;
			 	}else {
			 		setBtSpeed = false;
			 	}
			 	
			 	if((fourth&BALANCE_SCRIPT_MASK) == 0){
			 		balanceScriptCmd = true;
			 	}else {
			 		balanceScriptCmd = false;
			 	}
			 	
			 	 
		 }
		else
		{
			// Only the three assignments made before the check take effect; every other field
			// keeps its earlier value.
			LOGGER.error("supportInfo len error!!!");
		}
		
		return this;
	}
	
	
	
	
	/**
	 * Builds a new instance from an int bitmask using positive sense, setting a flag only when its
	 * bit is set, so flags are never cleared here. alarmType and pedoType stay null.
	 */
	public static SharkeyFuncSupport initFuncSupport(int supportInfo){
		SharkeyFuncSupport finalFuncSupport = new SharkeyFuncSupport();
		// Reused to hold each masked test in turn.
		int sp_switch = 0;
		
		sp_switch = (supportInfo) & OTA_MASK;
		if(sp_switch != 0){
			//支持OTA
			finalFuncSupport.otaSupport = true;
		}
		
		sp_switch = (supportInfo) & ELECTRIC_QUANTITY_CMD_MASK;
		if(sp_switch !=0){
			//上报支持
			finalFuncSupport.elecQuanCmdSupport = true;
		}
		
		sp_switch = (supportInfo) & RENAME_MASK;
		if(sp_switch != 0){
			//设备名以及经期名修改支持
			finalFuncSupport.reNameSupport = true;
		}
		
		sp_switch = (supportInfo) & SAVE_NAME_MASK;
		 if(sp_switch != 0){
			 //保存手环名称
			 finalFuncSupport.saveNameSupport = true;
		}
		 
		 sp_switch = supportInfo & CHANGE_LANGUAGE_MASK;
		 if(sp_switch != 0){
			 //修改手环语言：支持
			 finalFuncSupport.changeLangSupport = true;
		 }

		 // With the bit clear, eventReminderType becomes NO_SCREEN; with it set, content support
		 // is on but eventReminderType stays null.
		 sp_switch = supportInfo & EVENT_CONTENT_MASK;
		 if(sp_switch == 0){
		 	//不支持事件详情
			 finalFuncSupport.eventReminderType = EVENT_REMINDER_TYPE_NO_SCREEN;
		 }else{
		 	//支持事件详情
			 finalFuncSupport.eventContentSupport = true;
		 }

		 // smsPhoneType becomes NO_SCREEN if either this bit or the phone bit is clear, and stays
		 // null only when both are set. Example: 0x2C1 (0x200, 0x80, 0x40, 0x01) sets otaSupport
		 // and both content flags, clears unSupportSedentary, leaves smsPhoneType null and sets
		 // eventReminderType to NO_SCREEN.
		 sp_switch = supportInfo & SMS_CONTENT_MASK;
		 if(sp_switch == 0){
		 	//不支持短信详情
			 finalFuncSupport.smsPhoneType = SMS_PHONE_TYPE_NO_SCREEN;
		 }else{
		 	//支持短信详情
			 finalFuncSupport.smsContentSupport = true;
		 }

		 sp_switch = supportInfo & PHONE_CONTENT_MASK;
		 if(sp_switch == 0){
		 	//不支持来电详情
			 finalFuncSupport.smsPhoneType = SMS_PHONE_TYPE_NO_SCREEN;
		 }else{
		 	//支持来电详情
			 finalFuncSupport.phoneContentSupport = true;
		 }

		sp_switch = supportInfo & WD_OTA_PROT_SUPPORT_MASK;
		if(sp_switch != 0){
			//支持WD升级协议
			finalFuncSupport.wdOtaProtSupport = true;
		}

		// Inverted field: a set bit marks sedentary reminders as supported by clearing
		// unSupportSedentary.
		sp_switch = supportInfo & SUPPORT_SEDENTARY_MASK;
		if(sp_switch != 0){
			//支持久坐提醒
			finalFuncSupport.unSupportSedentary = false;
		}

		sp_switch = supportInfo & SUPPORT_SPORT_INFO_MASK;
		if(sp_switch != 0){
			//支持运动信息同步（强制查询运动信息）
			finalFuncSupport.supportSportInfoSync = true;
		}
		return finalFuncSupport;
	}

	public boolean isOtaSupport() {
		return otaSupport;
	}

	public boolean isElecQuanCmdSupport() {
		return elecQuanCmdSupport;
	}




	public boolean isReNameSupport() {
		return reNameSupport;
	}




	public boolean isSaveNameSupport() {
		return saveNameSupport;
	}




	public boolean isChangeLangSupport() {
		return changeLangSupport;
	}




	public boolean isEventContentSupport() {
		return eventContentSupport;
	}




	public boolean isSmsContentSupport() {
		return smsContentSupport;
	}




	public boolean isPhoneContentSupport() {
		return phoneContentSupport;
	}




	/**
	 * The only setter shown; protected, so callers in this package or in subclasses can override
	 * the decoded rename flag.
	 */
	protected void setReNameSupport(boolean reNameSupport) {
		this.reNameSupport = reNameSupport;
	}




	public boolean isWdOtaProtSupport() {
		return wdOtaProtSupport;
	}




	/**
	 * True means sedentary reminders are not supported, the reverse sense of the other getters.
	 */
	public boolean isUnSupportSedentary() {
		return unSupportSedentary;
	}




	public boolean isSupportSportInfoSync() {
		return supportSportInfoSync;
	}




	public boolean isANCS() {
		return ANCS;
	}




	public boolean isNFCConfig() {
		return NFCConfig;
	}




	/**
	 * False after initFuncSupport alone; initFuncSupportUP may leave it unchanged when the two
	 * sleep bits differ.
	 */
	public boolean isSleepDetection() {
		return sleepDetection;
	}




	public boolean isSetPedoTarget() {
		return setPedoTarget;
	}




	public boolean isPhoneCallReminder() {
		return phoneCallReminder;
	}




	public boolean isHeartRateDetection() {
		return heartRateDetection;
	}




	public boolean isWeatherInfo() {
		return weatherInfo;
	}




	public boolean isOxygenInfo() {
		return oxygenInfo;
	}




	public boolean isSportTrack() {
		return sportTrack;
	}




	public boolean isConsumeEventNotification() {
		return consumeEventNotification;
	}




	public boolean isCityCodeQuery() {
		return cityCodeQuery;
	}




	public boolean isCityCodeSet() {
		return cityCodeSet;
	}




	public boolean isAppinfoPreset() {
		return appinfoPreset;
	}




	public boolean isBalanceReminder() {
		return balanceReminder;
	}




	public boolean isFindPhone() {
		return findPhone;
	}




	public boolean isSetTime() {
		return setTime;
	}




	public boolean isApdu_channel() {
		return apdu_channel;
	}




	/**
	 * Null after initFuncSupport when the event-content bit was set and initFuncSupportUP has not
	 * run.
	 */
	public String getEventReminderType() {
		return eventReminderType;
	}




	/**
	 * Null after initFuncSupport when both the SMS and phone content bits were set.
	 */
	public String getSmsPhoneType() {
		return smsPhoneType;
	}




	/**
	 * Null unless initFuncSupportUP assigned a value.
	 */
	public String getAlarmType() {
		return alarmType;
	}




	/**
	 * Null unless initFuncSupportUP matched one of its three pedometer combinations.
	 */
	public String getPedoType() {
		return pedoType;
	}




	public boolean isSetBtSpeed() {
		return setBtSpeed;
	}




	public boolean isBalanceScriptCmd() {
		// Reflects bit 0x80 of byte 3, cleared meaning supported; false if initFuncSupportUP never
		// ran.
		return balanceScriptCmd;
	}


}
