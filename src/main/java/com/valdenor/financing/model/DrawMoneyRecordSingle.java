/*
 * Holds one withdrawal entry, which Gson fills from an element of the rows array, taking each
 * field from the JSON key named in its annotation. Only bankName and cardNumber have setters, so a
 * caller can change just those two values after parsing. Amounts, status codes and times stay as
 * the strings the server sent, and nothing here parses or validates them.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

public class DrawMoneyRecordSingle {

	/**
	 * The int fields index and userIndex stay 0 when their keys are missing, while every String
	 * field stays null, so callers must null-check text before formatting it.
	 */
	@SerializedName("index")
	private int index;

	@SerializedName("id")
	private String id;

	@SerializedName("userIndex")
	private int userIndex;

	@SerializedName("userId")
	private String userId;

	@SerializedName("storeId")
	private String storeId;

	@SerializedName("storeName")
	private String storeName;

	@SerializedName("bankCardType")
	private String bankCardType;

	/**
	 * money, toMoney and fee are text, so any sum or comparison needs the caller to parse them
	 * first.
	 */
	@SerializedName("money")
	private String money;

	@SerializedName("toMoney")
	private String toMoney;

	@SerializedName("fee")
	private String fee;

	@SerializedName("status")
	private String status;

	@SerializedName("payStatus")
	private String payStatus;

	@SerializedName("orderNum")
	private String orderNum;

	@SerializedName("isoperId")
	private String isoperId;

	@SerializedName("isoperName")
	private String isoperName;

	@SerializedName("objectName")
	private String objectName;

	@SerializedName("objectUserType")
	private String objectUserType;

	@SerializedName("objectCardid")
	private String objectCardid;

	@SerializedName("objectTelephone")
	private String objectTelephone;

	@SerializedName("sinaOrderNum")
	private String sinaOrderNum;

	/**
	 * createTime and updateTime differ in case from the keys "createtime" and "updatetime". The
	 * annotation, not the field name, decides which key is read, so renaming the field keeps
	 * parsing unchanged while editing the annotation changes it.
	 */
	@SerializedName("createtime")
	private String createTime;

	@SerializedName("updatetime")
	private String updateTime;

	@SerializedName("userType")
	private String userType;

	@SerializedName("bankName")
	private String bankName;

	/**
	 * cardNumber and bankName carry setters, so a caller may overwrite the parsed values before
	 * display.
	 */
	@SerializedName("cardNumber")
	private String cardNumber;

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUserType() {
		return userType;
	}

	public int getUserIndex() {
		return userIndex;
	}

	public String getUserId() {
		return userId;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getBankCardType() {
		return bankCardType;
	}

	public String getMoney() {
		return money;
	}

	public String getToMoney() {
		return toMoney;
	}

	public String getFee() {
		return fee;
	}

	public String getStatus() {
		return status;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getIsoperId() {
		return isoperId;
	}

	public String getIsoperName() {
		return isoperName;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getObjectUserType() {
		return objectUserType;
	}

	public String getObjectCardid() {
		return objectCardid;
	}

	public String getObjectTelephone() {
		return objectTelephone;
	}

	public String getSinaOrderNum() {
		return sinaOrderNum;
	}

}
