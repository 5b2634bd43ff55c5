/*
 * Bottom dialog in which the user picks one SKU of a product and a quantity, then commits the
 * choice. SKUPickerAdapter reports each attribute change through onSkuSelected or onNoneSelected.
 * Both store the result in selectedSku and call fillContent2UI, which resets the counter and shows
 * the chosen SKU's price, image and rebate, or the product-level ones while no complete SKU is
 * chosen. The counter reads the current SKU back through getSku. On commit, the caller's type, the
 * SKU and the count go to OnPickerCommitListener after the dialog is dismissed.
 */
package com.renridex.wealth.ui.product;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renridex.core.remote.module.ProductDetail;
import com.renridex.core.remote.module.SKUInfo;
import com.renridex.utils.ImageLoader;
import com.renridex.wealth.R;
import com.renridex.wealth.ui.product.adapter.SKUPickerAdapter;
import com.renridex.wealth.utils.StrUtils;
import com.renridex.wealth.utils.ToastUtils;
import com.renridex.wealth.widgets.SKUPickerCounter;

/**
 * @Description: sku选择框
 */
public class SKUPickerDialog extends Dialog implements SKUPickerAdapter.OnSkuSelectedListener, View.OnClickListener, SKUPickerCounter.OnGetSkuListener
{
    private ProductDetail productDetail;
    /**
     * Passed back unchanged to the commit listener; the dialog never reads it.
     */
    private int type;

    private TextView tvPrice;
    private ImageView image;
    private SKUPickerCounter counter;
    private TextView backPrice;
    private TextView delPrice;
    private TextView limit;

    private RecyclerView recyclerView;

    /**
     * Stays null until the adapter reports a complete attribute combination, and returns to null
     * when the adapter reports an incomplete one.
     */
    private SKUInfo selectedSku;

    private OnPickerCommitListener listener;
    private int defaultHeight;
    private View contentView;

    /**
     * Receives the type given to the constructor, the selected SKU and the counter's count. The
     * SKU is never null here, because onClick refuses to commit without one.
     */
    public interface OnPickerCommitListener
    {
        void onPickerCommit(int operationType, SKUInfo sku, int num);
    }


    public SKUPickerDialog(@NonNull Context context, int type, ProductDetail productDetail, OnPickerCommitListener listener)
    {
        super(context, R.style.Theme_SKUPickerDialog);
        this.productDetail = productDetail;
        this.listener = listener;
        this.type = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(R.layout.dialog_sku_picker, null, false);
        setContentView(contentView);
        // Two thirds of the screen height: on a 1920-pixel screen, 1920 * 2 / 3 = 1280.
        // Multiplying first matters, because the integer 2 / 3 alone would be 0.
        defaultHeight = getContext().getResources().getDisplayMetrics().heightPixels * 2 / 3;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = defaultHeight;
        window.setAttributes(params);

        // Must run after setContentView, since initUI looks up views in the inflated layout.
        initUI();

        setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Clears the counter's reference back to this dialog once it closes.
                counter.setGetSkuListener(null);
            }
        });
    }


    private void initUI()
    {
        counter = findViewById(R.id.dialog_sku_picker_counter);
        tvPrice = findViewById(R.id.dialog_sku_picker_price);
        image = findViewById(R.id.dialog_sku_picker_image);
        backPrice = findViewById(R.id.dialog_sku_picker_back_price);
        delPrice = findViewById(R.id.dialog_sku_picker_del_price);
        limit = findViewById(R.id.dialog_sku_picker_counter_limit);

        findViewById(R.id.dialog_sku_picker_close).setOnClickListener(this);
        findViewById(R.id.dialog_sku_picker_commit).setOnClickListener(this);

        counter.setGetSkuListener(this);

        // The restriction number reaches the counter only when isRestric is set. The limit label
        // is filled only when that number is positive.
        if (productDetail.spuEntity.isRestric)
        {
            counter.setRestrictNum(productDetail.spuEntity.restrictNum);
            if (productDetail.spuEntity.restrictNum > 0)
            {
                limit.setText("（每人限购" + productDetail.spuEntity.restrictNum + "件）");
            }
        }

        recyclerView = findViewById(R.id.dialog_sku_picker_list);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // This dialog is passed as the selection listener, so every attribute tap ends in
        // onSkuSelected or onNoneSelected.
        recyclerView.setAdapter(new SKUPickerAdapter(getContext(), productDetail.list1, productDetail.mapskus, this));

        if (productDetail.spuEntity.isFlash())
        {
            // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
            // strike-through.
            delPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            delPrice.setText("¥" + StrUtils.formatPrice(productDetail.spuEntity.originalPrice));
        }

        // The first fill runs with selectedSku still null, so the product-level price, image and
        // rebate are shown.
        fillContent2UI();
    }


    @Override
    public void onSkuSelected(SKUInfo sku)
    {
        selectedSku = sku;
        fillContent2UI();
    }


    @Override
    public void onNoneSelected()
    {
        selectedSku = null;
        fillContent2UI();
    }


    private void fillContent2UI()
    {
        // Every selection change resets the count to 1 before the new maximum is applied.
        counter.setCount(1);

        if (null != selectedSku)
        {
            // The maximum is the smaller of 200 and the SKU's repertory: a repertory of 35 gives
            // 35, and 500 gives 200.
            int max = Math.min(200, selectedSku.repertory);
            tvPrice.setText("¥" + StrUtils.formatPrice(selectedSku.saleprice));
            counter.setMaxCount(max);

            if (selectedSku.imageurl1 != null)
            {
                ImageLoader.loadRoundFromUrl(selectedSku.imageurl1.url, R.mipmap.ic_place_holder, R.mipmap.ic_place_holder, image, 10);
            }

            if (selectedSku.rebate > 0)
            {
                backPrice.setVisibility(View.VISIBLE);
                backPrice.setText("会员返:¥" + StrUtils.formatPrice(selectedSku.rebate));
            }
            else
            {
                // INVISIBLE rather than GONE, so the label keeps its space and the layout does not
                // shift when the rebate appears.
                backPrice.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            // With no complete SKU chosen, a maximum of 1 holds the quantity at one.
            counter.setMaxCount(1);
            tvPrice.setText("¥" + StrUtils.formatPrice(productDetail.spuEntity.appprice));

            if (productDetail.spuEntity.mainimage1 != null)
            {
                ImageLoader.loadRoundFromUrl(productDetail.spuEntity.mainimage1.url, R.mipmap.ic_place_holder, R.mipmap.ic_place_holder, image, 10);
            }

            if (productDetail.spuEntity.rebate > 0)
            {
                backPrice.setVisibility(View.VISIBLE);
                backPrice.setText("会员返:¥" + StrUtils.formatPrice(productDetail.spuEntity.rebate));
            }
            else
            {
                backPrice.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dialog_sku_picker_close:
                dismiss();
                break;

            case R.id.dialog_sku_picker_commit:
                if (null == selectedSku)
                {
                    ToastUtils.showWarnToast(getContext(), "请选择要购买的商品", Toast.LENGTH_SHORT);
                }
                else
                {
                    // The dialog is closed before the listener is called; the listener receives
                    // the count still held by the counter.
                    dismiss();
                    listener.onPickerCommit(type, selectedSku, counter.getCount());
                }
                break;
        }
    }


    @Override
    public SKUInfo getSku()
    {
        return selectedSku;
    }
}
