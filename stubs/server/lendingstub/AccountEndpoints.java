/*
 * Part of the lending backend's stand-in: the logged-in user's account, computed from the user's
 * balances and the bids the user holds in the products.
 */
package lendingstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class AccountEndpoints {

	private AccountEndpoints() {
	}

	static void register(final LendingServer server) {
		server.onAccount("myAccount/accountInfo", r -> {
			User user = r.user;
			JsonObject info = LendingServer.result(LendingServer.OK, "成功");
			double principal = unpaidPrincipal(server, user);
			info.addProperty("useMoney", user.useFee + user.unUseFee);
			info.addProperty("totalMoney", user.useFee + user.unUseFee + principal);
			info.addProperty("unpayPrincipal", principal);
			info.addProperty("interestEarn", user.interestEarn);
			info.addProperty("rewardfee", user.rewardfee);
			return info;
		});
	}

	/** The user's bids, newest first. */
	static List<Product.Bid> bids(LendingServer server, User user) {
		List<Product.Bid> bids = new ArrayList<Product.Bid>();
		for (Product product : server.products) {
			synchronized (product) {
				for (Product.Bid bid : product.bids) {
					if (bid.investorindex == user.investorIndex) {
						bids.add(0, bid);
					}
				}
			}
		}
		return bids;
	}

	/** Principal in yuan that the user's bids have not had back yet. */
	static double unpaidPrincipal(LendingServer server, User user) {
		long fen = 0;
		for (Product.Bid bid : bids(server, user)) {
			fen += bid.bidfee;
		}
		return fen / 100.0;
	}
}
