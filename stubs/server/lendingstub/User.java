/*
 * Part of the lending backend's stand-in: a registered user and their account.
 */
package lendingstub;

class User {
	String phone;
	/** Lowercase hex MD5 of the login password, as the app sends it. */
	String password;
	long investorIndex;
	String username;
	/** "0" receives SMS reminders, "1" is silent. */
	String isrecivemsg = "0";
	String realname;
	String isactivesina = "0";

	User() {
	}

	User(String phone, String password, long investorIndex) {
		this.phone = phone;
		this.password = password;
		this.investorIndex = investorIndex;
		this.username = phone;
	}
}
