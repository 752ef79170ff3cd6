/*
 * Mutable record that pairs a device's raw type with values kept alongside it: a server-side type,
 * a scan string, a kind name, service, write and notify UUID strings, function support, two
 * pairing fields, an info version, picture links and a picture version. It has a no-arg
 * constructor, a type-only constructor and one that takes all fourteen fields in declaration
 * order. Each field also has a getter and setter. No method checks, converts or links one value to
 * another, so every field holds exactly what was last passed in.
 */
package com.garbebex.sharkey.db.bean;

/**
 * Description: bean
 *     网络请求返回信息修复
 * 
 * 
 */
public class SharkeyProductInfoRevise {
	private String type;//---------设备上传的原始type
	/**
	 * Kept separately from type. Setting either one never updates the other, and the type-only
	 * constructor leaves this field null.
	 */
	private String typeServer;//--------服务器解析后的type
	private String scanChar;//---------需要扫描的字符串
	private String kindName;//---------返回给客户端的设备种类名称
	private String serviceUuid;//---------需要连接的servicuuid
	private String writeUuid;//---------需要写的uuid
	/**
	 * A single String, even though it names several UUIDs. This class does no splitting, so the
	 * separator format is set by whoever fills it.
	 */
	private String notifyUuids;//---------需要打开的通知uuid
	private String funcSupport;//---------设备所支持的特殊功能
	/**
	 * pairType and safePairType are independent fields; changing one leaves the other as it was.
	 */
	private String pairType;//---------配对类型编码
	private String infoVer;//--------APP数据版本
	private String bigPicUrl;
	private String smallPicUrl;
	private String picVer;//--------图片版本号
	private String safePairType;//---配对类型
	
	
	public SharkeyProductInfoRevise() {

	}

	/**
	 * The other thirteen fields stay null until setters or the full constructor fill them.
	 */
	public SharkeyProductInfoRevise(String type) {
		this.type = type;
	}


	/**
	 * All fourteen parameters are Strings, so arguments passed out of order compile without error.
	 * For example, swapping writeUuid and serviceUuid would go unnoticed here, so keep the field
	 * order shown.
	 */
	public SharkeyProductInfoRevise(String type, String typeServer,
			String scanChar, String kindName, String serviceUuid,
			String writeUuid, String notifyUuids, String funcSupport,
			String pairType, String infoVer, String bigPicUrl,
			String smallPicUrl, String picVer, String safePairType) {
		
		super();
		this.type = type;
		this.typeServer = typeServer;
		this.scanChar = scanChar;
		this.kindName = kindName;
		this.serviceUuid = serviceUuid;
		this.writeUuid = writeUuid;
		this.notifyUuids = notifyUuids;
		this.funcSupport = funcSupport;
		this.pairType = pairType;
		this.infoVer = infoVer;
		this.bigPicUrl = bigPicUrl;
		this.smallPicUrl = smallPicUrl;
		this.picVer = picVer;
		this.safePairType = safePairType;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}


	public String getTypeServer() {
		return typeServer;
	}


	public void setTypeServer(String typeServer) {
		this.typeServer = typeServer;
	}


	public String getScanChar() {
		return scanChar;
	}


	public void setScanChar(String scanChar) {
		this.scanChar = scanChar;
	}


	public String getKindName() {
		return kindName;
	}


	public void setKindName(String kindName) {
		this.kindName = kindName;
	}


	public String getServiceUuid() {
		return serviceUuid;
	}


	public void setServiceUuid(String serviceUuid) {
		this.serviceUuid = serviceUuid;
	}


	public String getWriteUuid() {
		return writeUuid;
	}


	public void setWriteUuid(String writeUuid) {
		this.writeUuid = writeUuid;
	}


	public String getNotifyUuids() {
		return notifyUuids;
	}


	public void setNotifyUuids(String notifyUuids) {
		this.notifyUuids = notifyUuids;
	}


	public String getFuncSupport() {
		return funcSupport;
	}


	public void setFuncSupport(String funcSupport) {
		this.funcSupport = funcSupport;
	}


	public String getPairType() {
		return pairType;
	}


	public void setPairType(String pairType) {
		this.pairType = pairType;
	}


	public String getInfoVer() {
		return infoVer;
	}


	public void setInfoVer(String infoVer) {
		this.infoVer = infoVer;
	}


	public String getBigPicUrl() {
		return bigPicUrl;
	}


	public void setBigPicUrl(String bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}


	public String getSmallPicUrl() {
		return smallPicUrl;
	}


	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}


	public String getPicVer() {
		return picVer;
	}


	public void setPicVer(String picVer) {
		this.picVer = picVer;
	}


	public String getSafePairType() {
		return safePairType;
	}


	public void setSafePairType(String safePairType) {
		this.safePairType = safePairType;
	}
	

	
	
	
}
