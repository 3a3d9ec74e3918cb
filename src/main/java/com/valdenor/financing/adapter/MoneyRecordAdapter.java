/*
 * Shows money records as rows of account type, signed amount, time and charge type. getView reads
 * the item straight from mData and reuses a ViewHolder cached on the row's tag. Amounts that carry
 * no sign get a leading plus before display.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.MoneyRecordData;

public class MoneyRecordAdapter extends InnerBaseAdapter<MoneyRecordData> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The model is read by position from mData directly, before the row is inflated or
        // recycled.
        MoneyRecordData model = mData.get(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_money_record, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.nameView.setText(model.getAccountType());
        // An unsigned amount is shown as a credit. For example, "20.00" becomes "+20.00", while
        // "-20.00" and "+5" are shown as given.
        if (hasNoSign(model.getFee())) {
            vh.addMoneyView.setText("+" + model.getFee());
        } else {
            vh.addMoneyView.setText(model.getFee());
        }

        vh.timeView.setText(model.getCreateTime());
        vh.recordType.setText(model.getChargetype());

        return convertView;
    }

    /**
     * Returns true only when neither '-' nor '+' appears anywhere in the string, not just at its
     * start. A null value throws NullPointerException.
     */
    private boolean hasNoSign(String value) {
        if (value.contains("-") || value.contains("+")) {
            return false;
        }
        return true;
    }

    public class ViewHolder {
        private TextView nameView;
        private TextView recordType;
        private TextView addMoneyView;
        private TextView moneyBalance;
        private TextView timeView;

        /**
         * Four views are looked up once per inflated row.
         */
        public ViewHolder(View view) {
            this.nameView = (TextView) view.findViewById(R.id.money_acount_type);
            this.recordType = (TextView) view.findViewById(R.id.money_record_type);
            this.addMoneyView = (TextView) view.findViewById(R.id.txt_addMoney_money_record);
            this.timeView = (TextView) view.findViewById(R.id.txt_time_money_record);
        }
    }
}
