/*
 * Builds a small badge from a TextView whose background is a GradientDrawable created in code. The
 * background is either a solid color or a left-to-right two-color gradient, and one of three badge
 * styles picks its corner shape and text size. The constructors read XML attributes into fields,
 * then initBadge turns those fields into drawable, text and typeface. Every public setter changes
 * a field and calls initBadge again, so the whole look is rebuilt. Sizing happens later: initBadge
 * registers a one-shot global layout listener, and on the next layout pass updateLayoutParams sets
 * width, height and padding from the style, text length and stroke.
 */
package com.cytavel.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.hello.pet.R;

public class HMUIBadge extends AppCompatTextView {
    private final int STYLE_DOT = 0;
    private final int DEF_VALUE = -1;
    private final int DP_VALUE_1 = 1;
    private final int DP_VALUE_4 = 4;
    private final int DP_VALUE_7 = 7;
    private final int DP_VALUE_10 = 10;
    private final int DP_VALUE_12 = 12;
    private final int DP_VALUE_14 = 14;
    private final int DP_VALUE_20 = 20;
    private final int STYLE_NUMBER_MIN=1;
    private final int STYLE_NUMBER_MAX=2;
    //四个角8个值
    private final float[] radiiMin = new float[]{dp2px(getContext(),DP_VALUE_10), dp2px(getContext(),DP_VALUE_10),dp2px(getContext(),DP_VALUE_10)
            , dp2px(getContext(),DP_VALUE_10), dp2px(getContext(),DP_VALUE_10), dp2px(getContext(),DP_VALUE_10), dp2px(getContext(),DP_VALUE_1), dp2px(getContext(),DP_VALUE_1)};
    /**
     * Uses the same corner layout as radiiMin, with x/y radius pairs ordered top-left, top-right,
     * bottom-right, bottom-left, so only bottom-left is nearly square (1dp) and the rest are 12dp.
     * Field initializers like these run after the superclass constructor returns, which is why
     * getContext() already works here.
     */
    private final float[] radiiMax = new float[]{dp2px(getContext(),DP_VALUE_12), dp2px(getContext(),DP_VALUE_12),dp2px(getContext(),DP_VALUE_12)
            , dp2px(getContext(),DP_VALUE_12), dp2px(getContext(),DP_VALUE_12), dp2px(getContext(),DP_VALUE_12), dp2px(getContext(),DP_VALUE_1), dp2px(getContext(),DP_VALUE_1)};
    /**
     * Extra dp added to badge sizes when the white stroke is on; initBadge sets it to 2, so a 7dp
     * dot grows to 9dp and side padding gains 1dp.
     */
    private int strokeValue = 0;

    /**
     * Selects the look: 0 is dot, 1 is small number, 2 is large number. Any other value, such as
     * the -1 read when the attribute is missing from XML, matches no case, so no text size,
     * corners or layout params are applied.
     */
    private int badgeStyle = 0;
    private int leftColor = DEF_VALUE;
    private int rightColor = DEF_VALUE;
    private int badgeTextStyle = InputType.TYPE_CLASS_TEXT;
    private int backGroundColor = getResources().getColor(R.color.hmui_config_color_F72626);
    private String text = "";
    private boolean badgeStrokeWhite = false;

    public HMUIBadge(Context context) {
        this(context, null);
    }

