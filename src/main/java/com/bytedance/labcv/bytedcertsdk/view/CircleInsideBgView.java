/*
 * Draws a gray band across the top of a centered circle and leaves every other pixel of the view
 * untouched. The circle's radius comes from UiUtils. onDraw works in an offscreen layer: it paints
 * the whole circle, recolors the top 40dp of it gray, then erases the rest of the circle below
 * that band. onMeasure makes the view square, so the drawing rect's center is the center of a
 * square.
 */
package com.bytedance.labcv.bytedcertsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.bytedance.labcv.bytedcertsdk.utils.UiUtils;
import com.hello.pet.R;

public class CircleInsideBgView extends AppCompatButton {
    private Context context;

    Rect topRect = new Rect();
    Rect bottomRect = new Rect();

    Paint circlePaint = new Paint();
    Paint grayPaint = new Paint();
    Paint clearPaint = new Paint();

    //坐标中心x
    private int centerX;
    //坐标中心y
    private int centerY;
    private Rect drawingRect;

    public CircleInsideBgView(Context context) {
        this(context, null);
    }

    public CircleInsideBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleInsideBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        drawingRect = new Rect();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.GREEN);

        clearPaint.setAntiAlias(true);
        clearPaint.setColor(Color.RED);
        // CLEAR erases whatever lies under the shape whatever the paint's color, so the red never
        // shows.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        grayPaint.setAntiAlias(true);
        grayPaint.setColor(getResources().getColor(R.color.byted_transparent_gray));
        // SRC_IN draws gray only where the layer already has pixels, so the rectangle is cut to
        // the circle's outline and replaces the green there.
        grayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getDrawingRect(drawingRect);
        //找出坐标中心
        centerX = drawingRect.centerX();
        centerY = drawingRect.centerY();
        // The layer holds only this view's drawing, so CLEAR and SRC_IN act on the circle alone
        // and not on pixels already on the canvas; restoreToCount composites the result back.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        float radius = UiUtils.getCircleRadius(getContext());
        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        topRect.left = drawingRect.left;
        topRect.right = drawingRect.right;
        topRect.top = (int) (centerY - radius);
        // Example: radius 150px and 40dp at density 3 (120px) give a band from centerY-150 to
        // centerY-30.
        topRect.bottom = (int) (topRect.top + UiUtils.dp2px(getContext(), 40.0f));
        canvas.drawRect(topRect, grayPaint);

        bottomRect.left = drawingRect.left;
        bottomRect.right = drawingRect.right;
        bottomRect.top = topRect.bottom;
        bottomRect.bottom = (int) (centerY + radius);
        // Clears from the band's bottom to the circle's lowest point, so only the gray cap
        // survives.
        canvas.drawRect(bottomRect, clearPaint);
        canvas.restoreToCount(sc);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Takes the larger measured side for both sides; for example, 300x200 becomes 300x300.
        if (measuredWidth > measuredHeight) {
            measuredHeight = measuredWidth;
        } else if (measuredWidth < measuredHeight) {
            measuredWidth = measuredHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
