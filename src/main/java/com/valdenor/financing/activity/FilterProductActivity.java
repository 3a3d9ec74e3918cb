/*
 * Lets the user pick one row in each of three single-choice lists, for amount, term and rate, and
 * on confirm returns the value of each picked row as the activity result. Each FilterList owns its
 * ListView's adapter and remembers the tapped position. onClick reads those positions in array
 * order and will not finish while any list is still unset.
 */
package com.valdenor.financing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.adapter.FilterDataAdatper;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

import java.util.Arrays;

/**
 * 筛选理财产品：金额、期限、收益率各选一项，返回"min-max"形式的值
 */
public class FilterProductActivity extends BaseNavActivity implements View.OnClickListener {

	/**
	 * Filled in onCreate in the order amount, term, rate; onClick walks the array in that order,
	 * so the first unset list stops the result.
	 */
	private final FilterList[] mFilters = new FilterList[3];

	/** 一个单选列表及其当前选中的位置 */
	private class FilterList implements AdapterView.OnItemClickListener {
		private final FilterDataAdatper adapter;
		private final String key;
		/**
		 * Stays -1 until the user taps a row; onClick treats any negative value as not chosen.
		 */
		private int selected = -1;

		FilterList(int listId, int titlesId, int valuesId, String key) {
			this.key = key;
			adapter = new FilterDataAdatper(Arrays.asList(getResources().getStringArray(titlesId)),
					Arrays.asList(getResources().getStringArray(valuesId)));
			ListView listView = (ListView) findViewById(listId);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selected = position;
			// Passing the position to the adapter and refreshing it moves the row's checked look;
			// the field above only feeds onClick.
			adapter.setSelectItem(position);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		NavigationBar nav = getNavigationBar();
		nav.setTitle(R.string.filter_tiaojian);
		nav.addFromLeft(NavItems.back);
		mFilters[0] = new FilterList(R.id.price_filter_listView, R.array.filter_price, R.array.filter_price_value,
				FinanciConstant.Financi.FINANCI_PRICE_KEY);
		mFilters[1] = new FilterList(R.id.date_filter_listView, R.array.filter_date, R.array.filter_date_value,
				FinanciConstant.Financi.FINANCI_DATE_KEY);
		mFilters[2] = new FilterList(R.id.profit_filter_listView, R.array.filter_profit,
				R.array.filter_profit_value, FinanciConstant.Financi.FINANCI_PROFIT_KEY);
		findViewById(R.id.btn_filter_insure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		for (FilterList filter : mFilters) {
			// Shows a toast and returns with no result, so the screen stays open until all three
			// lists have a choice; extras already put on the Intent are dropped.
			if (filter.selected < 0) {
				Utils.toast(this, R.string.filter_data_empty_toast);
				return;
			}
			// Stores the adapter's data at the chosen position under that list's own key.
			data.putExtra(filter.key, filter.adapter.getData(filter.selected));
		}
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		// Only the back item closes the screen, and no result is set, so the caller gets the
		// default canceled result.
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}
	}
}