    public HMUIBadge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HMUIBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero; at density 2.75,
     * 7dp gives 19.25 and returns 19.
     */
    public static int dp2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by position in the HMUIBadge styleable array, so these indices
            // must follow that array's order. A color attribute left unset comes back as -1, which
            // initBadge treats as not set.
            TypedArray a = context.obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.HMUIBadge);
            badgeStyle = a.getInt(2, DEF_VALUE);
            leftColor = a.getColor(6, DEF_VALUE);
            rightColor = a.getColor(7, DEF_VALUE);
            badgeTextStyle = a.getInt(5, badgeTextStyle);
            backGroundColor = a.getColor(0, DEF_VALUE);
            badgeStrokeWhite = a.getBoolean(3,badgeStrokeWhite);
            // Keeps the empty default when the attribute is missing, so text is not null after
            // construction.
            text = a.getString(4) == null ? text : a.getString(4);
            a.recycle();
        }
        initBadge();
    }

    private void initBadge(){
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A gradient is used only when both end colors were given; otherwise the badge gets a
        // solid fill that falls back to the default color resource when no background color was
        // set.
        if(rightColor!=DEF_VALUE&&leftColor!=DEF_VALUE){
            int[] colors = new int[]{leftColor, rightColor};
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        }else{
            gradientDrawable.setColor(backGroundColor==DEF_VALUE?getResources().getColor(R.color.hmui_config_color_F72626):backGroundColor);
        }
        switch (badgeStyle) {
            case STYLE_DOT:
                // The dot style shows at most two characters. Longer text such as "123" is
                // replaced by spaced dots, which have five characters and so get the wrap-content
                // width in showDot.
                if(text.length()>2){
                    text="· · ·";
                }
                setTextSize(TypedValue.COMPLEX_UNIT_DIP,DP_VALUE_10);
                gradientDrawable.setCornerRadius(dp2px(getContext(),DP_VALUE_10));
                break;
            case STYLE_NUMBER_MIN:
                setTextSize(TypedValue.COMPLEX_UNIT_DIP,DP_VALUE_10);
                    gradientDrawable.setCornerRadii(radiiMin);
                break;
            case STYLE_NUMBER_MAX:
                setTextSize(TypedValue.COMPLEX_UNIT_DIP,DP_VALUE_12);
                gradientDrawable.setCornerRadii(radiiMax);
                break;
        }
        if(badgeStrokeWhite){
            gradientDrawable.setStroke(dp2px(getContext(),DP_VALUE_1),Color.WHITE);
            strokeValue = 2;
        }
        setText(text);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Only the plain text input class is made bold; any other value is passed to setInputType
        // instead.
        if (badgeTextStyle == InputType.TYPE_CLASS_TEXT) {
            setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            setInputType(badgeTextStyle);
        }
        setBackgroundDrawable(gradientDrawable);
        // Layout params are applied after the next global layout, once the view is attached and
        // its LayoutParams exist. The listener removes itself, so it runs once for each initBadge
        // call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateLayoutParams();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Sizes the dot style by text length. Empty text gives a 7dp square and leaves padding
     * unchanged, one character gives a 14dp square, and longer text gets a wrap-content width at
     * 14dp height. Side padding is 4dp plus half of strokeValue, so it is 5dp with the stroke.
     */
    private void showDot(){
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Falls back to new params when none are set yet, so the size fields below always have an
        // object to write to.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, 0);
        }
        int size = text.length();
        switch (size){
            case 0:
                lp.width = dp2px(getContext(),strokeValue+DP_VALUE_7);
                lp.height = dp2px(getContext(),strokeValue+DP_VALUE_7);
                break;
            case 1:
                lp.width = dp2px(getContext(),strokeValue+DP_VALUE_14);
                lp.height = dp2px(getContext(),strokeValue+DP_VALUE_14);
                setPadding(dp2px(getContext(),DP_VALUE_4+strokeValue/2),0,dp2px(getContext(),DP_VALUE_4+strokeValue/2),0);
                break;
            default:
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = dp2px(getContext(),strokeValue+DP_VALUE_14);
                setPadding(dp2px(getContext(),DP_VALUE_4+strokeValue/2),0,dp2px(getContext(),DP_VALUE_4+strokeValue/2),0);
                break;
        }
        setLayoutParams(lp);
    }

    /**
     * The small number style is 14dp high with 4dp side padding, and the large one is 20dp high
     * with 7dp side padding. Both wrap their width, add strokeValue to the height and add half of
     * it to each side.
     */
    private void showNumber(){
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, 0);
        }
        if(badgeStyle==STYLE_NUMBER_MIN){
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = dp2px(getContext(),strokeValue+DP_VALUE_14);
            setPadding(dp2px(getContext(),DP_VALUE_4+strokeValue/2),0,dp2px(getContext(),DP_VALUE_4+strokeValue/2),0);
        }else{
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = dp2px(getContext(),strokeValue+DP_VALUE_20);
            setPadding(dp2px(getContext(),DP_VALUE_7+strokeValue/2),0,dp2px(getContext(),DP_VALUE_7+strokeValue/2),0);
        }
        setLayoutParams(lp);
    }

    private void updateLayoutParams() {
        switch (badgeStyle){
            case STYLE_DOT:
                showDot();
                break;
            case STYLE_NUMBER_MIN:
                showNumber();
                break;
            case STYLE_NUMBER_MAX:
                showNumber();
                break;
        }
    }

    /**
     * Sets style and text together and rebuilds the badge. Unlike setBadgeText, it accepts empty
     * text, which in dot style gives the plain 7dp dot.
     */
    public void getBadge(int badgeViewStyle, String string) {
        text = string;
        badgeStyle = badgeViewStyle;
        initBadge();
    }

    /**
     * Takes a color resource id, not a color value, and ignores -1. A gradient still takes
     * precedence if both gradient colors are set.
     */
    public void setBackGroundColor(int color) {
        if(color == DEF_VALUE) return;
        backGroundColor = getResources().getColor(color);
        initBadge();
    }
    /**
     * Null or empty text is ignored, so this setter cannot clear the text; getBadge can.
     */
    public void setBadgeText(String badgeText){
        if(!TextUtils.isEmpty(badgeText)){
            text = badgeText;
            initBadge();
        }
    }
    /**
     * Both arguments are color resource ids; if either is -1, nothing changes.
     */
    public void setGradients(int startColor, int endColor) {
        if(startColor==DEF_VALUE|endColor==DEF_VALUE) return;
        leftColor = getResources().getColor(startColor);
        rightColor = getResources().getColor(endColor);
        initBadge();
    }

    public void setStroke(boolean stroke) {
        badgeStrokeWhite = stroke;
        initBadge();
    }

    /**
     * 0 is ignored; any other value is stored as an InputType and triggers a rebuild.
     */
    public void setTextStyle(int textStyle) {
        if(textStyle == 0) return;
        badgeTextStyle = textStyle;
        initBadge();
    }
}
