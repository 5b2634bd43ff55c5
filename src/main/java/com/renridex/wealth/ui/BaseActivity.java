/*
 * Base activity that gives each subclass its layout, ButterKnife view binding and an immersive
 * status bar. Subclasses supply the layout id; onCreate sets it as content, binds views, and sets
 * up the bar, and onDestroy releases both.
 */
package com.renridex.wealth.ui;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renridex.wealth.widgets.immersion.ImmersionBar;

public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before binding, because ButterKnife looks views up in it.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    protected abstract @LayoutRes
    int getLayoutId();


    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected void initImmersionBar() {
        // Asks for dark status-bar text and a layout that fits system windows, so content does not
        // draw under the bar.
        mImmersionBar = ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }


    /**
     * 是否可以使用沉浸式
     * Is immersion bar enabled boolean.
     *
     * @return the boolean
     */
    private boolean isImmersionBarEnabled() {
        // Always true and private, so every subclass gets the immersion bar.
        return true;
    }


}
