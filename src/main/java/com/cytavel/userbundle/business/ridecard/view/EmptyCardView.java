/*
 * Shows a placeholder card with a prompt text and an action button. Every constructor runs init,
 * which inflates the layout into this view and then binds the three child fields through
 * ButterKnife.
 */
package com.cytavel.userbundle.business.ridecard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;

public class EmptyCardView extends FrameLayout{

    @BindView(11102)
    RelativeLayout rlCard;
    @BindView(16207)
    TextView tvPrompt;
    @BindView(10680)
    Button bOperate;

    public EmptyCardView(Context context) {
        super(context);
        init();
    }

    public EmptyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EmptyCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_view_empty_card,this, true);
        // This has to come after the inflate call, because binding looks up child views that the
        // layout has just added.
        ButterKnife.bind(this);

    }

    /**
     * Lets callers reach the action button, for example to attach a click listener.
     */
    public Button getbOperate() {
        return bOperate;
    }
}
