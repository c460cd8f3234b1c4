/*
 * Concrete share strip that builds the five icons either in one horizontal row (SHARELINELAYOUT)
 * or as a vertical stack of rows holding multiColumn icons each (SHAREMULTILAYOUT). init reads the
 * layout, mask, column count, row padding and per-icon drawables from XML attributes. initViewUI
 * then runs the build in a fixed order: create the views, apply attribute drawables, apply the
 * mask and listeners from BaseView and, for the grid, hide rows that have no visible icon.
 * setShareType and setMultiColumn repeat that whole sequence.
 */
package com.talrelia.ckshare.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hello.pet.R;

public class ShareView extends BaseView {

    /**
     * Values of shareLayout; any other value makes initViewUI build nothing.
     */
    public static final int SHARELINELAYOUT = 2001;
    public static final int SHAREMULTILAYOUT = 2002;

    /**
     * These fields must stay without initializers. init runs inside the super constructor, and an
     * initializer here would run later and overwrite what init read.
     */
    public int shareLayout;
    public int rowPadding;

    public ShareView(Context context) {
        super(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Indices 0 to 4 map to wxSession, wxLine, qqSession, qZone and sina. Each call makes a new
     * ImageView with the default drawable and replaces the matching field. Indices past 4 return
     * null, which initMultiView uses to detect empty grid cells.
     */
    private ImageView getView(int index) {
        if (index == 0) {
            this.wxSessionImg = new ImageView(getContext());
            wxSessionImg.setImageResource(R.drawable.icon_wx_session);
            return wxSessionImg;
        } else if (index == 1) {
            this.wxLineImg = new ImageView(getContext());
            wxLineImg.setImageResource(R.drawable.icon_wx_timeline);
            return wxLineImg;
        } else if (index == 2) {
            this.qqSessionImg = new ImageView(getContext());
            qqSessionImg.setImageResource(R.drawable.icon_qq_session);
            return qqSessionImg;
        } else if (index == 3) {
            this.qZoneImg = new ImageView(getContext());
            qZoneImg.setImageResource(R.drawable.icon_qq_qzone);
            return qZoneImg;
        } else if (index == 4) {
            this.sinaImg = new ImageView(getContext());
            sinaImg.setImageResource(R.drawable.icon_sina);
            return sinaImg;
        }
        return null;

    }

    /**
     * Depends on initViewVisible having run, because a row's state comes from its icons. A row is
     * hidden only when none of its children is VISIBLE.
     */
    private void initLayoutVisible() {
        // Null when no grid has been built yet.
        if (lineLltViews == null || lineLltViews.length == 0) {
            return;
        }
        for (LinearLayout lineLlt : lineLltViews) {
            int childCount = lineLlt.getChildCount();
            boolean hasShareChannel = false;
            for (int i = 0; i < childCount; i++) {
                if (lineLlt.getChildAt(i).getVisibility() == VISIBLE) {
                    hasShareChannel = true;
                    break;
                }
            }
            if (hasShareChannel) {
                lineLlt.setVisibility(VISIBLE);
            } else {
                lineLlt.setVisibility(GONE);
            }
        }
    }

    /**
     * Row containers from the last grid build, walked by initLayoutVisible.
     */
    public LinearLayout[] lineLltViews;

    /**
     * Each icon gets width MATCH_PARENT with weight 1, so the five icons share the row width
     * equally.
     */
    private void initLineView() {
        removeAllViews();
        for (int i = 0; i < shareCount; i++) {
            addView(getView(i), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
    }

    /**
     * Requires multiColumn > 0, because zero makes the row division throw ArithmeticException.
     */
    private void initMultiView() {
        // Five or more columns fit in one row, so the grid falls back to the single-row build.
        if (multiColumn >= shareCount) {
            initLineView();
            return;
        }
        removeAllViews();
        // Ceiling of 5 / multiColumn. For 2 columns, 5/2 = 2 plus 1 for the remainder gives 3
        // rows; for 3 columns, 1 + 1 gives 2 rows.
        int row = shareCount / multiColumn + (shareCount % multiColumn > 0 ? 1 : 0);
        lineLltViews = new LinearLayout[row];
        for (int i = 0; i < row; i++) {
            lineLltViews[i] = new LinearLayout(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(lineLltViews[i], layoutParams);
            lineLltViews[i].setOrientation(HORIZONTAL);
            // Spacing goes only above rows after the first. The params object is the one stored by
            // addView, so setting the margin afterwards still applies.
            if (i != 0 && rowPadding != 0) {
                layoutParams.topMargin = rowPadding;
            }
            for (int j = 0; j < multiColumn; j++) {
                ImageView view = getView(i * multiColumn + j);
                LayoutParams lparams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                // Cells past the fifth icon, such as index 5 in a 2-column grid, get an empty
                // ImageView so the weights keep every column the same width.
                if (view == null) {
                    lineLltViews[i].addView(new ImageView(getContext()), lparams);
                } else {
                    lineLltViews[i].addView(view, lparams);
                }
            }
        }
    }

    /**
     * Must run after the build, because getView has just reset each icon to its default drawable;
     * ids of 0 keep that default.
     */
    private void initViewResId() {
        if (wxLineResId != 0) {
            setWXLineImageResId(wxLineResId);
        }
        if (wxSessionResId != 0) {
            setWXSessionImageResId(wxSessionResId);
        }
        if (qqResId != 0) {
            setQQSessionImageResId(qqResId);
        }
        if (qzoneResId != 0) {
            setQZoneImageResId(qzoneResId);
        }
        if (sinaResId != 0) {
            setSinaImageResId(sinaResId);
        }
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // Zero means nothing has set it yet, so the single-row layout becomes the default before
        // attributes may override it.
        if (shareLayout == 0) {
            shareLayout = SHARELINELAYOUT;
        }
        if (attrs != null) {
            // Attributes are read by their index in the styleable array, and each index feeds the
            // field on its line. Missing attributes keep the current value, or 0 for drawables.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.ShareView);
            if (typedArray != null) {
                shareType = typedArray.getInt(8, shareType);
                shareLayout = typedArray.getInt(7, shareLayout);
                multiColumn = typedArray.getInt(5, multiColumn);
                rowPadding = typedArray.getDimensionPixelOffset(6, rowPadding);
                wxLineResId = typedArray.getResourceId(3, 0);
                wxSessionResId = typedArray.getResourceId(4, 0);
                qqResId = typedArray.getResourceId(0, 0);
                qzoneResId = typedArray.getResourceId(1, 0);
                sinaResId = typedArray.getResourceId(2, 0);
                // Recycled only after every value has been copied into the fields.
                typedArray.recycle();
            }
        }
        initViewUI();
    }

    @Override
    protected void initViewUI() {
        // Order matters here. The visibility setters need the new views, initViewResId must follow
        // getView's default drawables, and initLayoutVisible reads the icon visibility that
        // initViewVisible has just set.
        if (shareLayout == SHARELINELAYOUT) {
            setOrientation(HORIZONTAL);
            initLineView();
            initViewResId();
            initViewVisible();
        } else if (shareLayout == SHAREMULTILAYOUT) {
            setOrientation(VERTICAL);
            initMultiView();
            initViewResId();
            initViewVisible();
            initLayoutVisible();
        }
    }
}
