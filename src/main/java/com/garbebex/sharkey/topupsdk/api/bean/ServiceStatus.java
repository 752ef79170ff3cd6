/*
 * Describes the outcome of a service call with an integer serviceCode and text fields for info,
 * error code, error message and a general message. The class only stores these values, and callers
 * must compare serviceCode with CODE_OK or CODE_ERR themselves.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

public class ServiceStatus {
	
	/**
	 * The no-argument constructor leaves serviceCode at the int default 0, which equals CODE_OK,
	 * so a status built that way reads as success until setServiceCode changes it.
	 */
	public static final int CODE_OK = 0;
	public static final int CODE_ERR = -1;

	private int serviceCode;
	private String serviceInfo;
	private String errorCode;
	private String errorMsg;
	private String message;
	
	public ServiceStatus() {
	}

	public ServiceStatus(int serviceCode, String serviceInfo, String errorCode,
			String errorMsg, String message) {
		super();
		this.serviceCode = serviceCode;
		this.serviceInfo = serviceInfo;
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
		this.message = message;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getMessage() {
		return message;
	}

	public int getServiceCode() {
		return serviceCode;
	}

	public String getServiceInfo() {
		return serviceInfo;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setServiceCode(int serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setServiceInfo(String serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	@Override
	public String toString() {
		// serviceCode is printed unquoted as a number, while each string field is wrapped in
		// single quotes, so a null string shows as 'null'.
		return "ServiceStatus{" +
				"serviceCode=" + serviceCode +
				", serviceInfo='" + serviceInfo + '\'' +
				", errorCode='" + errorCode + '\'' +
				", errorMsg='" + errorMsg + '\'' +
				", message='" + message + '\'' +
				'}';
	}
}
