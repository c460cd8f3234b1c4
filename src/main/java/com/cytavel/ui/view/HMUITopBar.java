/*
 * Builds a title bar from an inflated layout holding a back icon, a title, a right text, two right
 * images, a bottom split line and a tab layout. Construction first looks up the child views and
 * routes each click to a private dispatcher, then, when XML attributes exist, applies layout
 * style, theme, title, right text, split line and images in that order. The right text and the
 * right images exclude each other: showing one hides the other, so the later call decides what is
 * visible. Clicks reach optional listeners stored in fields, and a missing listener makes the
 * click a no-op.
 */
package com.cytavel.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavel.hellobikeatlas.R;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.ui.xtablayout.HMUITabLayout;

/**
 * HMUITopBar 标题栏
 */
public class HMUITopBar extends RelativeLayout {

    /**
     * Theme value 0 gives dark text, the black back icon and a white background; any other value
     * gives white text and the white back icon.
     */
    public static final int DEFALUT_THEME_STYLE_TYPR = 0; //主题样式
    public static final int DEFALUT_NORMAL_LAYOUT_STYLE_TYPR = 0;//布局样式
    /**
     * Only this value changes anything in initLayoutStyle; any other layout style keeps the
     * visibility defined in the inflated layout.
     */
    public static final int DEFALUT_Tab_LAYOUT_STYLE_TYPR = 1;//tab布局样式

    private ImageView leftIv;
    private TextView titleTv;//标题
    private TextView rightTextTv;//右边文本
    private ImageView rightIv;//右二边的图片,标题右边的图片
    private ImageView rightOtherIv;//右三边的图，有些地方有三个按钮
    private View bottomSplit; //底部分割线
    private HMUITabLayout tabLayout;
    private RelativeLayout topBarRl;

    private OnLeftActionClickListener onBackClickListener;
    private OnRightImgClickListener onRightImgClickListener;
    private OnRightOtherImgClickListener onRightOtherImgClickListener;
    private OnRightTextClickListener onRightTextClickListener;
    private OnTitleClickListener onTitleClickListener;

    public HMUITopBar(Context context) {
        super(context);
        init(context, null);
    }

