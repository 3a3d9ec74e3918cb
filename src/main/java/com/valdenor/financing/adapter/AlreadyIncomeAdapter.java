/*
 * Fills each row of the received-payments list from one TenderDetailData: date, repayment state,
 * period, project name, borrower, and the received total, principal, interest and other fees. Rows
 * are recycled through a ViewHolder kept in the view's tag, so inflation and view lookups happen
 * once per row view.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.TenderDetailData;
import com.valdenor.financing.utils.TextUtil;

import java.util.List;

/** 已收款项 */
public class AlreadyIncomeAdapter extends InnerBaseAdapter<TenderDetailData> {

    public AlreadyIncomeAdapter(List<TenderDetailData> data) {
        setData(data, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TenderDetailData data = mData.get(position);
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_alreadyincome, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.timeView.setText(data.getRepaidDate());   // 时间
        // Status 0 picks the income_not_repay_money text, and any other value picks
        // income_not_pay_money. The resources come from the time view because the adapter holds no
        // Context.
        vh.stateView.setText(data.getStatus() == 0 ? vh.timeView.getResources()
                .getString(R.string.income_not_repay_money) : vh.timeView.getResources()
                .getString(R.string.income_not_pay_money)); // 状态
        // The period is shown one higher than stored, so the stored number counts from zero:
        // period 0 of 12 shows as "(1/12)".
        vh.periodNumView.setText("(" + (data.getPeriodnum() + 1) + "/" + data.getPeriodtotalnum() + ")");  // 期数
        // The project name is shortened by TextUtil.cutTitleStr before being wrapped in corner
        // brackets.
        String subjectName = TextUtil.cutTitleStr(data.getSubjectName());
        vh.subjectNameView.setText("【" + subjectName + "】"); //项目名称
        vh.borrowerNameView.setText(data.getBorrowernameForFront()); // 借款人
        // These amounts are shown as the strings the model holds, with no formatting here.
        vh.repaidMoneyView.setText(data.getRepaidmoney()); // 实收总额
        vh.repaidPrincipalView.setText(data.getRepaidprincipal()); // 实收本金
        vh.repaidInterestView.setText(data.getRepaidinterest()); // 实收利息
        vh.repaidManagefeeView.setText(data.getRepaidother()); // 其它款项
        return convertView;
    }

    private class ViewHolder {
        TextView   timeView; // 时间
        TextView   stateView;     // 状态
        TextView periodNumView;           // 期数
        TextView subjectNameView; // 项目名称
        TextView borrowerNameView; // 借款人
        TextView repaidMoneyView;  // 实收总额
        TextView repaidPrincipalView; // 实收本金
        TextView repaidInterestView; // 实收利息
        TextView repaidManagefeeView; // 其它款项

        private ViewHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.txt_alreadyincome_time);
            stateView = (TextView) view.findViewById(R.id.txt_alreadyincome_state);
            periodNumView = (TextView) view.findViewById(R.id.txt_alreadyincome_periodNum);
            subjectNameView = (TextView) view.findViewById(R.id.txt_alreadyincome_subjectName);
            borrowerNameView = (TextView) view.findViewById(R.id.txt_alreadyincome_borrowerName);
            repaidMoneyView = (TextView) view.findViewById(R.id.txt_alreadyincome_repaidmoney);
            repaidPrincipalView = (TextView) view.findViewById(R.id.txt_alreadyincome_repaidprincipal);
            repaidInterestView = (TextView) view.findViewById(R.id.txt_alreadyincome_repaidinterest);
            repaidManagefeeView = (TextView) view.findViewById(R.id.txt_alreadyincome_repaidmanagefee);
        }
    }
}
