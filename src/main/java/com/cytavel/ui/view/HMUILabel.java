/*
 * Draws a small centered text tag whose fill, outline, text color, corner radius, text size and
 * weight come from XML attributes, a numbered color palette and public setters. Construction reads
 * the attributes once in init, then initLable merges palette colors into any color slot that is
 * still unset or palette-owned, builds a new GradientDrawable background and applies the text
 * settings. Every public setter stores its value and reruns initLable. initLable also registers a
 * one-shot layout listener so updateLayoutParams can fix padding and height on the next global
 * layout pass. The palette flags record which colors came from the palette, so a later style
 * change replaces only those.
 */
package com.cytavel.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.cytavel.hellobikeatlas.R;

public class HMUILabel extends AppCompatTextView {

    /**
     * Sentinel meaning a color, style or radius has not been set; fields start at it and the
     * checks compare against it. The numbered constants that follow are plain values used as dp,
     * sp and style codes.
     */
    private final int DEF_VALUE = -1;
    private final int DEF_VALUE_0 = 0;
    private final float DEF_VALUE_HALF = .5f;
    private final int DEF_VALUE_1 = 1;
    private final int DEF_VALUE_4 = 4;
    private final int DEF_VALUE_6 = 6;
    private final int DEF_VALUE_11 = 11;
    private final int DEF_VALUE_14 = 14;
    private final int DEF_VALUE_16 = 16;
    private final int DEF_VALUE_24 = 24;

    /**
     * Only 1 selects a bold typeface in initLable; 0 and any other value give the default
     * typeface.
     */
    private int textStyle = DEF_VALUE_0;
    private int textColor;
    private int leftColor;
    private int rightColor;
    private int strokeColor;
    /**
     * Size code: 0 gives 11sp text and a 16dp-high tag; anything else, including the unset -1,
     * gives 14sp text and a 24dp height.
     */
    private int labelStyle;
    /**
     * Palette index in 0..17; the unset -1 or any value outside the listed cases falls to the
     * default blue colors.
     */
    private int colorStyle;
    private int labelRadius;
    private int backgroundColor;
    /**
     * Set to true by the matching color setter; init reads the attribute only while its flag is
     * false, and clears a true flag instead of reading.
     */
    private boolean refreshTextColor;
    private boolean refreshStrokeColor;
    private boolean refreshBackgroundColor;
    /**
     * True while the matching color came from the palette rather than from an attribute or a
     * setter, so initLable may overwrite it when colorStyle changes.
     */
    private boolean paletteTextColor;
    private boolean paletteStrokeColor;
    private boolean paletteBackgroundColor;

    public HMUILabel(Context context) {
        this(context, null);
    }

