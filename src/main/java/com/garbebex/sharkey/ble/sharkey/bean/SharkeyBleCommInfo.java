/*
 * Flattened copy of a product's BLE settings used for connecting. The private builder fills one
 * instance from a BaseSharkeyProductInfo: it copies the product fields and adds the fixed
 * descriptor UUID. SharkeyDevice builds one for itself through the public device overload.
 * getSupport builds one for each entry of the product list from SharkeyProductSupport.
 */
package com.garbebex.sharkey.ble.sharkey.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class SharkeyBleCommInfo implements Serializable {
	
	private static final long serialVersionUID = 3284928548154039972L;
	private int type;
	private UUID writeUuid;
	private HashSet<UUID> responseUuids;
	private String clientCharacteristicConfig;
	private String devServiceUuid;
	private String kindName; //权限标识
	private int pairType;
	private String broadcastInfo;
	
	/**
	 * Package-private; the shown callers create an instance and then fill it at once through
	 * getSharkeyBleCommInfo.
	 */
	SharkeyBleCommInfo(){}
	
	/**
	 * Reads the device's product info, so it must be called after SharkeyDevice.setType has found
	 * a supported type; it returns this same instance, now filled.
	 */
	public SharkeyBleCommInfo getSharkeyBleCommInfo(SharkeyDevice device){
		BaseSharkeyProductInfo spi = device.getBaseProductInfo();
		return getSharkeyBleCommInfo(spi);
		
	}
	
	private SharkeyBleCommInfo getSharkeyBleCommInfo(BaseSharkeyProductInfo spi){
		type=spi.innerType;
		responseUuids=spi.responseUuids;
		// The standard Bluetooth Client Characteristic Configuration descriptor (0x2902), the same
		// for every product.
		clientCharacteristicConfig="00002902-0000-1000-8000-00805f9b34fb";
		writeUuid=spi.writeUuid;
		devServiceUuid=spi.serviceUuidString;
		kindName=spi.kindName;
		pairType=spi.pairType;
		broadcastInfo=spi.broadcastInfo;
		return this;
	}
	
	/**
	 * Builds a fresh list on each call, with one new filled instance per product entry in list
	 * order, up to the first entry whose isSharkeyVr is true.
	 */
	public static List<SharkeyBleCommInfo> getSupport(){
		List<BaseSharkeyProductInfo> ls =  SharkeyProductSupport.getAllSharkeyProductInfo();
		List<SharkeyBleCommInfo> rl = new ArrayList<SharkeyBleCommInfo>();
		for(BaseSharkeyProductInfo spi:ls){
			if(spi.isSharkeyVr()){
				break;
			}
			rl.add(new SharkeyBleCommInfo().getSharkeyBleCommInfo(spi));
		}
		return rl;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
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

	public String getClientCharacteristicConfig() {
		return clientCharacteristicConfig;
	}

	public void setClientCharacteristicConfig(String clientCharacteristicConfig) {
		this.clientCharacteristicConfig = clientCharacteristicConfig;
	}

	public String getDevServiceUuid() {
		return devServiceUuid;
	}

	public void setDevServiceUuid(String devServiceUuid) {
		this.devServiceUuid = devServiceUuid;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public int getPairType() {
		return pairType;
	}

	public void setPairType(int pairType) {
		this.pairType = pairType;
	}

	public String getBroadcastInfo() {
		return broadcastInfo;
	}

	public void setBroadcastInfo(String broadcastInfo) {
		this.broadcastInfo = broadcastInfo;
	}
}
