/*
 * Builds unsent HTTP request descriptions for the lending backend, one static factory per server
 * operation, plus a plain download URL string and an MD5 password hash. Each factory follows the
 * same path: newRequestEntity creates a RequestEntityImpl with the HTTP method, setAction points
 * it at getBaseUrl plus an endpoint path, addQuery attaches the parameters, and perReturn stamps
 * the shared headers before the entity is returned to the caller. Some account factories pass
 * passwords through filterPassword, which relies on md5Encode. The only mutable shared state is
 * the static context field. The base URL is read from a system property on every call, so it can
 * be changed at run time.
 */
package com.valdenor.financing.api;

import android.content.Context;

import com.valdenor.financing.http.engine.api.RequestEntity;
import com.valdenor.financing.http.engine.api.okhttp.RequestEntityImpl;
import com.valdenor.financing.log.Logger;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Static-only collection of request factories; the private constructor below means it is never
 * instantiated.
 */
public class API {
	/**
	 * CHARSET_STR names the encoding md5Encode uses to turn a password into bytes, so the same
	 * text always yields the same digest; CHARSET is that encoding as a Charset object, resolved
	 * once when the class loads.
	 */
	public static final String CHARSET_STR = "UTF-8";
	public static final Charset CHARSET = Charset.forName(CHARSET_STR);

	public static final int PER_REQUEST_ITEMS_COUNT = 20;

	/**
	 * The three %s slots are filled in order with the already URL-encoded product index, package
	 * name and version name. The string starts with '?', so makeDownloadURL can append it straight
	 * to the base URL.
	 */
	private static final String MAKE_DOWNLOAD_URL_FORMAT = "?serviceid=getDownloadURL&"
			+ "productIndex=%s&packageName=%s&versionName=%s";

	public static final int CLIENT_TYPE_ID = 1;
	/**
	 * Sent by perReturn as the terminaltype header on every request built here.
	 */
	public static final String platform_name = "Android";
	public static final int platform_code = 1;

	/**
	 * Query key used by checkVerifyCode, which selects the server operation with a serviceid
	 * parameter instead of an endpoint path.
	 */
	private static final String EXTRA_SERVICEID = "serviceid";

	/**
	 * Static slot that getRechargeRecord overwrites with its Context argument, so it holds
	 * whichever Context was passed most recently.
	 */
	private static Context context;

	/**
	 * Reads the financing.baseUrl system property on each call and falls back to the built-in
	 * default. Because nothing is cached, setting the property redirects every request built after
	 * that point.
	 */
	public static String getBaseUrl() {
		return System.getProperty("financing.baseUrl", "https://lending.example/financing-app/");
	}

	private API() {
	};

	/**
	 * Final step of every factory: adds preassemble "0" and the platform name as terminaltype. It
	 * returns the same entity it was given, so a factory can end with a single return
	 * perReturn(entity).
	 */
	private static RequestEntity perReturn(RequestEntity requestEntity) {
		requestEntity.addReqeustHeader("preassemble", "0");
		requestEntity.addReqeustHeader("terminaltype", platform_name);
		return requestEntity;
	}

	/**
	 * Returns null when productIndex or packageName is null. A null versionName becomes the empty
	 * string, so the versionName key is still emitted with an empty value. For example, ("a b",
	 * "x.y", null) yields the base URL followed by
	 * "?serviceid=getDownloadURL&productIndex=a+b&packageName=x.y&versionName=".
	 */
	public static String makeDownloadURL(String productIndex,
			String packageName, String versionName) {
		Logger.v("API", "productIndex=" + productIndex + " packageName="
				+ packageName);
		String downloadURL = null;
		if (productIndex != null && packageName != null) {
			if (versionName == null) {
				versionName = "";
			}
			// Each value is encoded on its own before it is formatted in. A space becomes '+' and
			// '&' becomes %26, so a value cannot end its own parameter early or inject another
			// one.
			String encodedProductIndex = URLEncoder.encode(productIndex);
			String encodedPackageName = URLEncoder.encode(packageName);
			String encodedVersionName = URLEncoder.encode(versionName);
			String downloadURLExtra = String.format(MAKE_DOWNLOAD_URL_FORMAT,
					encodedProductIndex, encodedPackageName, encodedVersionName);
			// The base URL is concatenated as is. The default ends with a slash, so the query
			// string follows it directly.
			downloadURL = getBaseUrl() + downloadURLExtra;
		}

		return downloadURL;
	}

