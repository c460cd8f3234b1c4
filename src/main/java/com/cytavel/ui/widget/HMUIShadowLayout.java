/*
 * Wraps a single content view in a rounded card that sits over a separate shadow view, leaving
 * shadowRadius of room on every side for the shadow. Children added from outside are moved into
 * the card, each one replacing the last, while the shadow and card sit directly in this layout
 * with the shadow first. Measuring runs in steps: the card is measured against the parent's specs,
 * this layout's size is derived from that plus twice the radius, the card is measured again
 * exactly inside it, and the shadow is sized to fill everything. onLayout places both views at
 * rectangles stored during measuring, so a measure pass must come first.
 */
package com.cytavel.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytavel.hellobikeatlas.R;

public class HMUIShadowLayout extends LinearLayout {

    /**
     * Read from styled attribute index 4, zero by default, and handed to the shadow view.
     */
    private int shadowSolidColor = 0;

    private HMUIShadowView shadowView;
    private HelloCardView cardView;
    /**
     * Gap in pixels kept between the card and each edge of this layout; every use casts to int, so
     * fractions are truncated.
     */
    private float shadowRadius;
    /**
     * Card bounds filled in by setCardViewMeasure and applied in onLayout.
     */
    private Rect cardViewRect = new Rect();
    private Rect shadowRect = new Rect();
    private float cardCornerRadius;
    private int shadowColor;
    /**
     * The four origin paddings become the card's content padding on each measure; they come from
     * this layout's padding in addToCardView or from setPadding plus the child's margins.
     */
    private int originBottomPadding;
    private int originLeftPadding;
    private int originRightPadding;
    private int originTopPadding;
    private int cardBackgroundColor = Color.WHITE;
    /**
     * Extra padding added to the origin values; setShadowPadding is the only place that assigns
     * these, and it sets them to zero.
     */
    private int topPadding;
    private int bottomPadding;
    private int leftPadding;
    private int rightPadding;

    public HMUIShadowLayout(Context context) {
        this(context, null);
    }

