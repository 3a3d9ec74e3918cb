/*
 * Part of the lending backend's stand-in: a registered user and their account.
 */
package lendingstub;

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
	/** Balances in yuan: withdrawable, and not withdrawable (rewards). */
	public double useFee;
	public double unUseFee;
	/** Interest received so far, in yuan. */
	public double interestEarn;
	public double rewardfee;

	User() {
	}

	User(String phone, String password, long investorIndex) {
		this.phone = phone;
		this.password = password;
		this.investorIndex = investorIndex;
		this.username = phone;
	}
}
