/*
 * Part of the lending backend's stand-in: a registered user and their account.
 */
package lendingstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class User {
	public String phone;
	/** Lowercase hex MD5 of the login password, as the app sends it. */
	public String password;
	public long investorIndex;
	public String username;
	/** "0" receives SMS reminders, "1" is silent. */
	public String isrecivemsg = "0";
	public String realname;
	public String isactivesina = "0";
	/** Auto-bid: on or off, the term in months, the lowest rate in hundredths of a percent. */
	public boolean autoBid;
	public int autoBidMinMonth;
	public int autoBidMaxMonth = 36;
	public int autoBidRate;
	/** Personal details. */
	public boolean realAuth;
	public String cardNo;
	public String boundPhone;
	public String mail;
	public boolean payPwdSet;
	public String concatname;
	public String concattelephone;
	/** Balances in yuan: withdrawable, and not withdrawable (rewards). */
	public double useFee;
	public double unUseFee;
	public double rewardfee;
	/** Free withdrawals left this month. */
	public int remaintimes = 3;
	/** Records the account screens list, newest first: RechargeRecordData, DrawMoneyRecordSingle, MoneyRecordData. */
	public List<JsonObject> recharges = new ArrayList<JsonObject>();
	public List<JsonObject> withdraws = new ArrayList<JsonObject>();
	public List<JsonObject> moneyRecords = new ArrayList<JsonObject>();

	/** Coupons (CouponData), invite records (MyRewardRecordData) and messages (MyMessageData). */
	public List<JsonObject> coupons = new ArrayList<JsonObject>();
	public List<JsonObject> inviteRecords = new ArrayList<JsonObject>();
	public List<JsonObject> messages = new ArrayList<JsonObject>();
	/** The bids the auto-bid service made (BidDetail rows), newest first, from the seed. */
	public List<JsonObject> autoBids = new ArrayList<JsonObject>();
	/** The money pot's daily earnings (MoneyPotEarningsData), newest first, from the seed. */
	public List<JsonObject> piggyEarnings = new ArrayList<JsonObject>();

	double piggyEarning() {
		double total = 0;
		for (JsonObject earning : piggyEarnings) {
			total += earning.get("returnmoney").getAsDouble();
		}
		return total;
	}

	User() {
	}

	User(String phone, String password, long investorIndex) {
		this.phone = phone;
		this.password = password;
		this.investorIndex = investorIndex;
		this.username = phone;
	}
}
