/*
 * Static about screen: onCreate sets the layout, then initData titles the navigation bar and adds
 * a back item, and onItemClick closes the screen when that back item is tapped.
 */
package com.valdenor.financing.activity.myinfo;

import android.os.Bundle;
import android.view.View;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

public class AboutActivity extends BaseNavActivity implements View.OnClickListener {
	
	private NavigationBar nb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_baisidai);
		initView();
		initData();
	}



	private void initView() {
	}

	private void initData() {
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.title_about));
		nb.addFromLeft(NavItems.back);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
	
		}
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		 // Items are matched by id against the shared NavItems.back, so any other item is ignored.
		 if (NavItems.back.getId() == item.getId()) {
				finish();
			}
	}
}
