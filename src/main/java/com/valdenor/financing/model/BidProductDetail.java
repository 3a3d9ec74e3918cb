/*
 * Holds the full detail of one product as read from JSON: its identity and status, loan terms such
 * as cycle type and count, the pledged item's description and prices, the pawn and borrower
 * parties, and bid limits. Gson fills every field from its annotated key. Most fields have only
 * getters; seven, among them needLock, periodnum and borrowerindex, also have setters for changes
 * after parsing. The class is Serializable with a fixed serialVersionUID so an instance can pass
 * through Java serialization.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取产品详情
 */
public class BidProductDetail implements Serializable {

	private static final long serialVersionUID = 8959918637257279490L;

	@SerializedName("subjectindex")
	private long productIndex; // 产品ID
	
	@SerializedName("subjectid")
	private String subjectId; // 产品标id

	@SerializedName("status")
	private int status; // 状态

	@SerializedName("subjectname")
	private String subjectName; // 产品名称

	@SerializedName("storename")
	private String storeName; // 公司名称

	@SerializedName("subjecttype")
	private int subjectType; // 标的物类型

	@SerializedName("createtime")
	private String createTime; // 购买时间

	/**
	 * Read as an int here, while BidProductData reads the same investorrate key into a float.
	 */
	@SerializedName("investorrate")
	private int investorRate; // 巴兔率

	@SerializedName("loan")
	private float loan; // 贷款金额
	
	@SerializedName("repaytype")
	private int repaytype; 

	/**
	 * Read together with cycleNum, which counts units of the type given here; both stay 0 when
	 * their keys are absent.
	 */
	@SerializedName("cycletype")
	private int cycleType; // 周期类型(1 日、2 月)

	@SerializedName("cyclenum")
	private int cycleNum; // 周期数

	/**
	 * sex and marry are numeric codes whose meanings are not defined in this class, and 0 also
	 * results from an absent key.
	 */
	@SerializedName("sex")
	private int sex;

	@SerializedName("marry")
	private int marry;

	@SerializedName("birthplace")
	private String birthplace;

	@SerializedName("brand")
	private String brand;

	/**
	 * Kept as text, so callers must parse it before comparing distances.
	 */
	@SerializedName("kilometres")
	private String kilometres;

	@SerializedName("purchase")
	private float purchase; // 原购买价

	@SerializedName("evaluation")
	private float evaluation;// 押货价格，评估价格

	/**
	 * Stored as a single string, so Gson fails on a JSON array here. A JSON number or boolean is
	 * accepted and stored as its text.
	 */
	@SerializedName("biderlist")
	private String biderList; // 已购买列表

	@SerializedName("pawnid")
	private String pawnid; // 押货者ID

	@SerializedName("pawnname")
	private String pawnname; // 押货者name

	/**
	 * pawnindex is a long, while pawnid and pawnperid are strings, so ids and indexes for the same
	 * party come through separate keys.
	 */
	@SerializedName("pawnindex")
	private long pawnindex; // 押货者index

	@SerializedName("pawnperid")
	private String pawnperid; // 押货者委托人id

	@SerializedName("pawnopername")
	private String pawnopername; // 押货者委托人姓名

	/**
	 * periodnum counts the current period out of periodtotalnum. setPeriodnum can change it
	 * locally, and nothing here keeps it at or below periodtotalnum.
	 */
	@SerializedName("periodtotalnum")
	private int periodtotalnum; // 总期数

	@SerializedName("periodnum")
	private int periodnum; // 当前期数

	@SerializedName("cardid")
	private String cardid; // 身份证号

	@SerializedName("platenum")
	private String platenum; // 车牌号

	@SerializedName("borrowerid")
	private String borrowerid; // 借款者ID

	@SerializedName("borrowername")
	private String borrowername; // 借款者name

	@SerializedName("borrowerrate")
	private int borrowerRate; // 借款者率

	/**
	 * A long, while minamount further down is a float, so comparing the two widens maxamount to
	 * float.
	 */
	@SerializedName("maxamount")
	private long maxamount; // 可投金额
	
	@SerializedName("allowdays")
	private int allowdays;
	
	@SerializedName("subjectoperid")
	private String subjectoperid;

	@SerializedName("subjectopername")
	private String subjectopername;

	@SerializedName("storeid")
	private String storeid;
	
	@SerializedName("repaymoney")
	private int repaymoney;

	/**
	 * Read as a float here, while BidProductData and BidFee read the same minamount key as a long.
	 */
	@SerializedName("minamount")
	private float minamount; // 最小投标金额
	
	@SerializedName("filepath")
	private String filepath;
	
	@SerializedName("borrowerindex")
	private long borrowerindex;

	@SerializedName("subjectcreatetime")
	private String subjectcreatetime;

	/**
	 * Defaults to false when the key is absent; setNeedLock overrides the parsed value.
	 */
	@SerializedName("needLock")
	private boolean needLock;
	
	public boolean isNeedLock() {
		return needLock;
	}

	public void setNeedLock(boolean needLock) {
		this.needLock = needLock;
	}

	public int getRepaytype() {
		return repaytype;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * The numeric product index; getSubjectId returns the separate textual id.
	 */
	public long getProductIndex() {
		return productIndex;
	}

	public int getStatus() {
		return status;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public int getSubjectType() {
		return subjectType;
	}

	public int getInvestorRate() {
		return investorRate;
	}

	public float getLoan() {
		return loan;
	}

	public int getCycleType() {
		return cycleType;
	}

	public int getCycleNum() {
		return cycleNum;
	}

	public float getMinamount() {
		return minamount;
	}

	public int getSex() {
		return sex;
	}

	public int getMarry() {
		return marry;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public String getBrand() {
		return brand;
	}

	public String getKilometres() {
		return kilometres;
	}

	public float getPurchase() {
		return purchase;
	}

	public float getEvaluation() {
		return evaluation;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getBiderList() {
		return biderList;
	}

	public String getPawnname() {
		return pawnname;
	}

	public long getPawnindex() {
		return pawnindex;
	}

	public String getPawnid() {
		return pawnid;
	}

	public String getPawnperid() {
		return pawnperid;
	}

	public void setPawnperid(String pawnperid) {
		this.pawnperid = pawnperid;
	}

	public String getPawnopername() {
		return pawnopername;
	}

	public int getPeriodtotalnum() {
		return periodtotalnum;
	}

	public int getPeriodnum() {
		return periodnum;
	}

	public void setPeriodnum(int periodnum) {
		this.periodnum = periodnum;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public String getPlatenum() {
		return platenum;
	}

	public String getBorrowername() {
		return borrowername;
	}

	public int getBorrowerRate() {
		return borrowerRate;
	}

	public long getMaxamount() {
		return maxamount;
	}

	public int getAllowdays() {
		return allowdays;
	}

	public String getSubjectoperid() {
		return subjectoperid;
	}

	public String getSubjectopername() {
		return subjectopername;
	}

	public String getStoreid() {
		return storeid;
	}
	
	public int getRepaymoney() {
		return repaymoney;
	}

	public String getFilepath() {
		return filepath;
	}

	public String getBorrowerid() {
		return borrowerid;
	}

	public long getBorrowerindex() {
		return borrowerindex;
	}

	public void setBorrowerindex(long borrowerindex) {
		this.borrowerindex = borrowerindex;
	}

	public String getSubjectcreatetime() {
		return subjectcreatetime;
	}

	public void setSubjectcreatetime(String subjectcreatetime) {
		this.subjectcreatetime = subjectcreatetime;
	}
}
