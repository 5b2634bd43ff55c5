// Stand-in for com.bigkoo.convenientbanner (ConvenientBanner library, not served by a registry): told
// of the banner list's scrolling and of each newly selected page (its index in the data).
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPageChangeListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
