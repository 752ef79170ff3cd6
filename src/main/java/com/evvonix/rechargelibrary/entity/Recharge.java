/*
 * Holds seven string values and one string array as a mutable record, with a getter and setter for
 * each and a toString covering all eight. No field is checked or derived from another, so they can
 * be filled in any order and stay null until set.
 */
package com.evvonix.rechargelibrary.entity;

import java.util.Arrays;

public class Recharge {
    private String cpu_load_timestamp;
    private String cpu_load_status;
    private String cpu_load_errmsg;
    private String cpu_load_pki;
    private String cpu_load_serial;
    private String cpu_load_toreader;
    private String cpu_load_mac;
    /**
     * The array is kept by reference: the setter stores the caller's array and the getter hands
     * back that same array, so changing its elements from outside changes this object too.
     */
    private String[] cpu_load_reqinfo_json;
	/**
	 * Arrays.toString prints the array's elements in brackets, such as [a, b], and prints null
	 * when the array was never set.
	 */
	@Override
	public String toString() {
		return "Recharge [cpu_load_timestamp=" + cpu_load_timestamp
				+ ", cpu_load_status=" + cpu_load_status
				+ ", cpu_load_errmsg=" + cpu_load_errmsg + ", cpu_load_pki="
				+ cpu_load_pki + ", cpu_load_serial=" + cpu_load_serial
				+ ", cpu_load_toreader=" + cpu_load_toreader
				+ ", cpu_load_mac=" + cpu_load_mac
				+ ", cpu_load_reqinfo_json="
				+ Arrays.toString(cpu_load_reqinfo_json) + "]";
	}
	public String getCpu_load_timestamp() {
		return cpu_load_timestamp;
	}
	public void setCpu_load_timestamp(String cpu_load_timestamp) {
		this.cpu_load_timestamp = cpu_load_timestamp;
	}
	public String getCpu_load_status() {
		return cpu_load_status;
	}
	public void setCpu_load_status(String cpu_load_status) {
		this.cpu_load_status = cpu_load_status;
	}
	public String getCpu_load_errmsg() {
		return cpu_load_errmsg;
	}
	public void setCpu_load_errmsg(String cpu_load_errmsg) {
		this.cpu_load_errmsg = cpu_load_errmsg;
	}
	public String getCpu_load_pki() {
		return cpu_load_pki;
	}
	public void setCpu_load_pki(String cpu_load_pki) {
		this.cpu_load_pki = cpu_load_pki;
	}
	public String getCpu_load_serial() {
		return cpu_load_serial;
	}
	public void setCpu_load_serial(String cpu_load_serial) {
		this.cpu_load_serial = cpu_load_serial;
	}
	public String getCpu_load_toreader() {
		return cpu_load_toreader;
	}
	public void setCpu_load_toreader(String cpu_load_toreader) {
		this.cpu_load_toreader = cpu_load_toreader;
	}
	public String getCpu_load_mac() {
		return cpu_load_mac;
	}
	public void setCpu_load_mac(String cpu_load_mac) {
		this.cpu_load_mac = cpu_load_mac;
	}
	public String[] getCpu_load_reqinfo_json() {
		return cpu_load_reqinfo_json;
	}
	public void setCpu_load_reqinfo_json(String[] cpu_load_reqinfo_json) {
		this.cpu_load_reqinfo_json = cpu_load_reqinfo_json;
	}

    
}
