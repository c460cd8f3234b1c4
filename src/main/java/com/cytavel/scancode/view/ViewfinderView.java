package com.cytavel.scancode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.cytavel.scancode.camera.CameraManager;
import com.cytavel.scancode.entity.ScanResult;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay above the camera preview: darkens everything but the scan area, sweeps a line over
 * it while scanning, shows the hint text, and after a scan marks each found code with a bitmap.
 * With several codes found, tapping a mark picks that code.
 */
public final class ViewfinderView extends View {

    /** Picks one of several codes found in one frame. */
    public interface ResultClickListener {
        void onResultClick(ScanResult result);
    }

    private static final long ANIMATION_DELAY_MS = 16L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;
    private static final int LASER_COLOR = 0xFF00A0FF;
    private static final int POINT_COLOR = 0xC0FFFF00;
    private static final int MAX_POSSIBLE_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possiblePoints = new ArrayList<>();

    private boolean fullScreen;
    private boolean scanning;
    private int laserTop;
    private String labelText;
    private boolean drawLabelWhatever;

    private Bitmap resultBitmap;
    private float resultWidth;
    private float resultHeight;
    private List<ScanResult> results;
    private ResultClickListener resultClickListener;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xE6FFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    /** Starts the sweep again and drops the marks of the last scan. */
    public void drawViewfinder() {
        scanning = true;
        results = null;
        resultBitmap = null;
        synchronized (possiblePoints) {
            possiblePoints.clear();
        }
        invalidate();
    }

    /**
     * Stops the sweep and marks each result at its center with the bitmap, drawn at the given
     * size in dp.
     */
    public void drawResultPoints(Bitmap bitmap, int width, int height, List<ScanResult> resultPoints) {
        scanning = false;
        resultBitmap = bitmap;
        float density = getResources().getDisplayMetrics().density;
        resultWidth = width * density;
        resultHeight = height * density;
        results = resultPoints == null ? null : new ArrayList<>(resultPoints);
        invalidate();
    }

    /**
     * @param drawLabelWhatever keeps the hint shown after a scan too
     */
    public void setLabelText(String labelText, boolean drawLabelWhatever) {
        this.labelText = labelText;
        this.drawLabelWhatever = drawLabelWhatever;
        invalidate();
    }

    /** A full screen scan has no scan area to mark. */
    public void enableFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        invalidate();
    }

    public void setResultClickListener(ResultClickListener listener) {
        this.resultClickListener = listener;
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possiblePoints) {
            possiblePoints.add(point);
            if (possiblePoints.size() > MAX_POSSIBLE_POINTS) {
                possiblePoints.remove(0);
            }
        }
    }

    public void release() {
        scanning = false;
        results = null;
        resultBitmap = null;
        resultClickListener = null;
    }

    private Rect scanArea() {
        CameraManager manager = CameraManager.get();
        if (fullScreen || manager == null) {
            return new Rect(0, 0, getWidth(), getHeight());
        }
        return manager.getFramingRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Rect frame = scanArea();

        if (!fullScreen) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(MASK_COLOR);
            canvas.drawRect(0, 0, width, frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
            canvas.drawRect(0, frame.bottom, width, height, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setColor(FRAME_COLOR);
            canvas.drawRect(frame, paint);
        }

        if (labelText != null && labelText.length() > 0 && (scanning || drawLabelWhatever)) {
            float y = fullScreen ? height * 0.75f : frame.bottom + textPaint.getTextSize() * 2;
            canvas.drawText(labelText, width / 2f, y, textPaint);
        }

        if (scanning) {
            if (laserTop < frame.top || laserTop >= frame.bottom) {
                laserTop = frame.top;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(LASER_COLOR);
            canvas.drawRect(frame.left + 4, laserTop, frame.right - 4, laserTop + 4, paint);
            laserTop += Math.max(2, frame.height() / 100);

            paint.setColor(POINT_COLOR);
            synchronized (possiblePoints) {
                for (ResultPoint point : possiblePoints) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 4f, paint);
                }
            }
            postInvalidateDelayed(ANIMATION_DELAY_MS);
        } else if (results != null && resultBitmap != null) {
            for (ScanResult result : results) {
                RectF dst = markBounds(result);
                if (dst != null) {
                    canvas.drawBitmap(resultBitmap, null, dst, null);
                }
            }
        }
    }

    private RectF markBounds(ScanResult result) {
        PointF center = result.getCenterPoint();
        if (center == null) {
            return null;
        }
        return new RectF(center.x - resultWidth / 2, center.y - resultHeight / 2,
                center.x + resultWidth / 2, center.y + resultHeight / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<ScanResult> shown = results;
        if (scanning || shown == null || shown.size() <= 1) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (ScanResult result : shown) {
                RectF bounds = markBounds(result);
                if (bounds != null && bounds.contains(event.getX(), event.getY())) {
                    if (resultClickListener != null) {
                        resultClickListener.onResultClick(result);
                    }
                    return true;
                }
            }
        }
        return true;
    }
}
