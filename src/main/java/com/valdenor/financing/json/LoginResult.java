/*
 * Login reply: BaseResult status plus UserInfo read from JSON key data.
 */
package com.valdenor.financing.json;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.model.UserInfo;

/**
 * 登录返回结果
 */
public class LoginResult extends BaseResult {

    /**
     * No BaseResult predicate tests this code, so it has to be compared with getCode directly.
     */
    public static final String CHECK_RESULT_USER_EXSIT = "9998";    //用户名已经存在

    @SerializedName("data")
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