	/**
	 * Marks a request as expecting JSON back and sending an octet-stream body in UTF-8, and adds
	 * an empty launcherVersion header. It returns the same entity.
	 */
	private static RequestEntity perJsonReturn(RequestEntity requestEntity) {
		requestEntity.addReqeustHeader("Accept", "application/json");
		requestEntity.addReqeustHeader("Content-Type",
				"application/octet-stream; charset=UTF-8");
		requestEntity.addReqeustHeader("launcherVersion", "");
		return requestEntity;
	}

	/**
	 * Creates each concrete RequestEntityImpl in one place and sets its HTTP method first. Action
	 * and parameters are added by the calling factory afterwards.
	 */
	private static RequestEntity newRequestEntity(
			RequestEntity.Method requestMethod) {
		RequestEntityImpl requestEntity = new RequestEntityImpl();
		requestEntity.setMethod(requestMethod);
		return requestEntity;
	}

	/**
	 * 静默登录或自动登录
	 * 
	 * @param context
	 * @return
	 */
	public static RequestEntity userCheckLogin(Context context, String userName) {
		// Delegates to userLogin with isMd5 false and a null password. filterPassword returns null
		// unchanged, so addQuery receives null for the password and only the username carries a
		// real value.
		boolean isMd5 = false;
		String passwod = null;
		return userLogin(context, isMd5, userName, passwod);
	}

	/**
	 * 用户登录
	 * 
	 * @param context
	 * @param isMd5
	 *            密码是否MD5加密
	 * @param userName
	 * @param passwod
	 * @return
	 */
	public static RequestEntity userLogin(Context context, boolean isMd5,
			String userName, String passwod) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		// With isMd5 false, the plain password is replaced by its MD5 hex digest. With true, it is
		// sent as given, so the caller must already hold the digest. getLoginCheck uses the same
		// endpoint but never hashes.
		if (!isMd5) {
			passwod = filterPassword(passwod);
		}
		requestEntity.setAction(getBaseUrl(), "login_security_check");
		requestEntity.addQuery("username", userName);
		requestEntity.addQuery("password", passwod);

