/*
 * Gson model for list replies: the payload under JSON key data is wrapped in a BaseBodyResult of
 * element type T.
 */
package com.valdenor.financing.json;

import com.google.gson.annotations.SerializedName;

/**
 * 返回结果列表封装
 */
public class BaseResultList<T> extends BaseResult<T> {

    @SerializedName("data")
    private BaseBodyResult<T> data;

    public BaseBodyResult<T> getData() {
        return data;
    }

    public void setData(BaseBodyResult<T> data) {
        this.data = data;
    }
}
