/*
 * Builds each row of the withdrawal record list from a DrawMoneyRecordSingle. A row shows a bank
 * label, a review state, the amount as a debit, the update time and the fee. Rows reuse the
 * recharge record item layout and keep their five text views in a Holder stored in the view's tag.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.DrawMoneyRecordSingle;

/***
 *  提现记录
 */
public class DrawMoneyRecordAdapter extends
        InnerBaseAdapter<DrawMoneyRecordSingle> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawMoneyRecordSingle data = mData.get(position);

        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_recharge_record, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String bankNumberFormat = holder.nameView.getResources().getString(
                R.string.bank_nunber_format);
        // getPayStatus must be non-null. A credited withdrawal shows the bank name plus the card's
        // last three characters through bank_nunber_format, so a card number ending in "1234"
        // contributes "234". In that case the card number must be at least three characters long.
        // A missing bank name or card number clears the label, and any other pay status shows the
        // card type instead.
        if (data.getPayStatus().equals("已到账")) {
            if (data.getBankName() != null
                    && data.getCardNumber() != null) {
                int length = data.getCardNumber()
                        .length();
                holder.nameView.setText((data.getBankName())
                        + String.format(
                        bankNumberFormat,
                        data.getCardNumber().substring(
                                length - 3, length)));// 带尾号
            } else {
                holder.nameView.setText("");
            }
        } else {
            holder.nameView.setText(data.getBankCardType());
        }
        // getStatus() must be non-null. These three server values get a state label, and any
        // other status shows as it is.
        if (data.getStatus().equalsIgnoreCase("待审核")) { // 待审核
            holder.stateView.setText(holder.nameView.getResources()
                    .getString(R.string.draw_money_status_banking));
        } else if (data.getStatus().equalsIgnoreCase("已审核")) { // 审核成功
            holder.stateView.setText(holder.nameView.getResources()
                    .getString(R.string.draw_money_status_success));
        } else if (data.getStatus().equalsIgnoreCase("审核失败")) { // 审核失败
            holder.stateView.setText(holder.nameView.getResources()
                    .getString(R.string.draw_money_status_failed));
        } else {
            holder.stateView.setText(data.getStatus());
        }

        holder.moneyView.setText(data.getToMoney());

        // Amounts are shown as debits: "100.00" becomes "-100.00", while a value that already
        // holds a minus sign anywhere is shown unchanged.
        if (hasNoMinus(data.getToMoney())) {
            holder.moneyView.setText("-" + data.getToMoney());
        } else {
            holder.moneyView.setText(data.getToMoney());
        }
        holder.timeView.setText(data.getUpdateTime());
        holder.poundageView.setText(data.getFee());
        return convertView;
    }

    /**
     * True when the value has no '-' at any position; the value must be non-null.
     */
    private boolean hasNoMinus(String value) {
        return !value.contains("-");
    }


    /**
     * Caches the row's five text views so a recycled row is rebound without repeating
     * findViewById.
     */
    public class Holder {
        private TextView nameView;
        private TextView stateView;
        private TextView moneyView;
        private TextView timeView;
        private TextView poundageView;

        public Holder(View view) {
            nameView = (TextView) view
                    .findViewById(R.id.txt_recharge_record_name);
            stateView = (TextView) view
                    .findViewById(R.id.txt_recharge_record_state);
            moneyView = (TextView) view
                    .findViewById(R.id.txt_recharge_record_money);
            timeView = (TextView) view
                    .findViewById(R.id.txt_recharge_record_time);
            poundageView = (TextView) view
                    .findViewById(R.id.txt_recharge_record_poundage);
        }
    }
}
