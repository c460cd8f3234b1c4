// Stand-in for the spot marker view of the AMap recommend-pickup-spot SDK, which is not served: a
// dot (a filled circle or a bitmap) beside the spot's title, drawn with an outline; the title
// sits right of the dot unless showTextLeft(true). The anchor is the dot's centre as a fraction of
// the view's size, for placing the view as a map marker.
package com.amap.pickupspot.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.view.View;
import android.widget.TextView;

public class RecommendSpotView extends LinearLayout {
    private final CircleImageView circleImageView;
    private final StrokeTextView strokeTextView;
    private boolean textLeft;

    public RecommendSpotView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        circleImageView = new CircleImageView(context);
        strokeTextView = new StrokeTextView(context);
        addView(circleImageView);
        addView(strokeTextView);
    }

    public CircleImageView getCircleImageView() {
        return circleImageView;
    }

    public StrokeTextView getStrokeTextView() {
        return strokeTextView;
    }

    public void showTextLeft(boolean left) {
        if (left == textLeft) return;
        textLeft = left;
        removeAllViews();
        if (left) {
            addView(strokeTextView);
            addView(circleImageView);
        } else {
            addView(circleImageView);
            addView(strokeTextView);
        }
    }

    public float getAnchorX() {
        measureIfNeeded();
        int width = getMeasuredWidth();
        if (width <= 0) return 0.5f;
        float dot = circleImageView.getMeasuredWidth() / 2f;
        return (textLeft ? width - dot : dot) / width;
    }

    public float getAnchorY() {
        return 0.5f;
    }

    private void measureIfNeeded() {
        if (getMeasuredWidth() == 0) {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    /** The spot's dot: mode 0 draws the bitmap, mode 1 a filled circle. */
    public static class CircleImageView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Bitmap bitmap;
        private int drawMode = 1;
        private int radius = 12;

        public CircleImageView(Context context) {
            super(context);
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            requestLayout();
            invalidate();
        }

        public void setDrawMode(int mode) {
            drawMode = mode;
            requestLayout();
            invalidate();
        }

        public void setCircleFillColor(int color) {
            paint.setColor(color);
            invalidate();
        }

        public void setCircleRadius(int radius) {
            this.radius = Math.max(radius, 0);
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (drawMode == 0 && bitmap != null) {
                setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
            } else {
                setMeasuredDimension(radius * 2, radius * 2);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (drawMode == 0 && bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, 0, 0, null);
            } else {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
            }
        }
    }

    /** The spot's title, outlined by a halo of the stroke colour around the text. */
    public static class StrokeTextView extends TextView {
        private int strokeColor;
        private int strokeWidth;

        public StrokeTextView(Context context) {
            super(context);
            setSingleLine(true);
        }

        public void setStrokeColor(int color) {
            strokeColor = color;
            applyStroke();
        }

        public void setStrokeWidth(int width) {
            strokeWidth = width;
            applyStroke();
        }

        private void applyStroke() {
            setShadowLayer(strokeWidth, 0, 0, strokeColor);
        }
    }
}
