/*
 * Shows the recharge notice: initView finds the text view, initData sets the navigation title and
 * back item and fills the text, and tapping back finishes the screen.
 */
package com.valdenor.financing.activity.myinfo;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

public class AddMoneyNotifyActivity extends BaseNavActivity {
	
	private NavigationBar nb;
	private TextView txtView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addmoneynotify);
		initView();
		initData();
	}
	private void initView() {
		txtView = (TextView) findViewById(R.id.txt_addmoneynotify);	
	}
	private void initData() {
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.title_addmoneynotify));
		nb.addFromLeft(NavItems.back);
		// Html.fromHtml turns markup inside the string resource into styled text, so tags in the
		// resource render as formatting rather than as literal characters.
		txtView.setText(Html.fromHtml(getString(R.string.recharge_money_payattention_toast)));
	}
	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}
	}
}
