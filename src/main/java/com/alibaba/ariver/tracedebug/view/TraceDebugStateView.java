/*
 * Shows a full-window modal overlay with a centred status message above an outlined exit button.
 * Building the view adds it to the activity's window root. setExitListener wires the button, and
 * setStateText changes the message.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.tracedebug.TraceDebugResourceIds;

public class TraceDebugStateView extends FrameLayout {

    private TextView stateText;

    private TextView exitButton;

    public TraceDebugStateView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        Activity activity = (Activity)getContext();
        View decorView = activity.findViewById(android.R.id.content);
        ViewGroup contentView = (ViewGroup)decorView.getRootView();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // The same params object serves both text views, so each is centred with a 30 px bottom
        // margin.
        lp.setMargins(0, 0, 0, 30);
        stateText = new TextView(getContext());
        stateText.setTextSize(18);
        stateText.setTextColor(Color.WHITE);
        stateText.setBackgroundColor(Color.TRANSPARENT);
        stateText.setLayoutParams(lp);

        exitButton = new TextView(getContext());
        exitButton.setText(TraceDebugResourceIds.string.trace_debug_exit);
        exitButton.setTextSize(15);
        exitButton.setTextColor(Color.WHITE);
        exitButton.setPadding(25, 8, 25, 8);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(3);
        drawable.setStroke(3, Color.WHITE);
        exitButton.setBackgroundDrawable(drawable);
        exitButton.setLayoutParams(lp);

        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setBackgroundColor(Color.TRANSPARENT);
        wrapper.addView(stateText);
        wrapper.addView(exitButton);
        wrapper.setOrientation(LinearLayout.VERTICAL);

        LayoutParams flp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        this.addView(wrapper, flp);
        this.setBackgroundColor(getResources().getColor(TraceDebugResourceIds.color.default_trace_debug_modal_bg_color));
        // Being clickable lets the overlay take taps, so they do not reach the page beneath it.
        this.setClickable(true);

        // MATCH_PARENT in both directions makes the overlay cover the whole window as soon as it
        // is built.
        contentView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setExitListener(OnClickListener listener) {
        exitButton.setOnClickListener(listener);
    }

    /**
     * A resId of 0 is ignored and the current message stays.
     */
    public void setStateText(int resId) {
        if(resId != 0) {
            stateText.setText(resId);
        }
    }
}
