/*
 * A native product-detail screen: a RelativeLayout that inflates its own layout, shows one bottom
 * action panel based on the product's sale state, and slides a title bar in when the pager moves
 * past its first page. Taps do not act on their own; most of them post an EventBus event, and the
 * add-to-cart tap can show a warning toast instead. setProductDetail must run before the purchase
 * buttons or the picker dialogs are used, because those read productDetail. While attached, the
 * view is registered on the default EventBus, so a RefreshProductDetailEvent re-runs the panel
 * selection. The SKU picker reports its result through onPickerCommit, which posts a
 * ProductDetailPickEvent.
 */
package com.renridex.wealth.widgets.product;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.renridex.core.remote.module.ProductDetail;
import com.renridex.core.remote.module.SKUInfo;
import com.renridex.wealth.R;
import com.renridex.wealth.ui.product.SKUPickerDialog;
import com.renridex.wealth.utils.ToastUtils;
import com.renridex.wealth.utils.UIUtils;
import com.renridex.wealth.widgets.product.event.ChangeProductEvent;
import com.renridex.wealth.widgets.product.event.OnlineServiceEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailAdd2CartEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailBackEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailBuyEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailCartEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailPickEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailSelectEvent;
import com.renridex.wealth.widgets.product.event.ProductDetailShareEvent;
import com.renridex.wealth.widgets.product.event.RefreshProductDetailEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情页
 */
public class ProductDetailView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, SKUPickerDialog.OnPickerCommitListener, ProductDetailStageView.OnProductStageViewListener {

    /**
     * Only passed on to the stage view in setPageData. It is set to null when the view leaves the
     * window.
     */
    private Activity activity;

    /**
     * Both arrays are indexed by pager position, and switchIndicatorToIndex handles only positions
     * 0 and 1.
     */
    private TextView[] pageTitles = new TextView[2];// 分页标题
    private View[] indicators = new View[2];// 分页标题下的指示器
    /**
     * Starts false, which matches the off-screen translation set in initUI. The show and hide
     * methods check it so the slide animation runs only when the state actually changes.
     */
    private boolean isTitlebarShown;
    /**
     * A negative Y offset that moves the title bar fully above the view. For example, a 63 px
     * status bar and a 132 px title bar give -195.
     */
    private int titlebarPosition;

    /**
     * After setButtonStatus, at most one of these four panels plus endFlash is VISIBLE. The rest
     * are GONE.
     */
    private View select; //未选择产品
    private View preFlash; //即将开售
    private View beforeFlash; //起售前置入口
    private View flash;//起售添加
    private View endFlash;//已售罄或下架
    /**
     * The regular buy and add-to-cart bar. It is made INVISIBLE rather than GONE when a special
     * panel shows, so it keeps its layout space.
     */
    private View bottom;

    private View statusBar;// 顶部状态栏
    private View titlebar; // 顶部标题栏，分页标题也在里面
    private TextView cartNum;

    private ProductDetailStageView productDetailStageView;// 商品详情视图

    private TextView tvBuy; //立即购买
    private TextView endFlashStatus; //售罄根据是否开抢修改
    private ProductDetail productDetail;

    /**
     * The context and the activity are separate parameters. The activity is kept only for the
     * stage view.
     */
    public ProductDetailView(Context context, Activity activity) {
        super(context);

        this.activity = activity;

        // Inflating with this view as root adds the layout's children directly to it. initUI must
        // come after, since its findViewById calls need those children.
        inflate(getContext(), R.layout.layout_product_detail_view, this);

        initUI();
    }

