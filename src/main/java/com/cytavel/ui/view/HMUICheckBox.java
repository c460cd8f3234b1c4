/*
 * Draws a custom checkbox as a ViewGroup of three stacked square children: a rounded background, a
 * check-mark image and a translucent white shade. checkBoxState drives all three. State 0 shows
 * only the outlined white background, state 1 shows the filled background with the check mark, and
 * state 2 shows the grey background under the shade, with no click listener registered during that
 * build. Any tap or setter clears the children and rebuilds them with initCheckBox. A tap toggles
 * between 0 and 1 and reports the new state to the listener.
 */
package com.cytavel.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

/**
 * 通用的选择框
 */

public class HMUICheckBox extends ViewGroup implements View.OnClickListener {
    private DoubleTapCheck doubleTap;
    private final int DEF_VALUE = -1;
    private int checkBoxSize = 0;
    private int checkBoxShape = 0;
    private int checkBoxState = 0;
    private int size;
    private int checkdedBackgroundColor = getResources().getColor(R.color.hmui_config_color_0088FF);
    private int radius;
    private final int DP_1 = dp2px(getContext(), 1);
    private final int DP_4 = dp2px(getContext(), 4);
    private final int DP_16 = dp2px(getContext(), 16);
    private final int DP_20 = dp2px(getContext(), 20);
    /**
     * Tracks states 0 and 1 for the toggle in onClick; a rebuild in state 2 leaves the previous
     * value as it was.
     */
    private boolean checkStatus;
    private final View shade;
    private final View bottom;
    private final ImageView image;
    private OnCheckedChangedListener onCheckedChangedListener;

    /**
     * Receives 0 for unchecked or 1 for checked after each accepted tap; the setters do not call
     * it.
     */
    public interface OnCheckedChangedListener {
        void onCheckedChanged(int status);
    }

    public HMUICheckBox(Context context) {
        this(context, null);
        doubleTap = new DoubleTapCheck();
    }

    public HMUICheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        doubleTap = new DoubleTapCheck();
    }

    public HMUICheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shade = new View(getContext());
        bottom = new View(getContext());
        image = new ImageView(getContext());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.HMUICheckBox);
            // The checked color is read as a raw int, and -1 means absent, which keeps the
            // resource default.
            checkdedBackgroundColor = a.getInt(3, DEF_VALUE) == DEF_VALUE ? checkdedBackgroundColor : a.getInt(3, DEF_VALUE);
            checkBoxSize = a.getInt(1, checkBoxSize);
            checkBoxShape = a.getInt(0, checkBoxShape);
            checkBoxState = a.getInt(2, checkBoxState);
            a.recycle();
        }
        initCheckBox();
        doubleTap = new DoubleTapCheck();
    }

    public static int dp2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    private void initBottom() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        int colors;
        switch (checkBoxState) {
            case 0:
                gradientDrawable.setStroke(DP_1, getResources().getColor(R.color.hmui_config_color_BCC4CC));
                colors = getResources().getColor(R.color.hmui_config_color_white);
                break;
            // State 1, and any value other than 0 or 2, gets the checked fill with no outline.
            default:
                colors = checkdedBackgroundColor;
                break;
            case 2:
                gradientDrawable.setStroke(DP_1, getResources().getColor(R.color.hmui_config_color_BCC4CC));
                colors = getResources().getColor(R.color.hmui_config_color_F0F3F5);
                break;
        }
        gradientDrawable.setColor(colors);
        bottom.setBackgroundDrawable(gradientDrawable);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
        bottom.setLayoutParams(lp);
    }

    private void initCheckBox() {
        // Size 0 gives a 16dp box and anything else gives 20dp. Shape 0 uses a 20dp radius, which
        // is more than half of either side, so the corners meet and the box draws round; any other
        // shape gets 4dp corners.
        size = checkBoxSize == 0 ? DP_16 : DP_20;
        radius = checkBoxShape == 0 ? DP_20 : DP_4;
        initBottom();
        initImage();
        initShade();
        switch (checkBoxState) {
            case 0:
                shade.setVisibility(GONE);
                image.setVisibility(GONE);
                checkStatus = false;
                setOnClickListener(this);
                break;
            case 1:
                shade.setVisibility(GONE);
                image.setVisibility(VISIBLE);
                checkStatus = true;
                setOnClickListener(this);
                break;
            case 2:
                image.setVisibility(GONE);
                shade.setVisibility(VISIBLE);
                break;
        }
        // Children are added in drawing order, so the shade sits on top of the check mark and the
        // background.
        addView(bottom);
        addView(image);
        addView(shade);
    }

    private void initImage() {
        Resources res = getContext().getResources();
        Drawable drawable = res.getDrawable(checkBoxSize == 0 ? R.drawable.hmui_check_min : R.drawable.hmui_check_max);
        image.setBackgroundDrawable(drawable);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
        image.setLayoutParams(lp);
    }

    private void initShade() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getResources().getColor(R.color.hmui_config_color_70_white));
        gradientDrawable.setCornerRadius(radius);
        shade.setBackgroundDrawable(gradientDrawable);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
        shade.setLayoutParams(lp);
    }

    @Override
    public void onClick(View view) {
        // Returns early unless checkNotDoubleTap returns true; in that case the state does not
        // change and no callback fires.
        if (!doubleTap.checkNotDoubleTap()) return;
        checkBoxState = checkStatus ? 0 : 1;
        // Removing the children first is required. initCheckBox adds the same three child views
        // again, and adding a view that still has a parent throws IllegalStateException.
        removeAllViews();
        initCheckBox();
        if (onCheckedChangedListener != null) {
            onCheckedChangedListener.onCheckedChanged(checkBoxState);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // All children share the same square at the origin, and the bounds passed in are ignored.
        bottom.layout(0, 0, size, size);
        image.layout(0, 0, size, size);
        shade.layout(0, 0, size, size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so the view is always size by size pixels, for example a 16dp
        // square for checkBoxSize 0.
        setMeasuredDimension(size, size);
    }

    /**
     * Like the other setters, this keeps the current check state and rebuilds all three children.
     */
    public void setCheckBoxShape(int shape) {
        checkBoxShape = shape;
        removeAllViews();
        initCheckBox();
    }

    public void setCheckBoxSize(int size) {
        checkBoxSize = size;
        removeAllViews();
        initCheckBox();
    }

    /**
     * Takes a color resource id, unlike the XML attribute, which is read as a raw color int.
     */
    public void setCheckdedBackgroundColor(int color) {
        checkdedBackgroundColor = getResources().getColor(color);
        removeAllViews();
        initCheckBox();
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;
    }
}