		return perReturn(requestEntity);
	}

	/**
	 * 获取验证码
	 * 
	 * @param phoneNumber
	 *            手机号码
	 * @param codetype
	 *            验证码类型
	 * @return
	 */
	public static RequestEntity fetchVerifyCode(String phoneNumber,
			String codetype) {
		// Requests an SMS code for a phone number, with the code type in "type".
		// getSmsValidateCode targets the same path without either parameter.
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "common/smsValidateCode");
		requestEntity.addQuery("telephone", phoneNumber);
		requestEntity.addQuery("type", codetype);
		return perReturn(requestEntity);
	}

	/**
	 * 验证注册获取的验证码
	 * 
	 * @param phoneNumber
	 *            登录名，手机号码
	 * @param validationCode
	 *            验证码
	 * @return
	 */
	public static RequestEntity checkVerifyCode(String phoneNumber,
			String codetype, String validationCode) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// Unlike the path-based factories, this one sets only the base URL and selects the
		// operation through serviceid=checkVerifyCode, the same scheme makeDownloadURL uses with
		// getDownloadURL.
		requestEntity.setAction(getBaseUrl());
		requestEntity.addQuery(EXTRA_SERVICEID, "checkVerifyCode");
		requestEntity.addQuery("phoneNumber", phoneNumber);
		requestEntity.addQuery("type", codetype);
		requestEntity.addQuery("verifyCode", validationCode);
		return perReturn(requestEntity);
	}

	/**
	 * 忘记密码-->验证码验证
	 * 
	 * @param phone
	 * @param yzm
	 * @return
	 */
	public static RequestEntity findPwdValid(String phone, String yzm) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// The code entered by the user is sent under "validCode", the key also used by the
		// phone-binding factories.
		requestEntity.setAction(getBaseUrl(), "common/findpwdvalid");
		requestEntity.addQuery("phone", phone);
		requestEntity.addQuery("validCode", yzm);
		return perReturn(requestEntity);
	}

	/**
	 * 注册帐号
	 * 
	 * @param accountName
	 *            登录名，手机号码
	 * @param loginPassword
	 *            登录密码
	 * @param validationCode
	 *            验证码
	 * @param accountOperat
	 *            ，注册或找回密码
	 * @return
	 */
	public static RequestEntity managerAccount(String accountName,
			String loginPassword, String validationCode,
			AccountOperat accountOperat) {
		// The password is hashed once and the same digest is sent as both investorpsd and
		// confirmpsd, so the two always match. postRegisterLogin posts to the same path but sends
		// the caller's values unhashed and allows them to differ.
		loginPassword = filterPassword(loginPassword);
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		requestEntity.setAction(getBaseUrl(), "common/register");
		requestEntity.addQuery("telephone", accountName);
		requestEntity.addQuery("investorpsd", loginPassword);
		requestEntity.addQuery("confirmpsd", loginPassword);
		requestEntity.addQuery("smsValidCode", validationCode);
		return perReturn(requestEntity);
	}

	/**
	 * 获取密码,修改密码
	 * 
	 * @param phone
	 * @param loginPassword
	 * @param confirmPassword
	 * @param smscode
	 * @param sign
	 * @param accountOperat
	 * @return
	 */
	public static RequestEntity managerAccount(String phone,
			String loginPassword, String confirmPassword, String smscode,
			String sign, AccountOperat accountOperat) {
		// Both passwords are hashed independently, so the server compares digests. If hashing
		// throws for one, filterPassword leaves that one in plain text. This overload posts with
		// POST_JSON to a different endpoint from the register overload.
		loginPassword = filterPassword(loginPassword);
		confirmPassword = filterPassword(confirmPassword);
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST_JSON);
		requestEntity.setAction(getBaseUrl(), "common/modfiyloginpwd");
		requestEntity.addQuery("newPwd", loginPassword);
		requestEntity.addQuery("confirmNewPwd", confirmPassword);

		requestEntity.addQuery("phone", phone);
		requestEntity.addQuery("validCode", smscode);
		requestEntity.addQuery("sign", sign);
		return perReturn(requestEntity);
	}

	/**
	 * Null passes through unchanged. Otherwise the value is replaced by md5Encode's 32-character
	 * hex digest. If md5Encode throws, the stack trace is printed and the original string is
	 * returned, so callers always get a string back for non-null input.
	 */
	private static String filterPassword(String passwod) {
		if (passwod != null) {
			try {
				passwod = md5Encode(passwod);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return passwod;
	}

	/*----------------------------------------------理财部分------------------------------------------------*/

	/**
	 * 理财产品列表
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @param time
	 * @param loanmin
	 * @param loanmax
	 * @param cyclenummin
	 * @param cyclenummax
	 * @param cycletype
	 * @param investorratemin
	 * @param ivestorratemax
	 * @return
	 */
	public static RequestEntity getFinanciList(String pageNum,
			String pageSize, String time, String loanmin, String loanmax,
			String cyclenummin, String cyclenummax, String cycletype,
			String investorratemin, String ivestorratemax) {
		// All ten filters are strings and are posted with POST_JSON. The last parameter is sent
		// under the key investorratemax, so the key spelling matters more than the parameter name.
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST_JSON);
		requestEntity.setAction(getBaseUrl(), "subject");
		requestEntity.addQuery("pageNum", pageNum);
		requestEntity.addQuery("pageSize", pageSize);
		requestEntity.addQuery("time", time);
		requestEntity.addQuery("loanmin", loanmin);
		requestEntity.addQuery("loanmax", loanmax);
		requestEntity.addQuery("cyclenummin", cyclenummin);
		requestEntity.addQuery("cyclenummax", cyclenummax);
		requestEntity.addQuery("cycletype", cycletype);
		requestEntity.addQuery("investorratemin", investorratemin);
		requestEntity.addQuery("investorratemax", ivestorratemax);
		return perReturn(requestEntity);
	}

	/**
	 * 产品详细信息
	 * 
	 * @param productIndex
	 * @return
	 */
	public static RequestEntity getFinanciDetail(String productIndex) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// The product index becomes part of the path without encoding. A null index produces the
		// path "subject/null" through string concatenation.
		requestEntity.setAction(getBaseUrl(), "subject/" + productIndex);

		return perReturn(requestEntity);
	}

	/**
	 * 投标金额验证
	 * 
	 * @param productIndex
	 * @param bidfee
	 * @return
	 */
	public static RequestEntity getBidFee(String productIndex, String bidfee) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST_JSON);
		// Sends the product index in the path and the amount as bidfee, for the server to check
		// before getConfirmBid is used.
		requestEntity.setAction(getBaseUrl(), "bid/" + productIndex);
		requestEntity.addQuery("bidfee", bidfee);
		return perReturn(requestEntity);
	}

	/**
	 * 确认投标信息
	 * 
	 * @param productIndex
	 * @param bidfee
	 * @param paypassword
	 * @return
	 */
	public static RequestEntity getConfirmBid(String productIndex,
			String bidfee, String paypassword) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		// Here the product index goes in the query as subjectindex, not in the path. The pay
		// password is sent exactly as passed; nothing in this method hashes it.
		requestEntity.setAction(getBaseUrl(), "confirmbid");
		requestEntity.addQuery("subjectindex", productIndex);
		requestEntity.addQuery("bidfee", bidfee);
		requestEntity.addQuery("paypassword", paypassword);
		return perReturn(requestEntity);
	}

	/*---------------------------------------登录模块-----------------------------------*/

	/**
	 * 登录
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	public static RequestEntity getLoginCheck(String username, String password) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		// Same endpoint and keys as userLogin, but the password is sent exactly as given.
		requestEntity.setAction(getBaseUrl(), "login_security_check");
		requestEntity.addQuery("username", username);
		requestEntity.addQuery("password", password);
		return perReturn(requestEntity);
	}

	/*---------------------------------------支付密码--------------------------------*/
	/**
	 * 设置支付密码模块
	 * 
	 * @return
	 */
	public static RequestEntity postSetPayPwd() {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		// The three pay-password factories take no parameters and differ only in endpoint path.
		// Any user data must be added to the returned entity by the caller.
		requestEntity.setAction(getBaseUrl(), "personal/setpaypwd");
		return perReturn(requestEntity);
	}

	/**
	 * 修改支付密码
	 * 
	 * @return
	 */
	public static RequestEntity postModifyPayPwd() {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		requestEntity.setAction(getBaseUrl(), "personal/modifypaypwd");
		return perReturn(requestEntity);
	}

	/**
	 * 找回支付密码
	 * 
	 * @return
	 */
	public static RequestEntity postFindPayPwd() {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		requestEntity.setAction(getBaseUrl(), "personal/findPaypwd");
		return perReturn(requestEntity);
	}

	/**
	 * 验证更改支付密码
	 * 
	 * @return
	 */
	public static RequestEntity postChecksetPayPwd(String telephone,
			String code, String formStr) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		// The only pay-password factory with parameters: telephone, code and formStr, sent as
		// given.
		requestEntity.setAction(getBaseUrl(), "personal/checksetpaypwd");
		requestEntity.addQuery("telephone", telephone);
		requestEntity.addQuery("code", code);
		requestEntity.addQuery("formStr", formStr);
		return perReturn(requestEntity);
	}
	
	/*--------------------------------------消息模块-------------------------------*/
	/**
	 * 获得消息列表
	 * 
	 * @param pagenum
	 * @param pageSize
	 * @return
	 */
	public static RequestEntity postAccountMsgList(int pagenum, int pageSize,String telephone) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "myAccount/msglist");
		// The page number and size are ints passed to addQuery's numeric overload. The telephone
		// is added between them, and this order is the order of the addQuery calls.
		requestEntity.addQuery("pageNum", pagenum);
		requestEntity.addQuery("telephone", telephone);
		requestEntity.addQuery("pageSize",pageSize);
		return perReturn(requestEntity);
	}

	/**
	 * 获取竞标列表
	 * 
	 * @param productIndex
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public static RequestEntity postBidersList(String productIndex,
			String pageNum, String pageSize) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST_JSON);
		// The product index is appended to the path, and the paging values are strings in a
		// POST_JSON body.
		requestEntity.setAction(getBaseUrl(), "subject/biderslist/"
				+ productIndex);
		requestEntity.addQuery("pageNum", pageNum);
		requestEntity.addQuery("pageSize", pageSize);
		return perReturn(requestEntity);
	}

	/**
	 * 授权信息
	 * 
	 * @param productIndex
	 * @return
	 */
	public static RequestEntity postBidersCreditList(String productIndex) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST_JSON);
		// Only the path carries data: the product index appended after subject/creditlist/.
		requestEntity.setAction(getBaseUrl(), "subject/creditlist/"
				+ productIndex);
		return perReturn(requestEntity);
	}

	/***-----------------------------------------gold----------------------------------------------*/
	/**
	 * 获取新浪钱包昨日收益的数据
	 * 
	 * @return
	 */
	public static RequestEntity getSinaPiggyEarning() {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// A parameterless GET; the only input is the base URL.
		requestEntity.setAction(getBaseUrl(), "common/sinaPiggyEarning");
		return perReturn(requestEntity);
	}

	/**
	 * 更新客户端
	 * 
	 * @return
	 */
	public static RequestEntity getUpdateClient() {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// The client platform is fixed in the path as update/android, not taken from
		// platform_name.
		requestEntity.setAction(getBaseUrl(), "update/android");
		return perReturn(requestEntity);
	}

	/*--------------------------------我的账户-----------------------------------------------*/

	/** 查找自动投标的秒数 */
	public static RequestEntity searchautobid() {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// A parameterless GET for the current auto-bid settings, which changeAutoBid edits.
		requestEntity.setAction(getBaseUrl(), "myAccount/searchautobid");
		return perReturn(requestEntity);
	}

	/**控制自动投标的开关*/
	public static RequestEntity autoBidControl(boolean isautobid) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "myAccount/autobidcontrol");
		// The boolean goes to addQuery's boolean overload; how it becomes text is decided by
		// RequestEntity.
		requestEntity.addQuery("isautobid", isautobid);
		return perReturn(requestEntity);
	}

	/** 修改自动投标的数据*/
	public static RequestEntity changeAutoBid(int selecttimemin,
			int selecttimemax, int selectbidrate) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// The three auto-bid settings are ints sent as separate query values in a GET.
		requestEntity.setAction(getBaseUrl(), "myAccount/changeautobid");
		requestEntity.addQuery("selecttimemin", selecttimemin);
		requestEntity.addQuery("selecttimemax", selecttimemax);
		requestEntity.addQuery("selectbidrate", selectbidrate);
		return perReturn(requestEntity);
	}

	/**
	 * 查询用户个人信息
	 * 
	 * @return
	 */
	public static RequestEntity getMyAccountInfo() {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// getMyAccountInfo and getAcountList are both parameterless GETs under myAccount,
		// differing only in path.
		requestEntity.setAction(getBaseUrl(), "myAccount/accountInfo");
		return perReturn(requestEntity);
	}

	/** 帐号信息明细 **/
	public static RequestEntity getAcountList() {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "myAccount/account");
		return perReturn(requestEntity);
	}

	/**短信验证码、语音验证码**/
	public static RequestEntity getSmsValidateCode(){
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// Same path as fetchVerifyCode, but no telephone or type is attached.
		requestEntity.setAction(getBaseUrl(), "common/smsValidateCode");
		return perReturn(requestEntity);
	}
	
	/*---------------------------------绑定手机------------------------------------------*/
	/** 修改手机 */
	public static RequestEntity getModifyPhone(String phone) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// getModifyPhone and bundlingEditPhone share this path; the bundling variant also sends
		// validCode.
		requestEntity.setAction(getBaseUrl(), "myAccount/modifyPhone");
		requestEntity.addQuery("phone", phone);
		return perReturn(requestEntity);
	}

	/** 绑定手机 */
	public static RequestEntity getAuthPhone(String phone) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// getAuthPhone and bundlingPhone share this path; bundlingPhone also sends validCode.
		requestEntity.setAction(getBaseUrl(), "myAccount/authPhone");
		requestEntity.addQuery("phone", phone);
		return perReturn(requestEntity);
	}

	/** 判断用户是否已经注册 */
	public static RequestEntity getIsRegister(String phone) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "common/isRegister");
		// The phone number is sent under "telephone", not "phone".
		requestEntity.addQuery("telephone", phone);
		return perReturn(requestEntity);
	}

	/**
	 * 身份认证
	 * 
	 * @param realname
	 * @param cardid
	 * @return
	 */
	public static RequestEntity postAccountAuth(String realname, String cardid) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		// The real name and card id are posted as given, with no transformation.
		requestEntity.setAction(getBaseUrl(), "personal/accountauth");
		requestEntity.addQuery("realname", realname);
		requestEntity.addQuery("cardid", cardid);
		return perReturn(requestEntity);
	}

	/**
	 * 绑定手机
	 * 
	 * @param phone
	 * @param validationCode
	 * @return
	 */
	public static RequestEntity bundlingPhone(String phone,
			String validationCode) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "myAccount/authPhone");
		requestEntity.addQuery("phone", phone);
		requestEntity.addQuery("validCode", validationCode);
		return perReturn(requestEntity);
	}

	/**
	 * 编辑绑定的手机
	 * 
	 * @param newPhone
	 * @param validCode
	 * @return
	 */
	public static RequestEntity bundlingEditPhone(String newPhone,
			String validCode) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "myAccount/modifyPhone");
		requestEntity.addQuery("phone", newPhone);
		requestEntity.addQuery("validCode", validCode);
		return perReturn(requestEntity);
	}

	/**
	 * 绑定邮箱
	 * 
	 * @param email
	 * @return
	 */
	public static RequestEntity postEmailAuth(String email) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		// The email address is sent as the only query value.
		requestEntity.setAction(getBaseUrl(), "personal/emailauth");
		requestEntity.addQuery("email", email);
		return perReturn(requestEntity);
	}

	/**
	 * 修改紧急联系人
	 * 
	 * @param concatname
	 * @param concattelephone
	 * @return
	 */
	public static RequestEntity postModifyContact(String concatname,
			String concattelephone) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// Built as a GET; both contact values go in the query under the concat-prefixed keys.
		requestEntity.setAction(getBaseUrl(), "personal/modifyContact");
		requestEntity.addQuery("concatname", concatname);
		requestEntity.addQuery("concattelephone", concattelephone);
		return perReturn(requestEntity);
	}

	/*-------------------------------------------------修改登录密码-----------------------------------------------*/

	/**
	 * 验证旧的密码输入是否正确
	 * 
	 * @param oldpassword
	 * @return
	 */
	public static RequestEntity getValidateOldPwd(String oldpassword) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// The old password is sent as entered, not through filterPassword.
		requestEntity.setAction(getBaseUrl(), "personal/validatePwd");
		requestEntity.addQuery("oldPwd", oldpassword);
		return perReturn(requestEntity);
	}

	/**
	 * 修改登录密码
	 * 
	 * @param oldPwd
	 * @param newPwd
	 * @param confirmNewPwd
	 * @return
	 */
	public static RequestEntity updateLoginPwd(String oldPwd, String newPwd,
			String confirmNewPwd) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		// All three passwords are posted as given; unlike managerAccount, nothing here hashes
		// them.
		requestEntity.setAction(getBaseUrl(), "personal/modifyloginpwd");
		requestEntity.addQuery("oldPwd", oldPwd);
		requestEntity.addQuery("newPwd", newPwd);
		requestEntity.addQuery("confirmNewPwd", confirmNewPwd);
		return perReturn(requestEntity);
	}

	/*--------------------------------------更多动态-------------------------------------*/

	/** 邀请好友总共获得的奖励 */
	public static RequestEntity getInviteTotalBonus() {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// A parameterless GET; the server identifies the user from the session.
		requestEntity.setAction(getBaseUrl(), "personal/invitetotalbonus");
		return perReturn(requestEntity);
	}

	/** 奖励回报历史信息 */
	public static RequestEntity getRewardRecord(String referrerIndex,
			int pageNum, int pageSize) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "personal/invitebonusRecord");
		// The referrer index is sent with int paging values in a GET.
		requestEntity.addQuery("referrerIndex", referrerIndex);
		requestEntity.addQuery("pageNum", pageNum);
		requestEntity.addQuery("pageSize", pageSize);
		return perReturn(requestEntity);
	}

	/** 未使用的可用投标疙瘩列表 */
	public static RequestEntity getAvailableCoupon(String type, int pageNum,
			int pageSize) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "personal/redpacketInvalid");
		// useType is added only when type is non-null, so a null type omits the key rather than
		// sending it empty. getRedpacketisUse uses the same rule.
		if (type != null) {
			requestEntity.addQuery("useType", type);
		}
		requestEntity.addQuery("pageNum", pageNum);
		requestEntity.addQuery("pageSize", pageSize);
		return perReturn(requestEntity);
	}

	/** 已经使用的投标疙瘩列表 */
	public static RequestEntity getRedpacketisUse(String type, int pageNum,
			int pageSize) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "personal/redpacketisuse");
		// Same optional useType handling as getAvailableCoupon; only the endpoint differs.
		if (type != null) {
			requestEntity.addQuery("useType", type);
		}
		requestEntity.addQuery("pageNum", pageNum);
		requestEntity.addQuery("pageSize", pageSize);
		return perReturn(requestEntity);
	}

	/** 获取金币收益的信息 */
	public static RequestEntity getMoneyPotEarnings(int pageNum, int pageSize) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// Paging only, under myAccount/searchbonusList.
		requestEntity.setAction(getBaseUrl(), "myAccount/searchbonusList");
		requestEntity.addQuery("pageNum", pageNum);
		requestEntity.addQuery("pageSize", pageSize);
		return perReturn(requestEntity);
	}

	/*-------------------------------------------------充值提现---------------------------------------------------*/
	/**
	 * 注册
	 * 
	 * @return
	 */
	public static RequestEntity postRegisterLogin(String username,
			String password, String conform, String smsValidCode) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		// Sends the four values as given to the same register endpoint as the first
		// managerAccount, with no hashing and no check that password and conform match.
		requestEntity.setAction(getBaseUrl(), "common/register");
		requestEntity.addQuery("telephone", username);
		requestEntity.addQuery("investorpsd", password);
		requestEntity.addQuery("confirmpsd", conform);
		requestEntity.addQuery("smsValidCode", smsValidCode);
		return perReturn(requestEntity);
	}

	/**
	 * 获取用户收藏表
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public static RequestEntity getCollectDetail(int pageNum, int pageSize) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// getCollectDetail, getTendenedDetail and getWithDrawRecord share this shape: a GET with
		// int pageNum and pageSize and a distinct path.
		requestEntity.setAction(getBaseUrl(), "myAccount/collectdetail");
		requestEntity.addQuery("pageNum", pageNum);
		requestEntity.addQuery("pageSize", pageSize);
		return perReturn(requestEntity);
	}

	/** 获取已收完或者还款中的投资列表 **/
	public static RequestEntity getTendenedDetail(int pageNum, int pageSize) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "myAccount/tenderdetail");
		requestEntity.addQuery("pageNum", pageNum);
		requestEntity.addQuery("pageSize", pageSize);
		return perReturn(requestEntity);
	}

	/**
	 * 我的账户--最近投资
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public static RequestEntity getRecentTenders(int pageNum, int pageSize) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "myAccount/recent");
		requestEntity.addQuery("pageNum", pageNum);
		requestEntity.addQuery("pageSize", pageSize);
		// bidtype is always 1 here, so callers cannot choose it; getBidDetailList takes it as a
		// parameter instead.
		requestEntity.addQuery("bidtype", 1);
		return perReturn(requestEntity);
	}

	/**
	 * 获取充值记录
	 * 
	 * @param context
	 * @return
	 */
	public static RequestEntity getRechargeRecord(Context context, int pageNum,
			int pageSize) {
		// Overwrites the static context on every call, before the request is built.
		API.context = context;
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "myAccount/rechargerecord");
		requestEntity.addQuery("pageNum", pageNum);
		requestEntity.addQuery("pageSize", pageSize);
		return perReturn(requestEntity);
	}

	/**
	 * 获取提现记录
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public static RequestEntity getWithDrawRecord(int pageNum, int pageSize) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "myAccount/withdrawrecord");
		requestEntity.addQuery("pageNum", pageNum);
		requestEntity.addQuery("pageSize", pageSize);
		return perReturn(requestEntity);
	}

	/*--------------------------------------投标详情-------------------------------------*/
	/** 收支明细详情 **/
	public static RequestEntity getMoneyDetail(String pageNum, String pageSize) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// Same keys as the int-paged factories, but the values arrive as strings.
		requestEntity.setAction(getBaseUrl(), "myAccount/moneydetail");
		requestEntity.addQuery("pageNum", pageNum);
		requestEntity.addQuery("pageSize", pageSize);
		return perReturn(requestEntity);
	}

	/** 投标详情 **/
	public static RequestEntity getBidDetailList(int pageNum, int pageSize,
			int bidtype) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "myAccount/biddetaillist");
		// bidtype is added before the paging values.
		requestEntity.addQuery("bidtype", bidtype);
		requestEntity.addQuery("pageNum", pageNum);
		requestEntity.addQuery("pageSize", pageSize);
		return perReturn(requestEntity);
	}

	/**
	 * 新浪充值方法
	 * 
	 * @param amonut
	 * @return
	 */
	public static RequestEntity postSinaRecharge(String amonut) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		// The amount is a string sent as given, with no numeric parsing or validation here.
		requestEntity.setAction(getBaseUrl(), "recharge/goSinaRecharge");
		requestEntity.addQuery("amount", amonut);
		return perReturn(requestEntity);
	}

	/**
	 * 激活用户
	 * 
	 * @param telephone
	 * @return
	 */
	public static RequestEntity activeInvestor(String telephone) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// Activation is a GET and the activation check is a POST, both with the telephone as the
		// only value.
		requestEntity.setAction(getBaseUrl(), "common/activeInvestor");
		requestEntity.addQuery("telephone", telephone);
		return perReturn(requestEntity);
	}

	/**
	 * 检查是否激活
	 * 
	 * @param telephone
	 * @return
	 */
	public static RequestEntity isActiveInvestor(String telephone) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		requestEntity.setAction(getBaseUrl(), "common/isActiveInvestor");
		requestEntity.addQuery("telephone", telephone);
		return perReturn(requestEntity);
	}

	/**
	 * 点击提现按钮-->测试
	 * 
	 * @param money
	 * @param withdrawType
	 *            (提现方式 0：新浪提现，1：联动提现)
	 */
	public static RequestEntity postWithDrawals(String money, int withdrawType) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.POST);
		requestEntity.setAction(getBaseUrl(), "withdraw/withdrawals");
		// The withdrawal amount travels under the key rechargeMoney. withdrawType is an int query
		// value.
		requestEntity.addQuery("rechargeMoney", money);
		requestEntity.addQuery("withdrawType", withdrawType);
		return perReturn(requestEntity);
	}

	/**
	 * 设置是否接受短信提醒
	 * 
	 * @param isSend
	 * @return
	 */
	public static RequestEntity setSendMsg(int isSend) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "personal/setsendmsg");
		// isSend is an int, passed to addQuery's numeric overload.
		requestEntity.addQuery("isSend", isSend);
		return perReturn(requestEntity);
	}

	/**
	 * 发放活动红包
	 * 
	 * @param redpackeIndex
	 * @return
	 */
	public static RequestEntity sendingredPacket(long redpackeIndex) {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		requestEntity.setAction(getBaseUrl(), "personal/sendingredpacket");
		// The index is a long, so it uses addQuery's long overload.
		requestEntity.addQuery("redpackeIndex", redpackeIndex);
		return perReturn(requestEntity);
	}

	/**
	 * 新浪钱包--个人信息
	 * 
	 * @return
	 */
	public static RequestEntity getPersonalInfo() {
		RequestEntity requestEntity = newRequestEntity(RequestEntity.Method.GET);
		// A parameterless GET under personal.
		requestEntity.setAction(getBaseUrl(), "personal/personalInfo");
		return perReturn(requestEntity);
	}

	/** MD5 digest of the UTF-8 bytes as lowercase hex **/
	public static String md5Encode(String password) throws Exception {
		// MessageDigest.getInstance throws if MD5 is unavailable, and getBytes throws if the
		// charset name is unknown. Both reach the caller through the throws clause, and
		// filterPassword catches them.
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] encodedPassword = md.digest(password.getBytes(CHARSET_STR));
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < encodedPassword.length; i++) {
			// Masking turns a signed byte into 0 to 255. Without it, byte -1 would give "ffffffff"
			// instead of "ff".
			int val = encodedPassword[i] & 0xff;
			// Values below 16 get a leading zero, so 0x0a becomes "0a", not "a". Every byte
			// therefore contributes two characters, and the 16-byte digest always gives 32
			// characters.
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	/**
	 * Distinguishes registering from resetting a password, with numeric codes 0 and 1 exposed
	 * through getType.
	 */
	public enum AccountOperat {
		register(0), reset_password(1);
		private final int type;

		private AccountOperat(int type) {
			this.type = type;
		}

		/**
		 * Returns the fixed code given to the constant, 0 for register and 1 for reset_password.
		 */
		public int getType() {
			return type;
		}
	}

}
