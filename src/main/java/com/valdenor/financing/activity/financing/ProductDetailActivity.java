/*
 * Shows the details of one loan subject, passed in the intent as a serialized FinanciDetailJson,
 * with no network request. After setContentView, initView binds the text views and initData sets
 * up the navigation bar and hands the extra to fillData. fillData turns numeric codes into
 * localized strings and formats counts, prices and dates. Nothing is filled when the extra is
 * absent.
 */
package com.valdenor.financing.activity.financing;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.json.FinanciDetailJson;
import com.valdenor.financing.model.BidProductDetail;
import com.valdenor.financing.utils.RateUtil;
import com.valdenor.financing.utils.TextUtil;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

public class ProductDetailActivity extends BaseNavActivity
{
	private TextView mSexView;
	private TextView mMarriedView;
	private TextView mNeedRepayView;
	private TextView mRepayTimeView;
	private TextView mRepayedView;
	private TextView mCarType;
	private TextView mCarNumber;
	private TextView mMeterView;
	private TextView mPurchasePrice;
	private TextView mMortgagePrice;
	private TextView mExamineTime;
	private TextView mExamineDesc;
	private NavigationBar nb;
	/**
	 * Marriage status codes from the subject. 2 has no constant; it, like any other unlisted
	 * value, shows the unknown text.
	 */
	private final int NOT_WAS_MARRY_CODE = 0;
	private final int WAS_MARRY_CODE = 1;
	private final int WAS_MARRY_DEVIDED = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productdetail);
		initView();
		initData();
	}

	private void initView()
	{
		mSexView = (TextView) findViewById(R.id.txt_sex);
		mMarriedView = (TextView) findViewById(R.id.txt_marriage);
		mRepayedView = (TextView) findViewById(R.id.repayed_month);
		mNeedRepayView = (TextView) findViewById(R.id.need_repay_time);
		mRepayTimeView = (TextView) findViewById(R.id.repay_times);
		mCarType = (TextView) findViewById(R.id.car_type);
		mCarNumber = (TextView) findViewById(R.id.car_number);
		mMeterView = (TextView) findViewById(R.id.meter_distance);
		mPurchasePrice = (TextView) findViewById(R.id.purchase_price);
		mMortgagePrice = (TextView) findViewById(R.id.mortgage_price);
		mExamineTime = (TextView) findViewById(R.id.examine_time);
		mExamineDesc = (TextView) findViewById(R.id.examine_desc);
	}

	private void initData()
	{
		nb = getNavigationBar();
		nb.setTitle(getString(R.string.product_detail));
		nb.addFromLeft(NavItems.back);
		
		// The cast assumes that the extra, when present, is a FinanciDetailJson.
		FinanciDetailJson data = (FinanciDetailJson) getIntent().getSerializableExtra(FinanciConstant.Financi.PRUDUCT_DETAIL_INFO);
		if(data != null)
			fillData(data);
	}

	private void fillData(FinanciDetailJson data)
	{
		BidProductDetail subject=data.getSubject();
		// Both formats take one integer count; which one applies depends on the subject's cycle
		// type.
		final String monthFormat = this.getString(R.string.unit_month_format);
		final String termFormat = this.getString(R.string.term_format);
		// Sex 0 shows the male text; every other value, not only 1, shows the female text.
		mSexView.setText(subject.getSex() == 0 ? this.getString(R.string.sex_man) : this
				.getString(R.string.sex_woman));
		if (subject.getMarry() == NOT_WAS_MARRY_CODE)
			mMarriedView.setText(this.getString(R.string.marray_no));
		else if (subject.getMarry() == WAS_MARRY_CODE)
			mMarriedView.setText(this.getString(R.string.marray_yes));
		else if (subject.getMarry() == WAS_MARRY_DEVIDED)
			mMarriedView.setText(this.getString(R.string.marray_devide));
		else
			mMarriedView.setText(this.getString(R.string.marray_unknown));
		
		// Shows the total number of periods, using the term format when the cycle type is 0 and
		// the month format otherwise.
		mRepayedView.setText(data.getSubject().getCycleType() == 0 ? String.format(
				termFormat, subject.getPeriodtotalnum()) : String.format(monthFormat,
				subject.getPeriodtotalnum()));
		
		// Remaining periods are the total minus the current period, set only when that is not
		// negative. With 12 total and 5 current, the view shows 7 in the chosen format; otherwise
		// the layout's own text stays.
		if(subject.getPeriodtotalnum() >= subject.getPeriodnum()){
			final int needRepayTime = subject.getPeriodtotalnum() - subject.getPeriodnum();
			mNeedRepayView.setText(data.getSubject().getCycleType() == 0 ? String.format(
					termFormat, needRepayTime) : String.format(monthFormat,
					needRepayTime));
		}
		
		mCarType.setText(subject.getBrand());
		mCarNumber.setText(subject.getPlatenum());
		mMeterView.setText(subject.getKilometres());
		// Stored amounts are divided by 100 before formatting, so 1234500 reaches formatPrice as
		// 12345.0.
		mPurchasePrice.setText(RateUtil.formatPrice(subject.getPurchase() / 100.0f));
		mMortgagePrice.setText(RateUtil.formatPrice(subject.getEvaluation() / 100.0f));
		mExamineTime.setText(TextUtil.tryFormatDate(subject.getCreateTime()));
		mExamineDesc.setText(TextUtil.emergencyNameReplaceWithStar(subject.getPawnopername()));
	}
	
	/*
	sex:
	0 男
	1 女
	marry:
	0 未婚
	1 已婚
	3 离异
	*/
	
	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav)
	{
		if (NavItems.back.getId() == item.getId())
		{
			finish();
		}
	}

}