    /**
     * 初始化ui
     */
    private void initUI(){
        bottom = findViewById(R.id.layout_product_detail_view_bottom);
        select = findViewById(R.id.layout_product_detail_view_select);
        preFlash = findViewById(R.id.layout_product_detail_view_pre_flash);
        beforeFlash = findViewById(R.id.layout_product_detail_view_before_flash);
        flash = findViewById(R.id.layout_product_detail_view_flash);
        endFlash = findViewById(R.id.layout_product_detail_view_end_flash);
        endFlashStatus = findViewById(R.id.layout_product_detail_view_end_flash_status);
        statusBar = findViewById(R.id.layout_product_detail_view_title_status_bar);
        cartNum = findViewById(R.id.layout_product_detail_view_cart_num);
        titlebar = findViewById(R.id.layout_product_detail_view_title);
        productDetailStageView = findViewById(R.id.layout_product_detail_view_stage_view);
        tvBuy = findViewById(R.id.layout_product_detail_view_buy);
        pageTitles[0] = findViewById(R.id.layout_product_detail_view_title1);
        pageTitles[1] = findViewById(R.id.layout_product_detail_view_title2);
        indicators[0] = findViewById(R.id.layout_product_detail_view_title1_indicator);
        indicators[1] = findViewById(R.id.layout_product_detail_view_title2_indicator);

        findViewById(R.id.layout_product_detail_view_back).setOnClickListener(this);
        findViewById(R.id.layout_product_detail_view_share).setOnClickListener(this);
        findViewById(R.id.layout_product_detail_view_cart).setOnClickListener(this);
        findViewById(R.id.layout_product_detail_view_add_to_cart).setOnClickListener(this);
        findViewById(R.id.layout_product_detail_view_buy).setOnClickListener(this);

        findViewById(R.id.layout_product_detail_view_select).setOnClickListener(this);


        findViewById(R.id.layout_product_detail_view_title1_layout).setOnClickListener(this);
        findViewById(R.id.layout_product_detail_view_title2_layout).setOnClickListener(this);
        findViewById(R.id.layout_product_detail_view_service_layout).setOnClickListener(this);

        findViewById(R.id.layout_product_detail_view_before_flash).setOnClickListener(this);
        findViewById(R.id.layout_product_detail_view_flash).setOnClickListener(this);
        findViewById(R.id.layout_product_detail_view_end_flash_buy).setOnClickListener(this);


        // The statusBar spacer inside the title bar is sized to the system status bar, so the
        // title text sits below it.
        int statusbarHeight = UIUtils.getStatusBarHeight(getContext());
        statusBar.getLayoutParams().height = statusbarHeight;// 与系统状态栏高度相同

        // Hides both the spacer and the title bar. showTitlebar animates from this offset to 0.
        titlebarPosition = -(statusbarHeight + getResources().getDimensionPixelSize(R.dimen.titlebar_height));
        titlebar.setTranslationY(titlebarPosition);// 默认放到屏幕上方

        // The stage view sends its own back and share clicks to onBackClick and onShareClick.
        productDetailStageView.setOnProductStageListener(this);
    }

    /**
     * 根据页面尺寸，调整子view大小
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        // Measures and lays out again right away at the current size, so children changed after
        // the first pass get resized without waiting for a parent layout pass.
        reLayout();
    }

    public void reLayout() {
        // Width and height are zero until the first layout, so earlier calls do nothing. This
        // includes calls made during construction.
        if (getWidth() > 0 && getHeight() > 0) {
            // EXACTLY specs force the children to be measured against this view's current size.
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            // Keeps the current position and size. The right edge is left + width and the bottom
            // is top + height.
            layout(getLeft(), getTop()
                    , getWidth() + getLeft(), getHeight() + getTop());
        }
    }

    /**
     * 显示标题栏
     */
    public void showTitlebar() {
        if (!isTitlebarShown) {
            isTitlebarShown = true;
            // Slides the bar down from titlebarPosition to 0 over 400 ms. hiddenTitlebar reverses
            // it.
            ObjectAnimator.ofFloat(titlebar, "translationY", titlebarPosition, 0).setDuration(400).start();
        }
    }

    /**
     * 隐藏标题栏
     */
    public void hiddenTitlebar() {
        if (isTitlebarShown) {
            isTitlebarShown = false;
            ObjectAnimator.ofFloat(titlebar, "translationY", 0, titlebarPosition).setDuration(400).start();
        }
    }

