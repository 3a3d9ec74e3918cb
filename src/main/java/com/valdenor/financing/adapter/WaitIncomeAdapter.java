/*
 * Shows pending-income rows. For each row, a reused holder receives the repayment date, period
 * progress, subject name, money amounts, a status label and the borrower name from a
 * WaitIncomeDetailData.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.WaitIncomeDetailData;
import com.valdenor.financing.utils.TextUtil;

import java.util.List;

/**
 * 说明: 待收收益Adapter
 */
public class WaitIncomeAdapter  extends InnerBaseAdapter<WaitIncomeDetailData>{

	public WaitIncomeAdapter(List<WaitIncomeDetailData> data) {
		setData(data,false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WaitIncomeDetailData data = mData.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waitincome,null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.timeView.setText(data.getRepayDate());//还款日期
		// periodnum is shown one-based, so a periodnum of 0 with 12 total periods displays
		// "(1/12)".
		holder.periodNumView.setText("(" + (data.getPeriodnum()+1) + "/" + data.getPeriodtotalnum() + ")");//还款期数
		String subjectName = TextUtil.cutTitleStr(data.getSubjectname());
		holder.subjectNameView.setText("【" + subjectName + "】");//主题名称
		holder.repayMoneyView.setText(data.getRepaymoney());//总金额
		holder.repayPrincipalView.setText(data.getRepayprincipal());//本金
		holder.repayInterestView.setText(data.getRepayinterest());//利息
		// Status is compared with equals, so it must be non-null. Values other than "0" or "1"
		// leave the state view unchanged, which on a recycled row means the earlier item's text.
		if(data.getStatus().equals("0")){//状态 0 未还金额待确定，1 未还金额确定
			holder.stateView.setText(holder.timeView.getResources().getString(R.string.income_not_repay_money));
		}else if(data.getStatus().equals("1")){
			holder.stateView.setText(holder.timeView.getResources().getString(R.string.income_not_pay_money));
		}
		holder.borrowNameView.setText(data.getBorrowernameForFront());//借款人姓名
		
		return convertView;
	}
	
	/**
	 * Holds the row's text views, looked up once when the row is inflated.
	 */
	public class Holder {
		private TextView  timeView,stateView,periodNumView,
			subjectNameView,repayMoneyView,repayPrincipalView,repayInterestView,styleView,borrowNameView;

		public Holder(View view) {
			timeView = (TextView) view.findViewById(R.id.txt_waitincome_time);//还款日期
			stateView = (TextView) view.findViewById(R.id.txt_waitincome_state);//状态
			periodNumView = (TextView) view.findViewById(R.id.txt_waitincome_periodNum);//期数
			subjectNameView = (TextView) view.findViewById(R.id.txt_waitincome_subjectName);//投标名称
			repayMoneyView = (TextView) view.findViewById(R.id.txt_waitincome_repaymoney);//总还款额
			repayPrincipalView = (TextView) view.findViewById(R.id.txt_waitincome_repayprincipal);//本金
			repayInterestView = (TextView) view.findViewById(R.id.txt_waitincome_repayinterest);//利息
			borrowNameView = (TextView) view.findViewById(R.id.txt_waitincome_borrowerName);
		}
	}
}
