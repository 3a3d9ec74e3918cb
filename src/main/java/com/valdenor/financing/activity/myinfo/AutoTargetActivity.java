/*
 * Shows one of two fragments in a single container and swaps them when either of two buttons is
 * clicked, starting with the setting fragment. onCreate looks up the buttons in initView before
 * initData attaches listeners to them, so those two calls must stay in that order. Both fragment
 * instances are created once with the activity and reused by every replace, so switching back
 * shows the same object rather than a new one.
 */
package com.valdenor.financing.activity.myinfo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.fragment.TargetDetailFragment;
import com.valdenor.financing.fragment.TargetSettingFragment;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;
import com.valdenor.financing.widget.NavigationBar.NavItem;

public class AutoTargetActivity extends BaseNavActivity implements OnClickListener{
	
	private TargetSettingFragment targetSettingFragment = new TargetSettingFragment();  //目标设置
	
	private TargetDetailFragment  targetDetailFragment = new TargetDetailFragment();    //目标详情
	
	/**
	 * Obtained while the activity's fields are initialized, before onCreate runs, and used for
	 * every transaction below.
	 */
	private FragmentManager  fragmentManager = getSupportFragmentManager();
	
	private Button settingBtn,detailBtn;
	
	private NavigationBar nb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autotarget);
		initView();
		initData();
	}
	
	private void initView() {
		settingBtn = (Button) findViewById(R.id.radiobutton_setting);
		detailBtn = (Button) findViewById(R.id.radiobutton_detail);
		
	}
	
	private void initData() {
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.autotarget));
		nb.addFromLeft(NavItems.back);
		// The first replace fills the empty container, so the setting fragment is visible before
		// either button is clicked.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fram_autotarget,targetSettingFragment);
		fragmentTransaction.commit();
		settingBtn.setOnClickListener(this);
		detailBtn.setOnClickListener(this);
	}

	@Override
	public void onItemClick(View v, NavItem item, NavigationBar nav) {
		// Only the back item is handled; clicks on any other navigation item do nothing.
		if(NavItems.back.getId() == item.getId()){
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch replaces whatever fragment the container holds. Clicking the button of the
		// fragment already shown still commits a replace with that same instance.
		switch (v.getId()) {
		//目标设置
		case R.id.radiobutton_setting:
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fram_autotarget,targetSettingFragment);
			fragmentTransaction.commit();
			break;
		//目标详情
		case R.id.radiobutton_detail:
			FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
			fragmentTransaction2.replace(R.id.fram_autotarget,targetDetailFragment);
			fragmentTransaction2.commit();
			break;
		default:
			break;

		
	}
	}
}
