/*
 * Covers the product screens of the main activity against the test server: the home tab's
 * recommendation, its banner that turns by itself and whose pages open other screens, and the
 * newest products. The product tab loads pages as the list reaches its end, reloads on a pull,
 * shows a placeholder on failure that retries on a tap, and reloads through the filter screen. The
 * filter screen's result is handed back to the main screen by hand, through the intent peeked when
 * it started. The detail screen opens the borrower, check and bid record screens, whose list
 * refreshes and ends failed pulls.
 */
package com.valdenor.financing.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.valdenor.financing.AppTestSupport;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.FilterProductActivity;
import com.valdenor.financing.activity.FinanciDetailActivity;
import com.valdenor.financing.activity.MainActivity;
import com.valdenor.financing.activity.myinfo.MyRewardActivity;
import com.valdenor.financing.adapter.RecommendViewPagerAdapter;
import com.valdenor.financing.fragment.FinancingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class ProductsTest extends AppTestSupport {

	/**
	 * The pager does not hand out its pages by position, so the adapter's private listData list of
	 * page views is read by reflection; the page is made current before it is returned for a
	 * click.
	 */
	@SuppressWarnings("unchecked")
	private static View bannerPage(ViewPager pager, int position) throws Exception {
		Field pages = RecommendViewPagerAdapter.class.getDeclaredField("listData");
		pages.setAccessible(true);
		pager.setCurrentItem(position);
		return ((List<View>) pages.get(pager.getAdapter())).get(position);
	}

	private static String nextStartedClass(Activity activity) {
		// Takes the intent off the queue of started screens, so each call sees the next one.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeTabTurnsTheBannerAndOpensItsPagesTheProductTabAndADetail() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		waitUntil(() -> "3.652%".equals(text(main, R.id.fm_recommend_ratio)));
		assertEquals("1.0021元", text(main, R.id.fm_recommend_yield));
		ViewPager banner = (ViewPager) main.findViewById(R.id.fm_viewpager);
		assertEquals(0, banner.getCurrentItem());
		// Three seconds of looper time turn the banner one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, banner.getCurrentItem());

		// Page 3 needs a login; once logged in, page 4 opens the rewards screen.
		bannerPage(banner, 3).performClick();
		logIn(followStartedByApp(), "13800000001", "abc123");
		bannerPage(banner, 4).performClick();
		assertEquals(MyRewardActivity.class.getName(), nextStartedClass(main));

		ListView newest = (ListView) main.findViewById(R.id.fm_recommend_listView);
		waitUntil(() -> newest.getAdapter().getCount() == 3);
		newest.getAdapter().getView(0, null, newest).findViewById(R.id.financing_btn).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(FinanciDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The first of the three newest products is product 1010, passed as a long extra.
		assertEquals(1010L, detail.getLongExtra("productindex", 0));

		// The link to all products switches the tabs to the product tab.
		click(main, R.id.recomment_all_subject);
		assertEquals("financing", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	private static ListView productTab(MainActivity main) throws Exception {
		// The product tab is tab 1, tagged "financing".
		tapTab(main, 1, "financing");
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) main.findViewById(R.id.financing_listview);
	}

	private static void scrollToEnd(ListView list) {
		layout(list);
		// Selects the last product row, leaving out footers; laying out before and after makes the
		// selection take and binds the rows, which asks for the next page.
		list.setSelection(list.getAdapter().getCount() - 1 - list.getFooterViewsCount());
		layout(list);
	}


	@Test
	public void productTabPagesUntilTheServerHasNoMoreAndRefreshes() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		ListView list = productTab(main);
		waitUntil(() -> rows(list) == 4);
		// reaching the last row asks for the next page, until the server has no more
		for (int expected : new int[] { 8, 10 }) {
			scrollToEnd(list);
			waitUntil(() -> rows(list) == expected);
		}
		scrollToEnd(list);
		waitUntil(() -> "暂无数据".equals(toast()));
		assertEquals(10, rows(list));

		pullDown(list);
		// the pull reloads from the first page
		waitUntil(() -> rows(list) == 4);
	}

	@Test
	public void productTabShowsTheFailedPlaceholderAndRetriesOnATap() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		// Stopped before the tab opens, so its first load fails.
		server.stop();
		ListView list = productTab(main);
		View failed = main.findViewById(R.id.layout_failed);
		waitUntil(() -> failed.getVisibility() == View.VISIBLE);
		// A working server again; tapping the placeholder asks once more and hides it.
		newServer();
		failed.performClick();
		waitUntil(() -> rows(list) == 4);
		assertEquals(View.GONE, failed.getVisibility());
	}

	/**
	 * Picks the row at the given index in each of the three lists and confirms; the rows must be
	 * laid out before they can be clicked.
	 */
	private static Activity filter(MainActivity main, int price, int date, int profit) throws Exception {
		FinancingFragment tab = (FinancingFragment) main.getSupportFragmentManager().findFragmentByTag("financing");
		ViewGroup right = (ViewGroup) tab.getView().findViewById(R.id.template_nav_right_box);
		right.getChildAt(0).performClick();
		// Peeked, not taken, so followStarted still finds it, and it stands as the request the
		// result answers.
		Intent request = shadowOf(main).peekNextStartedActivity();
		Activity filter = followStarted(main);
		assertTrue(filter instanceof FilterProductActivity);
		int[] lists = { R.id.price_filter_listView, R.id.date_filter_listView, R.id.profit_filter_listView };
		int[] picks = { price, date, profit };
		for (int i = 0; i < 3; i++) {
			ListView choices = (ListView) filter.findViewById(lists[i]);
			layout(choices);
			choices.performItemClick(choices.getChildAt(picks[i]), picks[i], picks[i]);
		}
		click(filter, R.id.btn_filter_insure);
		assertTrue(filter.isFinishing());
		// The filter screen's result is not passed back on its own, so it is handed to the main
		// screen here.
		shadowOf(main).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		return filter;
	}

	@Test
	public void filterReloadsWithOnlyTheMatchingProducts() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		ListView list = productTab(main);
		waitUntil(() -> rows(list) == 4);
		// 10000-50000 yuan, any term in months, 8%-10%
		Activity filter = filter(main, 2, 0, 2);
		assertEquals("10000-50000", shadowOf(filter).getResultIntent().getStringExtra("financi_price_key"));
		assertFalse(main.isFinishing());
		// Only one product matches, and the main screen stays open.
		waitUntil(() -> rows(list) == 1);
		layout(list);
		assertTrue(texts(list).contains("【车贷宝1期】"));

		// nothing matches: the no-data placeholder, which retries on a tap
		filter(main, 4, 1, 4);
		View noData = main.findViewById(R.id.layout_no_data);
		waitUntil(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(0, rows(list));
	}

	@Test
	public void filterAsksForAChoiceInEachList() throws Exception {
		Activity filter = launch(FilterProductActivity.class, new Intent());
		ListView price = (ListView) filter.findViewById(R.id.price_filter_listView);
		layout(price);
		// Only the price list gets a pick, so confirming is refused with a toast and the screen
		// stays open.
		price.performItemClick(price.getChildAt(1), 1, 1);
		click(filter, R.id.btn_filter_insure);
		assertEquals("请在每一项中选择一个条件", toast());
		assertFalse(filter.isFinishing());
	}

	@Test
	public void detailShowsTheProductAndOpensItsBorrowerChecksAndRecords() throws Exception {
		Activity detail = launch(FinanciDetailActivity.class, new Intent().putExtra("productindex", 1001L));
		waitUntil(() -> "车贷宝1期".equals(text(detail, R.id.financi_detail_name)));
		// Product 1001: 8.5% over 3 months, 35000.00 still to invest.
		assertEquals("8.5", text(detail, R.id.financi_detail_rate));
		assertEquals("35000.00", text(detail, R.id.financi_detail_amount_price));
		assertEquals("3个月", text(detail, R.id.financi_detail_date));

		click(detail, R.id.product_detail);
		Activity borrower = followStarted(detail);
		assertEquals("男", text(borrower, R.id.txt_sex));
		assertEquals("大众 帕萨特", text(borrower, R.id.car_type));
		assertEquals("150000.00", text(borrower, R.id.purchase_price));

		click(detail, R.id.product_examine);
		Activity checks = followStarted(detail);
		ListView credits = (ListView) checks.findViewById(R.id.lv_productverify);
		waitUntil(() -> credits.getAdapter().getCount() == 3);
		layout(credits);
		// The check screen lists the three checks of the product.
		assertTrue(texts(credits).containsAll(java.util.Arrays.asList("身份认证", "车辆评估", "征信报告")));

		click(detail, R.id.product_record);
		Activity records = followStarted(detail);
		ListView bids = (ListView) records.findViewById(R.id.lv_investrecord);
		waitUntil(() -> rows(bids) == 2);
		layout(bids);
		assertTrue(texts(bids).contains("5000.00"));
		// The two seeded bids, with the bidder's number shown masked.
		assertTrue(texts(bids).contains("138****0001"));
		showAllPages(bids);
		// a pull clears the rows and tells the list at once, then shows the answer
		pullDown(bids);
		// The list's own count must already match the adapter when the pull starts.
		assertEquals(bids.getAdapter().getCount(), bids.getCount());
		waitUntil(() -> rows(bids) == 2);
		showAllPages(bids);
		// a failed pull ends, so the list can be pulled again
		View head = bids.findViewById(R.id.head_contentLayout);
		server.stop();
		pullDown(bids);
		// With the server down, the pull fails: the record screen shows its failed view, and the
		// pull header is hidden so another pull can start.
		waitUntil(() -> records.findViewById(R.id.invest_record_failed).isShown());
		assertEquals(View.GONE, head.getVisibility());
	}
}
