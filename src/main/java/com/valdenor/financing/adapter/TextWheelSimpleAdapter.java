/*
 * Supplies wheel items as text by treating each array element as a string resource id and
 * resolving it through the adapter's context.
 */
package com.valdenor.financing.adapter;

import android.content.Context;

import com.valdenor.financing.widget.wheel.adapter.AbstractWheelTextAdapter;

/**
 * getItemText casts each item to an Integer string resource id.
 */
public class TextWheelSimpleAdapter<T> extends AbstractWheelTextAdapter {
    private T[] 		items;
  
    public TextWheelSimpleAdapter(Context context, T[] item) {
        super(context);
        this.items = item;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
    	String string = null;
        // Indices outside the array return null rather than throwing.
        if (index >= 0 && index < items.length) {
            // items hold string resource ids
            int item = (Integer) items[index];
            // The cast above assumes T is Integer; any other element type fails there with a
            // ClassCastException.
            string = context.getString(item); 
        }
        return string;
    }
}