    // --------------------------------------------------------
    // implements methods of ViewPager.OnPageChangeListener
    // --------------------------------------------------------
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 hides the title bar, and every other page shows it.
        switchIndicatorToIndex(position);
        if(position==0){
            hiddenTitlebar();
        }else{
            showTitlebar();
        }
    }

    /**
     * 将分页标题，索引器，切换到对应 index
     */
    private void switchIndicatorToIndex(int index) {
        // The selected state drives the title's selector styling. An index other than 0 or 1
        // deselects both titles and hides both indicators.
        pageTitles[0].setSelected(index == 0 ? true : false);
        indicators[0].setVisibility(index == 0 ? View.VISIBLE : View.GONE);

        pageTitles[1].setSelected(index == 1 ? true : false);
        indicators[1].setVisibility(index == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置商品详情数据
     */
    public void setProductDetail(ProductDetail productDetail){
        // The stored detail is also read later by taps, the picker dialogs and the refresh event.
        this.productDetail=productDetail;
        setPageData();
    }

    /**
     * set page data
     */
    private void setPageData() {
        // Any exception, for example from a null spuEntity, is printed and swallowed. The panels
        // keep whatever state was applied before the throw, and the stage view may not be updated.
        try {
            setButtonStatus();
            productDetailStageView.setProductDetail(activity,productDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置加载什么按钮
    private void setButtonStatus(){
        // The checks run in order, and the first match wins. checkType overrides every sale state,
        // and the before-flash state wins over pre-flash if both are true.
        if (productDetail.checkType) {
            select.setVisibility(View.VISIBLE);
            beforeFlash.setVisibility(View.GONE);
            preFlash.setVisibility(View.GONE);
            flash.setVisibility(View.GONE);
            endFlash.setVisibility(View.GONE);
            bottom.setVisibility(View.INVISIBLE);
        } else if(productDetail.spuEntity.isBeforeFlash()) {
            select.setVisibility(View.GONE);
            beforeFlash.setVisibility(View.VISIBLE);
            preFlash.setVisibility(View.GONE);
            flash.setVisibility(View.GONE);
            endFlash.setVisibility(View.GONE);
            bottom.setVisibility(View.INVISIBLE);
        } else if(productDetail.spuEntity.isPreFlash()) {
            select.setVisibility(View.GONE);
            beforeFlash.setVisibility(View.GONE);
            preFlash.setVisibility(View.VISIBLE);
            flash.setVisibility(View.GONE);
            endFlash.setVisibility(View.GONE);
            bottom.setVisibility(View.INVISIBLE);
        } else if(productDetail.spuEntity.isFlashing()) {
            select.setVisibility(View.GONE);
            beforeFlash.setVisibility(View.GONE);
            preFlash.setVisibility(View.GONE);
            flash.setVisibility(View.VISIBLE);
            endFlash.setVisibility(View.GONE);
            bottom.setVisibility(View.INVISIBLE);
        } else if(productDetail.spuEntity.isAfterFlash() || productDetail.spuEntity.isFlashOutStore()) {
            select.setVisibility(View.GONE);
            beforeFlash.setVisibility(View.GONE);
            preFlash.setVisibility(View.GONE);
            flash.setVisibility(View.GONE);
            endFlash.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.INVISIBLE);
            if(productDetail.spuEntity.isFlashOutStore()) {
                endFlashStatus.setText("已抢光");
            }else {
                endFlashStatus.setText("已结束");
            }
        }
        else {
            // Normal sale: only the regular bottom bar shows, and the buy button reflects stock.
            select.setVisibility(View.GONE);
            beforeFlash.setVisibility(View.GONE);
            preFlash.setVisibility(View.GONE);
            flash.setVisibility(View.GONE);
            endFlash.setVisibility(View.GONE);
            bottom.setVisibility(View.VISIBLE);
            // && binds tighter than ||, so the button is disabled when repertory <= 0, or when
            // isRestric is true and restrictNum <= 0. For example, repertory 5, restrictNum 0 and
            // isRestric false leaves buying enabled.
            if(productDetail.spuEntity.repertory<=0 || productDetail.spuEntity.restrictNum<=0 && productDetail.spuEntity.isRestric) {
                tvBuy.setText("今日已抢完");
                tvBuy.setEnabled(false);
            } else {
                tvBuy.setText("立即购买");
                tvBuy.setEnabled(true);
            }
        }
    }

    // --------------------------------------------------------
    // implements methods of OnClickListener
    // --------------------------------------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_product_detail_view_back:
                goBack();
                break;

            case R.id.layout_product_detail_view_share:
                gotoShare();
                break;

            case R.id.layout_product_detail_view_cart:
                gotoCart();            break;

            case R.id.layout_product_detail_view_select:
                selectProduct();
                break;

            case R.id.layout_product_detail_view_add_to_cart:
                // setButtonStatus disables only the buy button, so the same stock test runs here
                // on tap. It warns instead of posting the add-to-cart event.
                if(productDetail.spuEntity.repertory<=0 || productDetail.spuEntity.restrictNum<=0 && productDetail.spuEntity.isRestric) {
                    ToastUtils.showWarnToast(getContext(),"商品已抢完，无法加入购物车",Toast.LENGTH_SHORT);
                } else {
                    addProduct2Cart();
                }
                break;

            case R.id.layout_product_detail_view_buy:
                buyProduct();
                break;
            case R.id.layout_product_detail_view_service_layout:
                onlineService();
                break;
            // The before-flash entry and the end-flash buy button both post ChangeProductEvent
            // with productCopyId. The flash panel buys directly.
            case R.id.layout_product_detail_view_before_flash:
                changeProduct();
                break;
            case R.id.layout_product_detail_view_flash:
                buyProduct();
                break;
            case R.id.layout_product_detail_view_end_flash_buy:
                changeProduct();
                break;

            default:
                break;
        }
    }

    /**
     * 设置购物车中的数量
     * @param cartNum
     */
    public void setCartNum(int cartNum){
        // The count text is always updated, but the badge shows only for values above zero, so 0
        // or a negative count hides it.
        this.cartNum.setText(String.valueOf(cartNum));
        this.cartNum.setVisibility(cartNum > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 返回
     */
    private void goBack(){
        EventBus.getDefault().post(new ProductDetailBackEvent());
    }

    /**
     * 切换商品
     */
    private void changeProduct(){
        // The manager forwards this id to JavaScript as productId.
        EventBus.getDefault().post(new ChangeProductEvent(productDetail.spuEntity.productCopyId));
    }

    /**
     * 分享
     */
    private void gotoShare(){
        EventBus.getDefault().post(new ProductDetailShareEvent());
    }

    /**
     * 购物车
     */
    private void gotoCart(){
        EventBus.getDefault().post(new ProductDetailCartEvent());
    }

    /**
     * 选择产品确定怎么购买
     */
    private void selectProduct(){
        EventBus.getDefault().post(new ProductDetailSelectEvent());
    }

    /**
     * 添加到购物车
     */
    private void addProduct2Cart(){
        EventBus.getDefault().post(new ProductDetailAdd2CartEvent());
    }

    /**
     * 购买商品
     */
    private void buyProduct(){
        EventBus.getDefault().post(new ProductDetailBuyEvent());
    }

    /**
     * show add picker dialog
     */
    public void showAddPickerDialog(){
        // The manager's constant sets the dialog mode and comes back as actionType in
        // onPickerCommit.
        SKUPickerDialog productSKUPickerDialog = new SKUPickerDialog(getContext(), ProductDetailViewManager.SHOW_ADD_PICKER_DIALOG,productDetail, this);
        productSKUPickerDialog.show();
    }
    /**
     * show buy picker dialog
     */
    public void showBuyPickerDialog(){
        SKUPickerDialog productSKUPickerDialog = new SKUPickerDialog(getContext(), ProductDetailViewManager.SHOW_BUY_PICKER_DIALOG,productDetail, this);
        productSKUPickerDialog.show();
    }
    /**
     * 在线服务
     */
    private void onlineService(){
        EventBus.getDefault().post(new OnlineServiceEvent());
    }

    @Override
    public void onPickerCommit(int actionType,SKUInfo skuinfo, int count) {
        // Only the SKU's product id, id and name, plus the count and action type, are passed on.
        EventBus.getDefault().post(new ProductDetailPickEvent(actionType, count, skuinfo.productid, skuinfo.id, skuinfo.name));
    }

    /**
     * reg eventbus
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow, so a detached view no longer receives
        // refresh events.
        EventBus.getDefault().register(this);
    }

    /**
     * unreg eventbus
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropped on detach, so this view no longer holds the activity.
        activity = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新按钮状态
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshProductDetail(RefreshProductDetailEvent event){
        // Recomputes only the panels from the stored productDetail. The stage view is not updated.
        setButtonStatus();
    }


    @Override
    public void onBackClick() {
        // Clicks from the stage view follow the same event path as the title bar buttons.
        goBack();
    }

    @Override
    public void onShareClick() {
        gotoShare();
    }
}
