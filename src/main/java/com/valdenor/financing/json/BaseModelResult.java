/*
 * Adds one data object to BaseResult; Gson fills it only when given the full generic type, as with
 * a TypeToken, and leaves it null when the data key is missing.
 */
package com.valdenor.financing.json;

import com.google.gson.annotations.SerializedName;

/**
 * 返回结果对象封装，数据在data下
 */
public class BaseModelResult<T> extends BaseResult<T> {

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
