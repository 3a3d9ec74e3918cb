/*
 * Builds one row per earnings entry, showing its trade time as reformatted by
 * TextUtil.tryFormatDate and its returned money with two decimals.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.MoneyPotEarningsData;
import com.valdenor.financing.utils.RateUtil;
import com.valdenor.financing.utils.TextUtil;

/**
 * 存钱罐每日收益列表
 */
public class MoneyPotAdapter extends InnerBaseAdapter<MoneyPotEarningsData> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when there is none to reuse; a reused row is overwritten, so both
		// texts must be set on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moneypot, parent, false);
		}
		// Reads mData directly; getCount is 0 for a null list, so rows are asked for only when
		// data is present.
		MoneyPotEarningsData model = mData.get(position);
		((TextView) convertView.findViewById(R.id.txt_moneyPot_time)).setText(TextUtil.tryFormatDate(model.getTradetime()));
		((TextView) convertView.findViewById(R.id.txt_moneyPot_Earnings)).setText(RateUtil.formatPrice(model.getReturnmoney()));
		return convertView;
	}
}
