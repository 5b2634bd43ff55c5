/*
 * Title bar view that reads its settings from XML attributes and inflates one of two layouts into
 * itself. The constructor obtains the styled attributes and passes them to initUI, then recycles
 * them. initUI picks the layout from the type attribute and applies back-button visibility, title,
 * right text and an optional right image. setTitle later updates the title view kept from that
 * inflation.
 */
package com.renridex.wealth.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renridex.wealth.R;

public class AppTitlebar extends RelativeLayout{
    /**
     * 通用标题栏
     */
    private static final int TYPE_NORMAL = 0;

    /**
     * 白色标题栏
     */
    private static final int TYPE_WHITE = 1;

    private TextView tvTitle;

    public AppTitlebar(Context context) {
        this(context, null);
    }

    public AppTitlebar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTitlebar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initUI does all attribute reading, so the recycle on the following lines must come after
        // it; values cannot be read from the array once it is recycled.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AppTitlebar);
        initUI(ta);
        ta.recycle();
    }

    private void initUI(TypedArray ta) {
        // A type value other than 0 or 1 matches neither case, so nothing is inflated and tvTitle
        // stays null.
        int type = ta.getInt(R.styleable.AppTitlebar_titlebar_type, TYPE_NORMAL);
        boolean showBack = ta.getBoolean(R.styleable.AppTitlebar_titlebar_showBack, true);
        String title = ta.getString(R.styleable.AppTitlebar_titlebar_title);
        String rightTitle = ta.getString(R.styleable.AppTitlebar_titlebar_rightText);
        // A resource id of 0 means no image. Only the normal layout shows a right image, and only
        // when the id is positive.
        int rightImage = ta.getResourceId(R.styleable.AppTitlebar_titlebar_rightImage, 0);
        switch (type){
            case TYPE_NORMAL:
                inflate(getContext(), R.layout.layout_titlebar_normal, this);
                findViewById(R.id.layout_titlebar_normal_back).setVisibility(showBack ? View.VISIBLE : View.GONE);
                tvTitle = findViewById(R.id.layout_titlebar_normal_title);
                tvTitle.setText(title);
                if (rightImage > 0) {
                    ImageView rightIv = findViewById(R.id.layout_titlebar_normal_right_iv);
                    rightIv.setVisibility(View.VISIBLE);
                    rightIv.setImageResource(rightImage);
                }
                ((TextView) findViewById(R.id.layout_titlebar_normal_right)).setText(rightTitle);
                break;
            case TYPE_WHITE:
                inflate(getContext(), R.layout.layout_titlebar_white, this);
                findViewById(R.id.layout_titlebar_white_back).setVisibility(showBack ? View.VISIBLE : View.GONE);
                tvTitle = findViewById(R.id.layout_titlebar_white_title);
                tvTitle.setText(title);
                ((TextView) findViewById(R.id.layout_titlebar_white_right)).setText(rightTitle);
                break;
        }
    }

    public void setTitle(String title) {
        // The null check covers the unknown-type case, where no title view was found; setTitle
        // then does nothing.
        if (tvTitle != null)
            tvTitle.setText(title);
    }
}
