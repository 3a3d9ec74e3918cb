/*
 * Base Gson model for server replies: Gson fills msg and code from the JSON keys of those names,
 * and the predicates classify code by exact string comparison against the constants below.
 * Subclasses add the payload fields, so one reply object carries both status and data. Each
 * predicate returns false when code is null, so a reply without a code key counts as neither
 * success nor any failure group.
 */
package com.valdenor.financing.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 返回结果封装
 */
public class BaseResult<T> implements Serializable {

    //        0000	成功
    //        100001	已经登录不能做此操作
    //        100002	未知系统错误
    //        100003	登陆超时，需要重新登陆
    //        100004	没有内部调用权限
    //        100006	账号已被锁定
    //        100009	服务器内部错误，请稍后重试
    //        100010	未知网络错误，请稍后重试
    //        100012	用户名不存在
    //        1003  用户未完成新浪实名认证

    public static final String RESULT_CODE_OK = "0000";                //成功
    /**
     * RESULT_ALREADY_LOGIN and RESULT_USER_WASLOGIN share the value 100001, so either name matches
     * the same reply.
     */
    public static final String RESULT_ALREADY_LOGIN = "100001";        //已经登录
    public static final String RESULT_USER_WASLOGIN = "100001";        //已经登录不能做此操作
    public static final String RESULT_UNKNOWN_CODE = "100002";        //未知系统错误
    public static final String RESULT_SESSION_TIMEOUT = "100003";    //登陆超时，需要重新登陆
    public static final String RESULT_NO_PERMISSION = "100004";        //没有内部调用权限
    public static final String RESULT_USER_ACOUNT_LOCKED = "100006";     //账号已被锁定
    public static final String RESULT_SEVER_ERROR = "100009";        //服务器内部错误，请稍后重试
    public static final String RESULT_UNKNOWN_ERROR = "100010";        //未知网络错误，请稍后重试
    public static final String RESULT_INVALID_USER_ACOUNT = "100012";        //用户名不存在
    /**
     * This shares 100022 with RESULT_DATA_ISEMPTY, so both names match the same reply.
     */
    public static final String RESULT_NODATA = "100022";            //无数据

    public static final String RESULT_USER_CERTIFICATION = "1003";        //用户未完成新浪实名认证
    public static final String RESULT_USER_NO_PAYPASSWORD = "1010";    //用户未设置支付密码
    public static final String RESULT_DATA_ISEMPTY = "100022"; //数据为空
    public static final String RESULT_SINA_ACOUNT_ACTIVATION = "2001";  //老用户未激活（去开户失败的界面）
    public static final String RESULT_USER_AUTHENTICATED = "100024"; // 用户已实名认证

    @SerializedName("msg")
    private String msg;
    @SerializedName("code")
    private String code;

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public boolean isResultSuccess() {
        // The match is exact and case-sensitive, so a code such as 0, or 0000 with surrounding
        // spaces, is not success.
        return null != code ? code.equals(RESULT_CODE_OK) : false;
    }
    
    public boolean isDataIsEmpty() {
      return null != code ? code.equals(RESULT_DATA_ISEMPTY) : false; 
    }

    public boolean isNotAuthentication() {
        // This is true for 1003 (no real-name certification) or 1010 (no payment password).
        return null != code ? (code.equals(RESULT_USER_CERTIFICATION) || code.equals(RESULT_USER_NO_PAYPASSWORD)) : false;
    }

    public boolean isUserAcountInvalid() {
        // For example, code 100003 (session timeout) returns true, while 100009 returns false here
        // and is caught by isNetworkError instead.
        return null != code ? (code.equals(RESULT_NO_PERMISSION) || code.equals(RESULT_USER_WASLOGIN)
                || code.equals(RESULT_SESSION_TIMEOUT) || code.equals(RESULT_USER_ACOUNT_LOCKED)
                || code.equals(RESULT_INVALID_USER_ACOUNT) || code.equals(RESULT_UNKNOWN_CODE)) : false;

    }

    public boolean isNetworkError() {
        // Code 100022 makes both this and isDataIsEmpty true.
        return null != code ? (code.equals(RESULT_SEVER_ERROR) || code.equals(RESULT_UNKNOWN_ERROR)||code.equals(RESULT_DATA_ISEMPTY)) : false;
    }

    public boolean isSinaAcount() {
        return null != code ? code.equals(RESULT_SINA_ACOUNT_ACTIVATION) : false;
    }
}
