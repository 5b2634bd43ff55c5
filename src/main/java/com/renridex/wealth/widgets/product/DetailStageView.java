/*
 * Renders the top of a product page: an image banner with a page indicator, the sale count, the
 * title, a horizontal row of service labels, a rebate notice that depends on the user's role, and
 * either a flash-sale block with a countdown or a regular price with an optional struck-through
 * market price. setProductDetail stores the ProductDetail and calls fillContent. onCountDownEnd
 * later changes timing fields on that same object and calls fillContent again, so setProductDetail
 * must run before any countdown can end. Clicks on back, share and the rebate button are posted as
 * EventBus events instead of being handled here.
 */
package com.renridex.wealth.widgets.product;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.renridex.core.remote.module.ImageInfo;
import com.renridex.core.remote.module.ProductDetail;
import com.renridex.core.remote.module.ServiceLabelItem;
import com.renridex.utils.ImageLoader;
import com.renridex.wealth.R;
import com.renridex.wealth.ui.BaseViewHolder;
import com.renridex.wealth.utils.StrUtils;
import com.renridex.wealth.widgets.CountDownView;
import com.renridex.wealth.widgets.ProductDetailIndicator;
import com.renridex.wealth.widgets.product.event.GotoOpenGoldPageEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailBackEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailShareEvent;
import com.renridex.wealth.widgets.product.event.RefreshProductDetailEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own click listener and as the countdown's end listener, so both callbacks work on
 * the stored productDetail.
 */
public class DetailStageView extends RelativeLayout implements CountDownView.OnCountDownListener, View.OnClickListener {

    private RecyclerView assurance;
    private ConvenientBanner convenientBanner;
    private ProductDetailIndicator indicator;
    private TextView price;
    private TextView saleCount;
    private TextView title;
    private TextView description;
    private View flashLayout;
    private CountDownView countDownView;
    private TextView tips;
    private TextView status;
    private TextView flashPrice;
    private TextView flashPrice1;
    private View goldFlag;
    private TextView flashRebate;
    private TextView tvMarketPrice;
    private View marketLayout;
    /**
     * The last detail passed to setProductDetail; fillContent and onCountDownEnd dereference it
     * without a null check.
     */
    private ProductDetail productDetail;
    /**
     * Taken from the constructor's context so AssuranceAdapter can inflate label rows.
     */
    private LayoutInflater inflater;
    private View rebateLayout;
    private TextView rebateText;
    private View rebateBtn;

    public DetailStageView(Context context) {
        this(context, null);
    }

