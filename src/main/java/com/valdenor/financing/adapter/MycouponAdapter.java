/*
 * Shows coupon rows and picks the title, limit text and image from the coupon's face value and
 * usage state. getView parses the money string, switches on its integer part (30, 50 or 100), then
 * compares the usage state with four labels. setItemStyle writes the chosen resources. For
 * claimable coupons it also attaches a listener that calls CouponItemClickListener.useRedCoupon
 * with the coupon index parsed as a long.
 */
package com.valdenor.financing.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.CouponData;
import com.valdenor.financing.utils.Utils;

import java.util.List;

public class MycouponAdapter extends InnerBaseAdapter<CouponData> {

    /**
     * Face values matched against the truncated integer part of the parsed money string.
     */
    private final int MONEY_THIRYTY_VALUE = 30;
    private final int MONEY_FIFTY_VALUE = 50;
    private final int MONEY_HUNDRED_VALUE = 100;

    /**
     * Usage-state labels, compared case-insensitively with getUsetype. They also choose the image
     * and decide whether a row can be claimed.
     */
    private final String MONEY_KLQ_VALUE = "可领取";
    private final String MONEY_BKY_VALUE = "不可用";
    private final String MONEY_YGQ_VALUE = "已过期";
    private final String MONEY_YLQ_VALUE = "已领取";


    /**
     * Receives claim requests from rows whose usage state is the claimable label.
     */
    private CouponItemClickListener mCouponItemClickListener;

    public interface CouponItemClickListener {
        public void useRedCoupon(long couponId);
    }

    public MycouponAdapter(List<CouponData> data, CouponItemClickListener l) {
        setData(data, false);
        mCouponItemClickListener = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponData model = mData.get(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_mycoupon, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // A null usage state skips styling altogether. So does a money value outside 30, 50 and
        // 100, including when stringToFloat returns its default 0. Such a row keeps the text,
        // image and click listener of the view it recycled.
        if (model.getUsetype() != null) {
            float moneyCase = Utils.stringToFloat(model.getMoney(), 0);
            // The float cast truncates toward zero, so "30.5" matches the 30 case and "29.9"
            // matches none.
            switch ((int) moneyCase) {

                case MONEY_THIRYTY_VALUE:
                    if (model.getUsetype().equalsIgnoreCase(MONEY_KLQ_VALUE)) { // 可领取
                        setItemStyle(vh, model, R.string.coupoutitlestr_three, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_30_klq);
                    } else if (model.getUsetype().equalsIgnoreCase(MONEY_BKY_VALUE)) {// 不可用
                        setItemStyle(vh, model, R.string.coupoutitlestr_three, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_30);
                    } else if (model.getUsetype().equalsIgnoreCase(MONEY_YGQ_VALUE)) { // 已过期
                        setItemStyle(vh, model, R.string.coupoutitlestr_three, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_30_ygq);
                    } else if (model.getUsetype().equalsIgnoreCase(MONEY_YLQ_VALUE)) {// 已领取
                        setItemStyle(vh, model, R.string.coupoutitlestr_three, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_30_ylq);
                    } else {
                        // Any state other than the four labels gets the _psz image variant.
                        setItemStyle(vh, model, R.string.coupoutitlestr_three, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_30_psz);
                    }
                    break;
                case MONEY_FIFTY_VALUE:
                    if (model.getUsetype().equalsIgnoreCase(MONEY_KLQ_VALUE)) { // 可领取
                        // The 50 and 100 cases still use the same limit string as 30. Only the
                        // title and the image change with the face value.
                        setItemStyle(vh, model, R.string.coupoutitlestr_five, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_50_klq);
                    } else if (model.getUsetype().equalsIgnoreCase(MONEY_BKY_VALUE)) {// 不可用
                        setItemStyle(vh, model, R.string.coupoutitlestr_five, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_50);
                    } else if (model.getUsetype().equalsIgnoreCase(MONEY_YGQ_VALUE)) { // 已过期
                        setItemStyle(vh, model, R.string.coupoutitlestr_five, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_50_ygq);
                    } else if (model.getUsetype().equalsIgnoreCase(MONEY_YLQ_VALUE)) {// 已领取
                        setItemStyle(vh, model, R.string.coupoutitlestr_five, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_50_ylq);
                    }else {
                        setItemStyle(vh, model, R.string.coupoutitlestr_five, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_50_psz);
                    }
                    break;
                case MONEY_HUNDRED_VALUE:
                    if (model.getUsetype().equalsIgnoreCase(MONEY_KLQ_VALUE)) { // 可领取
                        setItemStyle(vh, model, R.string.coupoutitlestr_onehundred, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_100_klq);
                    } else if (model.getUsetype().equalsIgnoreCase(MONEY_BKY_VALUE)) {// 不可用
                        setItemStyle(vh, model, R.string.coupoutitlestr_onehundred, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_100);
                    } else if (model.getUsetype().equalsIgnoreCase(MONEY_YGQ_VALUE)) { // 已过期
                        setItemStyle(vh, model, R.string.coupoutitlestr_onehundred, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_100_ygq);
                    } else if (model.getUsetype().equalsIgnoreCase(MONEY_YLQ_VALUE)) {// 已领取
                        setItemStyle(vh, model, R.string.coupoutitlestr_onehundred, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_100_ylq);
                    } else {
                        setItemStyle(vh, model, R.string.coupoutitlestr_onehundred, R.string.coupoulimitstr_three, R.drawable.mycoupons_img_100_psz);
                    }
                    break;
            }
        }
        return convertView;
    }

    /**
     * Sets title, limit text and image for a row. Claimable coupons get a click listener that
     * claims this row's coupon; other rows have it cleared, so a recycled row claims nothing. A
     * null model changes nothing.
     */
    private void setItemStyle(ViewHolder vh, CouponData model, int strTitleId, int strLimitId, int resId) {
        long couponId;
        if (model != null) {
            // The coupon index is parsed with 0 as the second argument to stringToLong.
            couponId = Utils.stringToLong(model.getIndex(), 0);
            vh.rootView.setOnClickListener(model.getUsetype() != null && model.getUsetype().equalsIgnoreCase(MONEY_KLQ_VALUE)
                    ? new layoutClickListener(couponId) : null);
            // The title resource is parsed as HTML, so markup inside it is rendered rather than
            // shown as text.
            vh.contentView.setText(Html.fromHtml(vh.contentView.getResources().getString(strTitleId)));
            vh.limitTimeView.setText(vh.contentView.getResources().getString(strLimitId));
            vh.imgView.setBackgroundResource(resId);
        }
    }

    /**
     * Holds the coupon id captured when setItemStyle binds a claimable row.
     */
    class layoutClickListener implements View.OnClickListener {
        private long id;

        public layoutClickListener(long couponid) {
            this.id = couponid;
        }

        @Override
        public void onClick(View v) {
            mCouponItemClickListener.useRedCoupon(id);
        }
    }


    /**
     * Caches the four row views on the row's tag.
     */
    private class ViewHolder {
        LinearLayout rootView;
        ImageView imgView;
        TextView limitTimeView;
        TextView contentView;

        private ViewHolder(View view) {
            this.rootView = (LinearLayout) view.findViewById(R.id.coupon_canuse_layout);
            this.imgView = (ImageView) view.findViewById(R.id.img_mycoupon);
            this.limitTimeView = (TextView) view.findViewById(R.id.txt_mycoupon_realm);
            this.contentView = (TextView) view.findViewById(R.id.txt_mycoupon_content);
        }
    }
}
