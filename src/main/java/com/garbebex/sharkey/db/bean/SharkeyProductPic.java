/*
 * Mutable holder keyed by a type String, with a big and a small Bs64 String set by constructors or
 * setters and returned unchanged.
 */
package com.garbebex.sharkey.db.bean;

/**
 * Description: bean
 *     产品图片bean
 * 
 * 
 */
public class SharkeyProductPic {

	private String type;
	
	private String bigPicBs64;
	
	private String smallPicBs64;

	public SharkeyProductPic() {

	}

	public SharkeyProductPic(String type) {
		this.type = type;
	}

	/**
	 * Takes big before small, the reverse of SharkeyProductInfo's constructor; swapping them
	 * compiles silently.
	 */
	public SharkeyProductPic(String type, String bigPicBs64,
			String smallPicBs64) {
		this.type = type;
		this.bigPicBs64 = bigPicBs64;
		this.smallPicBs64 = smallPicBs64;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBigPicBs64() {
		return bigPicBs64;
	}

	public void setBigPicBs64(String bigPicBs64) {
		this.bigPicBs64 = bigPicBs64;
	}

	public String getSmallPicBs64() {
		return smallPicBs64;
	}

	public void setSmallPicBs64(String smallPicBs64) {
		this.smallPicBs64 = smallPicBs64;
	}

	
}
