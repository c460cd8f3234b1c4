/*
 * Builds a reusable title bar by inflating a fixed layout into this RelativeLayout and driving its
 * children through setters: left back and close images, a title slot holding either text or an
 * image, a right text action, two right images, a highlight strip and a bottom divider.
 * Construction first applies any XML attributes by calling the same public setters. It then wires
 * each child's tap to a public on...Click method, which forwards to the matching listener field if
 * one is set. Most setters treat -1 as "no resource", which either hides the view or leaves the
 * current value alone. Every child lookup goes through findViewById on the inflated layout, and
 * only the listeners are kept in fields.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.pet.R;

/**
 * Title:      TopBar <br/>
 * Description:通用的头部View <br/>
 */
public class TopBar extends RelativeLayout {

    /**
     * Callbacks for the six tappable children. Each is null until its setter runs, and while it is
     * null the matching tap does nothing.
     */
    private OnLeftActionClickListener onBackClickListener;
    private OnLeftCloseClickListener onLeftCloseClickListener;
    private OnRightActionClickListener onRightActionClickListener;
    private OnRightImgActionClickListener onRightImgActionClickListener;
    private OnRightOtherImgClickListener onRightOtherImgClickListener;
    private OnTitleClickListener onTitleClickListener;

    /**
     * Code-only construction passes null attributes, so init skips every styled attribute,
     * including the back_icon default for the left image.
     */
    public TopBar(Context context) {
        super(context);
        init(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation must come first because every setter below finds its child in the inflated
        // layout with findViewById.
        LayoutInflater.from(context).inflate(R.layout.bl_top_bar, this);

        if (attrs != null) {
            // Values are fetched by raw positional index into the TopBar styleable array, so each
            // number must match that attribute's position in the declaration.
            TypedArray ta = context.obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.TopBar);
            if (ta != null) {
                // An absent title attribute yields null, which setTitle still applies, leaving
                // empty but visible title text.
                setTitle(ta.getString(9));
                setTitleGravity(ta.getInteger(11, Gravity.CENTER));
                setTitleStyle(ta.getInteger(12, 0));
                // This runs after setTitle, so when both a title and a title image are given, the
                // image stays visible and the text is hidden.
                setTitleImage(ta.getResourceId(7, -1));
                setRightAction(ta.getString(2));
                setRightImage(ta.getResourceId(5, -1));
                setRightOtherImage(ta.getResourceId(6, -1));
                // Unlike the other images, the left image falls back to back_icon, so it is shown
                // by default whenever attributes are present.
                setLeftImage(ta.getResourceId(1, R.drawable.back_icon));
                // -1 marks an absent background, so only a real resource replaces the background
                // of the inner container.
                int resId = ta.getResourceId(8, -1);
                if (resId != -1) {
                    setBackgroundResource(resId);
                }
                setTitleColor(ta.getResourceId(10, -1));
                setRightActionColor(ta.getResourceId(3, -1));
                // This is read as a pixel dimension, so setRightActionSize receives pixels
                // whatever its parameter is called.
                setRightActionSize(ta.getDimensionPixelSize(4, -1));
                // The bottom divider is shown unless the attribute turns it off.
                setBottomSplit(ta.getBoolean(0, true));
                ta.recycle();
            }
        }

        // Each tap goes through NoDoubleClickListener's onNoDoubleClick and then into a public
        // on...Click method, so callers can fire the same callbacks from code.
        findViewById(R.id.left_img).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onLeftBackArrowClick();
            }
        });
        findViewById(R.id.right_action).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightActionClick();
            }
        });
        findViewById(androidx.work.R.id.title).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onTitleClick();
            }
        });
        findViewById(R.id.right_img).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightImgClick();
            }
        });
        findViewById(R.id.right_other_img).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightOtherImgClick();
            }
        });

        findViewById(R.id.left_close_img).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onLeftCloseImgClick();
            }
        });
    }

    /**
     * The value is applied with COMPLEX_UNIT_PX, so 42 gives a 42px text size at any screen
     * density, and -1 keeps the current size.
     */
    private void setRightActionSize(int resId) {
        if (resId != -1) {
            TextView rightAction = findViewById(R.id.right_action);
            rightAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, resId);
        }
    }

    /**
     * Exposes the title TextView itself so callers can style it beyond what the setters here
     * offer.
     */
    public TextView getCenterTextView() {
        return findViewById(androidx.work.R.id.title);
    }
    /**
     * 返回TopBar中间的文字描述内容
     *
     * @return 文字
     */
    public CharSequence getTitle() {
        TextView title = findViewById(androidx.work.R.id.title);
        return title.getText();
    }

    public void onHighLightGone() {
        findViewById(R.id.top_bar_light_view).setVisibility(GONE);
    }

    /**
     * The argument is used as a color value, not a resource id. A value of 0 hides the highlight
     * strip instead of painting it, so fully transparent black cannot be shown this way.
     */
    public void onHighLightVisible(int resId) {
        if (resId != 0) {
            findViewById(R.id.top_bar_light_view).setBackgroundColor(resId);
            findViewById(R.id.top_bar_light_view).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.top_bar_light_view).setVisibility(GONE);
        }
    }

    /**
     * This and the on...Click methods below do nothing when their listener slot is null.
     */
    public void onLeftBackArrowClick() {
        if (onBackClickListener != null) {
            onBackClickListener.onAction();
        }
    }

    public void onLeftCloseImgClick() {
        if (onLeftCloseClickListener != null) {
            onLeftCloseClickListener.onCloseClick();
        }
    }

    public void onRightActionClick() {
        if (onRightActionClickListener != null) {
            onRightActionClickListener.onAction();
        }
    }

    public void onRightImgClick() {
        if (onRightImgActionClickListener != null) {
            onRightImgActionClickListener.onAction();
        }
    }

    public void onRightOtherImgClick() {
        if (onRightOtherImgClickListener != null) {
            onRightOtherImgClickListener.onAction();
        }
    }

    public void onTitleClick() {
        if (onTitleClickListener != null) {
            onTitleClickListener.onTitleClick();
        }
    }

    /**
     * Overridden to color the inner main_rlt container rather than this view, and the argument is
     * a color value. setBackgroundResource below follows the same routing for drawable resources.
     */
    @Override
    public void setBackgroundColor(int resId) {
        findViewById(R.id.main_rlt).setBackgroundColor(resId);
    }

    @Override
    public void setBackgroundResource(int resId) {
        findViewById(R.id.main_rlt).setBackgroundResource(resId);
    }

    public void setBottomSplit(boolean show) {
        findViewById(R.id.bottom_split).setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * -1 hides the close image, and any other id sets that image and makes it visible.
     * setLeftImage, setRightImage and setRightOtherImage follow the same rule.
     */
    public void setLeftCloseImage(int resId) {
        ImageView img = findViewById(R.id.left_close_img);
        if (resId != -1) {
            img.setImageResource(resId);
            img.setVisibility(VISIBLE);
        } else {
            img.setVisibility(GONE);
        }
    }

    public void setLeftCloseVisible(boolean show) {
        findViewById(R.id.left_close_img).setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeftImage(int resId) {
        ImageView img = findViewById(R.id.left_img);
        if (resId != -1) {
            img.setImageResource(resId);
            img.setVisibility(VISIBLE);
        } else {
            img.setVisibility(GONE);
        }
    }

    public void setLeftImageVisible(boolean show) {
        ImageView img = findViewById(R.id.left_img);
        img.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Each slot holds a single listener, so a later call replaces the earlier one, and passing
     * null clears it.
     */
    public void setOnLeftClickListener(OnLeftActionClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public void setOnLeftCloseClickListener(OnLeftCloseClickListener onLeftCloseClickListener) {
        this.onLeftCloseClickListener = onLeftCloseClickListener;
    }

    public void setOnRightActionClickListener(OnRightActionClickListener rightActionClickListener) {
        this.onRightActionClickListener = rightActionClickListener;
    }

    public void setOnRightImgActionClickListener(OnRightImgActionClickListener onRightImgActionClickListener) {
        this.onRightImgActionClickListener = onRightImgActionClickListener;
    }

    public void setOnRightOtherImgClickListener(OnRightOtherImgClickListener onRightOtherImgClickListener) {
        this.onRightOtherImgClickListener = onRightOtherImgClickListener;
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    /**
     * Resolves the string resource and defers to the String overload, so the id must exist or
     * getString throws.
     */
    public void setRightAction(int resId) {
        setRightAction(getContext().getString(resId));
    }

    public void setRightAction(String rightAction) {
        TextView action = findViewById(R.id.right_action);
        // Null or empty text hides the action instead of showing an empty label.
        if (TextUtils.isEmpty(rightAction)) {
            action.setVisibility(GONE);
        } else {
            action.setVisibility(VISIBLE);
            action.setText(rightAction);
        }
    }

    /**
     * Takes a color resource id, resolved through getResources().getColor. Passing -1 keeps the
     * current color.
     */
    public void setRightActionColor(int resId) {
        if (resId != -1) {
            TextView action = findViewById(R.id.right_action);
            action.setTextColor(getResources().getColor(resId));
        }
    }

    /**
     * Takes a View visibility constant and skips the text check in setRightAction, so it can show
     * an action whose text is empty.
     */
    public void setRightActionVisibility(int visibility) {
        findViewById(R.id.right_action).setVisibility(visibility);
    }

    public void setRightImage(int resId) {
        ImageView img = findViewById(R.id.right_img);
        if (resId != -1) {
            img.setImageResource(resId);
            img.setVisibility(VISIBLE);
        } else {
            img.setVisibility(GONE);
        }
    }

    /**
     * update image source without changing visibility
     * @param resId : image resource
     */
    public void setRightImageResId(int resId) {
        ImageView img = findViewById(R.id.right_img);
        // -1 is ignored, leaving both the image and its visibility as they were.
        if (resId != -1) {
            img.setImageResource(resId);
        }
    }

    public void setRightImgVisibility(int visibility) {
        findViewById(R.id.right_img).setVisibility(visibility);
    }

    public void setRightOtherImage(int resId) {
        ImageView img = findViewById(R.id.right_other_img);
        if (resId != -1) {
            img.setImageResource(resId);
            img.setVisibility(VISIBLE);
        } else {
            img.setVisibility(GONE);
        }
    }

    public void setRightOtherImgVisibility(int visibility) {
        findViewById(R.id.right_other_img).setVisibility(visibility);
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setTitle(String title) {
        TextView center = findViewById(androidx.work.R.id.title);
        // Showing text hides the title image, since the title slot shows either text or an image.
        center.setText(title);
        findViewById(R.id.title_img).setVisibility(GONE);
        center.setVisibility(VISIBLE);
    }

    public void setTitleColor(int colorResId) {
        if (colorResId != -1) {
            TextView title = findViewById(androidx.work.R.id.title);
            title.setTextColor(getResources().getColor(colorResId));
        }
    }

    /**
     * Takes an already resolved color rather than a resource id, so no -1 sentinel applies here.
     */
    public void setTitleColorValue(int colorValue) {
        TextView title = findViewById(androidx.work.R.id.title);
        title.setTextColor(colorValue);
    }

    public void setTitleGravity(Integer gravity) {
        final TextView title = findViewById(androidx.work.R.id.title);
        LinearLayout llyt = findViewById(R.id.top_center_llt);
        // Only Gravity.LEFT changes anything: the center container is anchored right of left_img
        // and its centering rule is dropped. Any other value, including the CENTER default, keeps
        // the current layout params.
        if (gravity == Gravity.LEFT) { //默认居中，左对齐需要处理
            ViewGroup.LayoutParams lps = llyt.getLayoutParams();
            if (lps != null && lps instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lps;
                params.addRule(RelativeLayout.RIGHT_OF, R.id.left_img);
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            }
            // Reassigning the params and requesting layout on main_rlt makes the changed rules
            // take effect.
            llyt.setLayoutParams(lps);
            findViewById(R.id.main_rlt).requestLayout();
        }
    }

    public void setTitleImage(int resId) {
        // -1 is ignored and the title text stays. A real image replaces the text until setTitle is
        // called again.
        if (resId != -1) {
            ImageView img = findViewById(R.id.title_img);
            img.setImageResource(resId);
            findViewById(R.id.title_img).setVisibility(VISIBLE);
            findViewById(androidx.work.R.id.title).setVisibility(GONE);
        }
    }

    public void setTitleStyle(Integer style) {
        TextView title = findViewById(androidx.work.R.id.title);
        Typeface font = null;
        // Only the four Typeface style constants are accepted, and any other value returns early,
        // keeping the current typeface. The default of 0 from init matches NORMAL and resets the
        // title to the plain default face.
        switch (style) {
            case Typeface.NORMAL:
                font = Typeface.defaultFromStyle(Typeface.NORMAL);
                break;
            case Typeface.BOLD:
                font = Typeface.defaultFromStyle(Typeface.BOLD);
                break;
            case Typeface.ITALIC:
                font = Typeface.defaultFromStyle(Typeface.ITALIC);
                break;
            case Typeface.BOLD_ITALIC:
                font = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
                break;
            default:
                return;
        }
        title.setTypeface(font);
    }

    public interface OnLeftActionClickListener {
        /**
         * 左边按钮动作回调
         */
        void onAction();
    }

    public interface OnLeftCloseClickListener {
        /**
         * 左关闭按钮动作回调
         */
        void onCloseClick();
    }

    public interface OnRightActionClickListener {
        /**
         * 右边按钮动作回调
         */
        void onAction();
    }

    public interface OnRightImgActionClickListener {
        /**
         * 右图片按钮动作回调
         */
        void onAction();
    }

    public interface OnRightOtherImgClickListener {
        /**
         * 其他右图片按钮动作回调
         */
        void onAction();
    }

    public interface OnTitleClickListener {
        void onTitleClick();
    }
}
