/*
 * Holds six string values as a mutable, serializable record, each read and written through its own
 * getter and setter pair, with toString rendering them all on one line. No method checks or links
 * the fields, so callers can set them in any order, and any field never set stays null.
 */
package com.evvonix.rechargelibrary.entity;

import java.io.Serializable;

public class CreateOrder implements Serializable{
private String createOrder_timestamp;
private String createOrder_status;
private String createOrder_errmsg;
private String createOrder_pki;
private String createOrder_order;
private String createOrder_mac;

	/**
	 * Builds the text by plain concatenation, so an unset field prints as the word null instead of
	 * failing; for example, an object with only the status set to 0 prints createOrder_status=0
	 * and null for the other five.
	 */
	@Override
	public String toString() {
		return "CreateOrder [createOrder_timestamp=" + createOrder_timestamp
				+ ", createOrder_status=" + createOrder_status
				+ ", createOrder_errmsg=" + createOrder_errmsg
				+ ", createOrder_pki=" + createOrder_pki
				+ ", createOrder_order=" + createOrder_order
				+ ", createOrder_mac=" + createOrder_mac + "]";
	}
	public String getCreateOrder_timestamp() {
		return createOrder_timestamp;
	}
	public void setCreateOrder_timestamp(String createOrder_timestamp) {
		this.createOrder_timestamp = createOrder_timestamp;
	}
	public String getCreateOrder_status() {
		return createOrder_status;
	}
	public void setCreateOrder_status(String createOrder_status) {
		this.createOrder_status = createOrder_status;
	}
	public String getCreateOrder_errmsg() {
		return createOrder_errmsg;
	}
	public void setCreateOrder_errmsg(String createOrder_errmsg) {
		this.createOrder_errmsg = createOrder_errmsg;
	}
	public String getCreateOrder_pki() {
		return createOrder_pki;
	}
	public void setCreateOrder_pki(String createOrder_pki) {
		this.createOrder_pki = createOrder_pki;
	}
	public String getCreateOrder_order() {
		return createOrder_order;
	}
	public void setCreateOrder_order(String createOrder_order) {
		this.createOrder_order = createOrder_order;
	}
	public String getCreateOrder_mac() {
		return createOrder_mac;
	}
	public void setCreateOrder_mac(String createOrder_mac) {
		this.createOrder_mac = createOrder_mac;
	}

}