    public DetailStageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailStageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view itself, so initUI, which runs after it, can find the
        // children with findViewById.
        inflate(context, R.layout.fragment_product_detail, this);
        this.inflater = LayoutInflater.from(context);
        initUI();
    }

    private void initUI() {
        indicator = findViewById(R.id.fragment_product_detail_indicator);
        assurance = findViewById(R.id.fragment_product_detail_assurance);
        convenientBanner = findViewById(R.id.fragment_product_detail_convenient_banner);
        price = findViewById(R.id.fragment_product_detail_price);
        saleCount = findViewById(R.id.fragment_product_detail_sale_count);
        title = findViewById(R.id.fragment_product_detail_title);
        description = findViewById(R.id.fragment_product_detail_description);
        flashPrice = findViewById(R.id.fragment_product_detail_flash_price);
        flashPrice1 = findViewById(R.id.fragment_product_detail_flash_price1);
        countDownView = findViewById(R.id.fragment_product_detail_price_flash_countdown);
        flashLayout = findViewById(R.id.fragment_product_detail_price_flash_layout);
        flashRebate = findViewById(R.id.fragment_product_detail_flash_rebate);
        tips = findViewById(R.id.fragment_product_detail_tips);
        status = findViewById(R.id.fragment_product_detail_status);
        goldFlag = findViewById(R.id.fragment_product_detail_gold_flag);
        tvMarketPrice = findViewById(R.id.fragment_product_detail_market_price);
        marketLayout = findViewById(R.id.fragment_product_detail_market_layout);
        rebateLayout = findViewById(R.id.fragment_product_detail_rebate_gold_flag);
        rebateText = findViewById(R.id.fragment_product_detail_rebate_gold_flag_text);
        rebateBtn = findViewById(R.id.fragment_product_detail_rebate_gold_flag_btn);
        // Only these three views get this class as click listener, and onClick switches on exactly
        // their ids.
        rebateBtn.setOnClickListener(this);
        findViewById(R.id.fragment_product_detail_back).setOnClickListener(this);
        findViewById(R.id.fragment_product_detail_share).setOnClickListener(this);

    }

    public void setProductDetail(final ProductDetail productDetail) {
        this.productDetail = productDetail;
        if (productDetail.spuEntity.productimages1 != null) {
            // The banner is built only while no page-change listener is set, and the chain below
            // sets one, so a later call keeps the first call's image list and indicator count.
            if (convenientBanner.getOnPageChangeListener() == null) {
                convenientBanner.setPages(
                        new CBViewHolderCreator() {
                            @Override
                            public NetWorkImageHolderView createHolder(View itemView) {
                                return new NetWorkImageHolderView(itemView);
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.list_item_product_detail_viewpager;
                            }
                        }, productDetail.spuEntity.productimages1)
                        //设置点击监听事件
                        .setOnItemClickListener(null)
                        .setOnPageChangeListener(new OnPageChangeListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            }

                            @Override
                            public void onPageSelected(int selected) {
                                // Keeps the indicator in step with the banner page the user swiped
                                // to.
                                if (indicator != null) {
                                    indicator.setCurrentIndex(selected);
                                }
                            }
                        });
                // With one image, looping is off and the indicator is hidden; with three images,
                // looping is on and the indicator is visible with a count of three.
                convenientBanner.setCanLoop(productDetail.spuEntity.productimages1.size() > 1);
                indicator.setVisibility(productDetail.spuEntity.productimages1.size() > 1 ? VISIBLE : GONE);
                indicator.setCount(productDetail.spuEntity.productimages1.size());
            }
        } else {
            // With no image list, only the indicator is hidden; the banner is left as it was.
            indicator.setVisibility(GONE);
        }

        // The sales volume is formatted by StrUtils and wrapped in fixed text before and after it.
        saleCount.setText("已售" + StrUtils.formatSaleVol(productDetail.spuEntity.showsalesvolume) + "件");
        title.setText(productDetail.spuEntity.title);
        description.setText(productDetail.spuEntity.title1);

        // The adapter is created once from the first detail's serviceLables; later calls do not
        // replace it, and the item animator is turned off before it is attached.
        if (assurance.getAdapter() == null) {
            assurance.setItemAnimator(null);
            assurance.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            assurance.setAdapter(new AssuranceAdapter(productDetail.serviceLables));
        }
        // A userRoleId above 1 takes the first branch; a null userInfo or a role of 0 or 1 takes
        // the else branch.
        if (productDetail.userInfo != null && productDetail.userInfo.userRoleId > 1) {
            // For these users the open button is hidden and the row appears only when there is a
            // rebate.
            if (productDetail.spuEntity.rebate > 0) {
                rebateBtn.setVisibility(GONE);
                rebateLayout.setVisibility(VISIBLE);
                String rebateString = getResources().getString(R.string.gold_member_rebate_tips, StrUtils.formatPrice(productDetail.spuEntity.rebate));
                SpannableString content = new SpannableString(rebateString);
                // Size and colour spans run from index 8 to four characters before the end, so
                // they depend on the wording of gold_member_rebate_tips around the formatted
                // amount.
                content.setSpan(new RelativeSizeSpan(1.6f), 8, rebateString.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setSpan(new ForegroundColorSpan(0xFFFF0038), 8, rebateString.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                rebateText.setText(content);
            } else {
                rebateLayout.setVisibility(GONE);
            }
        } else {
            // For other users the row and the button are shown whether or not there is a rebate;
            // only the text differs.
            rebateBtn.setVisibility(VISIBLE);
            rebateLayout.setVisibility(VISIBLE);
            if (productDetail.spuEntity.rebate > 0) {
                String rebateString = getResources().getString(R.string.member_rebate_tips, StrUtils.formatPrice(productDetail.spuEntity.rebate));
                SpannableString content = new SpannableString(rebateString);
                // The size span starts at index 14 and the colour span at 13, both running to the
                // end, so they depend on the wording of member_rebate_tips.
                content.setSpan(new RelativeSizeSpan(1.6f), 14, rebateString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setSpan(new ForegroundColorSpan(0xFFFF0038), 13, rebateString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                rebateText.setText(content);
            } else {
                rebateText.setText(R.string.member_rebate_recommend);
            }
        }
        fillContent();
    }

    /**
     * Picks flash-sale or regular pricing from spuEntity; it runs from setProductDetail and again
     * from onCountDownEnd after timing fields change.
     */
    private void fillContent() {
        if (productDetail.spuEntity.isFlash()) {
            // The leading ¥ is drawn at 0.6 of the amount's size.
            SpannableString content = new SpannableString("¥" + StrUtils.formatPrice(productDetail.spuEntity.activityPrice));
            content.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            flashPrice.setText(content);
            // setFlags replaces every paint flag, so anti-aliasing is set again alongside
            // strike-through.
            flashPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            flashPrice1.setText("¥" + StrUtils.formatPrice(productDetail.spuEntity.originalPrice));

            // The phase checks run in order and the first match wins: both pre-start phases count
            // down remainingStartSeckillTime, the running phase counts down remainingSeckillTime,
            // and the sold-out and ended phases show a status label. If no check matches, tips,
            // countdown and status keep their earlier state.
            if (productDetail.spuEntity.isBeforeFlash()) {
                tips.setText("距离开始还剩");
                countDownView.startCountDown(productDetail.spuEntity.remainingStartSeckillTime);
                status.setVisibility(GONE);
            } else if (productDetail.spuEntity.isPreFlash()) {
                tips.setText("距离开始还剩");
                countDownView.startCountDown(productDetail.spuEntity.remainingStartSeckillTime);
                status.setVisibility(GONE);
            } else if (productDetail.spuEntity.isFlashing()) {
                tips.setText("距离结束还剩");
                countDownView.startCountDown(productDetail.spuEntity.remainingSeckillTime);
                status.setVisibility(GONE);
            } else if (productDetail.spuEntity.isFlashOutStore()) {
                status.setText("已抢光");
                status.setVisibility(VISIBLE);
            } else if (productDetail.spuEntity.isAfterFlash()) {
                status.setText("已结束");
                status.setVisibility(VISIBLE);
            }
            if (productDetail.spuEntity.rebate > 0) {
                flashRebate.setText("会员返:¥" + StrUtils.formatPrice(productDetail.spuEntity.rebate));
                flashRebate.setVisibility(VISIBLE);
            } else {
                // This is set to INVISIBLE rather than GONE, so it keeps its space in the flash
                // layout.
                flashRebate.setVisibility(INVISIBLE);
            }
            flashLayout.setVisibility(VISIBLE);
            // Registers this view so onCountDownEnd runs when the timer finishes.
            countDownView.setOnCountDownListener(this);

            // The gold flag is tied to spuEntity.isVip and is only touched in the flash branch.
            goldFlag.setVisibility(productDetail.spuEntity.isVip ? VISIBLE : GONE);
        } else {
            // Regular price: the ¥ is drawn at half size and the flash block is hidden.
            SpannableString content = new SpannableString("¥" + StrUtils.formatPrice(productDetail.spuEntity.appprice));
            content.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            price.setText(content);
            flashLayout.setVisibility(GONE);
            // The market price appears only when it is strictly greater than appprice; for
            // example, 99 against 79 shows it, while equal prices hide the row.
            if (productDetail.spuEntity.marketprice > productDetail.spuEntity.appprice) {
                marketLayout.setVisibility(VISIBLE);
                tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvMarketPrice.setText("¥" + StrUtils.formatPrice(productDetail.spuEntity.marketprice));
            } else {
                marketLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Each handled id posts a different event to the default EventBus, so subscribers react to
     * back, share and the gold-page request; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_product_detail_back:
                EventBus.getDefault().post(new ProductDetailBackEvent());
                break;
            case R.id.fragment_product_detail_share:
                EventBus.getDefault().post(new ProductDetailShareEvent());
                break;
            case R.id.fragment_product_detail_rebate_gold_flag_btn:
                EventBus.getDefault().post(new GotoOpenGoldPageEvent());
                break;
        }
    }

    /**
     * Runs when a countdown finishes: it adjusts the remaining-time fields on productDetail for
     * the current phase, redraws through fillContent, then posts RefreshProductDetailEvent so
     * subscribers can reload.
     */
    @Override
    public void onCountDownEnd() {
        if (productDetail.spuEntity.isBeforeFlash()) {
            // In the before-flash phase the start time is set to a fixed value instead of being
            // derived from the other field.
            productDetail.spuEntity.remainingStartSeckillTime = 600000;
        } else if (productDetail.spuEntity.isPreFlash()) {
            // In the pre-flash phase the elapsed start time is subtracted from the flash time; for
            // example, a start time of 3000 and a flash time of 10000 leave a flash time of 7000
            // and a start time of 0.
            productDetail.spuEntity.remainingSeckillTime -= productDetail.spuEntity.remainingStartSeckillTime;
            productDetail.spuEntity.remainingStartSeckillTime = 0;
        } else if (productDetail.spuEntity.isFlashing()) {
            productDetail.spuEntity.remainingSeckillTime = 0;
        }
        fillContent();
        // The event is posted after the local redraw, so the view already shows the adjusted state
        // before any refresh.
        EventBus.getDefault().post(new RefreshProductDetailEvent());

    }

    /**
     * Feeds the horizontal service-label row, inflating each item with the outer view's inflater.
     */
    private class AssuranceAdapter extends RecyclerView.Adapter<BaseViewHolder<ServiceLabelItem>> {
        private List<ServiceLabelItem> datas;

        public AssuranceAdapter(List<ServiceLabelItem> datas) {
            this.datas = datas;
        }

        @Override
        public BaseViewHolder<ServiceLabelItem> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AssuranceViewHolder(inflater.inflate(R.layout.list_item_product_detail_assurance, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder<ServiceLabelItem> holder, int position) {
            holder.updateViewInfo(datas.get(position), position);
        }

        @Override
        public int getItemCount() {
            // A null label list gives zero items, so a detail without serviceLables shows an empty
            // row.
            return datas == null ? 0 : datas.size();
        }

        private class AssuranceViewHolder extends BaseViewHolder<ServiceLabelItem> {
            TextView text;
            View image;

            public AssuranceViewHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.list_item_product_detail_assurance_text);
                image = itemView.findViewById(R.id.list_item_product_detail_assurance_image);
            }

            @Override
            public void updateViewInfo(ServiceLabelItem data, int position) {
                text.setText(data.name);
                // The icon view is marked selected only for type 0; every other type leaves it
                // unselected.
                image.setSelected(data.type == 0);
            }
        }
    }

    /**
     * Banner page holder: initView finds the ImageView and updateUI loads each page's image URL,
     * passing ic_place_holder for both placeholder arguments.
     */
    private class NetWorkImageHolderView extends Holder<ImageInfo> {

        private ImageView ivPost;

        public NetWorkImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            ivPost = itemView.findViewById(R.id.list_item_product_detail_viewpager_image);
        }

        @Override
        public void updateUI(ImageInfo data) {
            ImageLoader.loadFromUrl(ivPost, R.mipmap.ic_place_holder, R.mipmap.ic_place_holder, data.url, ivPost);
        }
    }

}
