/*
 * Gson model for bid detail replies: BaseResult's code and msg plus a BaseBodyResult of BidDetail
 * read from JSON key data.
 */
package com.valdenor.financing.json;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.model.BidDetail;

public class BidDetailResult extends BaseResult{
	
    @SerializedName("data")
    private BaseBodyResult<BidDetail> data;
    
    public void setData(BaseBodyResult<BidDetail> data) {
		this.data = data;
	}
    
    public BaseBodyResult<BidDetail> getData() {
    	return data;
    }
}
