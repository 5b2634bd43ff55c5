/*
 * Quantity stepper with minus and plus buttons around an editable count. A text watcher keeps the
 * count at least 1 and at most getMax, which is the smaller of maxCount and a positive
 * restrictNum. It shows a warning toast when the count goes over the max. Each click reads the
 * current text, steps it and writes it back, which runs the watcher again, and the minus button is
 * enabled only while the count is above 1. The SKU listener only decides whether the plus button's
 * over-limit toast appears.
 */
package com.renridex.wealth.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renridex.core.remote.module.SKUInfo;
import com.renridex.wealth.R;
import com.renridex.wealth.utils.ToastUtils;

public class SKUPickerCounter extends LinearLayout implements View.OnClickListener {
    /**
     * The max defaults to 1 until setMaxCount is called, so until then plus cannot raise the
     * count.
     */
    private int maxCount = 1;
    private TextView tvMinus, tvAdd;
    private EditText tvCount;
    private int restrictNum;

    public SKUPickerCounter(Context context) {
        this(context, null);
    }

    public SKUPickerCounter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SKUPickerCounter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_sku_picker_counter, this);
        tvMinus = findViewById(R.id.layout_sku_picker_counter_minus);
        tvAdd = findViewById(R.id.layout_sku_picker_counter_add);
        tvCount = findViewById(R.id.layout_sku_picker_counter_count);

        tvMinus.setOnClickListener(this);
        tvAdd.setOnClickListener(this);

        tvCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String countStr = tvCount.getText().toString();
                try {
                    // Empty or non-numeric text falls into the catch and is reset to 1. For
                    // example, clearing the field brings back 1.
                    int count = Integer.parseInt(countStr);
                    if (count <= 0) {
                        // This setText runs the watcher again. The new value is in range, so the
                        // second pass changes nothing and the recursion ends.
                        tvCount.setText(String.valueOf(1));
                        tvCount.setSelection(tvCount.getText().length());
                    } else if (count > getMax()) {
                        tvCount.setText(String.valueOf(getMax()));
                        // The selection is placed at the end of the clamped text, so typing
                        // continues after the digits.
                        tvCount.setSelection(String.valueOf(getMax()).length());
                        ToastUtils.showWarnToast(getContext(), "数量超出范围", Toast.LENGTH_SHORT);
                    }
                    tvMinus.setEnabled(count > 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    tvCount.setText(String.valueOf(1));
                    tvMinus.setEnabled(false);
                }
            }
        });
        tvCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus moves the cursor to the end of the text, and the cursor is shown
                // only while the field is focused.
                if (hasFocus) {
                    String countStr = tvCount.getText().toString();
                    tvCount.setSelection(countStr.length());
                }
                tvCount.setCursorVisible(hasFocus);
            }
        });
    }

    public void setCount(int count) {
        // setText runs the watcher, so out-of-range values are still clamped. For example,
        // setCount(0) ends up showing 1.
        tvCount.setText(String.valueOf(count));
        tvMinus.setEnabled(count > 1);
    }

    public void setMaxCount(int max) {
        maxCount = max;
        String countStr = tvCount.getText().toString();
        int count = Integer.parseInt(countStr);
    }

    @Override
    public void onClick(View v) {
        String countStr = tvCount.getText().toString();
        int count = Integer.parseInt(countStr);
        switch (v.getId()) {
            case R.id.layout_sku_picker_counter_minus:
                // There is no lower check here. If minus were clicked at 1, the text would become
                // 0 and the watcher would reset it to 1.
                tvCount.setText(String.valueOf(--count));
                tvMinus.setEnabled(count > 1);
                break;
            case R.id.layout_sku_picker_counter_add:
                // At the max, the count is left unchanged. The toast appears only when a listener
                // is set and returns a non-null SKU.
                if (count < getMax()) {
                    tvCount.setText(String.valueOf(++count));
                } else if (listener != null && listener.getSku() != null) {
                    ToastUtils.showWarnToast(getContext(), "数量超出范围", Toast.LENGTH_SHORT);
                }
                tvMinus.setEnabled(count > 1);
                break;
        }
    }

    /**
     * 获取当前选择数量
     */
    public int getCount() {
        // Because the watcher resets non-numeric text to 1, this parse normally succeeds.
        return Integer.parseInt(tvCount.getText().toString());
    }

    /**
     * 设置限购件数
     */
    public void setRestrictNum(int restrictNum) {
        this.restrictNum = restrictNum;
    }

    /**
     * 最大可选数
     */
    private int getMax() {
        // A restrictNum of 0 or less means no purchase limit. For example, maxCount 10 with
        // restrictNum 3 gives 3, and with restrictNum 0 gives 10.
        if (restrictNum > 0) {
            return Math.min(maxCount, restrictNum);
        }
        return maxCount;
    }

    public interface OnGetSkuListener {
        SKUInfo getSku();
    }

    /**
     * The listener is used only by onClick, where it decides whether the over-limit toast is
     * shown.
     */
    private OnGetSkuListener listener;

    public void setGetSkuListener(OnGetSkuListener listener) {
        this.listener = listener;
    }
}
