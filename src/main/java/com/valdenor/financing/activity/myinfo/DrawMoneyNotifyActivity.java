/*
 * Shows a fixed withdrawal notice, rendered from an HTML-formatted string resource, under a
 * navigation bar whose back item closes the screen.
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

public class DrawMoneyNotifyActivity extends BaseNavActivity {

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
		nb.setTitle(getString(R.string.title_drawmoneynotify));
		nb.addFromLeft(NavItems.back);
		
		// Html.fromHtml turns the markup in the string resource into styled text, so the resource
		// can carry formatting.
		txtView.setText(Html.fromHtml(getString(R.string.draw_money_payattention_toast)));
		
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}
	}
}
