/*
 * Vertical list of JointCardRightsView rows. setList() discards every current row and adds one
 * full-width, wrap-height row per RightsInfo, each built with the stored text size; a null or
 * empty list leaves the view empty.
 */
package com.cytavel.userbundle.business.ridecard.buy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class JointCardRightsListView extends LinearLayout {

    /**
     * Default 12, passed to each row's name TextView in scaled pixels.
     */
    private int textSize = 12;

    public JointCardRightsListView(Context context) {
        this(context, null);
    }

    public JointCardRightsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JointCardRightsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    private View generateRightsView(JointCardRightsView.RightsInfo rightsInfo) {
        JointCardRightsView view = new JointCardRightsView(getContext());
        view.setTextSize(textSize);
        view.setRightsInfo(rightsInfo);
        return view;
    }

    public void setList(List<JointCardRightsView.RightsInfo> list) {
        removeAllViews();
        int len = list == null ? 0 : list.size();
        if (len > 0) {
            for (JointCardRightsView.RightsInfo info : list) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                );
                addView(generateRightsView(info), param);
            }
        }
    }

    /**
     * Only rows created by a later setList() call pick up the new size; rows already shown keep
     * theirs.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
