/*
 * Gson model for auto-bid settings replies; it adds the generic payload, read from JSON key option
 * instead of data, plus net value, top yield and an invest index to BaseResult's code and msg.
 */
package com.valdenor.financing.json;

import com.google.gson.annotations.SerializedName;

/**
 * 自动投标设置相关返回结果
 */
public class BaseAutoBidResult<T> extends BaseResult<T> {
    private static final long serialVersionUID = 8861792828967489111L;
    @SerializedName("option")
    private T data;
    @SerializedName("netValue")
    private String netValue; //净值
    @SerializedName("yield") //最高收益
    private String yield;
    @SerializedName("investindex")
    private long investindex;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getNetValue() {
        return netValue;
    }

    public String getYield() {
        return yield;
    }

    public long getInvestindex() {
        return investindex;
    }
}
