/*
 * Gson target for one repayment-plan entry of an investment, carrying the project, investor and
 * borrower references, the scheduled and already-repaid amounts split into principal, interest,
 * fee and bonus, the period position and status codes. Money amounts and dates stay as the strings
 * found in the payload, so any arithmetic or date handling must parse them first. Fields are
 * filled by reflection through their SerializedName keys and read back through getters, and the
 * class has no setters.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

public class TenderDetailData {
	/**
	 * Row key from the payload. An absent key leaves it at 0, as Gson does for any missing
	 * primitive field, so 0 cannot be told apart from a missing value.
	 */
	@SerializedName("index")
	private int index;
	
	/**
	 * Creation and update timestamps are kept in whatever text form the server sends, and nothing
	 * here parses or checks them.
	 */
	@SerializedName("createtime")
	private String createTime;
    
    @SerializedName("updatetime")
    private String updateTime;
    
    /** 分期项目索引*/
    @SerializedName("subjectrepayindex")
    private int subjectrepayindex;
    
    /** 真实项目索引*/
    @SerializedName("subjectindex")
    private int subjectindex;
    
    /** 项目名*/
    @SerializedName("subjectname")
    private String subjectName;
    
    /** 真实项目id*/
    @SerializedName("subjectid")
    private String subjectId;
    
    /** 投资人ID*/
    @SerializedName("investorid")
    private String investorId;
    
    /** 投资人索引 */
    @SerializedName("investorindex")
    private int investorindex;
    
    /** 借款人索引*/
    @SerializedName("borrowerindex")
    private int borrowerindex;
    
    /** 借款人ID*/
    @SerializedName("borrowerid")
    private String borrowerid;
    
    /** 还款总额*/
    @SerializedName("repaymoney")
    private String repaymoney;
    
    /** 还款本金*/
    @SerializedName("repayprincipal")
    private String repayprincipal;
    
    /** 还款利息*/
    @SerializedName("repayinterest")
    private String repayinterest;
    
    /** 还款服务费*/
    @SerializedName("repaymanagefee")
    private String repaymanagefee;
    
    /** 还款奖励*/
    @SerializedName("repaybonus")
    private String repaybonus;
    
    /** 已还金额*/
    @SerializedName("repaidmoney")
    private String repaidmoney;
    
    /** 已还本金*/
    @SerializedName("repaidprincipal")
    private String repaidprincipal;
    
    /** 已还利息*/
    @SerializedName("repaidinterest")
    private String repaidinterest;
    
    /** 已还逾期金额*/
    @SerializedName("repaidother")
    private String repaidother;
    
    /** 已还服务费*/
    @SerializedName("repaidmanagefee")
    private String repaidmanageFee;
    
    /** 已还奖励*/
    @SerializedName("repaidbonus")
    private String repaidbonus;
    
    /** 当前期数*/
    @SerializedName("periodnum")
    private int periodnum;
    
    /** 总期数*/
    @SerializedName("periodtotalnum")
    private int periodtotalnum;
    
    /** 债权状态*/
    @SerializedName("status")
    private int status;
    
    /** 借款人名字全*/
    @SerializedName("borrowername")
    private String borrowerName;
    
    /** 借款人名字前缀*/
    @SerializedName("borrowernameForFront")
    private String borrowernameForFront;
    
    /** 投资项目索引*/
    @SerializedName("subjectbidindex")
    private int subjectbidIndex;
    
    /** 项目状态*/
    @SerializedName("subjectstatus")
    private int subjectstatus;
    
    /** 期数类型*/
    @SerializedName("cycletype")
    private String cycleType;
    
    /**
     * Scheduled and actual repayment dates, both raw strings. Gson leaves either one null when its
     * key is absent.
     */
    @SerializedName("repaydate")
    private String repayDate;
    
    @SerializedName("repaiddate")
    private String repaidDate;
    
    public int getIndex() {
        return index;
    }
    public String getCreateTime() {
        return createTime;
    }
    public String getUpdateTime() {
        return updateTime;
    }
    public int getSubjectrepayindex() {
        return subjectrepayindex;
    }
    public int getSubjectindex() {
        return subjectindex;
    }
    public String getSubjectName() {
        return subjectName;
    }
    public String getSubjectId() {
        return subjectId;
    }
    public String getInvestorId() {
        return investorId;
    }
    public int getInvestorindex() {
        return investorindex;
    }
    public int getBorrowerindex() {
        return borrowerindex;
    }
    public String getBorrowerid() {
        return borrowerid;
    }
    /**
     * Amounts come back as the original strings, for example "100.00" rather than a number, so
     * callers must parse them before comparing or summing, preferably into BigDecimal to keep
     * cents exact.
     */
    public String getRepaymoney() {
        return repaymoney;
    }
    public String getRepayprincipal() {
        return repayprincipal;
    }
    public String getRepayinterest() {
        return repayinterest;
    }
    public String getRepaymanagefee() {
        return repaymanagefee;
    }
    public String getRepaybonus() {
        return repaybonus;
    }
    /**
     * The repaid getters pair field for field with the repay getters above, plus repaidother,
     * which has no scheduled counterpart.
     */
    public String getRepaidmoney() {
        return repaidmoney;
    }
    public String getRepaidprincipal() {
        return repaidprincipal;
    }
    public String getRepaidinterest() {
        return repaidinterest;
    }
    public String getRepaidother() {
        return repaidother;
    }
    public String getRepaidmanageFee() {
        return repaidmanageFee;
    }
    public String getRepaidbonus() {
        return repaidbonus;
    }
    public int getSubjectbidIndex() {
        return subjectbidIndex;
    }
    public String getCycleType() {
        return cycleType;
    }
    public String getRepayDate() {
        return repayDate;
    }
    public String getRepaidDate() {
        return repaidDate;
    }
    /**
     * Status codes are plain ints with no mapping in this class. A missing key also yields 0.
     */
    public int getStatus() {
        return status;
    }
    /**
     * Period position, e.g. periodnum 3 with periodtotalnum 12 for the third of twelve
     * instalments. Both read 0 if the payload omits them.
     */
    public int getPeriodtotalnum() {
        return periodtotalnum;
    }
    public int getPeriodnum() {
        return periodnum;
    }
    public int getSubjectstatus() {
        return subjectstatus;
    }
    public String getBorrowerName() {
        return borrowerName;
    }
    public String getBorrowernameForFront() {
        return borrowernameForFront;
    }
	
}
