/*
 * Renders the bid records of a subject. Each row's holder is created once and reused. fillItem
 * copies the bid and its BiderInfo subject into seven text views, and tryFormatDate rewrites the
 * server timestamp into the shorter display pattern.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.BidDetail;
import com.valdenor.financing.model.BiderInfo;
import com.valdenor.financing.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TargetDetailAdapter extends InnerBaseAdapter<BidDetail> {

	private final static String SERVER_TIME_FORMAT = "yyyyMMddHHmmss";
	private final static String CLIENT_TIME_FORMAT = "yyyy-MM-dd HH:mm";

	public TargetDetailAdapter(List<BidDetail> data) {
		setData(data, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_targetdetail, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BidDetail data = getData(position);
		
		fillItem(holder, data);
		return convertView;
	}

	private void fillItem(Holder vh, BidDetail data) {
		// A row whose subject is null shows no texts.
		if(data.getSubject() != null){
			BiderInfo subject = data.getSubject();
			String subjectName = TextUtil.cutTitleStr(subject.getSubjectName());
			vh.vhName.setText("【" + subjectName + "】");
			vh.vhType.setText(subject.getRepayType());
			vh.vhMoneyView.setText(data.getBidfee());
			vh.vhTimeView.setText(tryFormatDate(data.getUpdatetime()));
			// cyclenum and cycletype are joined as text with no separator.
			vh.vhTermView.setText(data.getSubject().getCyclenum() + "" + data.getSubject().getCycletype());
			vh.vhRatioView.setText(data.getSubject().getInvestorrate());
			vh.vhLineUpNumber.setText(data.getIndex()+"");
		} else {
			// Every view is blanked so that a recycled row shows nothing left over from its
			// earlier item.
			vh.vhName.setText("");
			vh.vhType.setText("");
			vh.vhMoneyView.setText("");
			vh.vhTimeView.setText("");
			vh.vhTermView.setText("");
			vh.vhRatioView.setText("");
			vh.vhLineUpNumber.setText("");
		}
	}

	/**
	 * Parses the value with the yyyyMMddHHmmss pattern and formats it again as yyyy-MM-dd HH:mm,
	 * which drops the seconds. A new SimpleDateFormat is built on each call, so no formatter state
	 * is shared between rows.
	 */
	public String tryFormatDate(String time) {
		String timeResult = null;
		SimpleDateFormat sdf = new SimpleDateFormat();
		try {
			sdf.applyPattern(SERVER_TIME_FORMAT);
			Date date = sdf.parse(time);
			sdf.applyPattern(CLIENT_TIME_FORMAT);
			timeResult = sdf.format(date);
		} catch (Exception e) {
			// A parse failure, including null input, is only logged, and timeResult stays null.
			e.printStackTrace();
		}
		// After a failed parse the current device time is formatted instead, so the row shows the
		// present moment rather than the bid time.
		if (timeResult == null) {
			sdf.applyPattern(CLIENT_TIME_FORMAT);
			timeResult = sdf.format(new Date(System.currentTimeMillis()));
		}
		return timeResult;
	}

	/**
	 * Holds the seven text views of a row, looked up once per inflated view.
	 */
	public class Holder {
		TextView vhName,vhType,vhRatioView,vhMoneyView,vhTimeView,vhTermView,vhLineUpNumber;

		public Holder(View view) {
			vhName = (TextView) view.findViewById(R.id.item_target_name);
			vhType = (TextView) view.findViewById(R.id.target_detail_type);
			vhRatioView = (TextView) view.findViewById(R.id.item_target_ratio);
			vhMoneyView = (TextView) view.findViewById(R.id.item_target_money);
			vhTimeView = (TextView) view.findViewById(R.id.item_target_time);
			vhTermView = (TextView) view.findViewById(R.id.item_target_term);
			vhLineUpNumber = (TextView) view.findViewById(R.id.txt_targetdetail_number);
		}
	}
	
}
