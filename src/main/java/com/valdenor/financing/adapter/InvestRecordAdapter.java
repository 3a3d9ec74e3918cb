/*
 * Shows bid records as rows of phone number, amount, time and channel. getView inflates a row once
 * and caches a Holder on its tag, then fillItem writes the BiderItem fields into it. The channel
 * text is chosen from the bid type and terminal type.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.BiderItem;
import com.valdenor.financing.utils.RateUtil;

import java.util.List;

public class InvestRecordAdapter extends InnerBaseAdapter<BiderItem> {

    public InvestRecordAdapter(List<BiderItem> data) {
        setData(data, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_investrecord, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        BiderItem model = getData(position);
        fillItem(holder,model);
        return convertView;
    }

    private void fillItem(Holder vh, BiderItem model) {
        vh.phoneView.setText(model.getTelephone());
        // The fee is divided by 100 as a float before formatting. For example, 5000 gives 50.0.
        vh.priceView.setText(RateUtil.formatPrice(model.getBidfee() / 100f) + "");
        vh.dateView.setText(model.getCreatetime());
        // Comparisons ignore case. A manual bid from "PC" shows the web-page string, and any other
        // terminal shows its raw value. An automatic bid shows the auto-target string. Any other
        // bid type leaves the text unchanged, keeping a recycled row's old channel. A null bid
        // type throws NullPointerException here, and so does a null terminal type on a manual bid.
        if (model.getBidType().equalsIgnoreCase("manual")) {
            if (model.getTerminaltype().equalsIgnoreCase("PC")) {
                vh.styleView.setText(vh.phoneView.getResources().getString(R.string.web_page_text));
            } else {
                vh.styleView.setText(model.getTerminaltype());
            }
        } else if (model.getBidType().equalsIgnoreCase("automatic")){
            vh.styleView.setText(vh.phoneView.getResources().getString(R.string.autotarget));
        }
    }

    /**
     * Resolves the four text views once per inflated row.
     */
    public class Holder {
        private TextView phoneView;
        private TextView priceView;
        private TextView dateView;
        private TextView styleView;

        public Holder(View view) {
            this.phoneView = (TextView) view
                    .findViewById(R.id.invest_item_phonenumber);
            this.priceView = (TextView) view.findViewById(R.id.invest_item_price);
            this.dateView = (TextView) view.findViewById(R.id.invest_item_date);
            this.styleView = (TextView) view.findViewById(R.id.invest_item_style);
        }
    }
}
