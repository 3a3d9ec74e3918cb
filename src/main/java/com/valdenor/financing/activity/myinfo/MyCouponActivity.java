/*
 * Shows the user's coupons under three buttons, and each button swaps one of three fragments into
 * the fram_mycoupon container with a replace transaction. The fragments are created once as fields
 * and reused on every switch. The available-coupon fragment is placed in the container when the
 * screen is set up, so it is what the user sees first. The back item in the navigation bar closes
 * the screen.
 */
package com.valdenor.financing.activity.myinfo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.fragment.AvailableCouponFragment;
import com.valdenor.financing.fragment.OverdueCouponFragment;
import com.valdenor.financing.fragment.UsedCouponFragment;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

/**
 * 我的优惠券
 * 
 */
public class MyCouponActivity extends BaseNavActivity implements View.OnClickListener {

	private NavigationBar nb;
	private Button availableBtn;
	private Button usedBtn;
	private Button overdueBtn;
	private AvailableCouponFragment availableCouponFragment = new AvailableCouponFragment();
	private UsedCouponFragment usedCouponFragment = new UsedCouponFragment();
	private OverdueCouponFragment overdueCouponFragment = new OverdueCouponFragment();
	/**
	 * Obtained when the activity is constructed and used for every fragment swap.
	 */
	private FragmentManager fragmentManager = getSupportFragmentManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoupon);
		initView();
		initData();
	}

	private void initView() {
		availableBtn = (Button) findViewById(R.id.radiobtn_available_coupon);
		usedBtn = (Button) findViewById(R.id.radiobtn_used_coupon);
		overdueBtn = (Button) findViewById(R.id.radiobtn_overdue_coupon);
	}

	private void initData() {
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.my_coupon));
		nb.addFromLeft(NavItems.back);
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// replace removes whatever fragment the container holds before adding this one, so only
		// one coupon list shows at a time.
		fragmentTransaction.replace(R.id.fram_mycoupon, availableCouponFragment);
		fragmentTransaction.commit();
		availableBtn.setOnClickListener(this);
		usedBtn.setOnClickListener(this);
		overdueBtn.setOnClickListener(this);
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item,
			NavigationBar nav) {
		// Only the back item is handled, and it closes the screen.
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		// Each button id maps to one fragment, and clicks on any other view fall to the empty
		// default and do nothing.
		switch (v.getId()) {
		case R.id.radiobtn_available_coupon:
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.fram_mycoupon,
					availableCouponFragment);
			fragmentTransaction.commit();
			break;
		case R.id.radiobtn_used_coupon:
			FragmentTransaction fragmentTransaction1 = fragmentManager
					.beginTransaction();
			fragmentTransaction1.replace(R.id.fram_mycoupon,
					usedCouponFragment);
			fragmentTransaction1.commit();
			break;
		case R.id.radiobtn_overdue_coupon:
			FragmentTransaction fragmentTransaction2 = fragmentManager
					.beginTransaction();
			fragmentTransaction2.replace(R.id.fram_mycoupon,
					overdueCouponFragment);
			fragmentTransaction2.commit();
			break;
		default:
		}

	}

}
