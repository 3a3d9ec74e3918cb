/*
 * Renders recommended bid products. getView reuses a Holder per row, fillItem formats the name,
 * store, rate, term, progress and loan total, and refreshBidStatus restyles the row's button from
 * the product status. A single shared click listener reads the subject index stored in each
 * button's tag and forwards it to the BidItemClickListener given at construction, so the tag and
 * the listener are set together for every row.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.model.BidProductData;
import com.valdenor.financing.utils.RateUtil;
import com.valdenor.financing.utils.TextUtil;

import java.util.List;

public class RecommendAdapter extends InnerBaseAdapter<BidProductData> {

	/**
	 * Receives the subject id on button clicks and is used without a null check, so it must be
	 * non-null for clicks to work.
	 */
	private BidItemClickListener mBidItemClickListener;
	
	public RecommendAdapter(List<BidProductData> data,BidItemClickListener l) {
		setData(data, true);
		mBidItemClickListener = l;
	}
	
	/**
	 * One listener instance serves all rows and tells them apart only by the button tag, which
	 * fillItem sets to the row's subjectindex.
	 */
	private final View.OnClickListener btnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The cast requires the tag set in fillItem to be a Long before it is unboxed.
			long id = (Long) v.getTag();
			mBidItemClickListener.turnToSubjectDetail(id);
		}
		
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BidProductData data = getData(position);
		fillItem(holder, data);
		return convertView;
	}

	private void fillItem(Holder vh, BidProductData data) {
		String monthunit = vh.nameView.getResources().getString(R.string.unit_month);
		String dayunit = vh.nameView.getResources().getString(R.string.day);
		String subjectName = TextUtil.cutTitleStr(data.getSubjectname());
		vh.nameView.setText("【" + subjectName + "】");	
		vh.addressView.setText(data.getStorename());
		// investorrate is divided by 100 through RateUtil.divide, with both values passed as
		// strings, and a percent sign is appended.
		vh.ratioView.setText(RateUtil.divide(data.getInvestorrate()+"", 100+"",1) + "%");
		vh.termView.setText(data.getCyclenum() + "");
		// A cycletype of 0 shows the day unit and 1 shows the month unit. Any other value leaves
		// the previous text, which on a recycled row is the earlier item's unit.
		if(data.getCycletype() == 0){
			vh.timeValueView.setText(dayunit);
		}else  if(data.getCycletype() == 1){
			vh.timeValueView.setText(monthunit);
		}
		// bidrate drives both the progress bar and the percent label, so a value of 40 sets the
		// bar to 40 and shows "40%".
		vh.progressView.setProgress(data.getBidrate());
		// loan is divided by 100.0F before formatting; for example 1234500 becomes 12345.0 before
		// it is passed to formatPrice.
		vh.totalMoneyView.setText(RateUtil.formatPrice(data.getLoan()/100.0F));
		vh.bidrateView.setText(data.getBidrate() + "%");
	
		refreshBidStatus(data.getStatus(), vh.btnView);

		vh.btnView.setTag(data.getSubjectindex());
		vh.btnView.setOnClickListener(btnClickListener);
		
	}
	
	/**
	 * 根据标的的状态刷新投标状态
	 * @param style
	 */
	private void refreshBidStatus(int style, Button vhbtn){
		// Statuses not among these constants leave the button's background and text unchanged,
		// which on a recycled row means the earlier item's style. Both payment constants share one
		// style.
		switch(style){
		case FinanciConstant.FinanciStatus.FINANCI_BID_LOADING:
			setPurchaseBtnStyle(vhbtn, R.drawable.shape_corners, R.string.bid_purchase_name);
			break;
		case FinanciConstant.FinanciStatus.FINANCI_BID_FILLING:
			setPurchaseBtnStyle(vhbtn, R.drawable.shape_corners_bidfill, R.string.bid_purchase_fill);
			break;
		case FinanciConstant.FinanciStatus.FINANCI_BID_REPLAYING:
			setPurchaseBtnStyle(vhbtn, R.drawable.shape_corners_bidfill, R.string.bid_purchase_replay);
			break;
		case FinanciConstant.FinanciStatus.FINANCI_BID_PAYEMNT:
		case FinanciConstant.FinanciStatus.FINANCI_BID_PAYEMNTS:
			setPurchaseBtnStyle(vhbtn, R.drawable.shape_corners_bidfill, R.string.bid_purchase_payment);
			break;
		}
	}
	/**
	 * 设置button的背景和文字
	 * @param vhbtn
	 */
	private void setPurchaseBtnStyle(Button vhbtn, int color, int str){
		// color is a drawable resource id used as the background, and str is a string resource id
		// resolved for the label.
		vhbtn.setBackgroundResource(color);
		vhbtn.setText(vhbtn.getResources().getString(str));
	}

	public class Holder {
		TextView totalMoneyView,termView,ratioView,nameView,addressView,bidrateView,timeValueView;
		ProgressBar progressView;
		Button btnView;

		public Holder(View view) {
			nameView = (TextView) view.findViewById(R.id.item_recommend_name);
			addressView = (TextView) view.findViewById(R.id.item_recommend_address);
			ratioView = (TextView) view.findViewById(R.id.item_recommend_ratio);
			termView = (TextView) view.findViewById(R.id.item_recommend_term);
			totalMoneyView =  (TextView) view.findViewById(R.id.item_recommend_totlaMoney);
			timeValueView = (TextView) view.findViewById(R.id.item_recommend_time_value);
			bidrateView = (TextView) view.findViewById(R.id.financing_Bidrate);
			
			btnView = (Button) view.findViewById(R.id.item_recommend_btn);
			progressView = (ProgressBar) view.findViewById(R.id.item_recommend_progressbar);
		}
	}
	
	/**
	 * Implemented by the host to open the details of the subject whose button was clicked.
	 */
	public interface BidItemClickListener{
		void turnToSubjectDetail(long subjectId);
	}
}
