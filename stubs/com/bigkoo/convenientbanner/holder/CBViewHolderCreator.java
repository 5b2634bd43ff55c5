// Stand-in for com.bigkoo.convenientbanner (ConvenientBanner library, not served by a registry): makes
// the holder for a page view inflated from getLayoutId.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
