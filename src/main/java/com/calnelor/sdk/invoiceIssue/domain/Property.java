/*
 * Mutable bean of seven string properties, each read and written through a plain getter and
 * setter. Every field starts as an empty string except directMethod. The setters store whatever
 * they receive, null included, with no checks.
 */
package com.calnelor.sdk.invoiceIssue.domain;

public class Property {
	
	private String from = "";
	
	private String MIUserId = "";
	
	private String type = "";
	
	private String currenTimeMillis = "";
	
	private String goodsNoFlag = "";
	
	/**
	 * This is the only non-empty default, so callers that never call setDirectMethod read "2".
	 */
	private String directMethod = "2";
	
	private String username = "";

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMIUserId() {
		return MIUserId;
	}

	/**
	 * The parameter's name differs from the field's in case, so the assignment still targets the
	 * field without a this prefix.
	 */
	public void setMIUserId(String mIUserId) {
		MIUserId = mIUserId;
	}

	public String getCurrenTimeMillis() {
		return currenTimeMillis;
	}

	public void setCurrenTimeMillis(String currenTimeMillis) {
		this.currenTimeMillis = currenTimeMillis;
	}

	public String getGoodsNoFlag() {
		return goodsNoFlag;
	}

	public void setGoodsNoFlag(String goodsNoFlag) {
		this.goodsNoFlag = goodsNoFlag;
	}

	public String getDirectMethod() {
		return directMethod;
	}

	public void setDirectMethod(String directMethod) {
		this.directMethod = directMethod;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
