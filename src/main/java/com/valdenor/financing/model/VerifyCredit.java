/*
 * Gson target for one risk-control review record tied to a borrower, holding who reviewed it, the
 * subject type, a description, timestamps, a showFront code and an int status. Every field is
 * private and read only through its getter, with no setters.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

/**
 * 风控审核认证
 */
public class VerifyCredit {
    /** 索引*/
    @SerializedName("index")
    private long index;

    
    /** id*/
    @SerializedName("id")
    private String id;
    
    /** 上报主体类型*/
    @SerializedName("creditType")
    private String creditType;
    
    /** 创建时间*/
    @SerializedName("createtime")
    private String createTime;
    
    /** 更新时间*/
    @SerializedName("updatetime")
    private String updateTime;
    
    /** 描述*/
    @SerializedName("desccription")
    private String desccription;
    
    /** 主体ID*/
    @SerializedName("borrowerId")
    private String borrowerId;
    
    /** 审批类型*/
    @SerializedName("showFront")
    private int showFront;
    
    /** 审批人员id*/
    @SerializedName("operId")
    private String operId;
    
    /** 审批人员姓名*/
    @SerializedName("operName")
    private String operName;
    /** 审批状态*/
    @SerializedName("status")
    private int status;
    
    public String getId() {
        return id;
    }
    public long getIndex() {
        return index;
    }
    public String getCreateTime() {
        return createTime;
    }
    public String getUpdateTime() {
        return updateTime;
    }
    public String getBorrowerId() {
        return borrowerId;
    }
    public String getCreditType() {
        return creditType;
    }
    /**
     * The field, getter and key all keep the spelling desccription. The SerializedName value must
     * match the payload key exactly, or the field stays null.
     */
    public String getDesccription() {
        return desccription;
    }
    /**
     * status and showFront are ints, so a missing key reads as 0 and cannot be told apart from a
     * real 0 code.
     */
    public int getStatus() {
        return status;
    }
    
    public String getOperId() {
        return operId;
    }
    public String getOperName() {
        return operName;
    }
    public int getShowFront() {
        return showFront;
    }
}
