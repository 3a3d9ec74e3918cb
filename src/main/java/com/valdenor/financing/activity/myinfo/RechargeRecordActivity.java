/*
 * Shows one of three record lists (recharge, withdrawal and money records) in a single frame,
 * switched by three radio buttons. Each list fragment is created once as a field and swapped in
 * with a replace transaction, so switching reuses the same fragment objects. The starting list
 * comes from an optional page flag in the intent, which SinaDrawMoneyActivity sets and
 * SinaRechargeActivity leaves out.
 */
package com.valdenor.financing.activity.myinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.fragment.DrawMoneyRecordFragment;
import com.valdenor.financing.fragment.MoneyRecordFragment;
import com.valdenor.financing.fragment.RechargeRecordFragment;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

public class RechargeRecordActivity extends BaseNavActivity implements View.OnClickListener{

	private RadioButton rechargeBtn;
	private RadioButton drawMoneyBtn;
	private RechargeRecordFragment rechargeRecordFragment = new RechargeRecordFragment();
	private DrawMoneyRecordFragment drawMoneyRecordFragment = new DrawMoneyRecordFragment();
	private MoneyRecordFragment moneyRecordFragment = new MoneyRecordFragment();
	private FragmentManager fragmentManager = getSupportFragmentManager();
	private NavigationBar nb;
	private RadioButton moneyRecordBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_record);
		initView();
		initData();
	}

	private void initView() {
		rechargeBtn = (RadioButton) findViewById(R.id.radiobtn_recharge_record);
		drawMoneyBtn = (RadioButton) findViewById(R.id.radiobtn_drawmoney_record);
		moneyRecordBtn = (RadioButton) findViewById(R.id.radiobtn_money_record);
	}

	private void initData() {
		nb = this.getNavigationBar();
		nb.setTitle(getString(R.string.title_recharge_record));
		nb.addFromLeft(NavItems.back);	
		// A missing flag selects the recharge list. The two known values select the withdrawal or
		// money-record list and check the matching button. Any other value places no fragment, so
		// the frame stays empty until a button is clicked. The null test comes first because
		// equals on a null flag would throw.
		String flag=getIntent().getStringExtra(FinanciConstant.Sina.SINA_PAGE_FLAG);
		if (flag==null) {
			pageTransationReplace(rechargeRecordFragment);
		}else if (flag.equals(FinanciConstant.Financi.FINANCI_DRAW_MONEY)) {
			drawMoneyBtn.setChecked(true);
			rechargeBtn.setChecked(false);
			moneyRecordBtn.setChecked(false);
			pageTransationReplace(drawMoneyRecordFragment);
		}else if(flag.equals(FinanciConstant.Financi.FINANCI_MONEY_RECORD))
		{
			drawMoneyBtn.setChecked(false);
			rechargeBtn.setChecked(false);
			moneyRecordBtn.setChecked(true);
			pageTransationReplace(moneyRecordFragment);
		}

		rechargeBtn.setOnClickListener(this);
		drawMoneyBtn.setOnClickListener(this);
		moneyRecordBtn.setOnClickListener(this);
	}
		
	/**
	 * replace removes whatever fragment sits in fram_recharge_record and adds fg. commit schedules
	 * the change instead of running it at once.
	 */
	private void pageTransationReplace(Fragment fg) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.fram_recharge_record, fg);
		fragmentTransaction.commit();
	}

	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		if (NavItems.back.getId() == item.getId()) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks drive the switch, not checked-state changes, so tapping the already checked
		// button replaces the fragment with itself again.
		switch (v.getId()) {
		case R.id.radiobtn_recharge_record:
			pageTransationReplace(rechargeRecordFragment);
			break;
		case R.id.radiobtn_drawmoney_record:
			pageTransationReplace(drawMoneyRecordFragment);
			break;
		case R.id.radiobtn_money_record:
			pageTransationReplace(moneyRecordFragment);
			break;

		default:
			break;
		}
	}
}
