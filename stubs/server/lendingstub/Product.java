/*
 * Part of the lending backend's stand-in: a product on offer (a loan subject), its borrower and
 * collateral details as the app's BidProductDetail names them, and the bids made on it. Amounts
 * are in fen, rates in hundredths of a percent.
 */
package lendingstub;

import java.util.ArrayList;
import java.util.List;

class Product {
	long subjectindex;
	String subjectid;
	String subjectname;
	String storename;
	int subjecttype;
	String createtime;
	int investorrate;
	long loan;
	int repaytype;
	int cycletype;
	int cyclenum;
	long minamount;
	int status;
	int sex;
	int marry;
	String birthplace;
	String brand;
	String kilometres;
	long purchase;
	long evaluation;
	String platenum;
	String pawnopername;
	int periodtotalnum;
	int periodnum;
	String borrowername;
	long borrowerindex;
	List<Bid> bids = new ArrayList<Bid>();

	/** One investment in a product. */
	static class Bid {
		long index;
		String createtime;
		String updatetime;
		long bidfee;
		long investorindex;
		String bidtype;
		String telephone;
		String terminaltype;
	}

	synchronized long bidTotal() {
		long total = 0;
		for (Bid bid : bids) {
			total += bid.bidfee;
		}
		return total;
	}

	/** The share of the loan bid so far, in whole percent. */
	int bidrate() {
		return (int) (bidTotal() * 100 / loan);
	}

	/** Fully bid products that are still open count as full (2). */
	int currentStatus() {
		return status == 1 && bidTotal() >= loan ? 2 : status;
	}
}
