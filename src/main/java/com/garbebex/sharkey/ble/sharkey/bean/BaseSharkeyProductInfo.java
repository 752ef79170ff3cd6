/*
 * Serializable record of one product model's fixed Bluetooth settings: the advertised service
 * UUID, the characteristic to write to and the ones to listen on, the pairing modes, the name
 * length and the feature bits. Its fields are package-private, so SharkeyBleCommInfo and
 * SharkeyDevice in this package read them directly instead of through the getters.
 * SharkeyDevice.setType fetches one of these by type from SharkeyProductSupport. From it the
 * device derives its comm info, its feature flags and its server type.
 */
package com.garbebex.sharkey.ble.sharkey.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.UUID;

public class BaseSharkeyProductInfo implements Serializable {

	private static final long serialVersionUID = 3342636779397316867L;

	String			kindName; // 产品型号 权限为此

	String 			serviceUuidString; //广播包里的service uuid
	UUID 			writeUuid; //发送数据的 uuid
	/**
	 * The setter keeps the caller's set itself, and SharkeyBleCommInfo copies this reference, so
	 * later changes to the set are seen by both objects.
	 */
	HashSet<UUID> 	responseUuids; //接收数据的 uuid
	int 			pairType;	//配对模式
	String 			broadcastInfo;
	/**
	 * Defaults to 16; SharkeyDevice.getNameMaxLen returns this value as the device name limit.
	 */
	int 			devNameLen = 16;
	int 			infoVer;
	int 			picVer;
	int 			safePairType;
	boolean 		sharkeyVr;
	String serverType; // 服务器类型 : "W1" "B1" ...
	int innerType;
	/**
	 * Raw value handed to SharkeyFuncSupport.initFuncSupport when SharkeyDevice.setType builds the
	 * device's feature flags.
	 */
	int 			funcSupport;

	public int getDevNameLen() {
		return devNameLen;
	}

	public void setDevNameLen(int devNameLen) {
		this.devNameLen = devNameLen;
	}

	public int getInnerType() {
		return innerType;
	}

	public void setInnerType(int innerType) {
		this.innerType = innerType;
	}

	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getBroadcastInfo() {
		return broadcastInfo;
	}

	public void setBroadcastInfo(String broadcastInfo) {
		this.broadcastInfo = broadcastInfo;
	}

	public String getServiceUuidString() {
		return serviceUuidString;
	}

	public void setServiceUuidString(String serviceUuidString) {
		this.serviceUuidString = serviceUuidString;
	}

	public UUID getWriteUuid() {
		return writeUuid;
	}

	public void setWriteUuid(UUID writeUuid) {
		this.writeUuid = writeUuid;
	}


	public HashSet<UUID> getResponseUuids() {
		return responseUuids;
	}


	public void setResponseUuids(HashSet<UUID> responseUuids) {
		this.responseUuids = responseUuids;
	}


	public int getFuncSupport() {
		return funcSupport;
	}

	public void setFuncSupport(int funcSupport) {
		this.funcSupport = funcSupport;
	}

	public int getPairType() {
		return pairType;
	}

	public void setPairType(int pairType) {
		this.pairType = pairType;
	}

	public int getInfoVer() {
		return infoVer;
	}

	public void setInfoVer(int infoVer) {
		this.infoVer = infoVer;
	}

	public int getPicVer() {
		return picVer;
	}

	public void setPicVer(int picVer) {
		this.picVer = picVer;
	}

	public int getSafePairType() {
		return safePairType;
	}

	public void setSafePairType(int safePairType) {
		this.safePairType = safePairType;
	}

	public boolean isSharkeyVr() {
		return sharkeyVr;
	}

	public void setSharkeyVr(boolean sharkeyVr) {
		this.sharkeyVr = sharkeyVr;
	}

}
