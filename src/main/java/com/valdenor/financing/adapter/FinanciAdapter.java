/*
 * Turns BidProductData items into product rows showing title, store, rate, amount, term, progress
 * bar and a buy button. getView inflates or reuses a row and its ViewHolder, then fillItem writes
 * every field from the item. A button click and a row click both end in
 * ItemClickListener.turnToDetailPage with the item's subjectindex. The button reads that id from
 * its tag through one shared listener. The row gets a new listener that holds the id.
 * refreshBidStatus is public and static, so any button can be styled from a bid rate and a status.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.model.BidProductData;
import com.valdenor.financing.utils.RateUtil;
import com.valdenor.financing.utils.TextUtil;
import com.valdenor.financing.widget.PercentFlutterProgress;

import java.util.List;

/**
 * 理财项目适配器
 */
public class FinanciAdapter extends InnerBaseAdapter<BidProductData> {

    /**
     * Receives detail-page requests from both the button and the row. It is set in the constructor
     * and called without a null check.
     */
    private ItemClickListener mItemClickListener;

    public FinanciAdapter(List<BidProductData> data, ItemClickListener l) {
        setData(data, false);
        mItemClickListener = l;
    }

    public interface ItemClickListener {
        public void turnToDetailPage(long productId);
    }

    private int financiType;

    /**
     * One listener is shared by every row's button. The id travels in the view's tag, which
     * fillItem sets before attaching the listener. The cast back needs that tag to be a Long.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long id = (long) v.getTag();
            mItemClickListener.turnToDetailPage(id);

        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // View lookups happen once, when a row is first inflated. Recycled rows take the cached
        // holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_financi, null);
            viewHolder = new ViewHolder();
            viewHolder.rootView = (LinearLayout) convertView.findViewById(R.id.financi_layout);
            viewHolder.vhBtn = (Button) convertView.findViewById(R.id.financing_btn);
            viewHolder.vhName = (TextView) convertView.findViewById(R.id.financing_title);
            viewHolder.vhPlace = (TextView) convertView.findViewById(R.id.financing_place);
            viewHolder.vhPrice = (TextView) convertView.findViewById(R.id.financing_price_value);
            viewHolder.vhTime = (TextView) convertView.findViewById(R.id.financing_time_value);
            viewHolder.vhTimeUnit = (TextView) convertView.findViewById(R.id.financing_time);
            viewHolder.vhPercent = (TextView) convertView.findViewById(R.id.financing_percent);
            viewHolder.vhBidrate = (TextView) convertView.findViewById(R.id.financing_Bidrate);
            viewHolder.vhProgress = (PercentFlutterProgress) convertView.findViewById(R.id.financing_progressbar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BidProductData model = getData(position);
        fillItem(viewHolder, model, position);
        return convertView;
    }

    private void fillItem(ViewHolder vh, BidProductData model, int position) {
        String monthunit = vh.vhName.getResources().getString(R.string.unit_month);
        String dayunit = vh.vhName.getResources().getString(R.string.day);
        // The title is shortened by TextUtil, then wrapped in 【】 brackets.
        String title = TextUtil.cutTitleStr(model.getSubjectname());
        vh.vhName.setText("【" + title + "】");
        vh.vhPlace.setText(model.getStorename());
        // The investor rate goes to RateUtil.divide with divisor 100 and third argument 1. A
        // percent sign is appended to the result.
        vh.vhPercent.setText(RateUtil.divide("" + model.getInvestorrate(), 100 + "", 1) + "%");
        // The loan is divided by 100 as a float before formatting. For example, 150000 becomes
        // 1500.0.
        vh.vhPrice.setText(RateUtil.formatPrice(model.getLoan() / 100f));
        // Button background and label depend on the bid progress and the item status.
        refreshBidStatus(model.getBidrate(), model.getStatus(), vh.vhBtn);
        vh.vhBtn.setTag(model.getSubjectindex());
        vh.vhBtn.setOnClickListener(btnClickListener);
        // A new listener is made on each bind so that it captures this row's id. A recycled row
        // therefore never opens the previous item.
        vh.rootView.setOnClickListener(new layoutClickListener(model.getSubjectindex()));
        // The same bid rate feeds both the progress text (for example "75%") and the bar position.
        vh.vhProgress.setProgressText(model.getBidrate() + "" + "%");
        vh.vhProgress.setProgress(model.getBidrate());

        // Cycle type 0 shows the day unit and 1 shows the month unit. Any other value leaves the
        // unit text untouched, so a recycled row keeps its old unit.
        if (model.getCycletype() == 0) {
            vh.vhTimeUnit.setText(dayunit);
        } else if (model.getCycletype() == 1) {
            vh.vhTimeUnit.setText(monthunit);
        }
        vh.vhTime.setText(model.getCyclenum() + "");
    }

    /**
     * 按投标进度和标的状态刷新按钮样式
     */
    public static void refreshBidStatus(int bidrate, int style, Button vhbtn) {

        // Only a fully bid item (100) is styled by status. Status 3 shows the repay label, 4 or 5
        // the payment label and any other status the full label. Below 100 the invest label
        // always shows.
        if (bidrate == 100) {
            // At 100 every branch uses the bidfill background, and only the label differs. Filling
            // and loading share the label used by the final else.
            if (style == FinanciConstant.FinanciStatus.FINANCI_BID_FILLING || style == FinanciConstant.FinanciStatus.FINANCI_BID_LOADING) {
                setPurchaseBtnStyle(vhbtn, R.drawable.shape_corners_bidfill,
                        R.string.bid_purchase_fill);
            } else if (style == FinanciConstant.FinanciStatus.FINANCI_BID_REPLAYING) {
                setPurchaseBtnStyle(vhbtn, R.drawable.shape_corners_bidfill,
                        R.string.bid_purchase_replay);
            } else if (style == FinanciConstant.FinanciStatus.FINANCI_BID_PAYEMNT || style == FinanciConstant.FinanciStatus.FINANCI_BID_PAYEMNTS) {
                setPurchaseBtnStyle(vhbtn, R.drawable.shape_corners_bidfill,
                        R.string.bid_purchase_payment);
            } else {
                setPurchaseBtnStyle(vhbtn, R.drawable.shape_corners_bidfill,
                        R.string.bid_purchase_fill);
            }
        } else {
            setPurchaseBtnStyle(vhbtn, R.drawable.shape_corners,
                    R.string.bid_invest_name);
        }

    }

    /**
     * Holds one product id per row, captured when fillItem binds that row.
     */
    class layoutClickListener implements View.OnClickListener {

        private long id;

        public layoutClickListener(long productid) {
            this.id = productid;
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.turnToDetailPage(id);
        }
    }

    /**
     * 设置按钮背景和文字
     */
    private static void setPurchaseBtnStyle(Button vhbtn, int drawer,
                                     int StringName) {
        vhbtn.setBackgroundResource(drawer);
        vhbtn.setText(vhbtn.getResources().getString(StringName));
    }

    /**
     * View references cached on the row's tag, so findViewById runs once per inflated row.
     */
    class ViewHolder {
        LinearLayout rootView;
        TextView vhName;
        TextView vhPlace;
        TextView vhPercent;
        TextView vhPrice;
        TextView vhTime;
        TextView vhTimeUnit;
        Button vhBtn;
        TextView vhBidrate;
        PercentFlutterProgress vhProgress;
    }
}
