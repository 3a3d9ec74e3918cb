/*
 * Holds the rows array of a paged reply; Gson fills it, and getDataList returns null when the
 * reply has no rows key.
 */
package com.valdenor.financing.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表的数据体，当前页的数据在rows下
 */
public class BaseBodyResult<T> implements Serializable {

    @SerializedName("rows")
    private List<T> rows;

    public List<T> getDataList() {
        return rows;
    }
}
