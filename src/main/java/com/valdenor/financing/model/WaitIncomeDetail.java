/*
 * Gson response envelope whose unannotated data field binds to the key "data" by its field name
 * and holds a BaseBodyResult of WaitIncomeDetailData.
 */
package com.valdenor.financing.model;

import com.valdenor.financing.json.BaseBodyResult;
import com.valdenor.financing.json.BaseResult;

public class WaitIncomeDetail extends BaseResult<WaitIncomeDetailData>{
    private BaseBodyResult<WaitIncomeDetailData> data;

    public BaseBodyResult<WaitIncomeDetailData> getData() {
        return data;
    }
}
