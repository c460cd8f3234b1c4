package com.cytavel.userbundle.business.coupon.mycoupon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A coupon's description: collapsed to a few lines with an ellipsis, expanded in full. A tap on the
 * text toggles it while toggling on text click is on; in a list the state of each row is kept in the
 * array handed to {@link #setText(CharSequence, SparseBooleanArray, int)}.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int MAX_COLLAPSED_LINES = 1;

    private boolean mCollapsed = true;
    private boolean mExpandToggleOnTextClick = true;
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCollapsed();
        setOnClickListener(v -> {
            if (mExpandToggleOnTextClick) {
                toggle();
            }
        });
    }

    public void setMCollapsed(boolean collapsed) {
        mCollapsed = collapsed;
        applyCollapsed();
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    public void setMExpandToggleOnTextClick(boolean expandToggleOnTextClick) {
        mExpandToggleOnTextClick = expandToggleOnTextClick;
    }

    /**
     * Shows the text of the row at position, collapsed or expanded as that row was last left.
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        if (collapsedStatus.indexOfKey(position) >= 0) {
            mCollapsed = collapsedStatus.get(position);
        }
        setText(text);
        applyCollapsed();
    }

    private void toggle() {
        mCollapsed = !mCollapsed;
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        applyCollapsed();
    }

    private void applyCollapsed() {
        setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        setEllipsize(mCollapsed ? TextUtils.TruncateAt.END : null);
    }
}
