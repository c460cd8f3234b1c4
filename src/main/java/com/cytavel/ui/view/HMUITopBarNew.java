/*
 * A custom top bar for Android screens that inflates its own layout of back, close, title, tab,
 * right-text and up to three right-image views, then shows or hides them by layout style and
 * colours them by theme. The constructors read XML attributes in a fixed order, so the later
 * setters decide the final visibility. Each clickable child forwards through a private dispatcher
 * to an optional listener interface. A second group of methods tints the activity's status and
 * navigation bars and fades the bar's own background. On map screens the fade is driven by an
 * alpha value that also rotates a left icon, and it reuses the colour resource ids remembered by
 * earlier calls.
 */
package com.cytavel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.hello.pet.R;
import com.cytavel.ui.util.HMUISystemBarTintManager;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.ui.xtablayout.HMUITabLayout;

/**
 * Children are inflated directly into this RelativeLayout, so every findViewById below searches
 * the inflated layout.
 */
public class HMUITopBarNew extends RelativeLayout {

    /**
     * Layout-style and theme-style values overlap numerically: WHITE_TEXT_THEME_STYLE_TYPR and
     * DEFALUT_Tab_LAYOUT_STYLE_TYPR are both 1. Only the parameter that receives a value tells
     * which kind it is.
     */
    public static final int WHITE_TEXT_THEME_STYLE_TYPR = 0x01, DEFALUT_THEME_STYLE_TYPR = 0x00,
            DEFALUT_Tab_LAYOUT_STYLE_TYPR = 0x01, DEFALUT_NORMAL_LAYOUT_STYLE_TYPR = 0x00,
            H5_Tab_LAYOUT_STYLE_TYPE = 0x02, MAP_LAYOUT_STYLE_TYPE = 0x03;
    /**
     * setStatusBarBackground compares its last argument against these exact values. Zero skips
     * translucency, 1 makes the status bar fully transparent, and 0.5 makes it translucent.
     */
    public static final double TRANSLUCENT_SEMI = 0.5,
            TRANSLUCENT_FULL = 1,
            TRANSLUCENT_NUN = 0;

    /**
     * The three right-hand image slots. Showing any of them through its setter hides rightTextTv,
     * so text and images do not share the right side.
     */
    private ImageView rightFirstIv;
    private ImageView rightSecondIv;
    private ImageView rightThirdIv;

    private View bottomSplit;

    private ImageView leftIv;
    private ImageView leftSecondIv;
    /**
     * Map-style left views. The shadow icon is shown only while the map fade alpha is zero or
     * below, and the down icon can rotate with that alpha.
     */
    private ImageView leftMapShadowIv;
    private ImageView leftDownMapIv;
    /**
     * Each listener field holds at most one callback. A later setter call replaces it, and a null
     * value makes the matching click do nothing.
     */
    private OnLeftActionClickListener onBackClickListener;
    private OnLeftCloseClickListener onCloseClickListener;
    private OnMapLeftDownClickListener onMapLeftDownClickListener;
    private OnMapLeftCloseClickListener onMapLeftCloseClickListener;
    private TextView rightTextTv;
    private TextView titleTv;
    private HMUITabLayout tabLayout;
    private RelativeLayout topBarRl;
    /**
     * Created lazily by whichever map or drawable status-bar method runs first, then reused so the
     * bars are tinted by one manager.
     */
    private HMUISystemBarTintManager hmuiSystemBarTintManager;
    /**
     * Set the first time a pre-Lollipop map call adds the status-bar placeholder view. Later map
     * calls find it non-null and add no further placeholder.
     */
    private ViewGroup mapDecorView;
    private Drawable mapBackgroundDrawable;
    private Drawable mapStatusBarDrawable;

