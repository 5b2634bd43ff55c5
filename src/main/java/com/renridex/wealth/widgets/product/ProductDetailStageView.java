/*
 * Hosts the product page: a collapsing app bar that holds DetailStageView, above a
 * DescriptionStageView with three pages chosen by title tabs. setProductDetail hands the same
 * ProductDetail to both children. The app bar's offset decides whether the floating back, share
 * and go-top buttons show. Title clicks switch description pages, and the description's page
 * callbacks update tab selection and dividers. Back and share clicks go to an
 * OnProductStageViewListener when one is set.
 */
package com.renridex.wealth.widgets.product;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.renridex.core.remote.module.ProductDetail;
import com.renridex.wealth.R;
import com.renridex.wealth.utils.UIUtils;

public class ProductDetailStageView extends RelativeLayout implements View.OnClickListener, DescriptionStageView.OnPageListener {


    private View back;
    private View share;
    private View goTop;
    private ProductDetail productDetail;
    private DetailStageView detailStageView;
    private DescriptionStageView descriptionStageView;
    /**
     * Optional receiver for back and share clicks; while it is null those clicks do nothing.
     */
    private OnProductStageViewListener listener;
    private View divider;
    private View title1;
    private View title2;
    private View title3;
    private View divider1;
    private View divider2;
    private AppBarLayout appBarLayout;

    public ProductDetailStageView(Context context) {
        this(context, null);
    }

    public ProductDetailStageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailStageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before any of the findViewById calls below.
        inflate(context, R.layout.layout_product_detail_state_view, this);

        detailStageView = findViewById(R.id.layout_product_detail_stage_view_detail);
        descriptionStageView = findViewById(R.id.layout_product_detail_stage_view_description);
        goTop = findViewById(R.id.layout_product_detail_stage_view_gotop);

        back = findViewById(R.id.fragment_description_back);
        share = findViewById(R.id.fragment_description_share);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        goTop.setOnClickListener(this);

        appBarLayout = findViewById(R.id.layout_product_detail_stage_view_app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, int verticalOffset) {
                // Detail section fully collapsed: show the floating buttons
                if (verticalOffset + detailStageView.getHeight() == 0) {
                    // The visibility changes are posted so they run after the offset callback, and
                    // each one is applied only when the state differs, so repeated offset events
                    // do not keep setting the same views.
                    appBarLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if(back.getVisibility() != VISIBLE){
                                back.setVisibility(VISIBLE);
                            }
                            if(share.getVisibility() != VISIBLE){
                                share.setVisibility(VISIBLE);
                            }
                            if(goTop.getVisibility() != VISIBLE){
                                goTop.setVisibility(VISIBLE);
                            }
                        }
                    });
                } else {
                    appBarLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if(back.getVisibility() != GONE){
                                back.setVisibility(GONE);
                            }
                            if(share.getVisibility() != GONE){
                                share.setVisibility(GONE);
                            }
                            if(goTop.getVisibility() != GONE){
                                goTop.setVisibility(GONE);
                            }
                        }
                    });
                }
            }
        });

        // Lets the description view report page changes back through onPageSelected.
        descriptionStageView.setOnPageListener(this);

        divider = findViewById(R.id.fragment_description_divider);
        title1 = findViewById(R.id.fragment_description_title1);
        title2 = findViewById(R.id.fragment_description_title2);
        title3 = findViewById(R.id.fragment_description_title3);

        title1.setOnClickListener(this);
        title2.setOnClickListener(this);
        title3.setOnClickListener(this);

        divider1 = findViewById(R.id.fragment_description_title1_divider);
        divider2 = findViewById(R.id.fragment_description_title2_divider);

        // The divider's height is set to the status bar height on its existing layout params
        // before the first layout pass.
        divider.getLayoutParams().height = UIUtils.getStatusBarHeight(getContext());

        // Starts with the first title selected, the same tab state that onPageSelected sets for
        // page 0.
        title1.setSelected(true);
    }

    public void setOnProductStageListener(OnProductStageViewListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is only passed through to the description view.
     */
    public void setProductDetail(Activity activity, ProductDetail productDetail) {
        this.productDetail = productDetail;
        detailStageView.setProductDetail(productDetail);
        descriptionStageView.setProductDetail(activity, productDetail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_description_back:
                if (listener != null) {
                    listener.onBackClick();
                }
                break;
            case R.id.fragment_description_share:
                if (listener != null) {
                    listener.onShareClick();
                }
                break;
            case R.id.fragment_description_title1:
                descriptionStageView.setCurrentPage(0);
                break;
            case R.id.fragment_description_title2:
                descriptionStageView.setCurrentPage(1);
                break;
            case R.id.fragment_description_title3:
                descriptionStageView.setCurrentPage(2);
                break;
            case R.id.layout_product_detail_stage_view_gotop:
                // Expands the app bar with animation, then posts the scroll-to-top so it runs from
                // the message queue after this click handler returns.
                appBarLayout.setExpanded(true, true);
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        descriptionStageView.onScrollToTop();
                    }
                });
                break;
        }
    }

    /**
     * Keeps the tabs in step with the description page: one title is selected, divider1 shows only
     * on page 2 and divider2 only on page 0, and both are hidden on page 1. Positions outside 0 to
     * 2 change nothing.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                title1.setSelected(true);
                title2.setSelected(false);
                title3.setSelected(false);
                divider1.setVisibility(GONE);
                divider2.setVisibility(VISIBLE);
                break;
            case 1:
                title1.setSelected(false);
                title2.setSelected(true);
                title3.setSelected(false);
                divider1.setVisibility(GONE);
                divider2.setVisibility(GONE);
                break;
            case 2:
                title1.setSelected(false);
                title2.setSelected(false);
                title3.setSelected(true);
                divider1.setVisibility(VISIBLE);
                divider2.setVisibility(GONE);
                break;
        }
    }

    /**
     * Implemented by the host to handle back and share taps from the floating buttons.
     */
    public interface OnProductStageViewListener {
        void onShareClick();

        void onBackClick();
    }
}
