/*
 * Shows a list of filter titles and highlights at most one row. The row count and the text both
 * come from the titles list. The values list goes to setData, and nothing shown here reads it
 * back. Calling setSelectItem changes which position the next getView call paints as selected.
 */
package com.valdenor.financing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdenor.financing.R;

import java.util.List;

public class FilterDataAdatper extends InnerBaseAdapter<String> {

    /**
     * Row count and row text both come from this list, so its size decides how many rows appear.
     */
    private final List<String> mDataTitles;
    /**
     * Highlighted position. The default -1 matches no position, so nothing is highlighted until
     * setSelectItem is called.
     */
    private int selectItem = -1;

    public FilterDataAdatper(List<String> data,List<String> values) {
        setData(values, false);
        this.mDataTitles = data;
    }

    @Override
    public int getCount() {
        return mDataTitles.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String name = mDataTitles.get(position);
        ViewHolder viewHolder;
        if(convertView ==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.vhName = (TextView) convertView.findViewById(R.id.filter_text);
        viewHolder.vhName.setText(name);
        viewHolder.vhName.setTag(mDataTitles.get(position));
        // Both branches set the background and the text color, so a recycled view never keeps the
        // highlight of the row it last showed.
        if(position == selectItem){
            convertView.setBackgroundResource(R.drawable.common_btn_bg_filter_s);
            viewHolder.vhName.setTextColor(viewHolder.vhName.getResources().getColor(R.color.white));
        }else{
            convertView.setBackgroundResource(R.drawable.common_btn_bg_filter_n);
            viewHolder.vhName.setTextColor(viewHolder.vhName.getResources().getColor(R.color.radiobutton_blue_unchecked));
        }
        return convertView;
    }

    class ViewHolder{
        TextView vhName;
    }

    /**
     * Only stores the position. Rows change appearance when getView next runs for them.
     */
    public void setSelectItem(int position) {
        this.selectItem = position;
    }
}
