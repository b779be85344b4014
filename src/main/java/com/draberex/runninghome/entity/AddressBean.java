/*
 * Serializable holder for one shipping address: an id, recipient name, phone, postcode, address,
 * detailed address, a default-contact flag kept as a string and a visibility flag. Every field is
 * a plain get and set with no checks.
 */
package com.draberex.runninghome.entity;

import java.io.Serializable;

/**
 * 收货地址实体类
 * 
 */
public class AddressBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String conId ;
	private String name ; //收货人姓名
	private String phone ; //手机号
	private String postcode ;//邮编
	private String conAddr ; //地址
	private String conDetailedAddr ; //详细地址
	/**
	 * Package-private and false until setVISIBLE is called.
	 */
	boolean  VISIBLE ;
	

	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public String getConAddr() {
		return conAddr;
	}


	public String getConDetailedAddr() {
		return conDetailedAddr;
	}


	public String getConId() {
		return conId;
	}


	public String getDefaultCon() {
		return defaultCon;
	}


	public String getName() {
		return name;
	}


	public String getPhone() {
		return phone;
	}


	public String getPostcode() {
		return postcode;
	}


	public boolean isVISIBLE() {
		return VISIBLE;
	}


	public void setConAddr(String conAddr) {
		this.conAddr = conAddr;
	}


	public void setConDetailedAddr(String conDetailedAddr) {
		this.conDetailedAddr = conDetailedAddr;
	}


	public void setConId(String conId) {
		this.conId = conId;
	}


	public void setDefaultCon(String defaultCon) {
		this.defaultCon = defaultCon;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setPhone(String phone) {
		this.phone = phone;
	}


	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}


	public void setVISIBLE(boolean vISIBLE) {
		VISIBLE = vISIBLE;
	}


	/**
	 * Holds the default-contact flag as a String; whatever text is set is returned unchanged by
	 * getDefaultCon.
	 */
	private String defaultCon ;//是否默认联系人
	
	
	
}
