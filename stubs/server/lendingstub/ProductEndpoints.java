/*
 * Part of the lending backend's stand-in: the product lists, a product's detail, its bids and
 * its borrower's checks.
 */
package lendingstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ProductEndpoints {

	private ProductEndpoints() {
	}

	static void register(final LendingServer server) {
		server.on("subject", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Product product : newestFirst(server)) {
				if (matches(product, r)) {
					rows.add(row(product));
				}
			}
			return server.page(rows, r, 4);
		});

		server.onPrefix("subject/", r -> {
			Product product = product(server, r.pathId());
			if (product == null) {
				return LendingServer.result(LendingServer.NO_DATA, "标的不存在");
			}
			JsonObject bidInfo = new JsonObject();
			bidInfo.addProperty("bidfee", product.bidTotal());
			bidInfo.addProperty("bidrate", String.valueOf(product.bidrate()));
			bidInfo.addProperty("bidnum", String.valueOf(product.bids.size()));
			JsonObject subject = server.gson.toJsonTree(product).getAsJsonObject();
			subject.remove("bids");
			subject.addProperty("status", product.currentStatus());
			JsonObject detail = new JsonObject();
			detail.add("bidInfo", bidInfo);
			detail.add("subject", subject);
			return server.ok(detail);
		});

		server.onPrefix("subject/biderslist/", r -> {
			Product product = product(server, r.pathId());
			if (product == null) {
				return LendingServer.result(LendingServer.NO_DATA, "标的不存在");
			}
			List<Product.Bid> bids;
			synchronized (product) {
				bids = new ArrayList<Product.Bid>(product.bids);
			}
			Collections.reverse(bids);
			return server.page(bids, r, 9);
		});

		server.onPrefix("subject/creditlist/", r -> {
			Seed.Borrower borrower = server.seed.borrower(Long.parseLong(r.pathId()));
			return borrower == null ? LendingServer.result(LendingServer.NO_DATA, "没有数据") : server.ok(borrower.credits);
		});
	}

	static Product product(LendingServer server, String index) {
		for (Product product : server.products) {
			if (String.valueOf(product.subjectindex).equals(index)) {
				return product;
			}
		}
		return null;
	}

	private static List<Product> newestFirst(LendingServer server) {
		List<Product> sorted = new ArrayList<Product>(server.products);
		Collections.sort(sorted, (a, b) -> b.createtime.compareTo(a.createtime));
		return sorted;
	}

	/**
	 * The list filters: loan in yuan, term in days (cycletype 0) or months (1), rate in percent;
	 * an empty or "0" bound is no bound, and cycletype 2 or empty takes any term unit.
	 */
	private static boolean matches(Product product, LendingServer.Request r) {
		String cycletype = r.param("cycletype");
		if (!cycletype.isEmpty() && !cycletype.equals("2") && !cycletype.equals(String.valueOf(product.cycletype))) {
			return false;
		}
		return within(product.loan / 100.0, r.param("loanmin"), r.param("loanmax"))
				&& within(product.cyclenum, r.param("cyclenummin"), r.param("cyclenummax"))
				&& within(product.investorrate / 100.0, r.param("investorratemin"), r.param("investorratemax"));
	}

	private static boolean within(double value, String min, String max) {
		return (min.isEmpty() || value >= Double.parseDouble(min))
				&& (max.isEmpty() || Double.parseDouble(max) == 0 || value <= Double.parseDouble(max));
	}

	/** A BidProductData row. */
	private static JsonObject row(Product product) {
		JsonObject row = new JsonObject();
		row.addProperty("subjectindex", product.subjectindex);
		row.addProperty("subjectname", product.subjectname);
		row.addProperty("storename", product.storename);
		row.addProperty("bidrate", product.bidrate());
		row.addProperty("loan", product.loan);
		row.addProperty("investorrate", product.investorrate);
		row.addProperty("cycletype", product.cycletype);
		row.addProperty("cyclenum", product.cyclenum);
		row.addProperty("status", product.currentStatus());
		row.addProperty("minamount", product.minamount);
		return row;
	}
}
