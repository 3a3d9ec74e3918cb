/*
 * Earnings reply: BaseResult status plus a BaseBodyResult of MoneyPotEarningsData, which Gson
 * reads from JSON key data by field name.
 */
package com.valdenor.financing.json;

import com.valdenor.financing.model.MoneyPotEarningsData;

/**
 * 理财收益rest请求结果
 */
public class MoneyPotEarnings extends BaseResult {
    private BaseBodyResult<MoneyPotEarningsData> data;

    public BaseBodyResult<MoneyPotEarningsData> getData() {
        return data;
    }


}
