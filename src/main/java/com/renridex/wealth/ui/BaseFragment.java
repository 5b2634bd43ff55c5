package com.renridex.wealth.ui;

import android.app.Fragment;

/**
 * Base for the framework fragments that the product description pages build.
 */
public class BaseFragment extends Fragment {
}
