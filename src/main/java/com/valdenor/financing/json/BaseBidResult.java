/*
 * Gson model for bid replies that adds the string flag isredirect, read from the JSON key of that
 * name, to BaseResult's code and msg.
 */
package com.valdenor.financing.json;

import com.google.gson.annotations.SerializedName;

/**
 * 投标返回结果描述
 */
public class BaseBidResult<T> extends BaseResult<T> {

    @SerializedName("isredirect")
    private String isredirect; //是否需要去新浪开户


    public String getIsredirect() {
        return isredirect;
    }

    public void setIsredirect(String isredirect) {
        this.isredirect = isredirect;
    }
}
