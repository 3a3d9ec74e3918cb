/*
 * Gson model holding bid info from JSON key bidInfo and product details from key subject; it does
 * not extend BaseResult, so it has no code or msg of its own.
 */
package com.valdenor.financing.json;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.model.BidInfo;
import com.valdenor.financing.model.BidProductDetail;

import java.io.Serializable;

public class FinanciDetailJson implements Serializable{
  private static final long serialVersionUID = 1401997620889931640L;

  @SerializedName("bidInfo")
  private BidInfo bidInfo;


  @SerializedName("subject")
  private BidProductDetail subject;

  public BidProductDetail getSubject() {
    return subject;
  }

  public BidInfo getBidInfo() {
    return bidInfo;
  }

}