    public HMUIShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both views must exist before attributes are read, and initShadowView must clear children and
     * add the shadow before initCardView adds the card, so the card draws above the shadow.
     */
    public HMUIShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createCardView();
        createShadowView();
        initAttributes(attrs);
        initShadowView();
        initCardView();
    }

    /**
     * Clearing the card first means it holds at most one child; the child's size and margins are
     * copied into LinearLayout params the card understands.
     */
    private void addToCardView(View child, ViewGroup.LayoutParams params) {
        cardView.removeAllViews();
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
            params.width, params.height);
        if (params instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) params;
            cardParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin,
                marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        }
        // Only the padding currently set on this layout is captured.
        originLeftPadding = getPaddingLeft();
        originTopPadding = getPaddingTop();
        originRightPadding = getPaddingRight();
        originBottomPadding = getPaddingBottom();
        setShadowPadding();
        cardView.addView(child, cardParams);
    }

    /**
     * setBackground also calls this, so the null check keeps a card that already exists instead of
     * replacing it.
     */
    private void createCardView() {
        if (cardView == null) {
            cardView = new HelloCardView(getContext());
        }
    }

    private void createShadowView() {
        if (shadowView == null) {
            shadowView = new HMUIShadowView(getContext());
        }
    }

    /**
     * Attributes are read by position: 0 card background, 1 corner radius, 2 shadow color, 3
     * shadow radius, 4 solid color.
     */
    private void initAttributes(AttributeSet attributeSet) {
        TypedArray a = getContext()
            .obtainStyledAttributes(attributeSet, R.styleable.HMUIShadowLayoutStyle);
        if (a == null) {
            return;
        }
        try {
            shadowColor = a
                .getColor(2, Color.parseColor("#14879099"));
            shadowSolidColor = a
                .getColor(4, 0);
            cardBackgroundColor = a.getColor(0, 0);
            shadowRadius = a.getDimension(3, 0);
            cardCornerRadius = a.getDimension(1, 0);
        } finally {
            a.recycle();
        }
    }

    private void initCardView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Zero elevation keeps the platform from casting its own shadow under the card.
            cardView.setElevation(0);
        }
        cardView.setRadius(cardCornerRadius);
        // A color of 0 leaves the card's current background as it is.
        if (cardBackgroundColor != 0) {
            cardView.setCardBackgroundColor(cardBackgroundColor);
        }
        MarginLayoutParams marginParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        marginParams.setMargins((int) shadowRadius, (int) shadowRadius, (int) shadowRadius,
            (int) shadowRadius);
        // The card reaches super.addView through the identity check in the addView override,
        // landing after the shadow.
        addView(cardView);
    }

    private void initShadowView() {
        shadowView.setAttrs(shadowColor, shadowRadius, cardCornerRadius, shadowSolidColor);
        // Detaches both views so updateView can rebuild them in the same order; the card keeps its
        // content child.
        removeAllViews();
        addView(shadowView, 0);
    }

    private void setCardViewMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        cardView.setContentPadding(originLeftPadding + leftPadding, originTopPadding + topPadding,
            originRightPadding + rightPadding, originBottomPadding + bottomPadding);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        cardViewRect.left = (int) shadowRadius;
        cardViewRect.top = (int) shadowRadius;
        int cardViewWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width - shadowRadius * 2),
            MeasureSpec.EXACTLY);
        int cardViewHeightMeasureSpec = MeasureSpec
            .makeMeasureSpec((int) (height - shadowRadius * 2), MeasureSpec.EXACTLY);

        // Mode 0 is UNSPECIFIED; any other mode is replaced with an exact size. With radius 8 and
        // a layout measured at 300 wide, the card gets exactly 284 and its rect spans 8 to 292.
        if (MeasureSpec.getMode(widthMeasureSpec) != 0) {
            widthMeasureSpec = cardViewWidthMeasureSpec;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != 0) {
            heightMeasureSpec = cardViewHeightMeasureSpec;
        }

        cardView.measure(widthMeasureSpec, heightMeasureSpec);
        cardViewRect.right = cardViewRect.left + cardView.getMeasuredWidth();
        cardViewRect.bottom = cardViewRect.top + cardView.getMeasuredHeight();
    }

    private void setCurrentViewDimens() {
        int cardViewMeasuredWidth = cardView.getMeasuredWidth();
        int cardViewMeasuredHeight = cardView.getMeasuredHeight();
        setMeasuredDimension((int) (cardViewMeasuredWidth + shadowRadius * 2),
            (int) (cardViewMeasuredHeight + shadowRadius * 2));
    }

    /**
     * Example: radius 8, height spec AT_MOST 500, card wrapping to 100 gives min(500, 116) = 116.
     * A width spec of EXACTLY 300 with MATCH_PARENT keeps the card's first width, 300.
     */
    private void setCurrentViewDimens(int widthMeasureSpec, int heightMeasureSpec) {
        int cardViewMeasuredWidth = cardView.getMeasuredWidth();
        int cardViewMeasuredHeight = cardView.getMeasuredHeight();
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        int width = cardViewMeasuredWidth;
        int height = cardViewMeasuredHeight;
        if (modeWidth == MeasureSpec.UNSPECIFIED) {
            width = (int) (cardViewMeasuredWidth + shadowRadius * 2);
        } else if (params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = (int) (cardViewMeasuredWidth + shadowRadius * 2);
            if (sizeWidth != 0) {
                width = Math.min(sizeWidth, width);
            }
        }
        if (modeHeight == MeasureSpec.UNSPECIFIED) {
            height = (int) (cardViewMeasuredHeight + shadowRadius * 2);
        } else if (params != null) {
            height = (int) (cardViewMeasuredHeight + shadowRadius * 2);
            if (sizeHeight != 0) {
                height = Math.min(sizeHeight, height);
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * The shadow covers this whole layout from its top-left corner.
     */
    private void setShadowMeasure() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        shadowRect.left = 0;
        shadowRect.right = shadowRect.left + width;
        shadowRect.top = 0;
        shadowRect.bottom = shadowRect.top + height;
        shadowView.measure(
            MeasureSpec.makeMeasureSpec(shadowRect.right - shadowRect.left, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(shadowRect.bottom - shadowRect.top, MeasureSpec.EXACTLY));
    }

    private void setShadowPadding() {
        topPadding = 0;
        bottomPadding = 0;
        leftPadding = 0;
        rightPadding = 0;
    }

    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The shadow and card go straight into this layout; anything else is dropped if the card
        // is missing, or moved into the card.
        if (child == shadowView || child == cardView) {
            super.addView(child, index, params);
            return;
        }
        if (cardView == null) {
            return;
        }
        addToCardView(child, params);
    }

    public HelloCardView getCardView() {
        return cardView;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r, b arguments are ignored; positions come only from the rectangles set during
        // measuring.
        shadowView.layout(shadowRect.left, shadowRect.top, shadowRect.right, shadowRect.bottom);
        cardView
            .layout(cardViewRect.left, cardViewRect.top, cardViewRect.right, cardViewRect.bottom);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        cardView.setContentPadding(originLeftPadding, originTopPadding, originRightPadding,
            originBottomPadding);
        // First pass: the card measures against the parent's own specs so its natural size can
        // drive this layout's size.
        cardView.measure(widthMeasureSpec, heightMeasureSpec);
        setCurrentViewDimens(widthMeasureSpec, heightMeasureSpec);
        setCardViewMeasure(widthMeasureSpec, heightMeasureSpec);
        // The final size is the card's second measurement plus the shadow margin, so it matches
        // the rectangle laid out.
        setCurrentViewDimens();
        setShadowMeasure();
    }

    public void setBackground(Drawable background) {
        // Only plain colors are applied, and to the card; super is not called, so this layout
        // keeps no background of its own and other drawables are ignored.
        if (background instanceof ColorDrawable) {
            createCardView();
            createShadowView();
            cardView.setCardBackgroundColor(((ColorDrawable) background).getColor());
        }
    }

    /**
     * Only stored; updateView applies it to the card.
     */
    public void setCardBackgroundColor(int color) {
        this.cardBackgroundColor = color;
    }

    /**
     * Only stored; updateView passes it to the card and shadow.
     */
    public void setCardCornerRadius(float cornerRadius) {
        this.cardCornerRadius = cornerRadius;
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The card's width and height follow this layout's, though measuring still gives the card
        // exact specs.
        ViewGroup.LayoutParams cardViewParams = cardView.getLayoutParams();
        if (cardViewParams != null) {
            cardViewParams.width = params.width;
            cardViewParams.height = params.height;
            cardView.setLayoutParams(cardViewParams);
        }
    }

    /**
     * super is not called, so these values act only as the card's content padding on the next
     * measure; the current child's margins are added on top. Example: left 10 with a child
     * leftMargin of 4 stores 14.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        this.originLeftPadding = left;
        this.originTopPadding = top;
        this.originRightPadding = right;
        this.originBottomPadding = bottom;
        if (cardView.getChildCount() > 0) {
            View child = cardView.getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                MarginLayoutParams marginParams = (MarginLayoutParams) params;
                originLeftPadding = left + marginParams.leftMargin;
                originTopPadding = top + marginParams.topMargin;
                originRightPadding = right + marginParams.rightMargin;
                originBottomPadding = bottom + marginParams.bottomMargin;
            }
        }
        requestLayout();
    }

    /**
     * The next measure uses the new radius at once, but the shadow view keeps its old one until
     * updateView.
     */
    public void setShadowRadius(float radius) {
        this.shadowRadius = radius;
    }

    /**
     * Pushes the stored colors and radii into both views and re-adds them, shadow first.
     */
    public void updateView() {
        initShadowView();
        initCardView();
    }
}
