/*
 * Holds eight string values and one string array as a mutable record, with a getter and setter for
 * each value plus a toString covering all nine. It carries the same kinds of fields as the
 * recharge holder in this package plus an extra order value, though neither class shares code with
 * or converts to the other.
 */
package com.evvonix.rechargelibrary.entity;

import java.util.Arrays;

public class RechargeInit {
    private String cpu_loadInit_timestamp;
    private String cpu_loadInit_status;
    private String cpu_loadInit_errmsg;
    private String cpu_loadInit_pki;
    private String cpu_loadInit_serial;
    private String cpu_loadInit_order;
    private String cpu_loadInit_toreader;
    private String cpu_loadInit_mac;
    /**
     * Stored and returned by reference with no copy, so a caller that keeps the array it passed
     * in, or the one it got back, can still change this object's contents.
     */
    private String[] cpu_loadInit_reqinfo_json;
    
    
    
	/**
	 * Joins all nine fields by concatenation in declaration order. Plain fields print null when
	 * unset, and the array goes through Arrays.toString, which gives null for a missing array and
	 * comma-separated elements in brackets otherwise, for example [x, y] for a two-element array.
	 */
	@Override
	public String toString() {
		return "RechargeInit [cpu_loadInit_timestamp=" + cpu_loadInit_timestamp
				+ ", cpu_loadInit_status=" + cpu_loadInit_status
				+ ", cpu_loadInit_errmsg=" + cpu_loadInit_errmsg
				+ ", cpu_loadInit_pki=" + cpu_loadInit_pki
				+ ", cpu_loadInit_serial=" + cpu_loadInit_serial
				+ ", cpu_loadInit_order=" + cpu_loadInit_order
				+ ", cpu_loadInit_toreader=" + cpu_loadInit_toreader
				+ ", cpu_loadInit_mac=" + cpu_loadInit_mac
				+ ", cpu_loadInit_reqinfo_json="
				+ Arrays.toString(cpu_loadInit_reqinfo_json) + "]";
	}
	public String getCpu_loadInit_timestamp() {
		return cpu_loadInit_timestamp;
	}
	public void setCpu_loadInit_timestamp(String cpu_loadInit_timestamp) {
		this.cpu_loadInit_timestamp = cpu_loadInit_timestamp;
	}
	public String getCpu_loadInit_status() {
		return cpu_loadInit_status;
	}
	public void setCpu_loadInit_status(String cpu_loadInit_status) {
		this.cpu_loadInit_status = cpu_loadInit_status;
	}
	public String getCpu_loadInit_errmsg() {
		return cpu_loadInit_errmsg;
	}
	public void setCpu_loadInit_errmsg(String cpu_loadInit_errmsg) {
		this.cpu_loadInit_errmsg = cpu_loadInit_errmsg;
	}
	public String getCpu_loadInit_pki() {
		return cpu_loadInit_pki;
	}
	public void setCpu_loadInit_pki(String cpu_loadInit_pki) {
		this.cpu_loadInit_pki = cpu_loadInit_pki;
	}
	public String getCpu_loadInit_serial() {
		return cpu_loadInit_serial;
	}
	public void setCpu_loadInit_serial(String cpu_loadInit_serial) {
		this.cpu_loadInit_serial = cpu_loadInit_serial;
	}
	public String getCpu_loadInit_order() {
		return cpu_loadInit_order;
	}
	public void setCpu_loadInit_order(String cpu_loadInit_order) {
		this.cpu_loadInit_order = cpu_loadInit_order;
	}
	public String getCpu_loadInit_toreader() {
		return cpu_loadInit_toreader;
	}
	public void setCpu_loadInit_toreader(String cpu_loadInit_toreader) {
		this.cpu_loadInit_toreader = cpu_loadInit_toreader;
	}
	public String getCpu_loadInit_mac() {
		return cpu_loadInit_mac;
	}
	public void setCpu_loadInit_mac(String cpu_loadInit_mac) {
		this.cpu_loadInit_mac = cpu_loadInit_mac;
	}
	public String[] getCpu_loadInit_reqinfo_json() {
		return cpu_loadInit_reqinfo_json;
	}
	public void setCpu_loadInit_reqinfo_json(String[] cpu_loadInit_reqinfo_json) {
		this.cpu_loadInit_reqinfo_json = cpu_loadInit_reqinfo_json;
	}
    
    
}
