/*
 * Holds a parsed user profile that extends BaseResult and implements Serializable. It keeps string
 * values such as uid, name, card number, phone, mail and contact details, plus four boolean flags.
 * Apart from plain getters, getReplaceCard_no passes the card number to TextUtil for display.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.utils.TextUtil;

import java.io.Serializable;

public class PersonalInfo extends BaseResult implements Serializable {

	@SerializedName("uid")
	private String uid;

	/**
	 * The boolean flags bind_auth, real_auth, set_pwd and withhold read false when their keys are
	 * absent.
	 */
	@SerializedName("bind_auth")
	private boolean bind_auth;

	@SerializedName("real_name")
	private String real_name;

	@SerializedName("card_no")
	private String card_no;

	@SerializedName("real_auth")
	private boolean real_auth;

	@SerializedName("phone")
	private String phone;

	@SerializedName("mail")
	private String mail;

	@SerializedName("set_pwd")
	private boolean set_pwd;

	@SerializedName("concatname")
	private String concatname;

	@SerializedName("concattelephone")
	private String concattelephone;

	@SerializedName("withhold")
	private boolean withhold;

	public String getMail() {
		return mail;
	}

	public String getConcatname() {
		return concatname;
	}

	public String getConcattelephone() {
		return concattelephone;
	}

	public String getUid() {
		return uid;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isBind_auth() {
		return bind_auth;
	}

	public String getReal_name() {
		return real_name;
	}

	public boolean isReal_auth() {
		return real_auth;
	}

	public String getCard_no() {
		return card_no;
	}

	public boolean isWithhold() {
		return withhold;
	}

	public boolean isSet_pwd() {
		return set_pwd;
	}

	/**
	 * 获取替换处理好的身份zheng
	 */
	public String getReplaceCard_no() {
		// A null card number returns an empty string without calling TextUtil, so the helper only
		// ever receives a non-null value.
		return card_no != null ? TextUtil.cardNumberReplaceWithStar(card_no)
				: "";
	}

}
