/*
 * Coupon reply: BaseResult status plus a BaseBodyResult of CouponData under JSON key data.
 */
package com.valdenor.financing.json;

import com.valdenor.financing.model.CouponData;

/**
 * 红包rest请求结果
 */
public class Coupon extends BaseResult {
    private BaseBodyResult<CouponData> data;

    public BaseBodyResult<CouponData> getData() {
        return data;
    }

}
