/*
 * Part of the lending backend's stand-in: what seed.json holds, the data no request of the app
 * creates.
 */
package lendingstub;

import java.util.List;

class Seed {
	List<Product> products;
	List<Borrower> borrowers;
	List<User> users;
	Piggy piggy;
	Update update;
	/** The coupons (face values in yuan) a new user receives. */
	List<String> couponSet;

	/** The money pot fund's latest figures, from the payment service. */
	static class Piggy {
		String date;
		String yield;
		String netValue;
	}

	/** A borrower and the checks the lender made on them. */
	static class Borrower {
		long borrowerindex;
		List<Credit> credits;
	}

	static class Credit {
		long index;
		String creditType;
		String desccription;
		String operName;
		String createtime;
		int status;
	}

	Borrower borrower(long index) {
		for (Borrower borrower : borrowers) {
			if (borrower.borrowerindex == index) {
				return borrower;
			}
		}
		return null;
	}
}
