/*
 * Adds a data list to BaseResult; getDataList returns what Gson read from the data key, or null
 * when the key is absent.
 */
package com.valdenor.financing.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 返回结果列表封装，列表直接在data下
 */
public class BaseListDataResult<T> extends BaseResult<T> {

    @SerializedName("data")
    private List<T> data;

    public List<T> getDataList() {
        return data;
    }
}
