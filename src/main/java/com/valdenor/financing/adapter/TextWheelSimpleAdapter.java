package com.valdenor.financing.adapter;

import android.content.Context;

import com.valdenor.financing.widget.wheel.adapter.AbstractWheelTextAdapter;

/**
 * The type parameter is named Integer and hides java.lang.Integer. getItemText casts each item to
 * a real Integer string resource id.
 */
public class TextWheelSimpleAdapter<Integer> extends AbstractWheelTextAdapter {
    private Integer[] 		items;
  
    public TextWheelSimpleAdapter(Context context, Integer[] item) {
        super(context);
        this.items = item;
    }

    @Override
    public int getItemsCount() {
        // items must not be null.
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
    	String string = null;
        // An index outside the array returns null.
        if (index >= 0 && index < items.length) {
            // items hold string resource ids
            int item = (java.lang.Integer) items[index];
            string = context.getString(item); 
        }
        return string;
    }
}
