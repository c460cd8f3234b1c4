/*
 * Builds a row with an image on the left and a text label to its right, both centred vertically
 * inside a RelativeLayout. The constructors read optional styled attributes into the size, colour,
 * margin and drawable fields, then create the image first and the text second, because the text is
 * placed using the image's generated id. Each public setter stores the new value and, once the
 * child exists, applies it straight to that child's view properties or layout params.
 */
package com.cytavel.swipecaptcha.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavel.hellobikeatlas.R;

public class SwipeCaptchaErrorView extends RelativeLayout {
    private ImageView errorIv;
    private TextView errorTv;

    /**
     * Each of these fields starts at 0, and 0 means unset: the builders then keep the platform
     * default for text colour, text size and drawable, or use MATCH_PARENT for the image size.
     */
    private int errorImageResId;
    private int errorImageWidth;
    private int errorImageHeight;
    private int errorTextSize;
    private int errorTextColor;
    private int textLeftMargin;

    public SwipeCaptchaErrorView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCaptchaErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Must run after generateErrorView, because the RIGHT_OF rule reads errorIv's id; with errorIv
     * still null this would throw.
     */
    private TextView generateErrorTextView(Context context) {
        TextView errorTextView = new TextView(context);
        errorTextView.setId(generateViewId());
        errorTextView.setGravity(Gravity.CENTER);
        if (errorTextColor != 0) {
            errorTextView.setTextColor(errorTextColor);
        }
        if (errorTextSize != 0) {
            // The size read from attributes is already in pixels, so it is applied with
            // COMPLEX_UNIT_PX rather than the default scaled unit.
            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTextSize);
        }

        // Adding the child first gives it RelativeLayout's default LayoutParams, so
        // getLayoutParams below returns a RelativeLayout.LayoutParams rather than null and the
        // cast holds.
        addView(errorTextView);

        LayoutParams layoutParams = (LayoutParams) errorTextView.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = textLeftMargin;
        layoutParams.addRule(RelativeLayout.RIGHT_OF, errorIv.getId());
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        errorTextView.setLayoutParams(layoutParams);
        return errorTextView;
    }

    private ImageView generateErrorView(Context context) {
        ImageView errorV = new ImageView(context);
        // The generated id lets the text view refer to this image in its RIGHT_OF rule.
        errorV.setId(generateViewId());
        if (errorImageResId != 0) {
            errorV.setImageResource(errorImageResId);
        }
        errorV.setScaleType(ImageView.ScaleType.FIT_XY);

        addView(errorV);

        LayoutParams layoutParams = (LayoutParams) errorV.getLayoutParams();
        // A 0 dimension means unset and becomes MATCH_PARENT. For example, width 48px with height
        // 0 gives an image 48px wide that fills the row's full height, stretched by FIT_XY.
        layoutParams.width = errorImageWidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : errorImageWidth;
        layoutParams.height = errorImageHeight != 0 ? errorImageHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        errorV.setLayoutParams(layoutParams);

        return errorV;
    }

    private void generateView(Context context) {
        errorIv = generateErrorView(context);
        errorTv = generateErrorTextView(context);
    }

    private void init(Context context, AttributeSet attrs, int def) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SwipeCaptchaErrorView, def, 0);

        if (typedArray != null) {
            // The indices are positions in the SwipeCaptchaErrorView styleable array. A missing
            // attribute yields the default 0, which the builders treat as unset.
            errorImageWidth = typedArray.getDimensionPixelSize(3, 0);
            errorImageHeight = typedArray.getDimensionPixelSize(1, 0);
            errorImageResId = typedArray.getResourceId(0, 0);
            errorTextColor = typedArray.getColor(4, 0);
            errorTextSize = typedArray.getDimensionPixelSize(5, 0);
            textLeftMargin = typedArray.getDimensionPixelSize(6, 0);

            // The array is given back here, so it must not be read after this line.
            typedArray.recycle();
        }

        // Runs after the attributes are read, so both children are built with those values.
        generateView(context);
    }

    /**
     * The value goes into the layout params as given, so 0 is not mapped to MATCH_PARENT as it is
     * during construction; setErrorImageWidth works the same way.
     */
    public void setErrorImageHeight(int errorImageHeight) {
        this.errorImageHeight = errorImageHeight;
        if (errorIv != null) {
            LayoutParams layoutParams = (LayoutParams) errorIv.getLayoutParams();
            layoutParams.height = errorImageHeight;
            errorIv.setLayoutParams(layoutParams);
        }
    }

    public void setErrorImageResId(int errorImageResId) {
        this.errorImageResId = errorImageResId;
        if (errorIv != null) {
            errorIv.setImageResource(errorImageResId);
        }
    }

    public void setErrorImageWidth(int errorImageWidth) {
        this.errorImageWidth = errorImageWidth;
        if (errorIv != null) {
            LayoutParams layoutParams = (LayoutParams) errorIv.getLayoutParams();
            layoutParams.width = errorImageWidth;
            errorIv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Null and empty input both become an empty string, which clears the label. The text is not
     * kept in a field.
     */
    public void setErrorText(String errorText) {
        if (TextUtils.isEmpty(errorText)) {
            errorText = "";
        }

        if (errorTv != null) {
            errorTv.setText(errorText);
        }
    }

    public void setErrorTextColor(int errorTextColor) {
        this.errorTextColor = errorTextColor;
        if (errorTv != null) {
            errorTv.setTextColor(errorTextColor);
        }
    }

    public void setErrorTextSize(int errorTextSize) {
        this.errorTextSize = errorTextSize;
        if (errorTv != null) {
            errorTv.setTextSize(errorTextSize);
        }
    }

    public void setTextLeftMargin(int textLeftMargin) {
        this.textLeftMargin = textLeftMargin;
        if (errorTv != null) {
            LayoutParams layoutParams = (LayoutParams) errorTv.getLayoutParams();
            layoutParams.leftMargin = textLeftMargin;
            errorTv.setLayoutParams(layoutParams);
        }
    }
}
