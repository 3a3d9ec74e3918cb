/*
 * Shows credit verification entries as rows of credit type, status and operator name. getView
 * inflates a row once and caches a Holder on its tag. The status column always shows the pass
 * string, whatever the item holds.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.VerifyCredit;

import java.util.List;

/**
 * 产品审核适配器
 */
public class ProductVerifyAdapter extends InnerBaseAdapter<VerifyCredit> {

    public ProductVerifyAdapter(List<VerifyCredit> data) {
        setData(data, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_productverify, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        VerifyCredit model = getData(position);
        holder.nameView.setText(model.getCreditType());
        // The status comes from a fixed resource, not from the VerifyCredit item.
        holder.stateView.setText(holder.nameView.getResources().getString(R.string.verify_status_pass));
        holder.personView.setText(model.getOperName());

        return convertView;
    }

    public class Holder {
        private TextView nameView;
        private TextView stateView;
        private TextView personView;

        /**
         * Resolves the three text views once per inflated row.
         */
        public Holder(View view) {
            this.nameView = (TextView) view.findViewById(R.id.verify_name);
            this.stateView = (TextView) view.findViewById(R.id.verify_state);
            this.personView = (TextView) view.findViewById(R.id.verify_person);

        }
    }
}
