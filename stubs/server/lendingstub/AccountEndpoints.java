/*
 * Part of the lending backend's stand-in: the logged-in user's account, computed from the user's
 * balances, records and the bids the user holds in the products; recharging and bidding.
 */
package lendingstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class AccountEndpoints {

	private AccountEndpoints() {
	}

	/** One of the user's bids and its repayment plan: equal principal each period, interest on the bid. */
	static class Holding {
		final Product product;
		final Product.Bid bid;

		Holding(Product product, Product.Bid bid) {
			this.product = product;
			this.bid = bid;
		}

		int periods() {
			return product.cycletype == 1 ? product.cyclenum : 1;
		}

		/** Periods repaid so far. */
		int paid() {
			return Math.min(product.periodnum, periods());
		}

		double principal() {
			return bid.bidfee / 100.0 / periods();
		}

		/** Interest of one period, in yuan. */
		double interest() {
			double yearRate = product.investorrate / 10000.0;
			double amount = bid.bidfee / 100.0;
			return product.cycletype == 1 ? amount * yearRate / 12 : amount * yearRate * product.cyclenum / 365;
		}
	}

	static void register(final LendingServer server) {
		server.onAccount("myAccount/accountInfo", r -> {
			JsonObject figures = figures(server, r.user);
			JsonObject info = LendingServer.result(LendingServer.OK, "成功");
			info.addProperty("useMoney", figures.get("totaluseFee").getAsDouble());
			info.addProperty("totalMoney", figures.get("totalMoney").getAsDouble());
			info.addProperty("unpayPrincipal", figures.get("unpayPrincipal").getAsDouble());
			info.addProperty("interestEarn", figures.get("interestEarn").getAsDouble());
			info.addProperty("rewardfee", r.user.rewardfee);
			info.addProperty("piggyEarning", figures.get("piggyEarning").getAsDouble());
			info.addProperty("piggyDayEarning", r.user.piggyEarnings.isEmpty() ? 0
					: r.user.piggyEarnings.get(0).get("returnmoney").getAsDouble());
			// the share of the available balance that can be withdrawn, in percent
			double available = r.user.useFee + r.user.unUseFee;
			info.addProperty("cashration", available > 0 ? round(r.user.useFee * 100 / available) : 0);
			info.addProperty("autobidNum", server.autoBidQueue.size());
			info.addProperty("autobidLocation", AutoBidEndpoints.place(server, r.user));
			return info;
		});

		server.onAccount("myAccount/account", r -> server.ok(figures(server, r.user)));

		server.onAccount("recharge/goSinaRecharge", r -> {
			double amount = amount(r.param("amount"));
			if (!(amount > 0)) {
				return LendingServer.result(LendingServer.FAILED, "充值金额不正确");
			}
			User user = r.user;
			synchronized (user) {
				user.useFee += amount;
				JsonObject record = new JsonObject();
				record.addProperty("tradeindex", server.nextIndex());
				record.addProperty("tradetype", "SINAPAY");
				record.addProperty("trademoney", money(amount));
				record.addProperty("trandatetime", LendingServer.now());
				record.addProperty("sysrespmessage", "交易成功");
				user.recharges.add(0, record);
				moneyRecord(server, user, "充值", "+" + money(amount));
				RewardEndpoints.message(server, user, "您已成功充值" + money(amount) + "元。");
			}
			return LendingServer.paymentPage("新浪支付-充值", "充值金额：" + money(amount) + "元", "rechargeSuccess");
		});

		server.onAccount("withdraw/withdrawals", r -> {
			double amount = amount(r.param("rechargeMoney"));
			boolean withdrawable = !"1".equals(r.param("withdrawType"));
			User user = r.user;
			synchronized (user) {
				double balance = withdrawable ? user.useFee : user.unUseFee;
				if (!(amount >= 50 && amount <= 50000)) {
					return LendingServer.result(LendingServer.FAILED, "提现金额应在50至50000元之间");
				} else if (amount > balance) {
					return LendingServer.result(LendingServer.FAILED, "余额不足");
				}
				// the fee the withdraw screen shows: 1.00 while free-of-rate times remain, else 0;
				// 0.25% plus 1.00 from the balance that is not withdrawable
				double fee = withdrawable ? (user.remaintimes > 0 ? 1 : 0) : amount * 0.0025 + 1;
				if (withdrawable) {
					user.useFee -= amount;
				} else {
					user.unUseFee -= amount;
				}
				JsonObject record = new JsonObject();
				record.addProperty("index", server.nextIndex());
				record.addProperty("bankName", "招商银行");
				record.addProperty("cardNumber", "6225880112345678");
				record.addProperty("bankCardType", "储蓄卡");
				record.addProperty("money", money(amount));
				record.addProperty("toMoney", money(amount - fee));
				record.addProperty("fee", money(fee));
				record.addProperty("status", "已审核");
				record.addProperty("payStatus", "已到账");
				record.addProperty("createtime", LendingServer.now());
				record.addProperty("updatetime", LendingServer.now());
				user.withdraws.add(0, record);
				moneyRecord(server, user, "提现", "-" + money(amount));
				RewardEndpoints.message(server, user, "您申请的" + money(amount) + "元提现已到账。");
			}
			return LendingServer.paymentPage("新浪支付-提现", "提现金额：" + money(amount) + "元",
					withdrawable ? "withdrawAvailableSuccess" : "withdrawUnavailableSuccess");
		});

		server.onAccountPrefix("bid/", r -> {
			Product product = ProductEndpoints.product(server, r.pathId());
			long fee = (long) amount(r.param("bidfee"));
			User user = r.user;
			synchronized (product) {
				if (product == null || product.currentStatus() != 1) {
					return LendingServer.result(LendingServer.FAILED, "该标的不可投资");
				} else if (fee < product.minamount || fee > product.loan - product.bidTotal()) {
					return LendingServer.result(LendingServer.FAILED, "投资金额不正确");
				}
				synchronized (user) {
					double yuan = fee / 100.0;
					if (yuan > user.useFee + user.unUseFee) {
						return LendingServer.result(LendingServer.FAILED, "余额不足");
					}
					double fromReward = Math.min(user.unUseFee, yuan);
					user.unUseFee -= fromReward;
					user.useFee -= yuan - fromReward;
					Product.Bid bid = new Product.Bid();
					bid.index = server.nextIndex();
					bid.createtime = LendingServer.now();
					bid.updatetime = bid.createtime.replaceAll("[^0-9]", "");
					bid.bidfee = fee;
					bid.investorindex = user.investorIndex;
					bid.bidtype = "manual";
					bid.telephone = user.phone.substring(0, 3) + "****" + user.phone.substring(user.phone.length() - 4);
					bid.terminaltype = "Android";
					product.bids.add(bid);
					moneyRecord(server, user, "投资", "-" + money(yuan));
					RewardEndpoints.message(server, user, "您已成功投资" + product.subjectname + " " + money(yuan) + "元。");
				}
			}
			return LendingServer.paymentPage("新浪支付-投资", product.subjectname + " 投资金额：" + money(fee / 100.0) + "元",
					"paySuccess");
		});
	}

	/** The figures of myAccount/account, all numbers, in yuan. */
	static JsonObject figures(LendingServer server, User user) {
		double paidPrincipal = 0;
		double paidInterest = 0;
		double unpaidPrincipal = 0;
		double unpaidInterest = 0;
		for (Holding holding : holdings(server, user)) {
			paidPrincipal += holding.principal() * holding.paid();
			paidInterest += holding.interest() * holding.paid();
			unpaidPrincipal += holding.principal() * (holding.periods() - holding.paid());
			unpaidInterest += holding.interest() * (holding.periods() - holding.paid());
		}
		double totalRecharge = 0;
		for (JsonObject recharge : user.recharges) {
			if ("交易成功".equals(recharge.get("sysrespmessage").getAsString())) {
				totalRecharge += recharge.get("trademoney").getAsDouble();
			}
		}
		double totalWithdraw = 0;
		double withdrawFee = 0;
		for (JsonObject withdraw : user.withdraws) {
			totalWithdraw += withdraw.get("money").getAsDouble();
			withdrawFee += withdraw.get("fee").getAsDouble();
		}
		JsonObject figures = new JsonObject();
		figures.addProperty("totaluseFee", round(user.useFee + user.unUseFee));
		figures.addProperty("useFee", round(user.useFee));
		figures.addProperty("unUseFee", round(user.unUseFee));
		figures.addProperty("frozenUseFee", 0);
		figures.addProperty("subFrozenUseFee", 0);
		figures.addProperty("frozenUnUseFee", 0);
		figures.addProperty("totalRecharge", round(totalRecharge));
		figures.addProperty("totalWithdraw", round(totalWithdraw));
		figures.addProperty("coolectPI", round(unpaidPrincipal + unpaidInterest));
		figures.addProperty("unpayPrincipal", round(unpaidPrincipal));
		figures.addProperty("payInterest", round(paidInterest));
		figures.addProperty("interestEarn", round(paidInterest + user.piggyEarning()));
		figures.addProperty("piggyEarning", round(user.piggyEarning()));
		figures.addProperty("payprincipal", round(paidPrincipal));
		figures.addProperty("rushfee", 0);
		figures.addProperty("manageFee", 0);
		figures.addProperty("withdrawfee", round(withdrawFee));
		figures.addProperty("rewardfee", round(user.rewardfee));
		figures.addProperty("totalMoney", round(user.useFee + user.unUseFee + unpaidPrincipal));
		figures.addProperty("remaintimes", user.remaintimes);
		return figures;
	}

	/** The user's holdings, newest bid first. */
	static List<Holding> holdings(LendingServer server, User user) {
		List<Holding> holdings = new ArrayList<Holding>();
		for (Product product : server.products) {
			synchronized (product) {
				for (Product.Bid bid : product.bids) {
					if (bid.investorindex == user.investorIndex) {
						holdings.add(new Holding(product, bid));
					}
				}
			}
		}
		holdings.sort((a, b) -> b.bid.createtime.compareTo(a.bid.createtime));
		return holdings;
	}

	static void moneyRecord(LendingServer server, User user, String type, String fee) {
		JsonObject record = new JsonObject();
		record.addProperty("index", server.nextIndex());
		record.addProperty("accounttype", type);
		record.addProperty("chargetype", type);
		record.addProperty("fee", fee);
		record.addProperty("createtime", LendingServer.now());
		user.moneyRecords.add(0, record);
	}

	static double amount(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	static String money(double yuan) {
		return String.format("%.2f", yuan);
	}

	static double round(double yuan) {
		return Math.round(yuan * 100) / 100.0;
	}
}
