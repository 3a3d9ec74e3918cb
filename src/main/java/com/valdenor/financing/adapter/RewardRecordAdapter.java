/*
 * Shows reward records as rows of investor name, rebate time and rebate money. It uses the same
 * inflate-once, tag-and-reuse holder pattern as the other list adapters. The time is passed
 * through TextUtil.tryFormatDate before display.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.MyRewardRecordData;
import com.valdenor.financing.utils.TextUtil;

import java.util.List;

/**
 * 说明: 我的返利记录界面的 adapter
 */
public class RewardRecordAdapter extends InnerBaseAdapter<MyRewardRecordData>{

	public RewardRecordAdapter(List<MyRewardRecordData> data) {
		setData(data,false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyRewardRecordData model = mData.get(position);
		Holder  holder;
		// New rows get a holder attached as the tag and recycled rows reuse it, so findViewById
		// runs once per inflated view.
		if (convertView == null) {
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_record, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		holder.nameView.setText(model.getInvestorName());
		holder.timeView.setText(TextUtil.tryFormatDate(model.getRebateTime()));
		holder.moneyView.setText(model.getRebateMoney());
		return convertView;
	}
	
	/**
	 * Holds the three text views of a row.
	 */
	public class Holder {
		private TextView nameView,timeView,moneyView;

		public Holder(View view) {
			nameView = (TextView) view.findViewById(R.id.txt_rewardRecord_name);
			timeView = (TextView) view.findViewById(R.id.txt_rewardRecord_time);
			moneyView = (TextView) view.findViewById(R.id.txt_rewardRecord_money);
		}
	}
}
