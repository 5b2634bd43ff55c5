// Stand-in for com.bigkoo.convenientbanner (ConvenientBanner library, not served by a registry): told
// which page (its index in the data) was tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