    public HMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HMUITopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Must run first, because every later step uses the child views found here.
        initView(context);
        if (attrs != null) {
            // The attributes are read by index from the HMUITopBar styleable, so those indices
            // must match the order of its declaration.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HMUITopBar);
            if (ta != null) {
                // Layout style is applied before the title and right-side setters, so in tab style
                // an attribute title, right text or image is made visible again after being hidden
                // here.
                initLayoutStyle(ta.getInt(1, DEFALUT_NORMAL_LAYOUT_STYLE_TYPR));
                initViewThemeStyle(ta.getInt(11, DEFALUT_THEME_STYLE_TYPR), ta.getResourceId(12, -1));
                setTitleText(ta.getString(13));
                // Right text is set before the images. If both a text and a right image are given,
                // setRightImage then hides the text, so the image wins.
                setRightText(ta.getString(7));
                setBottomSplit(ta.getBoolean(0, false));
                setRightImage(ta.getResourceId(4, -1));
                setRightOtherImage(ta.getResourceId(5, -1));
                // Recycled only after the last read, because the TypedArray cannot be used after
                // recycle.
                ta.recycle();
            }
        }
    }

    /***
     * 设置布局样式
     */
    private void initLayoutStyle(int layout_style_type) {
        // Tab style shows the tab layout and hides the title and every right-side view.
        if (layout_style_type == DEFALUT_Tab_LAYOUT_STYLE_TYPR) {
            tabLayout.setVisibility(VISIBLE);
            rightTextTv.setVisibility(GONE);
            rightIv.setVisibility(GONE);
            rightOtherIv.setVisibility(GONE);
            titleTv.setVisibility(GONE);
        }
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated children directly to this bar, so the lookups
        // below search its own children.
        LayoutInflater.from(context).inflate(com.hello.pet.R.layout.hmui_top_bar, this);
        tabLayout = (HMUITabLayout) findViewById(com.hello.pet.R.id.top_tablayout);
        topBarRl = (RelativeLayout) findViewById(com.hello.pet.R.id.top_bar_rl);
        leftIv = (ImageView) findViewById(com.hello.pet.R.id.left_iv);
        titleTv = (TextView) findViewById(com.hello.pet.R.id.title_tv);
        rightTextTv = (TextView) findViewById(com.hello.pet.R.id.right_tv);
        rightIv = (ImageView) findViewById(com.hello.pet.R.id.right_second_iv);
        rightOtherIv = (ImageView) findViewById(com.hello.pet.R.id.right_third_iv);
        bottomSplit = findViewById(com.hello.pet.R.id.bottom_split);

        // Each listener calls a private dispatcher, so an outside listener can be set or replaced
        // at any time without rewiring the view.
        leftIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onLeftBackArrowClick();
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
        rightIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightImgClick();
            }
        });
        rightOtherIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightOtherImgClick();
            }
        });
    }

    /***
     * 设置主题
     */
    private void initViewThemeStyle(int theme_style_type, int bg_color_id) {

        // The default theme always uses the white background and ignores bg_color_id. Other themes
        // apply bg_color_id only when it is not -1, otherwise the current background stays.
        if (theme_style_type == DEFALUT_THEME_STYLE_TYPR) {
            titleTv.setTextColor(getResources().getColor(com.hello.pet.R.color.hmui_config_color_333333));
            rightTextTv.setTextColor(getResources().getColor(com.hello.pet.R.color.hmui_config_color_333333));
            leftIv.setImageResource(com.hello.pet.R.drawable.top_bar_back_icon_black);
            setBackgroundResource(com.hello.pet.R.color.hmui_config_color_white);
        } else {
            titleTv.setTextColor(getResources().getColor(com.hello.pet.R.color.hmui_config_color_white));
            rightTextTv.setTextColor(getResources().getColor(com.hello.pet.R.color.hmui_config_color_white));
            leftIv.setImageResource(com.hello.pet.R.drawable.top_bar_back_icon_white);
            if (bg_color_id != -1) {
                setBackgroundResource(bg_color_id);
            }
        }
    }

    private void onLeftBackArrowClick() {
        // A null listener means the click is dropped silently; the same check appears in every
        // dispatcher below.
        if (onBackClickListener != null) {
            onBackClickListener.onClick();
        }
    }

    private void onRightImgClick() {
        if (onRightImgClickListener != null) {
            onRightImgClickListener.onClick();
        }
    }

    private void onRightOtherImgClick() {
        if (onRightOtherImgClickListener != null) {
            onRightOtherImgClickListener.onClick();
        }
    }

    private void onRightTextClick() {
        if (onRightTextClickListener != null) {
            onRightTextClickListener.onClick();
        }
    }

    private void onTitleClick() {
        if (onTitleClickListener != null) {
            onTitleClickListener.onClick();
        }
    }

    /**
     * Returns the view found during initView, which exists whatever the layout style is; it is
     * only visible in tab style.
     */
    public HMUITabLayout getTabLayout() {
        if (tabLayout == null) {
            return null;
        }
        return tabLayout;
    }

    public void setBottomSplit(boolean show) {
        bottomSplit.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnLeftClickListener(OnLeftActionClickListener listener) {
        onBackClickListener = listener;
    }

    public void setOnRightImgClickListener(OnRightImgClickListener listener) {
        onRightImgClickListener = listener;
    }

    public void setOnRightOtherImgClickListener(OnRightOtherImgClickListener listener) {
        onRightOtherImgClickListener = listener;
    }

    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        onRightTextClickListener = listener;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        onTitleClickListener = listener;
    }


    /**
     * -1 means no image. For example, setRightImage(R.drawable.x) shows the image and hides the
     * right text, while setRightImage(-1) hides only the image and leaves the text as it was.
     */
    public void setRightImage(int resId) {
        if (resId != -1) {
            rightIv.setImageResource(resId);
            rightIv.setVisibility(VISIBLE);
            rightTextTv.setVisibility(GONE);
        } else {
            rightIv.setVisibility(GONE);
        }
    }

    /**
     * Follows the same -1 rule as setRightImage, for the third slot on the right.
     */
    public void setRightOtherImage(int resId) {
        if (resId != -1) {
            rightOtherIv.setImageResource(resId);
            rightOtherIv.setVisibility(View.VISIBLE);
            rightTextTv.setVisibility(GONE);
        } else {
            rightOtherIv.setVisibility(GONE);
        }
    }

    public void setRightText(String text) {
        // Null or empty text hides the text view but leaves the images as they are. Non-empty text
        // hides both right images.
        if (TextUtils.isEmpty(text)) {
            rightTextTv.setVisibility(GONE);
        } else {
            rightTextTv.setVisibility(VISIBLE);
            rightTextTv.setText(text);
            rightIv.setVisibility(GONE);
            rightOtherIv.setVisibility(GONE);
        }
    }

    public void setTitleText(String text) {
        // Null or empty text hides the title, so no space is kept for an empty title.
        if (!TextUtils.isEmpty(text)) {
            titleTv.setText(text);
            titleTv.setVisibility(VISIBLE);
        } else {
            titleTv.setVisibility(GONE);
        }
    }

    /**
     * Changes only visibility. The image resource and the right text are left as they are, so this
     * can show the image next to visible right text.
     */
    public void showRightImgView(boolean show) {
        rightIv.setVisibility(show ? VISIBLE : GONE);
    }

    public void showRightOtherImgView(boolean show) {
        rightOtherIv.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The listener interfaces carry no arguments, so the interface type alone tells which element
     * was clicked.
     */
    public interface OnLeftActionClickListener {
        void onClick();
    }

    public interface OnRightTextClickListener {
        void onClick();
    }

    public interface OnRightImgClickListener {
        void onClick();
    }

    public interface OnRightOtherImgClickListener {
        void onClick();
    }

    public interface OnTitleClickListener {
        void onClick();
    }

}
