/*
 * RecyclerView holder base whose subclasses fill their views from one item of type T and its
 * adapter position.
 */
package com.renridex.wealth.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }


    /**
     * 更新视图
     * @param data
     * @param position
     */
    public abstract void updateViewInfo(T data, int position);


}
