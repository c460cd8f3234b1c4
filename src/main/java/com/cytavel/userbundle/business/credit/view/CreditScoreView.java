/*
 * Draws a credit-score gauge: a 300-degree arc split into five equal parts, with tick marks,
 * tilted labels, a shaded inner circle, a triangular pointer and three centred text lines.
 * setCurScore is the only input. It maps the score to a part index, a pointer angle, a description
 * and a colour scheme, then invalidates the view. onDraw then reads those fields through seven
 * draw helpers in a fixed order, each painting over the ones before it. onSizeChanged must run
 * before any drawing, because it sets width, height, radius, mInnerRadius and mOvalRect, which
 * every helper uses. The Paint objects are shared fields and are reconfigured as they are used, so
 * a cap, colour or shader set by one helper carries into the next.
 */
package com.cytavel.userbundle.business.credit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CreditScoreView extends View {
    private int width;
    private int height;
    private int center;
    private int radius;

    private int mInnerRadius;

    private String mScoreText = "0";
    private String mDescribeText = "信用极差";
    private String mUpdateTimeText = "每天00:00更新";

    /**
     * One colour per gauge part, in order from the arc start; its length sets mPartNum and
     * therefore mPerAngle.
     */
    private int mArcColorList[];//灰色列表

    private int mPartNum;//份数
    private int mCurPart;//当前第几份（0开始）
    /**
     * With five colours this is 60; the label spacing, the tick start rotation and the
     * sweep-gradient stops in drawSelectArc are all written for 60-degree parts.
     */
    private int mPerAngle;//每一份的角度
    private int scoreColor;
    private int updateTimeColor;
    private int mDescribeColor;
    private int mInnerCircleStartColor;
    private int mInnerCircleEndColor;
    private int mInnerCircleStrokeColor;
    /**
     * Until setCurScore runs, this and the other colours that init never assigns stay 0, which is
     * fully transparent.
     */
    private int mInnerCircleShadowColor;
    private int mInnerCircleShadowDy;
    private int mSelectShadowColor;
    private int mSelectShadowRadius;
    private int mInnerCircleShadowRadius;

    /**
     * Canvas rotation for the pointer, which points straight up at rotation 0; -150 turns it onto
     * the arc start (-90 - 150 = -240), the position for a score of 0.
     */
    private float mCurAngle = -150f;

    private int defaultSize; //wrap_content时的宽高
    private int defaultPadding;
    private Paint mOutArcPaint;
    private Paint mCalibrationPaint;
    private Paint mCalibrationTextPaint;
    private Paint mInnerCirclePaint;
    private Paint mPointerPaint;
    private Paint mCenterTextPaint;
    private Paint mSelectArcPaint;
    private RectF mOvalRect;


    private int mCalibrationAngle;
    private int mStartAngle;
    private int mEndAngle;
    private int mPointerStartAngle = -150;
    private int mStrokeWidth;
    private int mCalibrationWidth;
    private int mCalibrationTextSize;
    private int mCalibrationTextMargin;
    private int mCurScore;
    private int mPointerStartColor;
    private int mPointerEndColor;
    private int mSelectArcStartColor;
    private int mSelectArcEndColor;

    /**
     * Eleven labels drawn 30 degrees apart; even entries fall on part boundaries and odd entries
     * on part midpoints.
     */
    private String[] mCalibrationTexts = {"0", "极差", "300", "较差", "400", "良好", "500", "优秀", "600", "极好", "750"};
    /**
     * Indexed by mCurPart, so it needs one entry per part.
     */
    private String[] mDescribeTexts = {"信用极差", "信用较差", "信用良好", "信用优秀", "信用极好"};
    private int mInnerCircleStrokeWidth;
    private int mPointerWidth;
    private int mPointerShadowRadius;
    private int mPointerShadowDx;
    private int mPointerShadowDy;
    private int mInnerCirclePadding;
    private int mDescribeMarginTop;
    private int mDescribeTextSize;
    private int mDescribeMarginBottom;
    private int scoreTextSize;
    private int updateTimeTextSize;

    public CreditScoreView(Context context) {
        this(context, null);
    }

    public CreditScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A software layer lets the shadow layers set on the arc, circle and pointer paints be
        // rendered.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mArcColorList = new int[]{Color.parseColor("#F9F9F9"), Color.parseColor("#F6F6F6"),
                Color.parseColor("#F4F4F4"), Color.parseColor("#F1F1F1"), Color.parseColor("#EFEFEF")};
        defaultSize = dp2px(250f);
        mStrokeWidth = dp2px(20f);
        mStartAngle = -240;
        mEndAngle = 60;
        mCalibrationAngle = 2;
        mCalibrationWidth = dp2px(1);

        defaultPadding = dp2px(23);

        mInnerCircleStrokeWidth = dp2px(0.5f);
        mInnerCirclePadding = dp2px(16);
        mPointerWidth = dp2px(6);
        mDescribeMarginTop = dp2px(5);
        mDescribeMarginBottom = dp2px(3);
        mCalibrationTextMargin = dp2px(13);

        mSelectShadowRadius = dp2px(3);
        mInnerCircleShadowRadius = dp2px(3);
        mInnerCircleShadowDy = dp2px(2);
        mPointerShadowRadius = dp2px(1.5f);
        mPointerShadowDx = dp2px(-1);
        mPointerShadowDy = dp2px(0.7f);

        mInnerCircleStrokeColor = Color.parseColor("#C3DFF1");
        scoreColor = Color.parseColor("#FF5A1F");
        mDescribeColor = Color.parseColor("#FF5A1F");
        updateTimeColor = Color.parseColor("#999999");
        mSelectArcStartColor = Color.BLUE;
        mPartNum = mArcColorList.length;
        mCurPart = 0;
        // Integer division: (60 - (-240)) / 5 = 60 degrees per part; a part count that does not
        // divide 300 would leave the remainder of the sweep undrawn.
        mPerAngle = (mEndAngle - mStartAngle) / mPartNum;
        mSelectShadowColor = Color.parseColor("#6f000000");

        mOutArcPaint = new Paint();
        mOutArcPaint.setColor(Color.BLUE);
        mOutArcPaint.setStrokeWidth(mStrokeWidth);
        mOutArcPaint.setAntiAlias(true);
        mOutArcPaint.setStyle(Paint.Style.STROKE);

        mCalibrationPaint = new Paint();
        mCalibrationPaint.setColor(Color.WHITE);
        mCalibrationPaint.setStrokeWidth(mCalibrationWidth);
        mCalibrationPaint.setAntiAlias(true);
        mCalibrationPaint.setStyle(Paint.Style.STROKE);

        mCalibrationTextPaint = new Paint();
        mCalibrationTextPaint.setAntiAlias(true);
        mCalibrationTextPaint.setColor(Color.parseColor("#CCCCCC"));
        mCalibrationTextSize = sp2px(10);
        mCalibrationTextPaint.setTextAlign(Paint.Align.CENTER);
        mCalibrationTextPaint.setTextSize(mCalibrationTextSize);

        mInnerCirclePaint = new Paint();
        mInnerCirclePaint.setColor(mInnerCircleStrokeColor);
        mInnerCirclePaint.setStrokeWidth(mInnerCircleStrokeWidth);
        mInnerCirclePaint.setAntiAlias(true);
        mInnerCirclePaint.setStyle(Paint.Style.FILL);

        mPointerPaint = new Paint();
        mPointerPaint.setAntiAlias(true);
        mPointerPaint.setStyle(Paint.Style.FILL);

        scoreTextSize = sp2px(40);
        mDescribeTextSize = sp2px(18);
        updateTimeTextSize = sp2px(10);
        mCenterTextPaint = new Paint();
        mCenterTextPaint.setAntiAlias(true);
        mCenterTextPaint.setTextSize(scoreTextSize);

        mSelectArcPaint = new Paint();
        mSelectArcPaint.setColor(mSelectArcStartColor);
        mSelectArcPaint.setStrokeWidth(mStrokeWidth);
        mSelectArcPaint.setAntiAlias(true);
        mSelectArcPaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * dp转化成为px
     *
     * @param dp dip值
     * @return int 像素值
     */
    public int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Order sets the stacking: the gray arc first, then ticks, labels, inner circle, pointer
        // and text, with the highlighted part last so it covers its gray part.
        drawArc(canvas);
        drawCalibration(canvas);
        drawText(canvas);
        drawInnerArc(canvas);
        drawPointer(canvas);
        drawCenterText(canvas);
        drawSelectArc(canvas);
    }

    /**
     * 画当前分数所在段的渐变Arc
     *
     * @param canvas
     */
    private void drawSelectArc(Canvas canvas) {

        int mCenterArcColorList[] = new int[2];
        mCenterArcColorList[0] = mSelectArcStartColor;
        mCenterArcColorList[1] = mSelectArcEndColor;

        // SweepGradient positions are fractions of a full turn, clockwise from 3 o'clock, the same
        // origin drawArc uses. Part 0 spans 120 to 180 degrees (0.33 to 0.5) and part 4 spans 0 to
        // 60 (0 to 0.17), so each case places the two-colour ramp over its own part. A value
        // outside 0..4 keeps the previous shader.
        switch (mCurPart) {
            case 0:
                mSelectArcPaint.setShader(new SweepGradient(width / 2, height / 2, mCenterArcColorList, new float[]{0.33f, 0.5f}));
                break;
            case 1:
                mSelectArcPaint.setShader(new SweepGradient(width / 2, height / 2, mCenterArcColorList, new float[]{0.5f, 0.67f}));
                break;
            case 2:
                mSelectArcPaint.setShader(new SweepGradient(width / 2, height / 2, mCenterArcColorList, new float[]{0.67f, 0.81f}));
                break;
            case 3:
                mSelectArcPaint.setShader(new SweepGradient(width / 2, height / 2, mCenterArcColorList, new float[]{0.81f, 1f}));
                break;
            case 4:
                mSelectArcPaint.setShader(new SweepGradient(width / 2, height / 2, mCenterArcColorList, new float[]{0f, 0.17f}));
                break;

        }
        // A shadow centred on the arc, darkening both sides of the highlighted band.
        mSelectArcPaint.setShadowLayer(mSelectShadowRadius, 0, 0, mSelectShadowColor);

        if (mCurPart == 0) {

            mSelectArcPaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔刷的样式为圆角
            //画第一个种类比较特捷的地方，顾单独画一个两端为圆弧的弧
            canvas.drawArc(mOvalRect, mStartAngle, mPerAngle, false, mSelectArcPaint);
            //用灰色重画相邻的一段，盖住伸出的圆角
            mOutArcPaint.setColor(mArcColorList[1]);
            // mOutArcPaint is still BUTT-capped from drawArc, so this cover arc adds no cap of its
            // own.
            canvas.drawArc(mOvalRect, mStartAngle + mPerAngle, mPerAngle, false, mOutArcPaint);
        } else if (mCurPart == mPartNum - 1) {

            mSelectArcPaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔刷的样式为圆角
            // A negative sweep from mEndAngle draws 60 back to 0 degrees, the last part, so its
            // round cap lands at the arc end.
            canvas.drawArc(mOvalRect, mEndAngle, -mPerAngle, false, mSelectArcPaint);

            mOutArcPaint.setColor(mArcColorList[mArcColorList.length - 1]);
            canvas.drawArc(mOvalRect, mEndAngle - mPerAngle, -mPerAngle, false, mOutArcPaint);
        } else {
            mSelectArcPaint.setStrokeCap(Paint.Cap.BUTT); // 设置笔刷的样式为平头
            // Middle parts keep flat ends so they meet their neighbours cleanly; for example, part
            // 2 starts at -240 + 2 * 60 = -120.
            canvas.drawArc(mOvalRect, mStartAngle + mCurPart * mPerAngle, mPerAngle, false, mSelectArcPaint);
        }
    }

    /**
     * 画圆弧(画两端为圆角的灰色Arc)
     *
     * @param canvas
     */
    private void drawArc(Canvas canvas) {

        // The two end parts are drawn first with round caps, so the gauge has rounded outer ends.
        mOutArcPaint.setColor(mArcColorList[0]);
        mOutArcPaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔刷的样式为圆角
        //画第一个种类比较特捷的地方，顾单独画一个两端为圆弧的弧
        canvas.drawArc(mOvalRect, mStartAngle, mPerAngle, false, mOutArcPaint);

        mOutArcPaint.setColor(mArcColorList[mArcColorList.length - 1]);
        // A negative sweep from 60 back to 0 covers the last part, placing its round cap at the
        // arc end.
        canvas.drawArc(mOvalRect, mEndAngle, -mPerAngle, false, mOutArcPaint);
        //其他地方默认是不需要添加圆角的，则重置即可
        mOutArcPaint.setStrokeCap(Paint.Cap.BUTT);
        //每个Arc按份数平分处理
        for (int i = 0; i < mArcColorList.length; i++) {
            mOutArcPaint.setColor(mArcColorList[i]);
            //每次份数相加（i*per）再去画即可
            canvas.drawArc(mOvalRect, mStartAngle + i * mPerAngle, mPerAngle, false, mOutArcPaint);
        }
    }

    /**
     * 画刻度
     *
     * @param canvas
     */
    private void drawCalibration(Canvas canvas) {
        canvas.save();
        //把(0,0)平移到宽高各自的一半即（width/2,height/2）实际就是原View的中心点
        canvas.translate(width / 2, height / 2);
        //旋转坐标系，再加上第一次旋转的每份角度，刻度刚好落在第一、二段的分界处
        canvas.rotate(30);

        for (int i = 1; i < mPartNum; i++) { // 不需要绘第一个以及最后一个分割线

            // 每次旋转一份的角度，画出各段之间的分割线
            canvas.rotate(mPerAngle);
            // 开始绘制刻度，即刻度的开始和结束点
            canvas.drawLine(0, radius + mStrokeWidth, 0, radius, mCalibrationPaint);

        }

        canvas.restore();

    }

    /**
     * 画刻度文字
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        canvas.save();
        // With the first rotation the total is -150, which turns the label position above the
        // centre onto the arc start at -240; the eleventh label lands at -180 + 330 = 150, the arc
        // end at 60.
        canvas.rotate(-180, width / 2, height / 2);   // 先反向旋转到起始位置，之后每个文字再旋转30度
        for (int i = 0; i < mCalibrationTexts.length; i++) {
            canvas.rotate(30, width / 2, height / 2);

            mCalibrationTextPaint.measureText(mCalibrationTexts[i]);
            // Each label is placed mCalibrationTextMargin beyond the outer edge of the stroke;
            // because the canvas rotates, the text tilts to follow the dial.
            canvas.drawText(mCalibrationTexts[i], width / 2, height / 2 - radius - mStrokeWidth - mCalibrationTextMargin, mCalibrationTextPaint);
        }
        canvas.restore();
    }

    /**
     * 画内部圆
     *
     * @param canvas
     */
    private void drawInnerArc(Canvas canvas) {
        // Pass one fills white with the shadow, pass two lays the vertical gradient over it
        // without a shadow, and pass three strokes the outline.
        mInnerCirclePaint.setShadowLayer(mInnerCircleShadowRadius,0,mInnerCircleShadowDy,mInnerCircleShadowColor);
        mInnerCirclePaint.setStyle(Paint.Style.FILL);
        mInnerCirclePaint.setColor(Color.WHITE);
        canvas.drawCircle(width / 2, height / 2, mInnerRadius, mInnerCirclePaint);

        mInnerCirclePaint.clearShadowLayer();
        LinearGradient mLinearGradient = new LinearGradient(0, height / 2 - mInnerRadius,
                0, height / 2 + mInnerRadius, new int[]{mInnerCircleStartColor, mInnerCircleEndColor}, null, Shader.TileMode.REPEAT);
        mInnerCirclePaint.setShader(mLinearGradient);
        mInnerCirclePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2, height / 2, mInnerRadius, mInnerCirclePaint);

        // The shader must be cleared, or the outline would take the gradient instead of
        // mInnerCircleStrokeColor.
        mInnerCirclePaint.setShader(null);
        mInnerCirclePaint.setStyle(Paint.Style.STROKE);
        mInnerCirclePaint.setColor(mInnerCircleStrokeColor);
        canvas.drawCircle(width / 2, height / 2, mInnerRadius, mInnerCirclePaint);

    }

    /**
     * 画指针
     *
     * @param canvas
     */
    private void drawPointer(Canvas canvas) {
        canvas.save();

        canvas.rotate(mCurAngle, width / 2, height / 2);

        // A base of sqrt(2) * width and a height of half the base give a right angle at the tip;
        // at mPointerWidth 12 px the base is about 16.97 px and the height about 8.49 px.
        double pointerHeight = Math.sqrt(2) * mPointerWidth;
        Path pointerPath = new Path();

        float x1 = (float) (width / 2);
        // The tip points outward, sitting just outside the inner circle's stroke; 2 and 12 are
        // fixed pixel amounts, not converted from dp like the other sizes.
        float y1 = (float) (height / 2 - mInnerRadius - mInnerCircleStrokeWidth - 2 - 12 - pointerHeight / 2);
        float x2 = (float) (width / 2 - pointerHeight / 2);
        float y2 = (float) (height / 2 - mInnerRadius - mInnerCircleStrokeWidth - 2 - 12);
        float x3 = (float) (width / 2 + pointerHeight / 2);
        float y3 = (float) (height / 2 - mInnerRadius - mInnerCircleStrokeWidth - 2 - 12);

        pointerPath.moveTo(x1, y1);
        pointerPath.lineTo(x2, y2);
        pointerPath.lineTo(x3, y3);
        pointerPath.close();

        // The gradient runs from the tip down to the base line, so the colour changes along the
        // pointer's length.
        LinearGradient mLinearGradient = new LinearGradient(x1, y1, x1, y2,
                new int[]{mPointerStartColor, mPointerEndColor}, null, Shader.TileMode.REPEAT);
        mPointerPaint.setShader(mLinearGradient);

        mPointerPaint.setShadowLayer(mPointerShadowRadius, mPointerShadowDx, mPointerShadowDy, Color.parseColor("#f0000000"));
        canvas.drawPath(pointerPath, mPointerPaint);

        canvas.restore();

    }

    /**
     * 画中间的文字
     *
     * @param canvas
     */
    private void drawCenterText(Canvas canvas) {
        Rect scoreRect = new Rect();
        Rect describeRect = new Rect();
        Rect timeRect = new Rect();
        // getTextBounds uses the paint's current size, so the size is set before each measurement.
        mCenterTextPaint.setTextSize(scoreTextSize);
        //先测量出文字占的区域大小
        mCenterTextPaint.getTextBounds(mScoreText, 0, mScoreText.length(), scoreRect);
        mCenterTextPaint.setTextSize(mDescribeTextSize);
        //先测量出文字占的区域大小
        mCenterTextPaint.getTextBounds(mDescribeText, 0, mDescribeText.length(), describeRect);
        mCenterTextPaint.setTextSize(updateTimeTextSize);
        //先测量出文字占的区域大小
        mCenterTextPaint.getTextBounds(mUpdateTimeText, 0, mUpdateTimeText.length(), timeRect);

        // Total height of the three-line block, used to centre it vertically on the view.
        int dy = scoreRect.height() + describeRect.height() + timeRect.height() + mDescribeMarginTop + mDescribeMarginBottom;

        /**
         * 绘制更新时间
         */
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setColor(updateTimeColor);
        // The bottom line's baseline sits at centre + dy / 2 + 8 px; each line above is raised by
        // the heights of the lines below it plus their margins.
        canvas.drawText(mUpdateTimeText, width / 2, height / 2 + dy / 2 + 8, mCenterTextPaint);
        /**
         * 绘制描述
         */
        mCenterTextPaint.setColor(mDescribeColor);
        mCenterTextPaint.setTextSize(mDescribeTextSize);
        canvas.drawText(mDescribeText, width / 2, height / 2 + dy / 2 - timeRect.height() - mDescribeMarginBottom, mCenterTextPaint);
        /**
         * 绘制分数
         */
        mCenterTextPaint.setColor(scoreColor);
        mCenterTextPaint.setFakeBoldText(true);
        mCenterTextPaint.setTextSize(scoreTextSize);
        canvas.drawText(mScoreText, width / 2, height / 2 + dy / 2 - timeRect.height() - describeRect.height() - mDescribeMarginBottom - mDescribeMarginTop, mCenterTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the width spec is read and reused for both sides, so the view is always square.
        int mWidth = resolveMeasure(widthMeasureSpec, defaultSize);

        setMeasuredDimension(mWidth, mWidth);
    }

    /**
     * 处理layout_width和layout_height
     *
     * @param measureSpec  宽或高的测量规格
     * @param defaultWidth 默认大小
     * @return 处理后的大小
     */
    public int resolveMeasure(int measureSpec, int defaultWidth) {

        // UNSPECIFIED matches neither case and keeps the default size.
        int result = defaultWidth;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {

            case MeasureSpec.EXACTLY://fill_parent或者精确值dp
                result = size;

                break;

            case MeasureSpec.AT_MOST://wrap_content
                result = Math.min(size, defaultWidth);

                break;

        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        // Derived from the width only. For example, 500 px wide with a 40 px stroke and 46 px
        // padding gives radius 164, the inner edge of the arc stroke, and an inner radius of 164 -
        // 32 = 132.
        radius = w / 2 - mStrokeWidth - defaultPadding;
        mInnerRadius = radius - mInnerCirclePadding;

        int left = mStrokeWidth / 2;
        // Insetting by half a stroke plus the padding keeps the stroke's outer edge defaultPadding
        // from the view edge.
        int top = left;
        //初始化圆弧的矩形区域
        mOvalRect = new RectF(left + defaultPadding, top + defaultPadding, this.width - left - defaultPadding, this.height - top - defaultPadding);
    }

    /**
     * sp转化成为px
     * @param sp sp值
     * @return int 像素值
     */
    public int sp2px(float sp) {
        // Unlike dp2px, this follows the user's font scale; the cast truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }


    /**
     * updateTimeStr must be non-null, because drawCenterText calls length() on it. Each score
     * range sets the part, the angle within that part and the colour scheme.
     */
    public void setCurScore(int score, String updateTimeStr) {
        mUpdateTimeText = updateTimeStr;

        mCurScore = score;
        mScoreText = String.valueOf(score);
        float planLength;
        if (score >= 0 && score < 300) {
            mCurPart = 0;
            // Part 0 spreads 300 points over 60 degrees; for example, a score of 150 gives 60 /
            // 300 * 150 = 30.
            planLength = mPerAngle / 300f * score;

            scoreColor = Color.parseColor("#FF5A1F");
            mDescribeColor = Color.parseColor("#FF5A1F");

            mInnerCircleStrokeColor = Color.parseColor("#FF5A50");
            mInnerCircleShadowColor = Color.parseColor("#30FF5A50");
            mInnerCircleStartColor = Color.parseColor("#FFFFFF");
            mInnerCircleEndColor = Color.parseColor("#FFFBFA");
            mSelectArcStartColor = Color.parseColor("#FE4A53");
            mSelectArcEndColor = Color.parseColor("#FF694D");

            mPointerStartColor = Color.parseColor("#FF694D");
            mPointerEndColor = Color.parseColor("#FE4A53");

        } else if (score >= 300 && score < 400) {
            mCurPart = 1;
            // A score of 350 gives 60 / 100 * 50 = 30 degrees into part 1.
            planLength = mPerAngle / 100f * (score - 300);

            scoreColor = Color.parseColor("#FF5A1F");
            mDescribeColor = Color.parseColor("#FF5A1F");

            mInnerCircleStrokeColor = Color.parseColor("#FF5A50");
            mInnerCircleShadowColor = Color.parseColor("#30FF5A50");
            mInnerCircleStartColor = Color.parseColor("#FFFFFF");
            mInnerCircleEndColor = Color.parseColor("#FFFBFA");
            mSelectArcStartColor = Color.parseColor("#FF6916");
            mSelectArcEndColor = Color.parseColor("#FD8F1F");

            mPointerStartColor = Color.parseColor("#FF694D");
            mPointerEndColor = Color.parseColor("#FE4A53");

        } else if (score >= 400 && score < 500) {
            mCurPart = 2;
            planLength = mPerAngle / 100f * (score - 400);

            scoreColor = Color.parseColor("#0078FF");
            mDescribeColor = Color.parseColor("#0078FF");

            mInnerCircleStrokeColor = Color.parseColor("#C3DFF1");
            mInnerCircleShadowColor = Color.parseColor("#60C3DFF1");
            mInnerCircleStartColor = Color.parseColor("#FFFFFF");
            mInnerCircleEndColor = Color.parseColor("#F8FCFF");
            mSelectArcStartColor = Color.parseColor("#00B0FF");
            mSelectArcEndColor = Color.parseColor("#0078FF");

            mPointerStartColor = Color.parseColor("#00B0FF");
            mPointerEndColor = Color.parseColor("#0078FF");
        } else if (score >= 500 && score < 600) {
            mCurPart = 3;
            planLength = mPerAngle / 100f * (score - 500);

            scoreColor = Color.parseColor("#0078FF");
            mDescribeColor = Color.parseColor("#0078FF");

            mInnerCircleStrokeColor = Color.parseColor("#C3DFF1");
            mInnerCircleShadowColor = Color.parseColor("#60C3DFF1");
            mInnerCircleStartColor = Color.parseColor("#FFFFFF");
            mInnerCircleEndColor = Color.parseColor("#F8FCFF");
            mSelectArcStartColor = Color.parseColor("#00B0FF");
            mSelectArcEndColor = Color.parseColor("#0078FF");

            mPointerStartColor = Color.parseColor("#00B0FF");
            mPointerEndColor = Color.parseColor("#0078FF");
        } else {
            mCurPart = 4;
            // This branch takes every score from 600 up and also any negative score, and
            // planLength is not clamped. A score of 750 gives 60 / 150 * 150 = 60, which places
            // the pointer exactly at the arc end.
            planLength = mPerAngle / 150f * (score - 600);

            scoreColor = Color.parseColor("#0078FF");
            mDescribeColor = Color.parseColor("#0078FF");

            mInnerCircleStrokeColor = Color.parseColor("#C3DFF1");
            mInnerCircleShadowColor = Color.parseColor("#60C3DFF1");
            mInnerCircleStartColor = Color.parseColor("#FFFFFF");
            mInnerCircleEndColor = Color.parseColor("#F8FCFF");
            mSelectArcStartColor = Color.parseColor("#00B0FF");
            mSelectArcEndColor = Color.parseColor("#0078FF");

            mPointerStartColor = Color.parseColor("#00B0FF");
            mPointerEndColor = Color.parseColor("#0078FF");
        }

        // For a score of 350 this is -150 + 60 + 30 = -60, which puts the tip at -90 - 60 = -150,
        // the middle of part 1 (-180 to -120).
        mCurAngle = mPointerStartAngle + mPerAngle * mCurPart + planLength;
        mDescribeText = mDescribeTexts[mCurPart];
        // Nothing is drawn here; onDraw reads all the fields set above.
        invalidate();
    }
}
