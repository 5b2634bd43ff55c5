/*
 * DialogFragment base that binds ButterKnife views once the fragment's view exists. It also
 * applies an immersion bar tied to the fragment's dialog, which subclasses can switch off by
 * overriding isImmersionBarEnabled.
 */
package com.renridex.wealth.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renridex.wealth.widgets.immersion.ImmersionBar;

public class BaseDialogFragment extends DialogFragment {
    private Unbinder unbinder;

    protected ImmersionBar mImmersionBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against the inflated view, since the fragment has no content view of its own.
        unbinder = ButterKnife.bind(this,view);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    /**
     * Init immersion bar.
     */
    protected void initImmersionBar() {
        // Passing getDialog() applies the bar to the dialog's window instead of the host
        // activity's window.
        mImmersionBar = ImmersionBar.with(this, getDialog());
        mImmersionBar.init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

}
