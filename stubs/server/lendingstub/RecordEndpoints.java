/*
 * Part of the lending backend's stand-in: the lists of the logged-in user's account, computed from
 * the bids the user holds (income to come and received, recent bids, all bids) and from the
 * user's records (recharges, withdrawals, money movements, the money pot's earnings).
 */
package lendingstub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class RecordEndpoints {

	private RecordEndpoints() {
	}

	static void register(final LendingServer server) {
		server.on("common/sinaPiggyEarning", r -> {
			JsonObject result = LendingServer.result(LendingServer.OK, "成功");
			result.addProperty("date", server.seed.piggy.date);
			result.addProperty("yield", server.seed.piggy.yield);
			result.addProperty("netValue", server.seed.piggy.netValue);
			return result;
		});

		server.onAccount("myAccount/searchbonusList", r -> server.page(r.user.piggyEarnings, r, 10));
		server.onAccount("myAccount/rechargerecord", r -> server.page(r.user.recharges, r, 10));
		server.onAccount("myAccount/withdrawrecord", r -> server.page(r.user.withdraws, r, 10));
		server.onAccount("myAccount/moneydetail", r -> server.page(r.user.moneyRecords, r, 10));

		server.onAccount("myAccount/collectdetail", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (AccountEndpoints.Holding holding : AccountEndpoints.holdings(server, r.user)) {
				for (int period = holding.paid(); period < holding.periods(); period++) {
					JsonObject row = repayment(holding, period, "repay");
					row.addProperty("status", "1");
					rows.add(row);
				}
			}
			return server.page(rows, r, 10);
		});

		server.onAccount("myAccount/tenderdetail", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (AccountEndpoints.Holding holding : AccountEndpoints.holdings(server, r.user)) {
				for (int period = holding.paid() - 1; period >= 0; period--) {
					JsonObject row = repayment(holding, period, "repaid");
					row.addProperty("repaidother", "0.00");
					row.addProperty("status", 1);
					rows.add(row);
				}
			}
			return server.page(rows, r, 10);
		});

		server.onAccount("myAccount/recent", r -> server.page(bidRows(server, r.user), r, 10));

		server.onAccount("myAccount/biddetaillist", r -> server.page(
				"0".equals(r.param("bidtype")) ? r.user.autoBids : bidRows(server, r.user), r, 10));
	}

	/** The user's bids as BidDetail and RecentTenderData rows, newest first. */
	private static List<JsonObject> bidRows(LendingServer server, User user) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (AccountEndpoints.Holding holding : AccountEndpoints.holdings(server, user)) {
			Product product = holding.product;
			JsonObject subject = new JsonObject();
			subject.addProperty("subjectname", product.subjectname);
			subject.addProperty("investorrate", String.valueOf(product.investorrate / 100.0));
			subject.addProperty("cyclenum", product.cyclenum);
			subject.addProperty("cycletype", product.cycletype == 1 ? "个月" : "天");
			subject.addProperty("repaytype", product.repaytype == 1 ? "等额本息" : "到期还本付息");
			subject.addProperty("status", statusWord(product.currentStatus()));
			JsonObject row = new JsonObject();
			row.addProperty("index", holding.bid.index);
			row.addProperty("subjectindex", product.subjectindex);
			row.addProperty("createtime", holding.bid.createtime);
			row.addProperty("updatetime", holding.bid.updatetime);
			row.addProperty("bidfee", AccountEndpoints.money(holding.bid.bidfee / 100.0));
			row.addProperty("interest", AccountEndpoints.money(holding.interest() * holding.periods()));
			row.add("subject", subject);
			rows.add(row);
		}
		return rows;
	}

	static String statusWord(int status) {
		switch (status) {
		case 2:
			return "已满标";
		case 3:
			return "还款中";
		case 4:
			return "已提前还款";
		case 5:
			return "已结案";
		default:
			return "投标中";
		}
	}

	/** A repayment row of one period; its date and amounts are named with the prefix (repay or repaid). */
	private static JsonObject repayment(AccountEndpoints.Holding holding, int period, String prefix) {
		JsonObject row = new JsonObject();
		row.addProperty("subjectindex", holding.product.subjectindex);
		row.addProperty("subjectname", holding.product.subjectname);
		row.addProperty("periodnum", period);
		row.addProperty("periodtotalnum", holding.periods());
		String name = holding.product.borrowername;
		row.addProperty("borrowernameForFront", name.substring(0, 1) + "**");
		row.addProperty(prefix + "date", repayDate(holding, period));
		row.addProperty(prefix + "money", AccountEndpoints.money(holding.principal() + holding.interest()));
		row.addProperty(prefix + "principal", AccountEndpoints.money(holding.principal()));
		row.addProperty(prefix + "interest", AccountEndpoints.money(holding.interest()));
		return row;
	}

	/** A period's repayment day: a month (or the whole term in days) after the last. */
	private static String repayDate(AccountEndpoints.Holding holding, int period) {
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(holding.product.createtime));
		} catch (java.text.ParseException e) {
			throw new IllegalStateException(e);
		}
		if (holding.product.cycletype == 1) {
			day.add(Calendar.MONTH, period + 1);
		} else {
			day.add(Calendar.DAY_OF_MONTH, holding.product.cyclenum);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}
}
