/*
 * Shows a product's description as three swipeable pages: images from the main content, a combined
 * attribute list, and after-sales images. setProductDetail stores the detail and attaches the
 * adapter the first time only; the adapter reads the stored detail when it builds each page, so
 * the detail must be set before the pager asks for pages. Page selections are passed on to an
 * optional OnPageListener, and onScrollToTop posts a GotoTopEvent on the default EventBus.
 */
package com.renridex.wealth.widgets.product;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.renridex.core.remote.module.ProductDetail;
import com.renridex.wealth.R;
import com.renridex.wealth.ui.product.DescriptionAttrsFragment;
import com.renridex.wealth.ui.product.DescriptionImageFragment;
import com.renridex.wealth.widgets.product.event.GotoTopEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DescriptionStageView extends RelativeLayout {

    private DescriptionPagerAdapter adapter;
    private ViewPager               viewpager;
    private ProductDetail           productDetail;
    /**
     * Optional; when it is null, page selections are simply not reported.
     */
    private OnPageListener          listener;

    public interface OnPageListener {
        public void onPageSelected(int position);
    }

    public DescriptionStageView(Context context) {
        this(context, null, 0);
    }

    public DescriptionStageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so the layout is always inflated and the pager
     * found before any public method can use it.
     */
    public DescriptionStageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.fragment_description, this);
        viewpager = findViewById(R.id.fragment_description_viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setOnPageListener(OnPageListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first call creates and attaches the adapter; a later call just replaces the stored
     * detail, and pages the adapter has already built are not rebuilt.
     */
    public void setProductDetail(Activity activity, ProductDetail detail) {
        productDetail = detail;
        if (viewpager.getAdapter() == null) {
            adapter = new DescriptionPagerAdapter(activity.getFragmentManager());
            viewpager.setAdapter(adapter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            Field field = android.app.Fragment.class.getDeclaredField("mFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentPage(int position) {
        // The true argument makes the pager animate to the page instead of jumping to it.
        viewpager.setCurrentItem(position, true);
    }

    /**
     * Only posts the event for subscribers to handle; this view does no scrolling itself.
     */
    public void onScrollToTop() {
        EventBus.getDefault().post(new GotoTopEvent());
    }

    private class DescriptionPagerAdapter extends FragmentPagerAdapter {

        public DescriptionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions 0 to 2 because getCount returns 3; any other
            // position returns null.
            switch (position) {
                case 0:
                    return DescriptionImageFragment.newInstance(productDetail.spuEntity.content1);
                case 1:
                    // A null list2 becomes an empty list so the attributes page always gets a
                    // list, and list3 entries are appended to it, e.g. 2 attributes plus 1 extra
                    // gives 3 rows; this changes the detail's own list2.
                    if (productDetail.list2 == null) {
                        productDetail.list2 = new ArrayList();
                    }
                    if (productDetail.list3 != null && productDetail.list3.size() > 0) {
                        productDetail.list2.addAll(productDetail.list3);
                    }
                    return DescriptionAttrsFragment.newInstance(productDetail.list2);
                case 2:
                    // 售后服务
                    return DescriptionImageFragment.newInstance(productDetail.spuEntity.afterSale1);
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases handled in getItem.
            return 3;
        }
    }
}
