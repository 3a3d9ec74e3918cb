/*
 * Renders recharge-history rows. Each row's holder is built once per inflated view and reused
 * through the tag. fillData maps the record's trade type to a channel label, maps its response
 * message to a status and a fee line, and prefixes unsigned amounts with a plus sign.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.RechargeRecordData;

/**
 * No constructor is declared, so rows come only from data set through members inherited from
 * InnerBaseAdapter.
 */
public class RechargeRecordAdapter extends InnerBaseAdapter<RechargeRecordData> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RechargeRecordData model = mData.get(position);
		Holder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_record, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		fillData(holder,model);
		return convertView;
	}
	
	/**
	 * Reads tradetype and sysrespmessage with equalsIgnoreCase and length, so both must be
	 * non-null for a row to render.
	 */
	private void fillData(Holder vh,RechargeRecordData model) {
		vh.timeView.setText(model.getTrandatetime());
		
		// Trade types are compared case-insensitively, so "gopay" matches the second branch; any
		// unlisted type shows the unknown_pay text.
		if(model.getTradetype().equalsIgnoreCase("OFFLINE")){
			vh.nameView.setText(vh.timeView.getResources().getString(R.string.line_recharge));
		}else if(model.getTradetype().equalsIgnoreCase("GOPAY")){
			vh.nameView.setText(vh.timeView.getResources().getString(R.string.state_pay_treasure));
		}else if(model.getTradetype().equalsIgnoreCase("SINAPAY")){
			vh.nameView.setText(vh.timeView.getResources().getString(R.string.sina_rechar_pay));
		}else{
			vh.nameView.setText(vh.timeView.getResources().getString(R.string.unknown_pay));
		}
		// The raw response message is set first, and the branches below replace it for known
		// outcomes. Only a failure or a success shows a fee line.
		vh.stateView.setText(model.getSysrespmessage());
		// Clearing the fee line matters because holders are recycled: without it, a row that
		// reaches the empty or raw-message branches would keep the fee text of an earlier row.
		vh.poundageView.setText("");
		//充值状态
		if(model.getSysrespmessage().equalsIgnoreCase( "订单失效")
				|| model.getSysrespmessage().equalsIgnoreCase("交易失败")){
			vh.stateView.setText(vh.timeView.getResources().getString(R.string.draw_money_status_failed));
			vh.poundageView.setText(vh.timeView.getResources().getString(R.string.order_failed));
		}else if(model.getSysrespmessage().equalsIgnoreCase("交易成功") 
				||model.getSysrespmessage().equalsIgnoreCase("操作成功")){
			vh.stateView.setText(vh.timeView.getResources().getString(R.string.draw_money_status_success));
			vh.poundageView.setText("含手续费：0.00");
		}else	if((model.getSysrespmessage().length() == 0)){
			vh.stateView.setText(vh.timeView.getResources().getString(R.string.draw_money_status_banking));
		}else{
			vh.stateView.setText(model.getSysrespmessage());
		}
		
		//充值金额
		if(hasNoSign(model.getTrademoney())){
			// Unsigned amounts get a leading "+", so "100.00" becomes "+100.00", while "-5" or
			// "+5" are shown unchanged.
			vh.moneyView.setText("+" +model.getTrademoney());
		}else{
			vh.moneyView.setText((model.getTrademoney()));
		}
	}
	/**
	 * 是否不包含+ - 号
	 * @param numberStr
	 * @return 既不含+也不含-时返回true
	 */
	private boolean hasNoSign(String numberStr){
		// The whole string is searched, so a sign character anywhere counts, not only at the
		// start.
		return (!numberStr.contains("-")) && !numberStr.contains("+");
	}
	
	/**
	 * Holds the five text views of one row.
	 */
	public class Holder {
		private TextView nameView,timeView,moneyView,stateView,poundageView;
		
		public Holder(View view) {
			nameView = (TextView) view.findViewById(R.id.txt_recharge_record_name);
			stateView = (TextView) view.findViewById(R.id.txt_recharge_record_state);
			moneyView = (TextView) view.findViewById(R.id.txt_recharge_record_money);
			timeView = (TextView) view.findViewById(R.id.txt_recharge_record_time);
			poundageView = (TextView) view.findViewById(R.id.txt_recharge_record_poundage);
		}
	}
}
