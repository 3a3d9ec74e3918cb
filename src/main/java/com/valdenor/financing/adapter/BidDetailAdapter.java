/*
 * Lists the user's bids, with each row built by fillItem from one BidDetail and its subject. A row
 * shows the time, shortened project name, expected annual rate, bid amount, receivable total, term
 * and a state label. getView recycles row views through a ViewHolder stored in the tag, and
 * fillItem rewrites every field except the state on each bind.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.BidDetail;
import com.valdenor.financing.utils.RateUtil;
import com.valdenor.financing.utils.TextUtil;
import com.valdenor.financing.utils.Utils;

import java.util.List;

public class BidDetailAdapter extends InnerBaseAdapter<BidDetail> {

	public BidDetailAdapter(List<BidDetail> data) {
		setData(data, false);
	}

	public static final int FINANCI_BID_LOADING = 0; // 投标中
	public static final int FINANCI_BID_REPLAYING = 1; // 投标成功后还款中
	public static final int FINANCI_BID_PAYEMNT = 2; // 还款完成

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BidDetail data = mData.get(position);
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_myinfo_bid_detail, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		fillItem(vh, data);
		return convertView;
	}

	/**
	 * data.getSubject() is dereferenced for name, rate, term and state, so every BidDetail must
	 * carry a subject.
	 */
	private void fillItem(ViewHolder vh, BidDetail data) {
		vh.vhTime.setText(data.getCreatetime()); // 时间
		vh.vhName.setText(TextUtil.cutTitleStr(data.getSubject()
				.getSubjectName())); // 项目名称

		// The rate string is parsed as a float, falling back to 0, and shown with a percent sign:
		// "12.5" shows as "12.5%", and an unparsable value as "0.0%".
		float investorRate = Utils.stringToFloat(data.getSubject()
				.getInvestorrate(), 0); // 获取的比率
		vh.vhRate.setText((investorRate * 100 / 100) + "%"); // 预期年化

		vh.vhTotalMoney.setText(data.getBidfee()); // 投标总额
		// Thousands separators are stripped before parsing, e.g. bid fee "1,000.00" plus interest
		// "50.00" gives a receivable of 1050. The value is written only when both fields are
		// present; otherwise it is cleared.
		if (data.getBidfee() != null && data.getInterest() != null) {
			float bidfee = Utils.stringToFloat((data.getBidfee()).replace(",",
					""), 0); // 额度
			float interest = Utils.stringToFloat((data.getInterest()).replace(
					",", ""), 0); // 利息
			float receivable_money = RateUtil.add(bidfee, interest); // 应收金额

			vh.vhRcMoneyView.setText(RateUtil.formatPrice(receivable_money)
					+ ""); // 应收金额
		} else {
			vh.vhRcMoneyView.setText("");
		}

		// The term is the cycle count followed directly by the cycle type text, with no separator.
		vh.vhMonth.setText(String.valueOf(data.getSubject().getCyclenum()) // 投标期限
				+ data.getSubject().getCycletype());

		// A null status leaves the state view untouched, so a recycled row keeps the previous
		// item's label. Closed maps to the payment text, repaying or re-reviewed to the repaying
		// text, and early repayment to its own text. Any other status gets the bidding text.
		if (data.getSubject().getStatus() != null) {
			if (data.getSubject().getStatus().equalsIgnoreCase("已结案")) {
				vh.vhStateView.setText(vh.vhTime.getResources().getString(
						R.string.bid_purchase_payment));
			} else if (data.getSubject().getStatus().equalsIgnoreCase("还款中")
					|| data.getSubject().getStatus().equalsIgnoreCase("已复审")) {
				vh.vhStateView.setText(vh.vhTime.getResources().getString(
						R.string.bid_purchase_replay));
				// 还款中
			} else if (data.getSubject().getStatus().equalsIgnoreCase("已提前还款")) {
				vh.vhStateView.setText(vh.vhTime.getResources().getString(
						R.string.bid_purchase_advance_payment));
			} else {
				vh.vhStateView.setText(vh.vhTime.getResources().getString(
						R.string.bid_filling_name));
			}
		}

	}

	public class ViewHolder {
		TextView vhTime;
		TextView vhName;
		TextView vhRate;
		TextView vhTotalMoney;
		TextView vhRcMoneyView;
		TextView vhStateView;
		TextView vhMonth;

		public ViewHolder(View view) {
			vhTime = (TextView) view.findViewById(R.id.txt_bid_detail_time);
			vhName = (TextView) view.findViewById(R.id.txt_bid_detail_name);
			vhRate = (TextView) view.findViewById(R.id.txt_bid_detail_ratio);
			vhTotalMoney = (TextView) view
					.findViewById(R.id.txt_bid_detail_totalMoney);
			vhRcMoneyView = (TextView) view
					.findViewById(R.id.txt_bid_detail_receivableMoney);
			vhStateView = (TextView) view
					.findViewById(R.id.txt_bid_detail_state);
			vhMonth = (TextView) view
					.findViewById(R.id.txt_bid_detail_timeRealm);
		}
	}
}
