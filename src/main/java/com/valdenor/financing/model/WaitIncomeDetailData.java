/*
 * Gson target for one repayment-plan entry, with project, investor and borrower references, the
 * scheduled principal, interest, management fee and bonus, an early-repayment marker, dates and
 * the period position. It extends BaseBodyResult typed to itself, so parsing also fills any fields
 * that base class declares. Amounts and dates are the payload's raw strings, and unlike
 * TenderDetailData the status here is a String rather than an int.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseBodyResult;

public class WaitIncomeDetailData extends BaseBodyResult<WaitIncomeDetailData>{
    /** 主键*/
    @SerializedName("index")
    private long index;
    /** 创建时间*/
    @SerializedName("createtime")
    private String createtime;
    /** 更新时间*/
    @SerializedName("updatetime")
    private String updatetime;
    /** 还款计划主键*/
    @SerializedName("subjectrepayindex")
    private long subjectrepayIndex;
    /** 投资记录主键*/
    @SerializedName("subjectindex")
    private int productIndex;
    /** 项目名称*/
    @SerializedName("subjectname")
    private String subjectname;
    /** 项目id*/
    @SerializedName("subjectid")
    private String subjectId;
    /** 投资人ID*/
    @SerializedName("investorid")
    private String investorid;
    /** 投资人主键*/
    @SerializedName("investorindex")
    private int investorIndex;
    /** 借款人主键*/
    @SerializedName("borrowerindex")
    private int borrowerIndex;
    /** 借款人ID*/
    @SerializedName("borrowerid")
    private String borrowerId;
    /** 还款总额*/
    @SerializedName("repaymoney")
    private String repaymoney;
    /** 还款本金*/
    @SerializedName("repayprincipal")
    private String repayprincipal;
    /** 还款利息*/
    @SerializedName("repayinterest")
    private String repayinterest;
    /** 还款管理费*/
    @SerializedName("repaymanagefee")
    private String repaymanageFee;
    /** 还款奖励*/
    @SerializedName("repaybonus")
    private String repaybonus;
    /** 提前还款标记*/
    @SerializedName("earlyrepayment")
    private int earlyrepayment;
    /** 投资履行主键*/
    @SerializedName("subjectbidindex")
    private int subjectbidIndex;
    /** 分期类型*/
    @SerializedName("cycletype")
    private String cycleType;
    /**
     * Scheduled repayment date as a raw string. The actual date follows in repaidDate and is null
     * whenever the payload leaves it out.
     */
    @SerializedName("repaydate")
    private String repayDate;
    /** 实际还款时间*/
    @SerializedName("repaiddate")
    private String repaidDate;
    /** 还款状态*/
    @SerializedName("status")
    private String status;
    /** 总期数*/
    @SerializedName("periodtotalnum")
    private int periodtotalnum;
    /** 当前期数*/
    @SerializedName("periodnum")
    private int periodnum;
    /** 项目状态*/
    @SerializedName("subjectstatus")
    private int subjectstatus;
    /** 借款人姓名*/
    @SerializedName("borrowername")
    private String borrowerName;
    /** 借款人隐藏名称*/
    @SerializedName("borrowernameForFront")
    private String borrowernameForFront;

    /**
     * index and subjectrepayIndex are long while the other indexes are int. A value above
     * Integer.MAX_VALUE in one of the int fields makes Gson fail the whole parse.
     */
    public long getIndex() {
        return index;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public long getSubjectrepayIndex() {
        return subjectrepayIndex;
    }

    /**
     * The subjectindex key is exposed as productIndex here, whereas TenderDetailData exposes the
     * same key through getSubjectindex. Code that copies between the two must map the names by
     * hand.
     */
    public int getProductIndex() {
        return productIndex;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getInvestorid() {
        return investorid;
    }

    public int getInvestorIndex() {
        return investorIndex;
    }

    public int getBorrowerIndex() {
        return borrowerIndex;
    }

    public String getBorrowerId() {
        return borrowerId;
    }

    public String getRepaymoney() {
        return repaymoney;
    }

    public String getRepayprincipal() {
        return repayprincipal;
    }

    public String getRepayinterest() {
        return repayinterest;
    }

    public String getRepaymanageFee() {
        return repaymanageFee;
    }

    public String getRepaybonus() {
        return repaybonus;
    }

    /**
     * earlyrepayment is a plain int marker with no mapping in this class, and a missing key gives
     * 0.
     */
    public int getEarlyrepayment() {
        return earlyrepayment;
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
     * status is a String, so compare codes with equals, e.g. "1".equals(getStatus()), which also
     * copes with a null status.
     */
    public String getStatus() {
        return status;
    }

    public int getPeriodtotalnum() {
        return periodtotalnum;
    }

    /**
     * periodnum and periodtotalnum give the position, e.g. 3 and 12 for the third of twelve
     * periods. Both are 0 when absent.
     */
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
