/*
 * A FrameLayout used as a live-player cover that shows barrage strings as colored labels. It holds
 * one vertical LinearLayout child, which it returns as the cover child and pads more in
 * fullscreen. setData adds the given strings to a list kept across calls, then rebuilds that child
 * as rows of up to three labels, colored red, green and blue by column.
 */
package com.cytavel.bifrost.embedview.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.beehive.video.h5.live.MRLivePlayerCover;

import java.util.ArrayList;
import java.util.List;

public class HBCustomBarrageView extends FrameLayout implements MRLivePlayerCover {

    /**
     * Holds the rows. It is emptied and refilled on every setData, and its padding is the only
     * thing notifyScreenChanged changes.
     */
    private LinearLayout mChildLayout;
    /**
     * Every string ever passed to setData; nothing here removes entries, so each call renders old
     * and new strings together.
     */
    private List<String> mBarragies;

    public HBCustomBarrageView(Context context) {
        super(context);
        init();
    }

    public HBCustomBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HBCustomBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so the child and the list exist before any cover callback
     * or setData.
     */
    private void init() {
        mChildLayout = new LinearLayout(getContext());
        mChildLayout.setOrientation(LinearLayout.VERTICAL);

        // This is the same 50-pixel inset as the non-fullscreen branch of notifyScreenChanged, so
        // both places must keep the same value.
        mChildLayout.setPadding(50, 50, 0, 0);

        addView(mChildLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBarragies = new ArrayList<>();
    }

    @Override
    public View getCoverChild() {
        return mChildLayout;
    }

    @Override
    public FrameLayout getCoverParent() {
        return this;
    }

    @Override
    public void notifyScreenChanged(boolean fullscreen) {
        Log.i("CustomBarrageView", "notifyScreen: " + fullscreen);
        // Fullscreen doubles the top and left inset of the child from 50 to 100 pixels.
        if(fullscreen) {
            mChildLayout.setPadding(100, 100, 0, 0);
        } else {
            mChildLayout.setPadding(50, 50, 0, 0);
        }
    }

    public void setData(JSONArray barrages) {
        // The views are cleared first and then rebuilt from the whole list, so no label is shown
        // twice even though the list keeps growing.
        mChildLayout.removeAllViews();
        Log.i("EmneCustomV", "customBarrage post run");
        if (barrages != null) {
            // A null array adds nothing, but the existing list is still redrawn.
            for(int i = 0; i < barrages.size(); i++) {
                mBarragies.add(barrages.getString(i));
            }
        }

        this.invalidate();

        LinearLayout fatherLine = null;
        int index = 0;
        for(String barrage: mBarragies) {
            // This is the column in the current row. For example, the fifth string has index 4, so
            // i is 1: it goes into the second row and gets a green background.
            int i = index%3;
            // fatherLine is null only before the first string, and index 0 always opens a row, so
            // the addView below always has a row to add to.
            if(i == 0) {
                // 新的一行
                fatherLine = new LinearLayout(getContext());
                fatherLine.setOrientation(LinearLayout.HORIZONTAL);
                fatherLine.setPadding(20, 20, 20, 20);
                mChildLayout.addView(fatherLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            TextView barrageTxV = new TextView(getContext());
            barrageTxV.setText(barrage);
            barrageTxV.setTextColor(Color.WHITE);
            barrageTxV.setPadding(10, 10, 10, 10);
            int color = Color.RED;
            if (i == 1) {
                color = Color.GREEN;
            } else if (i == 2) {
                color = Color.BLUE;
            }
            barrageTxV.setBackgroundColor(color);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(20, 0, 20, 0);
            fatherLine.addView(barrageTxV, layoutParams);
            index++;
        }
    }
}
