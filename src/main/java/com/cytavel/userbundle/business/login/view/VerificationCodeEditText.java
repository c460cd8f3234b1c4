/*
 * A single-line code entry field that draws its own row of fixed-size boxes, with one character
 * centred in each box, an underline per box and a blinking cursor, in place of the normal EditText
 * look. Styled attributes set the look, onMeasure sets the box size, and onDraw lays every box out
 * from that size and the current text length. The view registers itself as its own TextWatcher, so
 * each edit updates the input position, trims text beyond the box count and reports changes and
 * completion to an optional listener. A java.util.Timer toggles the cursor flag; it is rebuilt on
 * each attach and cancelled on detach.
 */
package com.cytavel.userbundle.business.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.cytavel.hellobikeatlas.R;

import java.util.Timer;
import java.util.TimerTask;

public class VerificationCodeEditText extends AppCompatEditText implements TextWatcher, VerificationAction {
    /**
     * Cursor blink period in milliseconds, used when no cursorDuration attribute is given.
     */
    private static final int DEFAULT_CURSOR_DURATION = 400;
    /**
     * Flipped on each timer tick; onDraw draws the cursor only on ticks where this is false.
     */
    private boolean isCursorShowing;
    private float mBottomLineHeight;
    private int mBottomNormalColor;
    private Paint mBottomNormalPaint;
    private int mBottomSelectedColor;
    private Paint mBottomSelectedPaint;
    private int mCursorColor;
    private int mCursorDuration;
    private Paint mCursorPaint;
    private Timer mCursorTimer;
    private TimerTask mCursorTimerTask;
    private int mCursorWidth;
    /**
     * Number of boxes, which is also the maximum text length kept by afterTextChanged.
     */
    private int mFigures;
    private Paint mNormalBackgroundPaint;
    private int mSelectedBackgroundColor;
    private Paint mSelectedBackgroundPaint;
    /**
     * Horizontal gap in pixels between neighbouring boxes.
     */
    private int mVerCodeMargin;
    private OnVerificationCodeChangedListener onCodeChangedListener;
    /**
     * Index of the next box to fill, which equals the current text length.
     */
    private int mCurrentPosition = 0;
    /**
     * Width of one box in pixels; it is computed in onMeasure and stays 0 until the first measure
     * pass.
     */
    private int mEachRectLength = 0;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VerificationCodeEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Attributes are read before initPaint because the paints take their colors and widths
        // from these fields.
        initAttrs(attributeSet);
        // A transparent background hides the stock EditText background, so only the drawn boxes
        // show.
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        initPaint();
        initCursorTimer();
        setFocusableInTouchMode(true);
        // Registering itself as a watcher routes every text edit through the three TextWatcher
        // methods below.
        super.addTextChangedListener(this);
    }

    /**
     * The result is truncated. For example, 5 dp at density 2.0 gives 10 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int getColor(int colorResId) {
        return ContextCompat.getColor(getContext(), colorResId);
    }

    /**
     * Returns the default display's width in pixels; onMeasure falls back to it when the width is
     * not exact.
     */
    static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    private void initAttrs(AttributeSet attributeSet) {
        // The defaults are 4 figures, no margin and a 400 ms cursor period.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.VerCodeEditText);
        this.mFigures = typedArray.getInteger(R.styleable.VerCodeEditText_figures, 4);
        this.mVerCodeMargin = (int) typedArray.getDimension(R.styleable.VerCodeEditText_verCodeMargin, 0.0f);
        this.mBottomSelectedColor = typedArray.getColor(R.styleable.VerCodeEditText_bottomLineSelectedColor, getCurrentTextColor());
        this.mBottomNormalColor = typedArray.getColor(R.styleable.VerCodeEditText_bottomLineNormalColor, getColor(android.R.color.darker_gray));
        this.mBottomLineHeight = typedArray.getDimension(R.styleable.VerCodeEditText_bottomLineHeight, dp2px(5));
        this.mSelectedBackgroundColor = typedArray.getColor(R.styleable.VerCodeEditText_selectedBackgroundColor, getColor(android.R.color.darker_gray));
        this.mCursorWidth = (int) typedArray.getDimension(R.styleable.VerCodeEditText_cursorWidth, dp2px(1));
        this.mCursorColor = typedArray.getColor(R.styleable.VerCodeEditText_cursorColor, getColor(android.R.color.darker_gray));
        this.mCursorDuration = typedArray.getInteger(R.styleable.VerCodeEditText_cursorDuration, DEFAULT_CURSOR_DURATION);
        typedArray.recycle();
        // The box positions are computed from x = 0 rightwards, so right-to-left layout is turned
        // off where the platform supports it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    private void initCursorTimer() {
        // Timer tasks run on the timer thread, not the UI thread.
        this.mCursorTimerTask = new TimerTask() {
            public void run() {
                VerificationCodeEditText.this.isCursorShowing = !VerificationCodeEditText.this.isCursorShowing;
                // postInvalidate is used because it may be called from the timer thread.
                VerificationCodeEditText.this.postInvalidate();
            }
        };
        // A fresh Timer is needed because a cancelled java.util.Timer, and a TimerTask once
        // scheduled, cannot be scheduled again.
        this.mCursorTimer = new Timer();
    }

    private void initPaint() {
        this.mSelectedBackgroundPaint = new Paint();
        this.mSelectedBackgroundPaint.setColor(this.mSelectedBackgroundColor);
        this.mNormalBackgroundPaint = new Paint();
        // Unselected boxes have no fill, so only the box at the input position stands out.
        this.mNormalBackgroundPaint.setColor(getColor(android.R.color.transparent));
        this.mBottomSelectedPaint = new Paint();
        this.mBottomNormalPaint = new Paint();
        this.mBottomSelectedPaint.setColor(this.mBottomSelectedColor);
        this.mBottomNormalPaint.setColor(this.mBottomNormalColor);
        // Both underline paints use the line height as stroke width; setBottomLineHeight must
        // update both to keep them equal.
        this.mBottomSelectedPaint.setStrokeWidth(this.mBottomLineHeight);
        this.mBottomNormalPaint.setStrokeWidth(this.mBottomLineHeight);
        this.mCursorPaint = new Paint();
        this.mCursorPaint.setAntiAlias(true);
        this.mCursorPaint.setColor(this.mCursorColor);
        this.mCursorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mCursorPaint.setStrokeWidth(this.mCursorWidth);
    }

    public void afterTextChanged(Editable editable) {
        // Text length decides which box is highlighted, underlined and shows the cursor.
        this.mCurrentPosition = getText().length();
        postInvalidate();
        int length = getText().length();
        int figures = this.mFigures;
        // Completion is reported only when the length is exactly the box count, for example the
        // 4th character of a 4-box code.
        if (length == figures) {
            OnVerificationCodeChangedListener onVerificationCodeChangedListener = this.onCodeChangedListener;
            if (onVerificationCodeChangedListener != null) {
                onVerificationCodeChangedListener.onInputCompleted(getText());
                return;
            }
            return;
        }
        // Over-long text, such as a paste of 6 characters into 4 boxes, is cut back to the box
        // count. The delete re-enters this watcher, which then sees an exact length and reports
        // completion.
        if (getText().length() > this.mFigures) {
            getText().delete(figures, getText().length());
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Position is taken from the text before the edit is applied; onTextChanged updates it
        // again afterwards.
        this.mCurrentPosition = getText().length();
        postInvalidate();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The old timer is cancelled and rebuilt so that re-attaching never leaves two timers
        // running.
        this.mCursorTimer.cancel();
        initCursorTimer();
        // The first tick runs at once, then one tick each period, so the cursor blinks every 400
        // ms by default.
        this.mCursorTimer.scheduleAtFixedRate(this.mCursorTimerTask, 0, this.mCursorDuration);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the timer thread from invalidating a view that is off screen.
        this.mCursorTimer.cancel();
    }

    protected void onDraw(Canvas canvas) {
        this.mCurrentPosition = getText().length();
        // Despite its name, this is the inner width of one box: the box width minus horizontal
        // padding.
        int paddingLeft = (this.mEachRectLength - getPaddingLeft()) - getPaddingRight();
        // Drawable height inside vertical padding; boxes, text, lines and cursor all fit in it.
        int measuredHeight = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
        // background of each digit box, the box at the input position is highlighted
        for (int i = 0; i < this.mFigures; i++) {
            canvas.save();
            // Box i starts at (width + margin) * i; with width 255 and margin 20, box 1 spans 275
            // to 530.
            int left = (paddingLeft * i) + (this.mVerCodeMargin * i);
            int right = paddingLeft + left;
            if (i == this.mCurrentPosition) {
                canvas.drawRect((float) left, 0.0f, (float) right, (float) measuredHeight, this.mSelectedBackgroundPaint);
            } else {
                canvas.drawRect((float) left, 0.0f, (float) right, (float) measuredHeight, this.mNormalBackgroundPaint);
            }
            canvas.restore();
        }
        String charSequence = getText().toString();
        for (int i = 0; i < charSequence.length(); i++) {
            canvas.save();
            // Each character is centred horizontally in its own box, at the box's left edge plus
            // half its width.
            float centerX = (float) ((paddingLeft * i) + (this.mVerCodeMargin * i) + (paddingLeft / 2));
            TextPaint paint = getPaint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(getCurrentTextColor());
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Baseline that centres the glyph vertically; with height 100, top -40 and bottom 10
            // it is (100 - 10 - 40) / 2 + 40 = 65, so the glyph spans 25 to 75.
            canvas.drawText(String.valueOf(charSequence.charAt(i)), centerX, (((((float) measuredHeight) - fontMetrics.bottom) + fontMetrics.top) / 2.0f) - fontMetrics.top, paint);
            canvas.restore();
        }
        for (int i = 0; i < this.mFigures; i++) {
            canvas.save();
            // The line is moved up by half its stroke, so the full thickness stays inside the
            // view.
            float lineY = ((float) measuredHeight) - (this.mBottomLineHeight / 2.0f);
            int left = (paddingLeft * i) + (this.mVerCodeMargin * i);
            // Boxes before the input position, which already hold characters, get the selected
            // underline.
            canvas.drawLine((float) left, lineY, (float) (paddingLeft + left), lineY, i < this.mCurrentPosition ? this.mBottomSelectedPaint : this.mBottomNormalPaint);
            canvas.restore();
        }
        // The cursor is drawn only with focus, while a box is still free and the cursor is
        // enabled.
        if (!this.isCursorShowing && isCursorVisible() && this.mCurrentPosition < this.mFigures && hasFocus()) {
            canvas.save();
            // The cursor sits at the horizontal centre of the box at the input position.
            float cursorX = (float) ((this.mCurrentPosition * (this.mVerCodeMargin + paddingLeft)) + (paddingLeft / 2));
            // Trimming a quarter at each end draws the cursor over the middle half; with height
            // 100 it runs from 25 to 75.
            int cursorInset = measuredHeight / 4;
            canvas.drawLine(cursorX, (float) cursorInset, cursorX, (float) (measuredHeight - cursorInset), this.mCursorPaint);
            canvas.restore();
        }
    }

    /**
     * Any width mode other than MeasureSpec.EXACTLY takes the full screen width. For example, a
     * width of 1080 with 4 figures and a margin of 20 gives boxes of (1080 - 60) / 4 = 255.
     * A non-exact height also becomes 255, so the boxes come out square.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        if (mode != View.MeasureSpec.EXACTLY) {
            size = getScreenWidth(getContext());
        }
        this.mEachRectLength = (size - (this.mVerCodeMargin * (this.mFigures - 1))) / this.mFigures;
        setMeasuredDimension(size, View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY ? this.mEachRectLength : View.MeasureSpec.getSize(heightMeasureSpec));
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Position is refreshed after the edit, and the listener gets the raw start, before and
        // count of the change.
        this.mCurrentPosition = getText().length();
        postInvalidate();
        OnVerificationCodeChangedListener onVerificationCodeChangedListener = this.onCodeChangedListener;
        if (onVerificationCodeChangedListener != null) {
            onVerificationCodeChangedListener.onVerCodeChanged(getText(), start, before, count);
        }
    }

    /**
     * A tap always moves the caret to the end, so new input appends and
     * never lands inside earlier characters.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only the press is intercepted; other touch actions go to the normal EditText handling.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(motionEvent);
        }
        requestFocus();
        setSelection(getText().length());
        showKeyBoard(getContext());
        return false;
    }

    public void setBottomLineHeight(int height) {
        // Stroke width is baked into each paint, so both underline paints are updated as well as
        // the field.
        this.mBottomLineHeight = height;
        this.mBottomSelectedPaint.setStrokeWidth(this.mBottomLineHeight);
        this.mBottomNormalPaint.setStrokeWidth(this.mBottomLineHeight);
        postInvalidate();
    }

    /**
     * The argument is a color resource id, not a color value; getColor resolves it against the
     * context.
     */
    public void setBottomNormalColor(int colorResId) {
        this.mBottomNormalColor = getColor(colorResId);
        this.mBottomNormalPaint.setColor(this.mBottomNormalColor);
        postInvalidate();
    }

    public void setBottomSelectedColor(int colorResId) {
        this.mBottomSelectedColor = getColor(colorResId);
        this.mBottomSelectedPaint.setColor(this.mBottomSelectedColor);
        postInvalidate();
    }

    public final void setCursorVisible(boolean visible) {
        super.setCursorVisible(visible);
    }

    public void setFigures(int figures) {
        // Changes the box count and redraws; mEachRectLength keeps its value until the next
        // measure pass.
        this.mFigures = figures;
        postInvalidate();
    }

    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener onVerificationCodeChangedListener) {
        this.onCodeChangedListener = onVerificationCodeChangedListener;
    }

    public void setSelectedBackgroundColor(int colorResId) {
        // Takes a color resource id, like the other color setters.
        this.mSelectedBackgroundColor = getColor(colorResId);
        this.mSelectedBackgroundPaint.setColor(this.mSelectedBackgroundColor);
        postInvalidate();
    }

    public void setVerCodeMargin(int margin) {
        // Box positions read the margin on every draw, so a redraw is requested here.
        this.mVerCodeMargin = margin;
        postInvalidate();
    }

    public void showKeyBoard(Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }
}