    /**
     * Holds a colour resource id, not a colour value. setMapStatusBarBackgroundScale passes it to
     * the tint manager as a resource.
     */
    private int backgroundColor;
    /**
     * Colour resource id remembered from setStatusBarBackground or setMapStatusBarBackgroundColor.
     * setMapStatusBarBackgroundScale resolves it again on each fade step.
     */
    private int statusBarColor;

    /**
     * Written by initViewThemeStyle. getTabLayout reads it to decide whether to recolour the tabs
     * white.
     */
    public int themeStyle = DEFALUT_THEME_STYLE_TYPR;

    private String TAG = "HMUITopBarNew";
    /**
     * Boxed flag, default true. setMapBackgroundAlpha unboxes it, so setMapDrawableLeftIcon should
     * receive true or false, not null.
     */
    private Boolean isRotate = true;

    /**
     * Without attributes only the inflated layout's own visibilities apply, because init skips the
     * whole styled-attribute block.
     */
    public HMUITopBarNew(Context context) {
        super(context);
        init(context, null);
    }

    public HMUITopBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HMUITopBarNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Views must be inflated before any attribute is applied, since every later step dereferences
     * the child view fields.
     */
    private void init(Context context, AttributeSet attrs) {
        initView(context);
        if (attrs != null) {
            // The attributes are then read by position in the HMUITopBar styleable array, with
            // defaults for any that are missing.
            TypedArray a = context.obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.HMUITopBar);
            if (a != null) {
                // The layout style is read once and used twice: first to hide children, then to
                // pick the close icon in initViewThemeStyle.
                int layoutStyle = a.getInt(1, DEFALUT_NORMAL_LAYOUT_STYLE_TYPR);
                initLayoutStyle(layoutStyle);
                initViewThemeStyle(a.getInt(11, DEFALUT_THEME_STYLE_TYPR),
                        a.getResourceId(12, -1), layoutStyle);

                // These setters run after initLayoutStyle, so they can show views the style just
                // hid. The image setters run after setRightText, so a configured right image hides
                // the right text even when text was also given.
                setTitleText(a.getString(13));
                setRightText(a.getString(7));
                setRightTextColor(a.getColor(9, getResources().getColor(R.color.hmui_config_color_333333)));
                setRightTextBold(a.getBoolean(8, false));
                setBottomSplit(a.getBoolean(0, false));
                setRightFirstImage(a.getResourceId(3, -1));
                setRightSecondImage(a.getResourceId(6, -1));
                setRightThirdImage(a.getResourceId(10, -1));
                // Returning the TypedArray after all reads; no attribute may be read from it after
                // this call.
                a.recycle();
            }
        }
    }

    /**
     * Values outside 0 to 3 match no branch and leave the inflated visibilities unchanged.
     */
    private void initLayoutStyle(int type) {
        // Tab style hides the title and every right view but leaves tabLayout as inflated, so the
        // tab strip can show.
        if (type == DEFALUT_Tab_LAYOUT_STYLE_TYPR) {
            leftSecondIv.setVisibility(GONE);
            rightTextTv.setVisibility(GONE);
            rightFirstIv.setVisibility(GONE);
            rightSecondIv.setVisibility(GONE);
            rightThirdIv.setVisibility(GONE);
            titleTv.setVisibility(GONE);
        }
        // H5 style additionally shows the second left (close) icon. initViewThemeStyle gives that
        // icon its image only for this style.
        if (type == H5_Tab_LAYOUT_STYLE_TYPE) {

            leftSecondIv.setVisibility(VISIBLE);
            tabLayout.setVisibility(GONE);
            rightTextTv.setVisibility(GONE);
            rightFirstIv.setVisibility(GONE);
            rightSecondIv.setVisibility(GONE);
            rightThirdIv.setVisibility(GONE);
            titleTv.setVisibility(GONE);

        }
        // Normal style hides everything but the back arrow, including the tabs. setTitleText and
        // the right setters can re-show views afterwards.
        if (type == DEFALUT_NORMAL_LAYOUT_STYLE_TYPR) {

            leftSecondIv.setVisibility(GONE);
            tabLayout.setVisibility(GONE);
            rightTextTv.setVisibility(GONE);
            rightFirstIv.setVisibility(GONE);
            rightSecondIv.setVisibility(GONE);
            rightThirdIv.setVisibility(GONE);
            titleTv.setVisibility(GONE);

        }
        // Map style swaps the back arrow for the down-map icon. leftSecondIv keeps its inflated
        // visibility here.
        if (type == MAP_LAYOUT_STYLE_TYPE) {

            tabLayout.setVisibility(GONE);
            rightTextTv.setVisibility(GONE);
            rightFirstIv.setVisibility(GONE);
            rightSecondIv.setVisibility(GONE);
            rightThirdIv.setVisibility(GONE);
            titleTv.setVisibility(GONE);
            leftIv.setVisibility(GONE);
            leftDownMapIv.setVisibility(VISIBLE);
        }
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated hierarchy to the bar itself.
        LayoutInflater.from(context).inflate(R.layout.hmui_top_bar_new, this);

        tabLayout = (HMUITabLayout) findViewById(R.id.top_tablayout);
        topBarRl = (RelativeLayout) findViewById(R.id.top_bar_rl);

        leftIv = (ImageView) findViewById(R.id.left_iv);
        leftMapShadowIv = (ImageView) findViewById(R.id.left_map_shadow_iv);
        leftDownMapIv = (ImageView) findViewById(R.id.left_down_map_iv);
        leftSecondIv = (ImageView) findViewById(R.id.left_second_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        rightTextTv = (TextView) findViewById(R.id.right_tv);
        rightFirstIv = (ImageView) findViewById(R.id.right_first_iv);
        rightSecondIv = (ImageView) findViewById(R.id.right_second_iv);
        rightThirdIv = (ImageView) findViewById(R.id.right_third_iv);
        bottomSplit = findViewById(R.id.bottom_split);

        // Each view's click goes through NoDoubleClickListener's onNoDoubleClick into a private
        // dispatcher. The dispatcher null-checks the listener field, so clicks before a listener
        // is set are ignored.
        leftIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onLeftBackArrowClick();
            }
        });
        leftSecondIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onLeftCloseClick();
            }
        });
        rightTextTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightTextClick();
            }
        });
        titleTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onTitleClick();
            }
        });
        rightFirstIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightFirstImgClick();
            }
        });
        rightSecondIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightSecondImgClick();
            }
        });
        rightThirdIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightThirdImgClick();
            }
        });
        // The map shadow icon reports to the map close listener, and the down-map icon reports to
        // the map down listener.
        leftMapShadowIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onMapLeftClick();
            }
        });
        leftDownMapIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onMapLeftDownMapClick();
            }
        });
    }

    public interface OnMapLeftDownClickListener {
        void onClick();
    }

    /**
     * Replaces any earlier map down-icon callback. Passing null disables it.
     */
    public void setOnMapLeftDownClickListener(OnMapLeftDownClickListener onMapLeftDownClickListener) {
        this.onMapLeftDownClickListener = onMapLeftDownClickListener;
    }

    public interface OnMapLeftCloseClickListener {
        void onClick();
    }

    /**
     * Stores into the map close slot, which is separate from the close slot used by
     * setOnLeftSecondListener for leftSecondIv.
     */
    public void setOnMapLeftCloseClickListener(OnMapLeftCloseClickListener onCloseClickListener) {
        this.onMapLeftCloseClickListener = onCloseClickListener;
    }

    public interface OnTitleClickListener {
        void onClick();
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public interface OnRightTextClickListener {
        void onClick();
    }

    public void setOnRightTextClickListener(OnRightTextClickListener onRightTextClickListener) {
        this.onRightTextClickListener = onRightTextClickListener;
    }

    public interface onRightFirstImgClickListener {
        void onClick();
    }

    public void setOnRightFirstImgClickListener(onRightFirstImgClickListener onRightFirstImgClickListener) {
        this.onRightFirstImgClickListener = onRightFirstImgClickListener;

    }


    public interface OnRightSecondImgClickListener {
        void onClick();
    }

    public void setOnRightSecondImgClickListener(OnRightSecondImgClickListener onRightSecondImgClickListener) {
        this.onRightSecondImgClickListener = onRightSecondImgClickListener;

    }

    public interface OnRightThirdImgClickListener {
        void onClick();
    }

    public void setOnRightThirdImgClickListener(OnRightThirdImgClickListener onRightThirdImgClickListener) {
        this.onRightThirdImgClickListener = onRightThirdImgClickListener;
    }

    public interface OnLeftActionClickListener {
        void onClick();
    }

    /**
     * Registers the callback fired by the left back arrow, leftIv.
     */
    public void setOnLeftClickListener(OnLeftActionClickListener onBackClick) {
        onBackClickListener = onBackClick;
    }


    /**
     * Callback slots for the right images, title and right text. They are filled only by their
     * public setters and read only by the dispatchers below.
     */
    private onRightFirstImgClickListener onRightFirstImgClickListener;
    private OnRightSecondImgClickListener onRightSecondImgClickListener;
    private OnRightThirdImgClickListener onRightThirdImgClickListener;
    private OnTitleClickListener onTitleClickListener;
    private OnRightTextClickListener onRightTextClickListener;


    public interface OnLeftCloseClickListener {
        void onClick();
    }

    /**
     * Registers the callback for leftSecondIv, the close icon that only the H5 layout style shows
     * by default.
     */
    public void setOnLeftSecondListener(OnLeftCloseClickListener onCloseClick) {
        onCloseClickListener = onCloseClick;
    }


    /**
     * The default theme gives dark text and black icons. Any other value gives white text and
     * white icons.
     */
    private void initViewThemeStyle(int theme, int background, int layoutStyle) {
        themeStyle = theme;
        Log.i(TAG, "themeStyle == initViewThemeStyle -> " + theme);
        // Example: theme 0 with a background resource id in the attribute still ends with a white
        // background, because the background argument is read only in the else branch.
        if (theme == DEFALUT_THEME_STYLE_TYPR) {
            titleTv.setTextColor(getResources().getColor(R.color.hmui_config_color_333333));
            rightTextTv.setTextColor(getResources().getColor(R.color.hmui_config_color_333333));
            leftIv.setImageResource(R.drawable.hmui_top_bar_back_black_new);
            // The close icon gets a themed image only in H5 style. In other styles it keeps
            // whatever image the inflated layout gave it.
            if (layoutStyle == H5_Tab_LAYOUT_STYLE_TYPE) {
                leftSecondIv.setImageResource(R.drawable.hmui_top_bar_close_black_new);
            }
            // The default theme always forces a white background and stores the white colour
            // resource id.
            setBackgroundResource(R.color.hmui_config_color_white);
            backgroundColor = R.color.hmui_config_color_white;
        } else {
            titleTv.setTextColor(getResources().getColor(R.color.hmui_config_color_white));
            rightTextTv.setTextColor(getResources().getColor(R.color.hmui_config_color_white));
            leftIv.setImageResource(R.drawable.hmui_top_bar_back_white_new);
            if (layoutStyle == H5_Tab_LAYOUT_STYLE_TYPE) {
                leftSecondIv.setImageResource(R.drawable.hmui_top_bar_close_white_new);
            }
            // A background id of -1 means the attribute was absent. The bar then keeps its current
            // background, and backgroundColor stays unset (0).
            if (background != -1) {
                setBackgroundResource(background);
                // Here a resource id is stored, as in the default branch.
                backgroundColor = background;
            }
        }
    }

    /**
     * Each dispatcher below follows the same pattern: it invokes the registered callback only when
     * one is set.
     */
    private void onRightFirstImgClick() {

        if (onRightFirstImgClickListener != null) {
            onRightFirstImgClickListener.onClick();
        }
    }

    private void onRightSecondImgClick() {

        if (onRightSecondImgClickListener != null) {
            onRightSecondImgClickListener.onClick();
        }
    }

    private void onRightThirdImgClick() {

        if (onRightThirdImgClickListener != null) {
            onRightThirdImgClickListener.onClick();
        }
    }

    private void onTitleClick() {

        if (onTitleClickListener != null) {
            onTitleClickListener.onClick();
        }
    }

    private void onRightTextClick() {

        if (onRightTextClickListener != null) {
            onRightTextClickListener.onClick();
        }
    }

    private void onLeftBackArrowClick() {

        if (onBackClickListener != null) {
            onBackClickListener.onClick();
        }
    }

    private void onLeftCloseClick() {

        if (onCloseClickListener != null) {
            onCloseClickListener.onClick();
        }
    }

    /**
     * Reached from leftMapShadowIv, not from leftSecondIv.
     */
    private void onMapLeftClick() {

        if (onMapLeftCloseClickListener != null) {
            onMapLeftCloseClickListener.onClick();
        }
    }

    private void onMapLeftDownMapClick() {

        if (onMapLeftDownClickListener != null) {
            onMapLeftDownClickListener.onClick();
        }
    }

    /**
     * Sets the back arrow's image only; visibility and the click callback are unchanged.
     */
    public void setLeftImage(int resId) {
        leftIv.setImageResource(resId);
    }

    public void setLeftImageDrawable(Drawable drawable) {
        leftIv.setImageDrawable(drawable);
    }

    /**
     * color is a colour resource id, resolved through getResources. Both leftSecondIv and leftIv
     * must already hold a drawable, since getDrawable is dereferenced without a check.
     */
    public void setLeftBackAndCloseColor(int color) {
        // mutate lets the tint change this drawable only, without changing other users of the same
        // shared drawable state. wrap prepares it for DrawableCompat tinting on older platforms.
        Drawable leftImageDrawable = leftSecondIv.getDrawable().mutate();
        leftImageDrawable = DrawableCompat.wrap(leftImageDrawable);
        DrawableCompat.setTint(leftImageDrawable, getResources().getColor(color));
        setLeftSecondImageDrawable(leftImageDrawable);

        Drawable leftARImageDrawable = leftIv.getDrawable().mutate();
        leftARImageDrawable = DrawableCompat.wrap(leftARImageDrawable);
        DrawableCompat.setTint(leftARImageDrawable, getResources().getColor(color));
        setLeftImageDrawable(leftARImageDrawable);
    }

    public void setLeftSecondImageDrawable(Drawable drawable) {
        leftSecondIv.setImageDrawable(drawable);
    }

    /**
     * Null or empty text only hides the text view; the right images keep their visibility.
     */
    public void setRightText(String text) {
        if (TextUtils.isEmpty(text)) {
            rightTextTv.setVisibility(View.GONE);
        } else {
            rightTextTv.setVisibility(View.VISIBLE);
            rightTextTv.setText(text);
            // Non-empty text hides all three right images, so the last of setRightText and the
            // image setters to run decides which side is visible.
            rightFirstIv.setVisibility(View.GONE);
            rightSecondIv.setVisibility(View.GONE);
            rightThirdIv.setVisibility(View.GONE);
        }
    }

    public void setRightTextColor(int color) {
        rightTextTv.setTextColor(color);
    }

    public void setRightTextBold(boolean isBold) {
        if (isBold) {
            rightTextTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            rightTextTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
    }

    /**
     * -1 means no image and hides the slot. Any other id shows the image and hides the right text.
     */
    private void setRightFirstImage(int resId) {
        if (resId != -1) {
            rightFirstIv.setImageResource(resId);
            rightFirstIv.setVisibility(View.VISIBLE);
            rightTextTv.setVisibility(View.GONE);
        } else {
            rightFirstIv.setVisibility(View.GONE);
        }
    }

    private void setRightSecondImage(int resId) {
        if (resId != -1) {
            rightSecondIv.setImageResource(resId);
            rightSecondIv.setVisibility(View.VISIBLE);
            rightTextTv.setVisibility(View.GONE);
        } else {
            rightSecondIv.setVisibility(View.GONE);
        }
    }

    private void setRightThirdImage(int resId) {
        if (resId != -1) {
            rightThirdIv.setImageResource(resId);
            rightThirdIv.setVisibility(View.VISIBLE);
            rightTextTv.setVisibility(View.GONE);
        } else {
            rightThirdIv.setVisibility(View.GONE);
        }
    }

    /**
     * Pass -1 for any slot that should stay hidden. Example: (a, -1, -1) shows only the first
     * image and hides the right text.
     */
    public void setRightThreeImage(int firstResId, int secondResId, int thirdResId) {
        setRightFirstImage(firstResId);
        setRightSecondImage(secondResId);
        setRightThirdImage(thirdResId);
    }

    /**
     * True shows the divider view and false removes it from layout with GONE.
     */
    public void setBottomSplit(boolean isShow) {
        bottomSplit.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setRightTwoImage(int firstResId, int secondResId) {
        setRightFirstImage(firstResId);
        setRightSecondImage(secondResId);
    }

    public void setRightOneImage(int firstResId) {
        setRightFirstImage(firstResId);
    }


    /**
     * A non-empty title replaces the tab strip, which is hidden. An empty title hides only the
     * title and does not bring the tabs back.
     */
    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            titleTv.setText(text);
            titleTv.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. It returns 0 when the resource
     * is not found, so callers get a zero-height placeholder in that case.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * color is a colour resource id, resolved with ContextCompat.getColor. TRANSLUCENT should be
     * one of the TRANSLUCENT_* constants, because it is matched by exact equality.
     */
    public void setStatusBarBackground(Activity activity, int color, double TRANSLUCENT) {
        // Marks the first child of the activity's content view to fit system windows, so that view
        // is padded clear of the status bar. If the content view has no child, this step is
        // skipped.
        View rootView = ((ViewGroup) (activity.findViewById(android.R.id.content))).getChildAt(0);
        // Remembered so a later map fade can resolve the same status-bar colour again.
        statusBarColor = color;
        if (rootView != null) {
            rootView.setFitsSystemWindows(true);
        }


        // From Lollipop on, the window colours the status bar directly. Older versions get a
        // coloured view of status-bar height added to the decor view instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
        } else {
            //如果不支持设置套状态栏颜色，则添加一个布局，占位状态栏，
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // 用于预留状态栏位置的矩形View
            View statusBarPlaceHolder = new View(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            //状态栏颜色
            statusBarPlaceHolder.setBackgroundColor(ContextCompat.getColor(activity, color));
            decorView.addView(statusBarPlaceHolder, layoutParams);
        }

        // This block runs after the colour is set, so TRANSLUCENT_FULL on API 21 and above
        // overrides that colour with transparent.
        if (TRANSLUCENT != 0.0) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                // Full mode lets content draw under a transparent status bar. It clears the
                // translucent flag, enables system-bar background drawing and sets the status bar
                // colour to transparent.
                if (TRANSLUCENT == 1.0) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
                    return;
                }
                // On API 21 and above, values other than 0, 0.5 and 1 return here with only the
                // colour applied.
                if (TRANSLUCENT != 0.5) {
                    return;
                }
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else if (Build.VERSION.SDK_INT >= 19) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * color is a colour resource id and becomes both the status-bar colour and the bar background
     * id. alpha is expected in 0 to 1 and is scaled to 0 to 255. Example: 0.5 gives a tint alpha
     * of 127.5 and a background alpha of 127 after the int cast.
     */
    public void setMapStatusBarBackgroundColor(Activity activity, int color, float alpha) {
        statusBarColor = color;
        backgroundColor = color;

        View rootView = ((ViewGroup) (activity.findViewById(android.R.id.content))).getChildAt(0);
        if (rootView != null) {
            rootView.setFitsSystemWindows(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
        } else {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // The placeholder is added only on the first pre-Lollipop map call, guarded by
            // mapDecorView.
            if (mapDecorView == null) {
                mapDecorView = decorView;
                View statusBarPlaceHolder = new View(activity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
                statusBarPlaceHolder.setBackgroundColor(ContextCompat.getColor(activity, color));
                decorView.addView(statusBarPlaceHolder, layoutParams);
            }
        }

        if (Build.VERSION.SDK_INT >= 19) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The manager is built and enabled once. Later calls only update its colour and alpha.
            if (hmuiSystemBarTintManager == null) {
                hmuiSystemBarTintManager = new HMUISystemBarTintManager(activity);
                hmuiSystemBarTintManager.setStatusBarTintEnabled(true);
                hmuiSystemBarTintManager.setNavigationBarTintEnabled(true);
            }
            hmuiSystemBarTintManager.setStatusBarTintColor(ContextCompat.getColor(activity, color));
            // The navigation bar gets the colour as a resource id, while the status bar gets the
            // resolved colour value.
            hmuiSystemBarTintManager.setStatusBarAlpha(alpha * 255);
            hmuiSystemBarTintManager.setNavigationBarTintResource(color);
            setBackgroundAlpha((int) (alpha * 255));
        }
    }


    /**
     * Private step of setMapBackgroundAlpha. It repeats the map colouring with the remembered
     * statusBarColor, then also fades the title and bottom divider by the same alpha.
     */
    private void setMapStatusBarBackgroundScale(Activity activity, float alpha) {
        View rootView = ((ViewGroup) (activity.findViewById(android.R.id.content))).getChildAt(0);
        if (rootView != null) {
            rootView.setFitsSystemWindows(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // statusBarColor must already hold a valid colour resource id from an earlier setter,
            // because it is resolved again here.
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
        } else {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            if (mapDecorView == null) {
                mapDecorView = decorView;
                View statusBarPlaceHolder = new View(activity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
                statusBarPlaceHolder.setBackgroundColor(ContextCompat.getColor(activity, statusBarColor));
                decorView.addView(statusBarPlaceHolder, layoutParams);
            }
        }

        if (Build.VERSION.SDK_INT >= 19) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (hmuiSystemBarTintManager == null) {
                hmuiSystemBarTintManager = new HMUISystemBarTintManager(activity);
                hmuiSystemBarTintManager.setStatusBarTintEnabled(true);
                hmuiSystemBarTintManager.setNavigationBarTintEnabled(true);
            }
            hmuiSystemBarTintManager.setStatusBarTintColor(ContextCompat.getColor(activity, statusBarColor));
            hmuiSystemBarTintManager.setStatusBarAlpha(alpha * 255);
            // backgroundColor holds a colour resource id, whichever setter last wrote it.
            // initViewThemeStyle stores the white resource id for the default theme.
            hmuiSystemBarTintManager.setNavigationBarTintResource(backgroundColor);
            setBackgroundAlpha((int) (alpha * 255));
            // View alpha takes the raw 0 to 1 value, while the drawables above take it scaled to 0
            // to 255.
            if (titleTv != null) {
                titleTv.setAlpha(alpha);
            }
            if (bottomSplit != null) {
                bottomSplit.setAlpha(alpha);
            }
        }
    }

    /**
     * Stores the resource id, so a later map fade tints the navigation bar with this colour.
     */
    public void setBackgroundColour(int color) {
        setBackgroundResource(color);
        backgroundColor = color;
    }

    /**
     * alpha is in 0 to 255. A background must already be set, because getBackground is
     * dereferenced directly. mutate keeps the change to this bar's drawable without altering
     * others that share its state.
     */
    public void setBackgroundAlpha(int alpha) {
        getBackground().mutate().setAlpha(alpha);
    }

    /**
     * Applies the resource without updating backgroundColor, so a later map fade still uses the
     * previously stored id.
     */
    public void setBackgroundDrawable(int resid) {
        setBackgroundResource(resid);

    }


    /**
     * The status-bar drawable tints both the status and navigation bars. The bar's own background
     * comes from backgroundDrawable, and alpha is scaled from 0 to 1 into 0 to 255 for both.
     */
    public void setBackgroundDrawable(Activity activity, Drawable statusBarDrawable, Drawable backgroundDrawable, float alpha) {
        mapBackgroundDrawable = backgroundDrawable;
        mapStatusBarDrawable = statusBarDrawable;

        if (Build.VERSION.SDK_INT >= 19) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (hmuiSystemBarTintManager == null) {
                hmuiSystemBarTintManager = new HMUISystemBarTintManager(activity);
                hmuiSystemBarTintManager.setStatusBarTintEnabled(true);
                hmuiSystemBarTintManager.setNavigationBarTintEnabled(true);
            }
            hmuiSystemBarTintManager.setStatusBarTintDrawable(statusBarDrawable);
            // The same drawable instance is handed to both tints.
            hmuiSystemBarTintManager.setNavigationBarTintDrawable(statusBarDrawable);
            hmuiSystemBarTintManager.setStatusBarAlpha(alpha * 255);
        }

        setBackgroundDrawable(backgroundDrawable);
        setBackgroundAlpha((int) (alpha * 255));
    }


    /**
     * In the white-text theme, each call recolours the indicator and both tab text states white
     * before returning the tabs. It returns null only if the layout had no top_tablayout view.
     */
    public HMUITabLayout getTabLayout() {
        if(tabLayout != null && themeStyle == WHITE_TEXT_THEME_STYLE_TYPR) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.hmui_config_color_white));
            tabLayout.setTabTextColors(getResources().getColor(R.color.hmui_config_color_white), getResources().getColor(R.color.hmui_config_color_white));
        }
        if(tabLayout != null) {
            return tabLayout;
        } else {
            return null;
        }
    }

    /**
     * Sets the down-map icon and whether setMapBackgroundAlpha should rotate it.
     */
    public void setMapDrawableLeftIcon(Drawable drawable, Boolean isRotate) {
        leftDownMapIv.setImageDrawable(drawable);
        this.isRotate = isRotate;
    }

    /**
     * alpha is expected in 0 to 1. Example: 0.4 hides the shadow icon and rotates the down icon (1
     * - 0.4) * 90 = 54 degrees. 0 shows the shadow and rotates it 90 degrees, and 1 leaves it at 0
     * degrees.
     */
    public void setMapBackgroundAlpha(Activity activity, float alpha) {
        // Any positive alpha hides the shadow icon. Only 0 or below shows it.
        if (alpha > 0) {
            leftMapShadowIv.setVisibility(View.GONE);
        } else {
            leftMapShadowIv.setVisibility(View.VISIBLE);
        }
        leftDownMapIv.setVisibility(VISIBLE);
        if (isRotate) {
            // When rotation is off, the icon keeps whatever rotation it last had.
            leftDownMapIv.setRotation((1.0F - alpha) * 90.0F);
        }
        // Fades the background, status bar, title and divider to the same alpha.
        setMapStatusBarBackgroundScale(activity, alpha);
        invalidate();
    }

    /**
     * Toggles only the first right image. rightTextTv is left unchanged.
     */
    public void showRightImgView(boolean isShow) {
        rightFirstIv.setVisibility(isShow ? VISIBLE : GONE);
    }
    /**
     * Toggles only the second right image, with no effect on the right text or the third image.
     */
    public void showRightOtherImgView(boolean isShow) {
        rightSecondIv.setVisibility(isShow ? VISIBLE : GONE);
    }
}
