/*
 * Reward record reply: BaseResult status plus a BaseBodyResult of MyRewardRecordData, mapped from
 * JSON key data by field name.
 */
package com.valdenor.financing.json;

import com.valdenor.financing.model.MyRewardRecordData;

public class MyRewardRecord extends BaseResult {
    private BaseBodyResult<MyRewardRecordData> data;

    public BaseBodyResult<MyRewardRecordData> getData() {
        return data;
    }
}
