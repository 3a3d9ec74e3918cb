/*
 * Renders each row of a recent-bids list by inflating one row layout, caching its text views in a
 * ViewHolder stored as the row's tag, and copying fields from the row's RecentTenderData and its
 * nested subject into those views. The subject's status text is mapped to one of four string
 * resources. Its name, rate, repay type and term are formatted into the other views.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.RecentTenderData;
import com.valdenor.financing.utils.TextUtil;
import com.valdenor.financing.utils.Utils;

import java.util.List;

/**
 * 说明：最近投标的adapter
 */
public class RecentTenderAdapter extends InnerBaseAdapter<RecentTenderData> {

	/**
	 * The list goes to the base adapter through setData, and getView later reads it back as mData.
	 */
	public RecentTenderAdapter(List<RecentTenderData> data) {
		setData(data, false);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentTenderData data = mData.get(position);
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder is attached as the tag. Otherwise the holder attached when that row was built is
		// reused, so findViewById runs only once per inflated view.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_tender, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.dateView.setText(data.getCreateTime());
		// When the status is null the state view is not set, so a recycled row keeps whatever
		// state text it showed before.
		if(data.getSubject().getStatus() != null){
			// Matching ignores case, and any status not among the listed strings falls through to
			// the last branch and shows the bid_filling_name text.
			if(data.getSubject().getStatus().equalsIgnoreCase("已结案")){
				viewHolder.stateView.setText(viewHolder.dateView.getResources().getString(R.string.bid_purchase_payment));
			}else if(data.getSubject().getStatus().equalsIgnoreCase("还款中")
					||data.getSubject().getStatus().equalsIgnoreCase("已复审")){
				viewHolder.stateView.setText(viewHolder.dateView.getResources().getString(R.string.bid_purchase_replay));
			}else if(data.getSubject().getStatus().equalsIgnoreCase("已提前还款")){
				viewHolder.stateView.setText(viewHolder.dateView.getResources().getString(R.string.bid_purchase_advance_payment));
			}else{
				viewHolder.stateView.setText(viewHolder.dateView.getResources().getString(R.string.bid_filling_name));
			}
		}
		
		String subjectName = TextUtil.cutTitleStr(data.getSubject().getSubjectname());
		viewHolder.subjectNameView.setText("【" + subjectName + "】");
		if(data.getSubject().getInvestorrate() != null){
			float investorRate = Utils.stringToFloat(data.getSubject().getInvestorrate(), 0);
			// The rate is multiplied and divided by 100 as a float, then turned into text by
			// concatenation; for example 12.5 becomes 1250.0, then 12.5, shown as "12.5".
			viewHolder.ratioView.setText(investorRate*100/100+"");
		}
		viewHolder.moneyView.setText(data.getBidfee());
		viewHolder.tenderStateView.setText(data.getSubject().getRepaytype());
		// The empty string forces string concatenation, so cyclenum and cycletype are joined as
		// text with no separator rather than added.
		viewHolder.timeView.setText(data.getSubject().getCyclenum()+""+data.getSubject().getCycletype());

		return convertView;
	}

	/**
	 * Holds the seven text views of one row, looked up once when the row is inflated.
	 */
	public class ViewHolder {
		private TextView dateView,stateView,timeView,subjectNameView,ratioView,moneyView,tenderStateView;
		
		public ViewHolder(View view){
			dateView = (TextView) view.findViewById(R.id.txt_recent_tender_time);
			stateView = (TextView) view.findViewById(R.id.txt_recent_tender_state);
			timeView = (TextView) view.findViewById(R.id.recent_bid_time);
			subjectNameView = (TextView) view.findViewById(R.id.txt_recent_tender_subjectName);
			ratioView = (TextView) view.findViewById(R.id.txt_recent_tender_ratio);
			moneyView = (TextView) view.findViewById(R.id.txt_recent_tender_money);
			tenderStateView = (TextView) view.findViewById(R.id.txt_recent_tender_status);
		}
		
	}

}
