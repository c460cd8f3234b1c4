/*
 * Draws a countdown ring around a transparent circular window, with a fill of the screen
 * background color around the window. startCountdown resets the progress to the given seconds and
 * schedules a CountDownTask. Every 10 ms the task, on the Timer thread, lowers the shared volatile
 * progress and calls postInvalidate. onDraw then turns progress/maxProgress into the sweep of a
 * 330-degree arc. Colors and widths come from layout attributes when set, otherwise from the
 * ThemeConfig held by BytedFaceLiveManager.
 */
package com.bytedance.labcv.bytedcertsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.bytedance.labcv.bytedcertsdk.config.ThemeConfig;
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager;
import com.bytedance.labcv.bytedcertsdk.utils.UiUtils;
import com.cytavel.hellobikeatlas.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CountDownButton extends AppCompatButton {

    /**
     * Replaced by startCountdown and set to null by cancelTimer, so any code reading it must allow
     * for null.
     */
    public Timer timer;

    private final float progressStep = 0.01f;
    //进度
    public volatile float progress = 9.0f;
    //进度条最大值
    private float maxProgress = 9.0f;
    //进度条宽度
    private float progressWidth = 2.0f;
    //进度条背景色
    private int progressBgColor;
    //进度颜色
    private int progressColor;
    //上一轮的进度取整
    public int lastValue = -1;
    //是否已经按过回调过按下回调
    private boolean pressed = false;
    //背景颜色
    private Integer bgColorOverride = null;

    private int borderColor = Color.DKGRAY;
    private Context context;
    private RectF arcRect;
    private Paint ringPaint;
    private Paint clearPaint;
    //坐标中心x
    private int centerX;
    //坐标中心y
    private int centerY;
    private Rect drawingRect;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Colors set in the layout override the theme's defaults; the array is recycled once its
        // values are read.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.byted_CountDownButton);
        ThemeConfig config = BytedFaceLiveManager.getInstance().getThemeConfig();
        progressBgColor = arr.getColor(R.styleable.byted_CountDownButton_byted_progressBgColor, config.faceLiveProgressBgColor());
        progressColor = arr.getColor(R.styleable.byted_CountDownButton_byted_progressColor, config.faceLiveProgressColor());
        // A positive theme width wins; otherwise the ring is 4dp wide.
        progressWidth = config.faceLiveProgressWidth() > 0 ? config.faceLiveProgressWidth() :UiUtils.dp2px(this.context,4.0f);
        borderColor = arr.getColor(R.styleable.byted_CountDownButton_byted_borderColor, Color.DKGRAY);
        arr.recycle();

        timer = new Timer();
        drawingRect = new Rect();
        arcRect = new RectF();
        ringPaint = new Paint();
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setAlpha(0);
        // With the paint's alpha at 0, both modes leave the circle's pixels transparent: SRC_IN
        // multiplies by the zero source alpha, and CLEAR erases outright.
        if (Build.VERSION.SDK_INT >= 21) {
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    // Seconds of the running countdown, and what is left of it.
    public int countdownTime;
    public int remainTime;

    /**
     * Stops the running countdown; the ring keeps the progress it has.
     */
    public final void reset() {
        cancelTimer();
    }

    /**
     * Runs the ring down from full over the given seconds (0.01 every 10 ms).
     */
    public final void startCountdown(int seconds) {
        // Cancelling first ensures only one task decrements progress; a cancelled Timer cannot
        // take new tasks, so a fresh one is created.
        cancelTimer();
        countdownTime = seconds;
        remainTime = seconds;
        resetProgress(seconds);
        timer = new Timer();
        timer.schedule(new CountDownTask(this), 0L, 10L);
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Changes the level only, not maxProgress; postInvalidate allows callers on any thread.
     */
    public final void setProgress(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

    /**
     * Setting both values makes the ring full, as progress/maxProgress equals 1.
     */
    public final void resetProgress(int progress) {
        this.progress = progress;
        maxProgress = progress;
        this.postInvalidate();
    }

    /**
     * Once setBgColor has been called its color sticks; before that the theme color is read on
     * every draw.
     */
    public int getBgColor() {
        if (bgColorOverride != null) {
            return bgColorOverride;
        }
        return BytedFaceLiveManager.getInstance().getThemeConfig().faceLiveScreenBgColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getDrawingRect(drawingRect);
        //找出坐标中心
        centerX = drawingRect.centerX();
        centerY = drawingRect.centerY();

        ThemeConfig config = BytedFaceLiveManager.getInstance().getThemeConfig();

        ringPaint.setAntiAlias(true);
        ringPaint.setColor(getBgColor());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(progressWidth);
        float radius = UiUtils.getCircleRadius(getContext());
        ringPaint.setStyle(Paint.Style.FILL);
        // Fills the whole view with the background color; the next line punches the transparent
        // window.
        canvas.drawRect(drawingRect, ringPaint);
        canvas.drawCircle(centerX, centerY, radius, clearPaint);

        ringPaint.setAntiAlias(true);
        ringPaint.setColor(progressBgColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(progressWidth);
        float dp4 = UiUtils.dp2px(context, 4.0f);
        float gap = config.faceLiveProgressGap() > 0 ? config.faceLiveProgressGap() : dp4;
        // Places the stroke's inner edge a gap beyond the circle. Example: radius 150, width 12
        // and gap 12 give 150+6+12=168, so the stroke spans 162 to 174.
        float ringRadius = radius + progressWidth / 2 + gap;

        arcRect.set(centerX - ringRadius, centerY - ringRadius,
                centerX + ringRadius, centerY + ringRadius);

        // A start of -255 degrees equals 105 degrees; the arc sweeps 330 degrees clockwise over
        // the top to 75 degrees, leaving a 30-degree opening centered at the bottom.
        canvas.drawArc(arcRect, -255, 330, false, ringPaint);

        ringPaint.setColor(progressColor);
        ringPaint.setStrokeWidth(progressWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        // The clamped value is written back to the field. The task keeps subtracting after zero
        // until the timer is cancelled, and each draw resets progress to 0.
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        if (progress < 0f) {
            progress = 0f;
        }

        // Example: after startCountdown(9), 450 ticks of 0.01 leave progress at 4.5, giving
        // 4.5/9*330 = 165 degrees.
        float sweepAngle = (float) (progress / 1.0 / maxProgress * 330);

        // The negative sweep runs counter-clockwise from 75 degrees, so a full value covers the
        // background arc exactly. As the value falls, the end near 105 degrees retracts toward 75.
        canvas.drawArc(arcRect, 75, -sweepAngle, false, ringPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Squares the view by taking the larger measured side, as CircleInsideBgView does.
        if (measuredWidth > measuredHeight) {
            measuredHeight = measuredWidth;
        } else if (measuredWidth < measuredHeight) {
            measuredWidth = measuredHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Besides overriding the draw color, this also sets it as the view's own background.
     */
    public void setBgColor(int bgColor) {
        bgColorOverride = bgColor;
        setBackgroundColor(bgColor);
        postInvalidate();
    }

    /**
     * No invalidate here, so the new color shows on the next redraw.
     */
    public void setProgressBgColor(int progressBgColor) {
        this.progressBgColor = progressBgColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    /**
     * A static class holds no hidden link to the view, and the WeakReference lets the view be
     * collected. After that, each run does nothing.
     */
    public static final class CountDownTask extends TimerTask {
        private WeakReference<CountDownButton> viewRef;

        public CountDownTask(CountDownButton view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final void run() {
            CountDownButton view = null;
            if (viewRef != null) {
                view = viewRef.get();
            }
            if (view != null) {
                // Runs on the Timer thread, so the view is redrawn through postInvalidate rather
                // than invalidate.
                float progress = view.progress;
                progress = progress - 0.01f;
                view.progress = progress;
                view.postInvalidate();
            }
        }
    }
}
