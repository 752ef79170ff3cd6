/*
 * Holds one country entry as a mutable bean with local and English name and description fields,
 * plus three public code constants that callers can compare against nationCode. Getters and
 * setters pass values through unchanged.
 */
package com.garbebex.sharkey.db.bean;

public class Nation {
	/**
	 * These constants are plain Strings, so compare them to nationCode with equals, not ==;
	 * nothing here trims or normalises the stored code.
	 */
	public final static String NATIONCODE_CHINA = "86";
	public final static String NATIONCODE_TAIWAN = "886";
	public final static String NATIONCODE_CEPAS = "65";
	private Long id;
	private String nationCode;
	private String nationName;
	private String nationDesc;
	private String nationNameEn;
	private String nationDescEn;
	private String languageType; // 语言类型

	public Nation()
	{
	}

	public Nation(Long id)
	{
		this.id = id;
	}

	/**
	 * Sets all seven fields by position; nationName, nationDesc and their English counterparts
	 * share a type, so a swap compiles silently.
	 */
	public Nation(Long id, String nationCode, String nationName, String nationDesc, String nationNameEn, String nationDescEn, String languageType)
	{
		super();
		this.id = id;
		this.nationCode = nationCode;
		this.nationName = nationName;
		this.nationDesc = nationDesc;
		this.nationNameEn = nationNameEn;
		this.nationDescEn = nationDescEn;
		this.languageType = languageType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNationCode() {
		return nationCode;
	}

	public void setNationCode(String nationCode) {
		this.nationCode = nationCode;
	}

	public String getNationName() {
		return nationName;
	}

	public void setNationName(String nationName) {
		this.nationName = nationName;
	}

	public String getNationDesc() {
		return nationDesc;
	}

	public void setNationDesc(String nationDesc) {
		this.nationDesc = nationDesc;
	}

	public String getNationNameEn() {
		return nationNameEn;
	}

	public void setNationNameEn(String nationNameEn) {
		this.nationNameEn = nationNameEn;
	}

	public String getNationDescEn() {
		return nationDescEn;
	}

	public void setNationDescEn(String nationDescEn) {
		this.nationDescEn = nationDescEn;
	}

	public String getLanguageType() {
		return languageType;
	}

	public void setLanguageType(String languageType) {
		this.languageType = languageType;
	}

	
}
