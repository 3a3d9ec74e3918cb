/*
 * Builds one row per message, showing its text and its create time as reformatted by
 * TextUtil.tryFormatDate.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.MyMessageData;
import com.valdenor.financing.utils.TextUtil;

/**
 * 我的消息列表
 */
public class MyMessageAdapter extends InnerBaseAdapter<MyMessageData> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is given; both texts are set on every call, so a
			// reused row never keeps old content.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mymessage, parent, false);
		}
		MyMessageData model = mData.get(position);
		((TextView) convertView.findViewById(R.id.txt_mymessage_content)).setText(model.getSmsmessage());
		((TextView) convertView.findViewById(R.id.txt_mymessage_time)).setText(TextUtil.tryFormatDate(model.getCreatetime()));
		return convertView;
	}
}
