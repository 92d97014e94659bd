/*
 * Wraps an array for WheelView, which asks for the item count and draws the toString() text of
 * each item.
 */
package com.dranorex.jiangzao.common.siteselector.adapter;

import android.content.Context;

/**
 * 用数组做数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> {

    private Context context;
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        // index must lie in 0 to length - 1, and a null element throws on toString().
        return items[index].toString();
    }
}
