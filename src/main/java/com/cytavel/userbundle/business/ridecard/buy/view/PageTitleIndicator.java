/*
 * Horizontal row of tab titles with an underline beneath the selected one. create() adds one
 * clickable TextView per string; a click runs select() and then tells the OnSelectListener the
 * tapped child's index. select() restyles the previous and new titles with the normal and selected
 * size and colour and invalidates, and dispatchDraw() draws the underline under the child at the
 * select index. Sizes, colours, stroke width and line colour come from styled attributes read in
 * init(), which is called only from the two-argument constructor.
 */
package com.cytavel.userbundle.business.ridecard.buy.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.hellobikeatlas.R;
import com.cytavel.userbundle.utils.UserUtils;

import java.util.List;

public class PageTitleIndicator extends LinearLayout {


    private Paint paint;
    /**
     * select is the requested index, kept even when no child exists there yet; preSelect is the
     * last index actually styled, -1 before any.
     */
    private int select, preSelect, strokeWidth;
    private float textSize, selTextSize;
    private int textColor, selTextColor;

    public PageTitleIndicator(Context context) {
        super(context);
    }

    public PageTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PageTitleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PageTitleIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each title gets 10dp side margins, sits at the bottom of the row and has 10dp bottom
     * padding, leaving room for the underline drawn at the child's bottom edge.
     */
    private TextView createTextView(String text) {
        TextView view = new TextView(getContext());
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.leftMargin = param.rightMargin = getDpPixelSize(10);
        param.gravity = Gravity.BOTTOM;
        view.setLayoutParams(param);
        view.setPadding(0, 0, 0, getDpPixelSize(10));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setTextColor(textColor);
        view.setText(text);
        view.setOnClickListener(new OnClickListener() {

            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                // The index is looked up at click time, so it matches the child's current position
                // in the row.
                select(indexOfChild(v));
                if (null != onSelectListener) {
                    onSelectListener.onSelect((TextView) v, indexOfChild(v));
                }
            }
        });
        return view;
    }

    /**
     * Truncates rather than rounds: 10dp at density 2.75 gives 27.5, returned as 27.
     */
    private int getDpPixelSize(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private View getSelectView() {
        return getChildAt(select);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PageTitleIndicator);
        preSelect = -1;
        select = array.getInt(R.styleable.PageTitleIndicator_pti_select, 0);
        // The fallback is 16sp, converted to pixels like the attribute value.
        textSize = array.getDimension(R.styleable.PageTitleIndicator_captchaErrorTextSize, UserUtils.sp2px(context, 16));
        textColor = array.getColor(R.styleable.PageTitleIndicator_captchaErrorTextColor, Color.parseColor("#999999"));
        selTextSize = array.getDimension(R.styleable.PageTitleIndicator_pti_selTextSize, UserUtils.sp2px(context, 16));
        selTextColor = array.getColor(R.styleable.PageTitleIndicator_pti_selTextColor, Color.parseColor("#333333"));
        // Defaults to 3dp truncated to whole pixels, 9 at density 3; dispatchDraw also lifts the
        // line by half this width.
        strokeWidth = array.getDimensionPixelOffset(R.styleable.PageTitleIndicator_pti_strokeWidth, (int) (3 * getResources().getDisplayMetrics().density));
        int color = array.getColor(R.styleable.PageTitleIndicator_pti_lineColor, Color.parseColor("#0B82F1"));
        // The TypedArray is recycled only after every attribute has been read.
        array.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Deferred to the view's message queue so titles added by create() right after
        // construction exist when the initial selection is styled; if no title exists at that
        // index by then, select() only records it.
        post(new Runnable() {
            @Override
            public void run() {
                select(select);
            }
        });
    }

    /**
     * Appends to any existing titles without clearing them and applies no selected style; that
     * waits for the next select() call.
     */
    public void create(List<String> list) {
        for (String text : list) {
            addView(createTextView(text));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the underline lies on top of them.
        super.dispatchDraw(canvas);
        View view = getSelectView();
        if (view == null) {
            return;
        }
        // The line covers the middle third of the selected child: a width of 90px gives padding 30
        // and a line from left+30 to right-30, raised by half the stroke so its thickness stays
        // above the child's bottom edge.
        int padding = view.getMeasuredWidth() / 3;
        canvas.drawLine(view.getLeft() + padding, view.getBottom() - strokeWidth / 2, view.getRight() - padding, view.getBottom() - strokeWidth / 2, paint);
    }

    public void select(int index) {
        // Stored before the range check so a selection made before create() is still used by
        // dispatchDraw and by the posted call in init().
        select = index;
        // An index past the end, such as 3 with three titles (last index 2), leaves the styling as
        // it is.
        if (index > getChildCount() - 1) {
            return;
        }
        // Reselecting the styled title returns early, so repeated clicks neither restyle nor
        // redraw.
        if (index == preSelect) {
            return;
        }
        // Children are cast to TextView, so the row must hold only views that create() adds.
        if (preSelect != -1) {
            TextView preView = (TextView) getChildAt(preSelect);
            preView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            preView.setTextColor(textColor);
        }
        TextView curView = (TextView) getChildAt(index);
        curView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selTextSize);
        curView.setTextColor(selTextColor);
        // Invalidating makes the next draw move the underline to the new child.
        invalidate();
        preSelect = index;
    }

    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Called after select() has restyled the row, with the tapped title and its child index.
     */
    public interface OnSelectListener {
        void onSelect(TextView view, int position);
    }

}
