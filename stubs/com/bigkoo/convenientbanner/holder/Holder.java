// Stand-in for com.bigkoo.convenientbanner (ConvenientBanner library, not served by a registry): the
// holder of one banner page; it finds its views once and shows one item on each bind.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
