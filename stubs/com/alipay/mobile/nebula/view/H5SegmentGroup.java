// Stand-in for the mPaaS title segment control (not served): a row of text segments, one checked;
// the listener gets the segment's index.
package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class H5SegmentGroup extends RadioGroup {

    public interface OnItemCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedIndex);
    }

    private OnItemCheckedChangeListener itemChangeListener;
    private int colorNormal = 0xff999999;
    private int colorActive = 0xff108ee9;
    private int lastCheckedIndex = -1;
    private boolean settingCheck;

    public H5SegmentGroup(Context context) {
        this(context, null);
    }

    public H5SegmentGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View checked = findViewById(checkedId);
                if (settingCheck || checked == null || itemChangeListener == null) {
                    return;
                }
                itemChangeListener.onCheckedChanged(H5SegmentGroup.this, indexOfChild(checked));
            }
        });
    }

    public void setItemChangeListener(OnItemCheckedChangeListener listener) {
        itemChangeListener = listener;
    }

    public void setSegmentColor(int normal, int active) {
        colorNormal = normal;
        colorActive = active;
        for (int i = 0; i < getChildCount(); i++) {
            ((RadioButton) getChildAt(i)).setTextColor(textColors());
        }
    }

    /** Replaces the segments; widths are in dp, one per text. */
    public void addItems(String[] texts, Integer[] widths) {
        removeAllViews();
        lastCheckedIndex = -1;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < texts.length; i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setText(texts[i]);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setTextColor(textColors());
            int width = widths[i] == null ? LayoutParams.WRAP_CONTENT : Math.round(widths[i] * density);
            addView(button, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        }
    }

    /** Checks a segment without telling the listener. */
    public void setDefaultChecked(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        settingCheck = true;
        check(getChildAt(index).getId());
        settingCheck = false;
        lastCheckedIndex = index;
    }

    /**
     * The page's answer to a tap: when it prevents the change, the segment checked before comes
     * back; otherwise the tapped one stays and becomes the last checked.
     */
    public void performLastItemChecked(boolean prevent) {
        if (prevent) {
            setDefaultChecked(lastCheckedIndex);
        } else {
            View checked = findViewById(getCheckedRadioButtonId());
            if (checked != null) {
                lastCheckedIndex = indexOfChild(checked);
            }
        }
    }

    private ColorStateList textColors() {
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
                new int[]{colorActive, colorNormal});
    }
}
