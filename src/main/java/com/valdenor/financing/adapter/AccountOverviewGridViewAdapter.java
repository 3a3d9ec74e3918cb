/*
 * Adapter for a grid of account figures; each cell shows a title, a formatted amount and an icon
 * taken from one Info item. getView inflates a cell only when no view is recycled and keeps its
 * three widgets in a Holder tag, so reused cells skip the lookups.
 */
package com.valdenor.financing.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.utils.RateUtil;

import java.util.List;

public class AccountOverviewGridViewAdapter extends
		InnerBaseAdapter<AccountOverviewGridViewAdapter.Info> {

	/**
	 * getTitle returns a string resource id that is passed straight to setText(int). getShowValue
	 * is unboxed in getView, so it must not return null.
	 */
	public static interface Info {

		// 字符串资源使用int表示
		public int getTitle();

		// desc部分显示的数值
		public Float getShowValue();
		
		public Drawable getIconDrawable();
	}

	private List<Info> datas;

	public AccountOverviewGridViewAdapter(List<Info> datas) {
		setData(datas, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_gridview_accountoverview, null);
			holder = new Holder(view);
			convertView = view;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.nameView.setText(getData(position).getTitle());
		// The amount is formatted by RateUtil.formatPrice and turned into text by string
		// concatenation.
		holder.descView.setText(RateUtil.formatPrice(getData(position).getShowValue().floatValue()) + "");
		holder.imgView.setBackground(getData(position).getIconDrawable());
		
		return convertView;
	}

	public class Holder {

		private TextView nameView;
		private TextView descView;
		private ImageView imgView;

		public Holder(View view) {
			nameView = (TextView) view
					.findViewById(R.id.txt_accountoverview_name);
			descView = (TextView) view
					.findViewById(R.id.txt_accountoverview_desc);
			imgView = (ImageView) view.findViewById(R.id.img_accountoverview);
		}
	}
}