    public HMUILabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every field is reset to the unset sentinel before init, so attribute reads that find nothing
     * fall back to it and initLable can tell which colors still need palette values.
     */
    public HMUILabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textColor = DEF_VALUE;
        leftColor = DEF_VALUE;
        rightColor = DEF_VALUE;
        strokeColor = DEF_VALUE;
        labelStyle = DEF_VALUE;
        colorStyle = DEF_VALUE;
        labelRadius = DEF_VALUE;
        backgroundColor = DEF_VALUE;
        refreshTextColor = false;
        refreshStrokeColor = false;
        refreshBackgroundColor = false;
        init(context, attrs);
    }

    /**
     * Converts dp to pixels using the display density; the int cast truncates, so 0.5dp gives 1px
     * at density 2.0 and 0px at density 1.0.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    private void init(final Context context, AttributeSet attrs) {

        if (attrs != null) {
            // The getInt and getColor calls below use positional indices into the HMUILabel
            // styleable, each passing the current field as the fallback so an absent attribute
            // keeps the sentinel.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HMUILabel);
            // 设置字体样式
            textStyle = array.getInt(9, textStyle);
            // 设置左侧颜色
            leftColor = array.getColor(2, leftColor);
            // 设置右侧颜色
            rightColor = array.getColor(5, rightColor);
            // 设置label字体颜色
            if (!refreshTextColor) {
                // When init runs from the constructor the refresh flags were just set to false, so
                // the text, background and stroke colors are read from the attributes here.
                textColor = array.getColor(8, textColor);
            } else {
                refreshTextColor = false;
            }
            //设置背景颜色
            if (!refreshBackgroundColor) {
                backgroundColor = array.getColor(0, backgroundColor);
            } else {
                refreshBackgroundColor = false;
            }
            // 设置描边颜色
            if (!refreshStrokeColor) {
                strokeColor = array.getColor(6, strokeColor);
            } else {
                refreshStrokeColor = false;
            }
            // 设置label样式
            labelStyle = array.getInt(3, labelStyle);
            // 设置label列表颜色风格或者单独设置颜色
            colorStyle = array.getInt(1, colorStyle);
            // Read as a plain integer and later passed to setCornerRadius as pixels with no dp
            // conversion; only the unset value gets the 4dp default.
            labelRadius = array.getInt(4, labelRadius);

            // Recycling hands the TypedArray back for reuse, so no reads may follow it.
            array.recycle();
        }

        // Runs even without attributes, so a label built in code still gets the default blue
        // palette, a 4dp radius and the text settings.
        initLable();
    }

    /**
     * Recomputes the whole appearance from the current fields, which lets every setter call it
     * again; each call builds a new background drawable and queues a fresh layout listener.
     */
    private void initLable() {
        int colorBackground;
        int colorStroke;
        int colorText;
        // color style: 0-2 red, 3-5 orange, 6-8 yellow, 9-11 green, 12-14 blue, 15-17 gray
        switch (colorStyle) {
            case 12:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_blue_regular);
                colorStroke = DEF_VALUE;
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_white);
                break;
            case 13:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_blue_medium);
                colorStroke = DEF_VALUE;
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_blue_medium);
                break;
            case 14:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_white);
                colorStroke = getResources().getColor(com.hello.pet.R.color.hmui_label_stroke_color_blue);
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_blue_medium);
                break;
            case 9:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_green_regular);
                colorStroke = DEF_VALUE;
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_white);
                break;
            case 10:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_green_medium);
                colorStroke = DEF_VALUE;
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_green_regular);
                break;
            case 11:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_white);
                colorStroke = getResources().getColor(com.hello.pet.R.color.hmui_label_stroke_color_green);
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_green_medium);
                break;
            case 3:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_orange_regular);
                colorStroke = DEF_VALUE;
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_white);
                break;
            case 4:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_orange_medium);
                colorStroke = DEF_VALUE;
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_orange_regular);
                break;
            case 5:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_orange_medium);
                colorStroke = DEF_VALUE;
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_orange_medium);
                break;
            case 0:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_red_regular);
                colorStroke = DEF_VALUE;
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_white);
                break;
            case 1:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_red_medium);
                colorStroke = DEF_VALUE;
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_red_regular);
                break;
            case 2:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_white);
                colorStroke = getResources().getColor(com.hello.pet.R.color.hmui_label_stroke_color_red);
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_red_regular);
                break;
            case 6:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_yellow_regular);
                colorStroke = DEF_VALUE;
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_white);
                break;
            case 7:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_yellow_medium);
                colorStroke = DEF_VALUE;
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_yellow_regular);
                break;
            case 8:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_yellow_medium);
                colorStroke = getResources().getColor(com.hello.pet.R.color.hmui_label_stroke_color_yellow);
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_yellow_medium);
                break;
            case 15:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_gray_regular);
                colorStroke = DEF_VALUE;
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_white);
                break;
            case 16:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_gray_medium);
                colorStroke = DEF_VALUE;
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_gray);
                break;
            case 17:
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_white);
                colorStroke = getResources().getColor(com.hello.pet.R.color.hmui_label_stroke_color_gray);
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_gray);
                break;
            // Reached for the unset -1 and for out-of-range values read from attributes;
            // setColorStyle rejects such values before they get here.
            default:
                // default blue
                colorBackground = getResources().getColor(com.hello.pet.R.color.hmui_label_background_color_blue_regular);
                colorStroke = DEF_VALUE;
                colorText = getResources().getColor(com.hello.pet.R.color.hmui_label_text_color_white);
                break;
        }
        // Fill the slots that are unset or still hold a palette color, so a later setColorStyle
        // call replaces palette colors but not explicitly set ones.
        if (backgroundColor == DEF_VALUE || paletteBackgroundColor) {
            backgroundColor = colorBackground;
            paletteBackgroundColor = true;
        }
        // For a style without stroke this writes the sentinel into a palette-owned strokeColor, so
        // setColorStyle(2) followed by setColorStyle(0) removes the red outline; an explicitly set
        // stroke is kept.
        if (strokeColor == DEF_VALUE || paletteStrokeColor) {
            strokeColor = colorStroke;
            paletteStrokeColor = true;
        }
        if (textColor == DEF_VALUE || paletteTextColor) {
            textColor = colorText;
            paletteTextColor = true;
        }
        // default is 4dp
        if (labelRadius == DEF_VALUE) {
            // Applies only when no radius attribute or earlier value exists; once set here, the
            // 4dp pixel value persists across later initLable calls.
            labelRadius = dp2px(getContext(), DEF_VALUE_4);
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        // A gradient needs both end colors; when both are set it replaces the solid fill, and
        // backgroundColor is not drawn.
        if (rightColor != DEF_VALUE && leftColor != DEF_VALUE) {
            int[] colors = new int[]{leftColor, rightColor};
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        } else {
            gradientDrawable.setColor(backgroundColor);
        }

        if (strokeColor != DEF_VALUE) {
            // Outline width is 0.5dp truncated to whole pixels by dp2px.
            gradientDrawable.setStroke(dp2px(getContext(), DEF_VALUE_HALF), strokeColor);
        }
        gradientDrawable.setCornerRadius(labelRadius);

        // setTextSize with a bare float uses sp units, so style 0 gives 11sp and every other value
        // 14sp.
        setTextSize(labelStyle == DEF_VALUE_0 ? (float) DEF_VALUE_11 : (float) DEF_VALUE_14);
        setTextColor(textColor);
        setGravity(Gravity.CENTER);
        setTypeface(textStyle == DEF_VALUE_1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        // Replaces any background set elsewhere each time initLable runs.
        setBackgroundDrawable(gradientDrawable);

        // Sizing waits for the next global layout pass, when the view has layout params from its
        // parent; the listener removes itself after one run, and each initLable call adds another.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateLayoutParams();
                HMUILabel.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Style 0 gets 4dp side padding and a 16dp height; other styles get 6dp sides and 24dp. Top
     * padding is zero and bottom padding 0.5dp in both, and width becomes WRAP_CONTENT in both
     * branches.
     */
    private void updateLayoutParams() {
        int verticalPadding = dp2px(getContext(), DEF_VALUE_HALF);
        int smallPadding = dp2px(getContext(), DEF_VALUE_4);
        int largePadding = dp2px(getContext(), DEF_VALUE_6);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            // Without params a plain ViewGroup.LayoutParams is created; its zero sizes are
            // replaced right below.
            layoutParams = new ViewGroup.LayoutParams(DEF_VALUE_0, DEF_VALUE_0);
        }

        if (labelStyle == DEF_VALUE_0) {
            setPadding(smallPadding, DEF_VALUE_0, smallPadding, verticalPadding);
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = dp2px(getContext(), DEF_VALUE_16);
        } else {
            setPadding(largePadding, DEF_VALUE_0, largePadding, verticalPadding);
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = dp2px(getContext(), DEF_VALUE_24);
        }
        setLayoutParams(layoutParams);

    }

    /**
     * Accepts only 0..17 and returns silently otherwise; palette-owned colors are replaced,
     * explicitly set ones stay.
     */
    public void setColorStyle(int colorStyle) {
        if (colorStyle < 0 || colorStyle > 17) {
            return;
        }
        this.colorStyle = colorStyle;
        initLable();
    }

    /**
     * Both arguments are color resource ids resolved here; if either equals the sentinel nothing
     * changes. Once both ends are set, the gradient takes precedence over the fill color.
     */
    public void setGradients(int startTextColor, int endTextColor) {
        if (startTextColor == DEF_VALUE | endTextColor == DEF_VALUE) {
            return;
        }
        this.leftColor = getResources().getColor(startTextColor);
        this.rightColor = getResources().getColor(endTextColor);
        initLable();
    }

    /**
     * Takes a color resource id, resolves it and marks the fill as explicitly set, so later
     * setColorStyle calls leave it alone.
     */
    public void setLabelBackgroundColor(int labelBackgroundColor) {
        if (labelBackgroundColor == DEF_VALUE) {
            return;
        }
        this.backgroundColor = getResources().getColor(labelBackgroundColor);
        paletteBackgroundColor = false;
        refreshBackgroundColor = true;
        initLable();
    }

    /**
     * Takes a color resource id, resolves it and marks the outline as explicitly set, so a later
     * palette change keeps this stroke.
     */
    public void setLabelStrokeColor(int labelStrokeColor) {
        if (labelStrokeColor == DEF_VALUE) {
            return;
        }
        this.strokeColor = getResources().getColor(labelStrokeColor);
        paletteStrokeColor = false;
        refreshStrokeColor = true;
        initLable();
    }

    /**
     * Unlike the fill and stroke setters, the argument is stored directly as a color int rather
     * than resolved as a resource; a value equal to -1 is ignored.
     */
    public void setLabelTextColor(int labelTextColor) {
        if (labelTextColor == DEF_VALUE) {
            return;
        }
        this.textColor = labelTextColor;
        paletteTextColor = false;
        refreshTextColor = true;
        initLable();
    }

    /**
     * A 0 argument returns without change; any other value is stored, and only 1 renders bold.
     */
    public void setTextStyle(int textStyle) {
        if (textStyle == DEF_VALUE_0) {
            return;
        }
        this.textStyle = textStyle;
        initLable();
    }

}
