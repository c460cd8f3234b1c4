/*
 * A FrameLayout whose whole area is covered by a single dark-red vertical LinearLayout, inset 50
 * pixels at the top and left.
 */
package com.cytavel.bifrost.embedview.encounterview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class HBCustomEncounterView extends FrameLayout {
    private LinearLayout mChildLayout;


    public HBCustomEncounterView(Context context) {
        super(context);
        init();
    }

    public HBCustomEncounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HBCustomEncounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this, so the child exists however the view is built.
     */
    private void init() {
        mChildLayout = new LinearLayout(getContext());
        mChildLayout.setOrientation(LinearLayout.VERTICAL);

        mChildLayout.setPadding(50, 50, 0, 0);
        mChildLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.holo_red_dark));

        // MATCH_PARENT makes the red child fill the frame, so the whole size given by the embed
        // host shows red.
        addView(mChildLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
