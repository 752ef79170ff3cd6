/*
 * Holds nine string values as a mutable record, with a getter and setter for each value and a
 * toString that lists all of them. Unlike the order-creation holder in the same package, this
 * class does not implement Serializable, so Java object serialization rejects it as it stands.
 */
package com.evvonix.rechargelibrary.entity;

public class OrderQuery {
    /**
     * The field names start with an upper-case letter, so the setters assign through the bare
     * field name. That works only because each parameter name begins lower-case and so does not
     * shadow its field.
     */
    private String OrderQuery_timestamp;
    private String OrderQuery_status;
    private String OrderQuery_errmsg;
    private String OrderQuery_mac;
    private String OrderQuery_order;	
    private String OrderQuery_logiccardnum;
    private String OrderQuery_physicscardnum;
    private String OrderQuery_chargeamt;
    private String OrderQuery_step;
	
    
	/**
	 * Concatenates every field in declaration order and prints null for any field not yet set;
	 * renaming or adding a field needs a matching edit here, or the output will leave it out.
	 */
	@Override
	public String toString() {
		return "OrderQuery [OrderQuery_timestamp=" + OrderQuery_timestamp
				+ ", OrderQuery_status=" + OrderQuery_status
				+ ", OrderQuery_errmsg=" + OrderQuery_errmsg
				+ ", OrderQuery_mac=" + OrderQuery_mac + ", OrderQuery_order="
				+ OrderQuery_order + ", OrderQuery_logiccardnum="
				+ OrderQuery_logiccardnum + ", OrderQuery_physicscardnum="
				+ OrderQuery_physicscardnum + ", OrderQuery_chargeamt="
				+ OrderQuery_chargeamt + ", OrderQuery_step=" + OrderQuery_step
				+ "]";
	}
	public String getOrderQuery_timestamp() {
		return OrderQuery_timestamp;
	}
	public void setOrderQuery_timestamp(String orderQuery_timestamp) {
		OrderQuery_timestamp = orderQuery_timestamp;
	}
	public String getOrderQuery_status() {
		return OrderQuery_status;
	}
	public void setOrderQuery_status(String orderQuery_status) {
		OrderQuery_status = orderQuery_status;
	}
	public String getOrderQuery_errmsg() {
		return OrderQuery_errmsg;
	}
	public void setOrderQuery_errmsg(String orderQuery_errmsg) {
		OrderQuery_errmsg = orderQuery_errmsg;
	}
	public String getOrderQuery_mac() {
		return OrderQuery_mac;
	}
	public void setOrderQuery_mac(String orderQuery_mac) {
		OrderQuery_mac = orderQuery_mac;
	}
	public String getOrderQuery_order() {
		return OrderQuery_order;
	}
	public void setOrderQuery_order(String orderQuery_order) {
		OrderQuery_order = orderQuery_order;
	}
	public String getOrderQuery_logiccardnum() {
		return OrderQuery_logiccardnum;
	}
	public void setOrderQuery_logiccardnum(String orderQuery_logiccardnum) {
		OrderQuery_logiccardnum = orderQuery_logiccardnum;
	}
	public String getOrderQuery_physicscardnum() {
		return OrderQuery_physicscardnum;
	}
	public void setOrderQuery_physicscardnum(String orderQuery_physicscardnum) {
		OrderQuery_physicscardnum = orderQuery_physicscardnum;
	}
	/**
	 * The amount is kept as a string, so nothing here parses it or checks its range; callers get
	 * back exactly the text they stored.
	 */
	public String getOrderQuery_chargeamt() {
		return OrderQuery_chargeamt;
	}
	public void setOrderQuery_chargeamt(String orderQuery_chargeamt) {
		OrderQuery_chargeamt = orderQuery_chargeamt;
	}
	public String getOrderQuery_step() {
		return OrderQuery_step;
	}
	public void setOrderQuery_step(String orderQuery_step) {
		OrderQuery_step = orderQuery_step;
	}
}
