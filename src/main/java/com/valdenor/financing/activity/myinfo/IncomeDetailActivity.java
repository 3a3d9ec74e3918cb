/*
 * Shows one of three income-related lists in a single container: pending income, received income
 * and the financing detail. The screen opens on pending income. Each of the three buttons replaces
 * the container's content with its fragment. The fragment instances are created once with the
 * activity and reused, so switching back shows the same object rather than a fresh one.
 */
package com.valdenor.financing.activity.myinfo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.fragment.AlreadIncomeFragment;
import com.valdenor.financing.fragment.RecentTenderFragment;
import com.valdenor.financing.fragment.WaitIncomeFragment;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

public class IncomeDetailActivity extends BaseNavActivity implements View.OnClickListener {

	private Button waitIncomeBtn;
	private Button alreadyIncomeBtn;
	private Button financingDetailBtn;
	private NavigationBar nb;
	private FragmentManager fragmentManager;

	/**
	 * Created with the activity; each replace on the container swaps these same instances in and
	 * out.
	 */
	private WaitIncomeFragment waitIncomeFragment = new WaitIncomeFragment(); // 待收收益
	private AlreadIncomeFragment alreadIncomeFragment = new AlreadIncomeFragment(); // 已收收益
	private RecentTenderFragment financingDetailFragment = new RecentTenderFragment(); // 理财明细


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incomedetail);
		initView();
		initData();
	}

	private void initView() {
		waitIncomeBtn = (Button) findViewById(R.id.radiobtn_wait_income_detail);
		alreadyIncomeBtn = (Button) findViewById(R.id.radiobtn_already_income_detail);
		financingDetailBtn = (Button) findViewById(R.id.radiobtn_financing_detail);
	}

	private void initData() {
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.income_detail));
		nb.addFromLeft(NavItems.back);
		
		// Shows the pending-income list first, before any button is pressed.
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fram_incomedetail, waitIncomeFragment);
		fragmentTransaction.commit();
		
		waitIncomeBtn.setOnClickListener(this);
		alreadyIncomeBtn.setOnClickListener(this);
		financingDetailBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radiobtn_wait_income_detail: 
			// Pressing the button that is already shown still runs a replace with the same
			// fragment.
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fram_incomedetail, waitIncomeFragment);
			fragmentTransaction.commit();
			
			break;
		case R.id.radiobtn_already_income_detail: //已收收益
			FragmentTransaction fragmentTransaction1 = fragmentManager.beginTransaction();
			fragmentTransaction1.replace(R.id.fram_incomedetail, alreadIncomeFragment);
			fragmentTransaction1.commit();
			break;
			
		case R.id.radiobtn_financing_detail: //理财明细
			FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
			fragmentTransaction2.replace(R.id.fram_incomedetail, financingDetailFragment);
			fragmentTransaction2.commit();
			break;
			
		default:
			break;
		}

	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}
	}
}
