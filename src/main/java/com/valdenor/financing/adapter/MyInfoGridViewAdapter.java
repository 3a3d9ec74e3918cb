/*
 * Shows a fixed grid of twelve menu entries, each with an icon and a label. Entries come from two
 * parallel arrays indexed by position, not from the adapter's data list. The count comes from the
 * label array, and getView reads both arrays at the same index.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdenor.financing.R;
import com.valdenor.financing.model.Recommend;


public class MyInfoGridViewAdapter extends InnerBaseAdapter<Recommend> {
    /**
     * Icons pair with names by index and both arrays hold twelve entries. Adding to one array
     * without the other mismatches labels, or throws ArrayIndexOutOfBoundsException once a
     * position passes the end of imgs.
     */
    private int[] imgs = {R.drawable.me_btn_account,
            R.drawable.me_btn_recharge,
            R.drawable.me_btn_withdraw,
            R.drawable.me_btn_moneybox,
            R.drawable.me_btn_economic,
            R.drawable.me_btn_tbmx,
            R.drawable.me_btn_cztxjl,
            R.drawable.me_btn_coupon,
            R.drawable.me_btn_gift,
            R.drawable.me_btn_data,
            R.drawable.me_btn_message,
            R.drawable.me_btn_about,
    };
    private String[] names = {"账户概述",
            "充值",
            "提现",
            "存钱罐",
            "收支情况",
            "投标明细",
            "充值提现记录",
            "我的现金券",
            "我的奖励",
            "个人资料设置",
            "消息管理",
            "关于汇融通"};

    @Override
    public int getCount() {
        // The count follows names, so imgs must be at least as long.
        return names.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview_myinfo, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.nameView.setText(names[position]);
        // The icon is set as the view's background, not its image source.
        holder.imgView.setBackgroundResource(imgs[position]);

        return convertView;
    }

    public class Holder {
        private TextView nameView;
        private ImageView imgView;

        public Holder(View view) {
            this.nameView = (TextView) view.findViewById(R.id.item_name);
            this.imgView = (ImageView) view.findViewById(R.id.item_img);
        }
    }
}
