// Stand-in for TextBannerView (com.superluo.textbannerlibrary, not served): a ViewFlipper that
// shows a list of lines one after another, flipping on an interval while the animator runs.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class TextBannerView extends RelativeLayout {

    private static final int FLIP_INTERVAL_MS = 3000;

    private final ViewFlipper viewFlipper;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewFlipper = new ViewFlipper(context);
        viewFlipper.setFlipInterval(FLIP_INTERVAL_MS);
        addView(viewFlipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The flipper that holds the lines; callers may fill it with their own item views. */
    public ViewFlipper fetchViewFlipper() {
        return viewFlipper;
    }

    /** Replaces the lines; flipping starts when there is more than one. */
    public void setDatas(List<String> datas) {
        viewFlipper.removeAllViews();
        if (datas == null) {
            return;
        }
        for (String data : datas) {
            TextView textView = new TextView(getContext());
            textView.setText(data);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            viewFlipper.addView(textView);
        }
        if (datas.size() > 1) {
            startViewAnimator();
        } else {
            stopViewAnimator();
        }
    }

    public void startViewAnimator() {
        if (viewFlipper.getChildCount() > 1 && !viewFlipper.isFlipping()) {
            viewFlipper.startFlipping();
        }
    }

    public void stopViewAnimator() {
        if (viewFlipper.isFlipping()) {
            viewFlipper.stopFlipping();
        }
    }
}
