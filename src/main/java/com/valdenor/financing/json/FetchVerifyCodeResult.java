/*
 * Adds the string sign, read from JSON key sign, to BaseResult's code and msg.
 */
package com.valdenor.financing.json;

import com.google.gson.annotations.SerializedName;

/**
 * 获取验证码请求结果
 */
public class FetchVerifyCodeResult extends BaseResult {

    public String getSign() {
        return sign;
    }

    @SerializedName("sign")
    private String sign;



}
