/*
 * Builds and drives the navigation title bar shown above an H5 page, inflating one layout and
 * implementing H5TitleView so the container can set the title, subtitle or image title, back,
 * close and back-home buttons, two option-menu slots with badges, a segmented control, a search
 * bar, a loading spinner and blue or white themes. Taps are turned into named events and sent to
 * the page through H5Page.sendEvent or its bridge, so most behaviour depends on setH5Page having
 * been called first. The two option slots share parallel lists indexed 0 and 1, plus optionTypes,
 * visibleOptionNum and icontype. setOptionMenu fills these fields, showOptionMenu reads them, and
 * the theme switches redraw icons from them.
 */
package com.dalbelio.hybrid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceResponse;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Param;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.search.H5SearchView;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5StateListUtils;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.util.H5TypefaceCache;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.H5ViewStubUtil;
import com.alipay.mobile.nebula.view.H5NavMenuItem;
import com.alipay.mobile.nebula.view.H5SegmentGroup;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H5导航栏的实现部分
 */
public class CytaVelH5TitleBar implements View.OnClickListener, H5SegmentGroup.OnItemCheckedChangeListener, H5TitleView {
    public static final String TAG = "H5TitleBar";
    /**
     * Parallel per-slot view lists: index 0 is the first option slot and index 1 the second in
     * every list, filled in that order by the constructor; releaseViewList empties them, after
     * which the setters guarded by isOutOfBound do nothing.
     */
    public List<View> h5NavOptionsList = new ArrayList<>();

    public TextView tvTitle;
    public TextView tvSubtitle;
    public TextView disClaimer;
    public ImageView ivImageTitle;
    public TextView btBack;
    public View backContainer;
    public TextView btClose;
    public TextView btBackToHome;
    public View backToHomeContainer;
    public View h5NavOptions;
    public View btDotView;
    public ImageButton btIcon;
    public TextView btText;
    public TextView btMenu;
    public ImageView dotImage;
    public TextView dotText;
    public View h5NavOptions1;
    public View btDotView1;
    public ImageButton btIcon1;
    public TextView btText1;
    public TextView btMenu1;
    public ImageView dotImage1;
    public TextView dotText1;
    public List<TextView> btMenuList = new ArrayList<>();
    public List<ImageButton> btIconList = new ArrayList<>();
    public List<TextView> btTextList = new ArrayList<>();
    public List<View> btDotViewList = new ArrayList<>();
    public List<ImageView> dotImageList = new ArrayList<>();
    public List<TextView> dotTextList = new ArrayList<>();
    /**
     * Root of the inflated layout; its getContentBgView ColorDrawable holds the bar background
     * that the background getters and setters read and write.
     */
    public CytaVelH5TitleBarFrameLayout contentView;
    public RelativeLayout h5TitleBarReLayout;
    public View statusBarAdjustView;
    public LinearLayout llTitle;
    public RelativeLayout rlTitle;
    /**
     * Per-slot type last made visible by ctrlbtText, ctrlbtIcon or ctrlbtMenu; adjustBadgePosition
     * reads it to decide badge padding, so its length of two must match the number of slots.
     */
    private H5Param.OptionType[] optionTypes = new H5Param.OptionType[2];
    /*记录下来当前可见的optionMenu*/
    private int visibleOptionNum;
    /**
     * Remembered so that showBackButton(true) reveals the close button only if
     * showCloseButton(true) was requested earlier.
     */
    private boolean showCloseButton;
    private Context mContext;
    private H5SearchView searchView;
    private H5Page h5Page;
    /**
     * Set by setTitleBarSearch; the theme switches restyle the search view only while it is true.
     */
    private boolean searchPage = false;
    /**
     * Only WHITE gives the back button a background in enableBackButtonBackground.
     */
    private TitleBarTheme currentTheme;
    private IH5TinyPopMenu h5TinyPopMenu;
    private ViewGroup titleViewContainer;
    private Typeface iconfont;
    /**
     * Chosen by the theme switches and setBackCloseBtnImage but read only in
     * showTitleLoading(true), so a change applies the next time the spinner is shown.
     */
    private int progressBarLoadingDrawable = R.drawable.h5_title_bar_progress;
    private Typeface mTinyAppIconFont;
    private H5SegmentGroup segmentGroup;
    /**
     * Defaults to true; the constructor turns trimming off only when the config value
     * "h5_trimTitle" equals "no", ignoring case.
     */
    private boolean mTrimTitleContent = true;

    /**
     * Inflates against the activity content view without attaching, so the root's layout params
     * resolve. Any other context inflates with no parent. The layout root must be
     * CytaVelH5TitleBarFrameLayout or the cast fails.
     */
    public CytaVelH5TitleBar(Context context) {
        // Starting theme is BLUE, matching the 0xff108ee9 button colors applied below that
        // switchToBlueTheme also restores.
        currentTheme = TitleBarTheme.BLUE;
        mContext = context;
        ViewGroup viewGroup = null;
        if (context instanceof Activity) {
            viewGroup = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
        contentView = (CytaVelH5TitleBarFrameLayout) LayoutInflater.from(context).inflate(
                R.layout.hello_h5_navigation_bar, viewGroup, false);
        tvTitle = contentView.findViewById(R.id.h5_tv_title);
        tvSubtitle = contentView.findViewById(R.id.h5_tv_subtitle);
        disClaimer = contentView.findViewById(R.id.h5_nav_disclaimer);
        ivImageTitle = contentView.findViewById(R.id.h5_tv_title_img);
        segmentGroup = contentView.findViewById(R.id.h5_nav_seg_group);
        // Segment selections come back to onCheckedChanged, which forwards the index to the page.
        segmentGroup.setItemChangeListener(this);

        statusBarAdjustView = contentView.findViewById(R.id.h5_status_bar_adjust_view);
        // Subtitle and image title start hidden; setSubTitle and setImgTitle reveal them when
        // given content.
        tvSubtitle.setVisibility(View.GONE);
        ivImageTitle.setVisibility(View.GONE);
        tvTitle.setOnClickListener(this);
        tvSubtitle.setOnClickListener(this);
        ivImageTitle.setOnClickListener(this);
        btBack = contentView.findViewById(R.id.h5_tv_nav_back);
        backContainer = contentView.findViewById(R.id.h5_nav_back);
        btClose = contentView.findViewById(R.id.h5_nav_close);
        btBackToHome = contentView.findViewById(R.id.h5_tv_nav_back_to_home);
        backToHomeContainer = contentView.findViewById(R.id.h5_nav_back_to_home);

        // Back, close, disclaimer and both menu buttons are TextViews drawing glyphs from this
        // font, so their look is changed with setTextColor rather than images.
        iconfont = H5TypefaceCache.getInstance().getTypeface(context, "h5iconfont","h5iconfont"+ File.separator+"h5titlebar.ttf");
        btBack.setTypeface(iconfont);
        btBack.setTextColor(H5StateListUtils.getStateColor(0xff108ee9));
        btClose.setTypeface(iconfont);
        btClose.setTextColor(H5StateListUtils.getStateColor(0xff108ee9));
        disClaimer.setTypeface(iconfont);
        disClaimer.setTextColor(H5StateListUtils.getStateColor(0xff999999));

        hDivider = contentView.findViewById(R.id.h5_h_divider_intitle);

        rlTitle = contentView.findViewById(R.id.h5_rl_title);
        llTitle = contentView.findViewById(R.id.h5_ll_title);
        /***********option menu1************/
        h5NavOptions = contentView.findViewById(R.id.h5_nav_options);
        btDotView = contentView.findViewById(R.id.h5_bt_dot);
        btIcon = contentView.findViewById(R.id.h5_bt_image);
        btText = contentView.findViewById(R.id.h5_bt_text);
        btMenu = contentView.findViewById(R.id.h5_bt_options);
        btMenu.setTypeface(iconfont);
        btMenu.setTextColor(H5StateListUtils.getStateColor(0xff108ee9));
        dotImage = contentView.findViewById(R.id.h5_bt_dot_bg);
        dotText = contentView.findViewById(R.id.h5_bt_dot_number);
        /***********option menu2************/
        h5NavOptions1 = contentView.findViewById(R.id.h5_nav_options1);
        btDotView1 = contentView.findViewById(R.id.h5_bt_dot1);
        btIcon1 = contentView.findViewById(R.id.h5_bt_image1);
        btText1 = contentView.findViewById(R.id.h5_bt_text1);
        btMenu1 = contentView.findViewById(R.id.h5_bt_options1);
        btMenu1.setTypeface(iconfont);
        btMenu1.setTextColor(H5StateListUtils.getStateColor(0xff108ee9));
        dotImage1 = contentView.findViewById(R.id.h5_bt_dot_bg1);
        dotText1 = contentView.findViewById(R.id.h5_bt_dot_number1);

        // The add order in each list below defines slot indexes, so slot 0 views must be added
        // before slot 1 views in every list.
        h5NavOptionsList.add(h5NavOptions);
        h5NavOptionsList.add(h5NavOptions1);

        btDotViewList.add(btDotView);
        btDotViewList.add(btDotView1);

        btIconList.add(btIcon);
        btIconList.add(btIcon1);

        btTextList.add(btText);
        btTextList.add(btText1);

        btMenuList.add(btMenu);
        btMenuList.add(btMenu1);

        dotImageList.add(dotImage);
        dotImageList.add(dotImage1);

        dotTextList.add(dotText);
        dotTextList.add(dotText1);

        // Until setOptionMenu runs, showOptionMenu(true) shows only the first slot.
        visibleOptionNum = 1;

        RelativeLayout adView = contentView.findViewById(R.id.adView);
        // Tagged so these containers can be looked up by tag string instead of by id.
        adView.setTag("adView");
        RelativeLayout h5CustomView = contentView.findViewById(R.id.h5_custom_view);
        h5CustomView.setTag("h5_custom_view");

        // All these clicks route to onClick; the back click is taken on the container rather than
        // on btBack itself.
        backContainer.setOnClickListener(this);
        btClose.setOnClickListener(this);
        disClaimer.setOnClickListener(this);
        btText.setOnClickListener(this);
        btIcon.setOnClickListener(this);

        btText1.setOnClickListener(this);
        btIcon1.setOnClickListener(this);

        btMenu.setOnClickListener(this);
        btMenu1.setOnClickListener(this);
        h5TitleBarReLayout = contentView.findViewById(R.id.h5_title_bar_layout);

        searchPage = false;

        // Without a config provider the trim default of true stays in effect.
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null) {
            String trimTitle = configProvider.getConfigWithProcessCache("h5_trimTitle");
            mTrimTitleContent = !"no".equalsIgnoreCase(trimTitle);
        }

        // Must run after btBackToHome and backToHomeContainer are assigned above, since it sets
        // their font, text and listener.
        updateBackToHome();
        doubleTap = new DoubleTapCheck();
    }

    /**
     * Returns the input unchanged when there is no page, the input is empty, or it already starts
     * with "http" (which also covers https); otherwise a relative path is resolved against the
     * page's "url" param with getAbsoluteUrlV2, and kept as-is when that param is empty.
     */
    private String getDownloadImageUrl(String sourceUrl) {
        if (h5Page == null || TextUtils.isEmpty(sourceUrl) || sourceUrl.startsWith("http")) {
            return sourceUrl;
        }

        String h5Url = H5Utils.getString(h5Page.getParams(), "url");
        if (!TextUtils.isEmpty(h5Url)) {
            return H5Utils.getAbsoluteUrlV2(h5Url, sourceUrl, null);
        }

        return sourceUrl;
    }

    @Override
    public void enableBackButtonBackground(boolean enable) {
        if (enable && currentTheme == TitleBarTheme.WHITE) {
            btBack.setBackgroundResource(R.drawable.tiny_back_home_btn_bg_white);
        } else {
            btBack.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void enableTitleSegControl(boolean enable) {
        segmentGroup.setEnabled(enable);
    }

    @Override
    public int getBackgroundColor() {
        // Reads the color straight from the root's background drawable, so it reflects the last
        // setBackgroundColor or resetTitleColor.
        return contentView.getContentBgView().getColor();
    }

    @Override
    public ColorDrawable getContentBgView() {
        return contentView.getContentBgView();
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public View getDivider() {
        // Returns null; the in-title divider view is exposed through getHdividerInTitle instead.
        return null;
    }

    /**
     * Looked up lazily from the provider registry and cached once found; while no provider is
     * registered it stays null and the lookup is repeated on each call.
     */
    public H5SearchView getH5SearchView() {
        if (searchView == null) {
            searchView = (H5SearchView) H5Utils.getProvider(H5SearchView.class.getName());
        }
        return searchView;
    }

    @Override
    public IH5TinyPopMenu getH5TinyPopMenu() {
        return h5TinyPopMenu;
    }

    @Override
    public View getHdividerInTitle() {
        return hDivider;
    }

    @Override
    public TextView getMainTitleView() {
        return tvTitle;
    }

    @Override
    public View getOptionMenuContainer() {
        return h5NavOptions;
    }

    @Override
    public View getOptionMenuContainer(int idx) {
        View ret = null;
        switch (idx) {
            case 0:
                ret = h5NavOptions;
                break;
            case 1:
                ret = h5NavOptions1;
                break;
            default:
                ret = getOptionMenuContainer();
                break;
        }
        return ret;
    }

    @Override
    public View getPopAnchor() {
        // The pop-up menu is anchored on the first slot's menu button.
        return btMenu;
    }

    @Override
    public TextView getSubTitleView() {
        return tvSubtitle;
    }

    @Override
    public String getTitle() {
        if (tvTitle != null) {
            return tvTitle.getText().toString();
        }
        return null;
    }

    private boolean enableSetTitle(String title) {
        return !title.startsWith("http://") && !title.startsWith("https://");
    }

    @Override
    public void initTitleSegControl(JSONObject params) {
        int selectIdx = H5Utils.getInt(params, "segSelectedIndex");
        JSONArray jsonSegWidth = getJSONArray(params, "segWidths");
        JSONArray segTitles = getJSONArray(params, "segTitles");
        int segColorNormal = H5Utils.getInt(params, "segColorNormal");
        int segColorActive = H5Utils.getInt(params, "segColorActive");
        if (jsonSegWidth == null || jsonSegWidth.isEmpty() || segTitles == null || segTitles.isEmpty()) {
            H5Log.d(TAG, "SegWidth or  segTitles is empty)");
        } else {
            Integer[] segWidths = null;
            String[] texts = null;
            try {
                // toArray fails when elements are not of the requested type; that is logged and
                // both arrays are treated as absent.
                segWidths = jsonSegWidth.toArray(new Integer[1]);
                texts = segTitles.toArray(new String[1]);
            } catch (Exception e) {
                H5Log.w(TAG, "segtitle or width is not right type", e);
            }
            if (segWidths != null && texts != null && segWidths.length == texts.length) {
                segmentGroup.setSegmentColor(segColorNormal, segColorActive);
                segmentGroup.addItems(texts, segWidths);
                segmentGroup.setDefaultChecked(selectIdx);
                segmentGroup.setVisibility(View.VISIBLE);
            }
        }
        // The control is left disabled even after a successful setup; enableTitleSegControl must
        // be called before users can tap it.
        segmentGroup.setEnabled(false);
    }

    public boolean isSearchPage() {
        return searchPage;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == segmentGroup) {
            H5Log.d(TAG, "segmentGroup checked index is :\t" + checkedId);
            JSONObject params = new JSONObject();
            params.put("index", checkedId);
            h5Page.getBridge().sendDataWarpToWeb("segControlClick", params, new H5CallBack() {
                @Override
                public void onCallBack(JSONObject returnValue) {
                    boolean prevent = H5Utils.getBoolean(returnValue, "prevent", false);
                    H5Log.d(TAG, "onShare event prevent " + prevent);
                    if (segmentGroup != null) {
                        segmentGroup.performLastItemChecked(prevent);
                    }
                }
            });
        }
    }

    /**
     * One checker shared by every view routed through onClick, so a quick second tap on any of
     * them is dropped.
     */
    private final DoubleTapCheck doubleTap;

    @Override
    public void onClick(View v) {
        if(!doubleTap.checkNotDoubleTap()){
            return ;
        }
        if (h5Page == null) {
            return;
        }
        String event = null;
        JSONObject param = null;
        //noinspection SimplifiableIfStatement
        if (v.equals(backContainer)) {
            event = "h5ToolbarBack";
        } else if (v.equals(btClose)) {
            event = "h5ToolbarClose";
        } else if (v.equals(btIcon) || v.equals(btText)) {
            param = new JSONObject();
            param.put("index", 0);
            event = "optionMenu";
        } else if (v.equals(btIcon1) || v.equals(btText1)) {
            param = new JSONObject();
            param.put("index", 1);
            event = "optionMenu";
        } else if (v.equals(btMenu) || v.equals(btMenu1)) {
            param = new JSONObject();
            param.put("fromMenu", true);
            param.put("index", v.equals(btMenu) ? 0 : 1);

            event = "optionMenu";
        } else if (v.equals(tvSubtitle)) {
            event = "subtitleClick";
        } else if (v.equals(tvTitle) || v.equals(ivImageTitle)) {
            event = "titleClick";
        } else if (v.equals(disClaimer)) {
            event = "disClaimerClick";
        }

        // Tapping any part of a slot hides that slot's badge dot before the event is sent.
        if (v.equals(btIcon) || v.equals(btText) || v.equals(btMenu)) {
            btDotView.setVisibility(View.GONE);
        }
        if (v.equals(btIcon1) || v.equals(btText1) || v.equals(btMenu1)) {
            btDotView1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(event)) {
            h5Page.sendEvent(event, param);
        }
    }

    @Override
    public void openTranslucentStatusBarSupport(int color) {
        if (!H5StatusBarUtils.isSupport()) {
            return;
        }

        int statusBarHeight = H5StatusBarUtils.getStatusBarHeight(mContext);
        if (statusBarHeight == 0) {
            return;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.statusBarAdjustView.getLayoutParams();
        lp.height = statusBarHeight;
        this.statusBarAdjustView.setLayoutParams(lp);
        this.statusBarAdjustView.setVisibility(View.VISIBLE);

        try {
            H5StatusBarUtils.setTransparentColor((Activity) mContext, color);
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
    }

    @Override
    public void releaseViewList() {
        if (h5NavOptionsList != null) {
            h5NavOptionsList.clear();
        }

        if (btDotViewList != null) {
            btDotViewList.clear();
        }

        if (btIconList != null) {
            btIconList.clear();
        }

        if (btTextList != null) {
            btTextList.clear();
        }

        if (btMenuList != null) {
            btMenuList.clear();
        }

        if (dotImageList != null) {
            dotImageList.clear();
        }

        if (dotTextList != null) {
            dotTextList.clear();
        }

    }

    @Override
    public void resetTitleColor(int newColor) {
        if (contentView != null) {
            contentView.getContentBgView().setColor(newColor);
            if (getH5SearchView() != null) {
                getH5SearchView().setSearchBarColor(newColor);
            }
        }
    }

    @Override
    public void setBackCloseBtnImage(String colorStr) {
        if ("yellow".equalsIgnoreCase(colorStr)) {
            btBack.setTextColor(H5StateListUtils.getStateColor(0xFFDFD089));
            btClose.setTextColor(H5StateListUtils.getStateColor(0xFFDFD089));
            progressBarLoadingDrawable = R.drawable.h5_title_bar_progress_gold;
        }

        if ("black".equalsIgnoreCase(colorStr)) {
            btBack.setTextColor(H5StateListUtils.getStateColor(0xFF000000));
            btClose.setTextColor(H5StateListUtils.getStateColor(0xFF000000));
            progressBarLoadingDrawable = R.drawable.h5_title_bar_progress;
        }
    }

    @Override
    public void setBackgroundAlphaValue(int alpha) {
        contentView.getContentBgView().setAlpha(alpha);
    }

    @Override
    public void setBackgroundColor(int newColor) {
        contentView.getContentBgView().setColor(newColor);
    }

    @Override
    public void setBtIcon(Bitmap bitmap, int index) {
        if (isOutOfBound(index, btIconList.size())) {
            return;
        }
        btIconList.get(index).setImageBitmap(bitmap);
    }

    @Override
    public void setH5Page(H5Page h5Page) {
        this.h5Page = h5Page;

    }

    @Override
    public void setIH5TinyPopMenu(IH5TinyPopMenu h5TinyPopMenu) {
        this.h5TinyPopMenu = h5TinyPopMenu;
    }

    @Override
    public void setIconBlueTheme() {
        if (icontype == null){
            return;
        }
        if (icontype.length <= 0){
            return;
        }

        for (int i = 0; i < icontype.length; i ++) {
            String key = icontype[i];
            if (TextUtils.isEmpty(key)){
                continue;
            }

            if (TextUtils.equals(key,"stupid")){
                continue;
            }

            Integer iconResource = blueIconFontMap.get(key);
            if (iconResource != null) {
                setOptionImage(createIconBitmap(iconResource), i);
            }
        }
    }

    @Override
    public void setIconWhiteTheme() {
        if (icontype == null){
            return;
        }
        if (icontype.length <= 0){
            return;
        }

        for (int i = 0; i < icontype.length; i ++) {
            String key = icontype[i];
            if (TextUtils.isEmpty(key)){
                continue;
            }

            if (TextUtils.equals(key,"stupid")){
                continue;
            }

            Integer iconResource = whiteIconFontMap.get(key);
            if (iconResource != null) {
                setOptionImage(createIconBitmap(iconResource), i);
            }
        }
    }

    @Override
    public void setImgTitle(Bitmap imgTitle) {
        if (imgTitle != null) {
            H5Log.d(TAG, "imgTitle width " + imgTitle.getWidth() + ", imgTitle height " + imgTitle.getHeight());
            ivImageTitle.setImageBitmap(imgTitle);
            ivImageTitle.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            tvSubtitle.setVisibility(View.GONE);
            H5Log.d(TAG, "ivImageTitle width " + ivImageTitle.getWidth() + ", ivImageTitle height " + ivImageTitle.getHeight());
        }
    }

    @Override
    public void setImgTitle(Bitmap imgTitle, String contentDescription) {
        if (!TextUtils.isEmpty(contentDescription)) {
            ivImageTitle.setContentDescription(contentDescription);
        }
        setImgTitle(imgTitle);
    }

    /**
     * True when the list is empty or size is less than index.
     */
    private boolean isOutOfBound(int index, int size) {
        return (size == 0 || size < index);
    }

    /**
     * Applies one menu JSON object to a slot. Non-empty "title" makes the slot a text button;
     * otherwise an "icon" or "icontype" only hides the badge and sets the content description, and
     * the bitmap itself arrives through updateOptionMenuIcon and setOptionImage. Text color comes
     * from "color" or, when absent, from the title color. The "redDot" badge is applied last.
     */
    private void setOptionMenuInternal(final JSONObject menuObj, final int index) {
        String text = H5Utils.getString(menuObj, "title");
        String icon = H5Utils.getString(menuObj, "icon");
        String icontype = H5Utils.getString(menuObj, "icontype");
        String badgeValue = H5Utils.getString(menuObj, "redDot");
        String contentDesc = H5Utils.getString(menuObj, "contentDesc");
        // When the string lookup is empty, the int lookup with default -1 is used, so a missing
        // key becomes "-1" and later hides the dot.
        if (TextUtils.isEmpty(badgeValue)) {
            badgeValue = "" + H5Utils.getInt(menuObj, "redDot", -1);
        }
        //设置设置文字颜色
        String txtColor = H5Utils.getString(menuObj, "color");
        if (!TextUtils.isEmpty(txtColor)) {
            int colorInt;
            try {
                colorInt = Color.parseColor(txtColor);
            } catch (Throwable e) {
                //ignore
                colorInt = 0xff108ee9;
            }
            // Forces full opacity: "#80FF0000" parses to 0x80FF0000 and becomes 0xFFFF0000; a
            // parse failure falls back to 0xff108ee9.
            colorInt |= 0xff000000;
            btTextList.get(index).setTextColor(colorInt);
        } else {
            //根据ActionBar的颜色更新按钮的颜色

            int bgColor = tvTitle.getCurrentTextColor();
            bgColor |= 0xff000000;
            String log = "setOptionMenuInternal currentColor is " + bgColor;
            H5Log.d(TAG, log);
            if (bgColor != 0xff111111) {
                btText.setTextColor(0xffffffff);
                btText1.setTextColor(0xffffffff);
            } else {
                btText.setTextColor(0xff108ee9);
                btText1.setTextColor(0xff108ee9);
            }
        }
        if (!TextUtils.isEmpty(text)) {
            btDotViewList.get(index).setVisibility(View.GONE);
            //设置文字
            String titleText = text.trim();
            btTextList.get(index).setText(titleText);
            setOptionType(H5Param.OptionType.TEXT,index,true);
            //设置文案描述
            btTextList.get(index).setContentDescription(titleText);

        } else if (!TextUtils.isEmpty(icon) || !TextUtils.isEmpty(icontype)) {
            //添加icon显示
            btDotViewList.get(index).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(contentDesc)) {
                //设置Icon文案描述
                btIconList.get(index).setContentDescription(contentDesc);
            }
        }

        // After the fallback above badgeValue is never empty, so this always runs; a non-numeric
        // string parses to -1 and hides the dot, while 0 or more shows it.
        if (!TextUtils.isEmpty(badgeValue)) {
            int value = -1;
            try {
                value = Integer.parseInt(badgeValue);
            } catch (NumberFormatException e) {
                //ignore
            }
            if (value >= 0) {
                btDotViewList.get(index).setVisibility(View.VISIBLE);
            } else {
                btDotViewList.get(index).setVisibility(View.GONE);
            }
            adjustBadgePosition(index, value);
        }
    }

    /**
     * Null bitmaps are ignored; the work is posted to the main thread because the image loaders
     * call back from their own callbacks. The slot is switched to ICON before the bitmap is set.
     */
    private void setOptionImage(final Bitmap bitmap, final int index) {
        if (bitmap == null) {
            return;
        }
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                setOptionType(H5Param.OptionType.ICON, index, true);
                setBtIcon(bitmap, index);
            }
        });
    }

    /**
     * For a text slot with value 0 the dot image gets 7.8dp top and 6dp right padding. Value 0
     * then shows the plain dot, 1 to 99 show the number, and above 99 shows three middle dots, for
     * example 150 becomes "···". Negative values change neither view, as the caller has already
     * hidden the badge container.
     */
    private void adjustBadgePosition(int index, int value) {
        if (optionTypes[index] == H5Param.OptionType.MENU) {
            H5Log.debug(TAG, "adjust menu");
        } else if (optionTypes[index] == H5Param.OptionType.ICON) {
            H5Log.debug(TAG, "adjust icon");
        } else if (optionTypes[index] == H5Param.OptionType.TEXT) {
            H5Log.debug(TAG, "adjust text");
            if (value == 0) {
                dotImageList.get(index).setPadding(0, H5DimensionUtil.dip2px(mContext, 7.8f), H5DimensionUtil.dip2px(mContext, 6),
                        0);
            }
        }

        if (value == 0) {
            dotImageList.get(index).setVisibility(View.VISIBLE);
            dotTextList.get(index).setVisibility(View.GONE);
        } else if (value > 0) {
            dotTextList.get(index).setVisibility(View.VISIBLE);
            dotImageList.get(index).setVisibility(View.GONE);
            String txtValue = "";
            if (value > 99) {
                txtValue = "\u00b7\u00b7\u00b7";
            } else {
                txtValue = "" + value;
            }
            dotTextList.get(index).setText(txtValue);
        }
    }

    /**
     * Sets the left margin of the title block in dp; it returns quietly when the block has no
     * layout params or there is no context.
     */
    private void setTitleMarginLeft(int left) {
        RelativeLayout.LayoutParams param = null;

        param = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
        if (param == null) {
            return;
        }

        if (mContext == null) {
            return;
        }

        param.setMargins(H5DimensionUtil.dip2px(mContext, left), 0, 0, 0);
    }

    @Override
    public void setOptionMenu(JSONObject param) {
        boolean reset = H5Utils.getBoolean(param, "reset", false);
        boolean override = H5Utils.getBoolean(param, "override", false);
        String bizType = H5Utils.getString(param, "bizType");
        boolean isTiny = TextUtils.equals("tiny", bizType);
        JSONArray menus = H5Utils.getJSONArray(param, "menus", null);

        if (reset && !isTiny/*H5Page*/) {
            h5NavOptions1.setVisibility(View.GONE);
            ctrlbtDotView(1, View.GONE);
            setOptionType(H5Param.OptionType.MENU, 0, true);
            visibleOptionNum = 1;
            return;
        }
        //兼容menus和原有title,icon,red dot等字段的功能
        if (menus == null || menus.isEmpty()) {
            if (isTiny) {
                setOptionMenuInternal(param, 1);
                visibleOptionNum = 2;
            } else {
                setOptionMenuInternal(param, 0);
                visibleOptionNum = 1;
            }
        } else {
            visibleOptionNum = 0;

            if (override && !isTiny/*H5Page*/) {
                int size = menus.size() > 2 ? 2 : menus.size();
                for (int i = 0; i < size; i++) {
                    setOptionMenuInternal(menus.getJSONObject(i), i);
                    visibleOptionNum++;
                }
            } else {
                JSONObject menu = menus.getJSONObject(0);
                visibleOptionNum = 2;
                setOptionMenuInternal(menu, 1);
            }
        }
    }

    @Override
    public void setOptionMenu(String pageUrl, JSONObject param) {
        if (!H5Utils.canTransferH5ToTiny(pageUrl)) {
            setOptionMenu(param);
        }
        String bizType = H5Utils.getString(param, "bizType");
        boolean isTiny = TextUtils.equals("tiny", bizType);

        boolean reset = H5Utils.getBoolean(param, "reset", false);
        if (reset && !isTiny) {
            return;
        }

        updateOptionMenuIcon(param);

        if (H5Utils.canTransferH5ToTiny(pageUrl)) {
            setTinyPopMenu(param);
        }
    }

    /**
     * With "menus", each entry with a non-empty title becomes an "optionMenu" item and the whole
     * list replaces the pop menu's items, even when it ends up empty. Without menus only a
     * non-empty top-level "title" produces a single item. Nothing happens while no pop menu is
     * set.
     */
    private void setTinyPopMenu(JSONObject param) {
        JSONArray menus = H5Utils.getJSONArray(param, "menus", null);
        boolean tinyMenus = (menus != null && !menus.isEmpty());
        if (tinyMenus) {
            if (h5TinyPopMenu != null) {
                List<H5NavMenuItem> h5MenuList = new ArrayList<H5NavMenuItem>();
                for (int i = 0; i < menus.size(); i++) {
                    JSONObject menu = menus.getJSONObject(i);
                    String title = H5Utils.getString(menu, "title");

                    if (!TextUtils.isEmpty(title)) {
                        h5MenuList.add(new H5NavMenuItem(title, "optionMenu", null, false));
                        h5TinyPopMenu.setH5OptionMenuTextFlag();
                    }
                }

                h5TinyPopMenu.setH5MenuList(h5MenuList, false);
            }
        } else {
            String title = H5Utils.getString(param, "title");
            if (!TextUtils.isEmpty(title) && h5TinyPopMenu != null) {
                List<H5NavMenuItem> h5MenuList = new ArrayList<H5NavMenuItem>();
                h5MenuList.add(new H5NavMenuItem(title, "optionMenu", null, false));
                h5TinyPopMenu.setH5OptionMenuTextFlag();
                h5TinyPopMenu.setH5MenuList(h5MenuList, false);
            }
        }
    }

    /**
     * Chooses the same slots as setOptionMenu and stores the per-slot icon keys in icontype for
     * the theme switches, marking slots it does not manage with "stupid". A key found in the blue
     * map is drawn from resources, using the white variant when the title color is not the
     * blue-theme 0xff111111; otherwise the entry's "icon" string is loaded through loadImageAsync.
     * For example, no menus on a non-tiny page with icontype "scan" and a white title puts the
     * white scan drawable into slot 0 and stores ["scan", "stupid"].
     */
    private void updateOptionMenuIcon(JSONObject param) {
        boolean override = H5Utils.getBoolean(param, "override", false);
        String bizType = H5Utils.getString(param, "bizType");
        boolean isTiny = TextUtils.equals("tiny", bizType);

        //兼容menus和原有title,icon,red dot等字段的功能
        JSONArray menus = H5Utils.getJSONArray(param, "menus", null);
        if (menus == null || menus.isEmpty()) {
            icontype = new String[2];
            icontype[0] = H5Utils.getString(param, "icontype");
            icontype[1] = "stupid";
            if (blueIconFontMap != null && !blueIconFontMap.isEmpty() && blueIconFontMap.containsKey(icontype[0])) {
                Integer iconResource = blueIconFontMap.get(icontype[0]);
                if (iconResource != null) {
                    if ((getMainTitleView().getCurrentTextColor() | 0xff000000) != 0xff111111) {
                        // Both maps hold the same eleven keys, so the white lookup finds a value
                        // whenever the blue one did.
                        iconResource = whiteIconFontMap.get(icontype[0]);
                    }
                    Bitmap bitmap = createIconBitmap(iconResource);
                    setOptionImage(bitmap, isTiny ? 1 : 0);
                }
            } else {
                String icon = H5Utils.getString(param, "icon");
                if (!TextUtils.isEmpty(icon)) {
                    loadImageAsync(icon, isTiny ? 1 : 0);
                }
            }
        } else if (override && !isTiny/*H5Page*/) {
            int size = menus.size() > 2 ? 2 : menus.size();
            // Sized to the number of menus used (1 or 2), so the theme passes never index past the
            // slots set here.
            icontype = new String[size] ;
            for (int i = 0; i < size; i++) {
                JSONObject menu = menus.getJSONObject(i);
                icontype[i] = H5Utils.getString(menu, "icontype");
                if (blueIconFontMap != null && !blueIconFontMap.isEmpty() && blueIconFontMap.containsKey(icontype[i])) {
                    Integer iconResource = blueIconFontMap.get(icontype[i]);
                    if (iconResource != null) {
                        if ((getMainTitleView().getCurrentTextColor() | 0xff000000) != 0xff111111) {
                            iconResource = whiteIconFontMap.get(icontype[i]);
                        }
                        Bitmap bitmap = createIconBitmap(iconResource);
                        setOptionImage(bitmap, i);
                    }
                } else {
                    String icon = H5Utils.getString(menu, "icon");
                    if (!TextUtils.isEmpty(icon)) {
                        loadImageAsync(icon, i);
                    }
                }
            }
        } else {
            JSONObject menu = menus.getJSONObject(0);
            icontype = new String[2];
            icontype[0] = "stupid";
            icontype[1] = H5Utils.getString(menu, "icontype");
            if (blueIconFontMap != null && !blueIconFontMap.isEmpty() && blueIconFontMap.containsKey(icontype[1])) {
                Integer iconResource = blueIconFontMap.get(icontype[1]);
                if (iconResource != null) {
                    if ((getMainTitleView().getCurrentTextColor() | 0xff000000) != 0xff111111) {
                        iconResource = whiteIconFontMap.get(icontype[1]);
                    }
                    Bitmap bitmap = createIconBitmap(iconResource);
                    setOptionImage(bitmap, 1);
                }
            } else {
                String icon = H5Utils.getString(menu, "icon");
                if (!TextUtils.isEmpty(icon)) {
                    loadImageAsync(icon, 1);
                }
            }
        }
    }

    /**
     * Per-slot icon keys from the last updateOptionMenuIcon; the "stupid" entry marks a slot the
     * theme switches must skip. It stays null until the first icon update.
     */
    private String [] icontype;
    @Override
    public void setOptionType(H5Param.OptionType type) {
        setOptionType(type, 0, true);
    }

    @Override
    public void setOptionType(H5Param.OptionType type, int index, boolean isSingle) {
        boolean showTxt = false;
        boolean showIcon = false;
        boolean showOption = false;

        if (type == H5Param.OptionType.TEXT) {
            showTxt = true;
        } else if (type == H5Param.OptionType.ICON) {
            showIcon = true;
        } else if (type == H5Param.OptionType.MENU) {
            showOption = true;
        }

        ctrlbtText(index, showTxt ? View.VISIBLE : View.GONE, isSingle);
        ctrlbtIcon(index, showIcon ? View.VISIBLE : View.INVISIBLE, isSingle);
        ctrlbtMenu(index, showOption ? View.VISIBLE : View.INVISIBLE, isSingle);
    }

    public void setSearchPage(boolean b) {
        this.searchPage = b;
    }

    @Override
    public void setSubTitle(String subTitle) {
        boolean visible = false;
        if (!TextUtils.isEmpty(subTitle)) {
            visible = true;
            tvSubtitle.setText(subTitle);
        }
        tvSubtitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(String title) {
        if (title != null) {
            if (enableSetTitle(title)) {
                if (mTrimTitleContent) {
                    title = title.trim();
                }
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
                ivImageTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View setTitleBarSearch(Bundle params) {
        searchPage = true;
        if (getH5SearchView() != null) {
            String searchType = H5Utils.getString(params, "navSearchBar_type");
            getH5SearchView().switchToWhiteTheme();
            if (TextUtils.equals(searchType, "entrance")) {
                llTitle.setVisibility(View.GONE);
                H5ViewStubUtil.setViewVisibility(contentView, R.id.h5_embed_title_search_stub, R.id.h5_embed_title_search, View.VISIBLE);
                LinearLayout searchBar = (LinearLayout) H5ViewStubUtil.getView(contentView, R.id.h5_embed_title_search_stub, R.id.h5_embed_title_search);
                searchBar.setVisibility(View.VISIBLE);
                getH5SearchView().showSearch(mContext, searchBar, params);
                String transparentTitle = H5Utils.getString(params, "transparentTitle");
                if (!TextUtils.isEmpty(transparentTitle)) {
                    btBack.setTextColor(H5StateListUtils.getStateColor(0xffffffff));
                }
                return searchBar;
            } else {
                h5TitleBarReLayout.setVisibility(View.GONE);
                H5ViewStubUtil.setViewVisibility(contentView, R.id.h5_full_search_bar_stub, R.id.h5_full_search_bar, View.VISIBLE);
                LinearLayout searchBar = (LinearLayout) H5ViewStubUtil.getView(contentView, R.id.h5_full_search_bar_stub, R.id.h5_full_search_bar);
                getH5SearchView().showSearch(mContext, searchBar, params);
                return searchBar;
            }
        }
        return null;
    }

    @Override
    public void setTitleColorBlueTheme() {
        setTitleTxtColor(0xff111111);
    }

    @Override
    public void setTitleColorWhiteTheme() {
        setTitleTxtColor(0xffffffff);
    }

    @Override
    public void setTitleTxtColor(int textColor) {
        // Forces an opaque color before applying it to both title and subtitle.
        textColor |= 0xff000000;
        tvTitle.setTextColor(textColor);
        tvSubtitle.setTextColor(textColor);
    }

    @Override
    public void setTitleView(final View view) {
        if (view == null) {
            if (this.titleViewContainer != null) {
                this.rlTitle.removeView(titleViewContainer);
                this.llTitle.setVisibility(View.VISIBLE);
                this.titleViewContainer.removeAllViews();
                this.titleViewContainer = null;
            }
            return;
        }

        if (this.titleViewContainer == null) {
            this.titleViewContainer = new LinearLayout(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            this.rlTitle.addView(this.titleViewContainer, params);
        } else {
            this.titleViewContainer.removeAllViews();
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        this.titleViewContainer.addView(view, layoutParams);
        this.llTitle.setVisibility(View.INVISIBLE);

    }

    @Override
    public void showBackButton(boolean b) {
        backContainer.setVisibility(b ? View.VISIBLE : View.GONE);
        btClose.setVisibility(b && showCloseButton ? View.VISIBLE : View.GONE);

        boolean needSetMargins = !b && backToHomeContainer.getVisibility() != View.VISIBLE;
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
        int leftMargin = needSetMargins ? H5DimensionUtil.dip2px(mContext, 16) : 0;
        param.setMargins(leftMargin, 0, 0, 0);

        if (b && backToHomeContainer != null) {
            backToHomeContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBackHome(boolean show) {
        if (backToHomeContainer == null || h5Page == null) {
            return;
        }
        if (show) {
            if (backToHomeContainer != null && h5Page != null) {
                if (backToHomeContainer.getVisibility() != View.VISIBLE) {
                    backToHomeContainer.setVisibility(View.VISIBLE);
                    setTitleMarginLeft(0);
                }
            }
        } else {
            if (backToHomeContainer.getVisibility() == View.VISIBLE) {
                backToHomeContainer.setVisibility(View.GONE);
                setTitleMarginLeft(16);
            }
        }
    }

    @Override
    public void showCloseButton(boolean b) {
        showCloseButton = b;
        btClose.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b && backToHomeContainer != null) {
            backToHomeContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOptionMenu(boolean show) {
        if (show) {
            switch (visibleOptionNum) {
                case 0:
                    //当前不可见，不显示！
                    break;
                case 1:
                    h5NavOptions.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    h5NavOptions.setVisibility(View.VISIBLE);
                    h5NavOptions1.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            h5NavOptions.setVisibility(View.GONE);
            h5NavOptions1.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTitleDisclaimer(boolean b) {
        if (disClaimer != null) {
            disClaimer.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showTitleLoading(boolean isShow) {
        if (isShow) {
            ProgressBar loadingImage = (ProgressBar) H5ViewStubUtil.getView(contentView, R.id.h5_nav_loading_stub,
                    R.id.h5_nav_loading);
            Drawable drawable = mContext.getResources().getDrawable(progressBarLoadingDrawable);
            int size = H5DimensionUtil.dip2px(mContext, 17);
            drawable.setBounds(0, 0, size, size);
            loadingImage.setIndeterminateDrawable(drawable);
        }
        H5ViewStubUtil.setViewVisibility(contentView, R.id.h5_nav_loading_stub, R.id.h5_nav_loading, isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void switchToBlueTheme() {
        if (btText.getCurrentTextColor() == 0xffffffff) {
            btText.setTextColor(0xff108ee9);
        }
        if (btText1.getCurrentTextColor() == 0xffffffff) {
            btText1.setTextColor(0xff108ee9);
        }
        btBack.setTextColor(H5StateListUtils.getStateColor(0xff108ee9));
        btClose.setTextColor(H5StateListUtils.getStateColor(0xff108ee9));
        btMenu.setTextColor(H5StateListUtils.getStateColor(0xff108ee9));
        btMenu1.setTextColor(H5StateListUtils.getStateColor(0xff108ee9));
        disClaimer.setTextColor(H5StateListUtils.getStateColor(0xff999999));
        progressBarLoadingDrawable = R.drawable.h5_title_bar_progress;
        if (searchPage && getH5SearchView() != null) {
            getH5SearchView().switchToOriginal();
        }
        if (h5TinyPopMenu != null) {
            btBackToHome.setTextColor(Color.rgb(0x1E, 0x90, 0xE6));
            h5TinyPopMenu.onSwitchToBlueTheme();
        }
        currentTheme = TitleBarTheme.BLUE;
    }

    @Override
    public void switchToTitleBar() {
        H5ViewStubUtil.setViewVisibility(contentView, R.id.h5_full_search_bar_stub, R.id.h5_full_search_bar, View.GONE);
        h5TitleBarReLayout.setVisibility(View.VISIBLE);
        try {
            ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    contentView.getWindowToken(), 0);
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
    }

    @Override
    public void switchToWhiteTheme() {
        if (btText.getCurrentTextColor() == 0xff108ee9) {
            btText.setTextColor(0xffffffff);
        }
        if (btText1.getCurrentTextColor() == 0xff108ee9) {
            btText1.setTextColor(0xffffffff);
        }
        btBack.setTextColor(H5StateListUtils.getStateColor(0xffffffff));
        btClose.setTextColor(H5StateListUtils.getStateColor(0xffffffff));
        btMenu.setTextColor(H5StateListUtils.getStateColor(0xffffffff));
        btMenu1.setTextColor(H5StateListUtils.getStateColor(0xffffffff));
        disClaimer.setTextColor(H5StateListUtils.getStateColor(0xffffffff));
        progressBarLoadingDrawable = R.drawable.h5_title_bar_progress_white;
        if (searchPage && getH5SearchView() != null) {
            getH5SearchView().switchToWhiteTheme();
        }
        if (h5TinyPopMenu != null) {
            btBackToHome.setTextColor(0xffffffff);
            h5TinyPopMenu.onSwitchToWhiteTheme();
        }
        currentTheme = TitleBarTheme.WHITE;
    }

    /**
     * Back-home taps use their own double-tap checker, separate from onClick's, and send
     * "onBackHomeClick" through the bridge with no data or callback; they are ignored while there
     * is no page or bridge.
     */
    private void updateBackToHome(){
        updateBackToHomeTypeface();
        btBackToHome.setText(R.string.bar_back_to_home);
        backToHomeContainer.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();
            @Override
            public void onClick(View view) {
                if(!doubleTap.checkNotDoubleTap()){
                    return ;
                }
                if (h5Page != null && h5Page.getBridge() != null) {
                    h5Page.getBridge().sendDataWarpToWeb("onBackHomeClick", null, null);
                }
            }
        });
    }

    /**
     * The font is loaded once; a load failure is logged and the button keeps its default typeface.
     */
    private void updateBackToHomeTypeface() {
        try {
            if (mTinyAppIconFont == null && mContext != null) {
                mTinyAppIconFont = Typeface.createFromAsset(mContext.getAssets(), "tinyfont/iconfont.ttf");
            }
            if (mTinyAppIconFont != null) {
                btBackToHome.setTypeface(mTinyAppIconFont);
            }
        } catch (Throwable ignore) {
            H5Log.e(TAG, "iconfont failed");
        }
    }

    /**
     * Returns null without a page; callers pass the result to setOptionImage, which ignores null,
     * so resource icons appear only after setH5Page.
     */
    private Bitmap createIconBitmap(int id) {
        if (h5Page == null) {
            return null;
        }
        return BitmapFactory.decodeResource(h5Page.getContext().getContext().getResources(), id);
    }

    /**
     * Divider inside the title, assigned in the constructor and returned by getHdividerInTitle.
     */
    private View hDivider;

    /**
     * Strings not starting with "http" are first tried as base64 image data; if that fails they
     * are treated as URLs. URL loading needs the page's session web provider and a resolved URL.
     * URLs outside the page's non-empty "onlineHost" are fetched through the network image loader;
     * URLs under it are read through the web provider and decoded. Every decoded bitmap goes to
     * setOptionImage on the main thread.
     */
    private void loadImageAsync(final String iconUrl, final int index) {
        if (!iconUrl.startsWith("http")) {
            Bitmap bitmap = H5ImageUtil.base64ToBitmap(iconUrl);
            if (bitmap != null) {
                H5Log.d(TAG, "loadImageAsync from base64");
                setOptionImage(bitmap, index);
                return;
            }
        }

        if (h5Page == null || h5Page.getSession() == null || h5Page.getSession().getWebProvider() == null) {
            return;
        }

        final String imgUrl = getDownloadImageUrl(iconUrl);
        String onlineHost = H5Utils.getString(h5Page.getParams(), "onlineHost");
        H5Log.d(TAG, "loadImageAsync originUrl " + iconUrl + ", finalImageUrl " + imgUrl + ", onlineHost " + onlineHost);

        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        if (TextUtils.isEmpty(onlineHost) || !imgUrl.startsWith(onlineHost)) {
            H5ImageUtil.loadImage(imgUrl, new H5ImageListener() {
                @Override
                public void onImage(Bitmap bitmap) {
                    if (bitmap != null) {
                        H5Log.d(TAG, "loadImageAsync from online");
                        setOptionImage(bitmap, index);
                    }
                }
            });
        } else {
            h5Page.getSession().getWebProvider().getContent(imgUrl, new H5ContentProvider.ResponseListen() {
                @Override
                public void onGetResponse(WebResourceResponse response) {
                    if (response != null && response.getData() != null) {
                        H5Log.d(TAG, "loadImageAsync from offline");
                        InputStream inputStream = response.getData();
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        if (bitmap != null) {
                            setOptionImage(bitmap, index);
                        }
                    }
                }
            });

        }
    }

    /**
     * Accepts a JSONArray value directly and otherwise tries converting the value with
     * JSON.toJSON; a conversion or cast failure yields null, which initTitleSegControl treats as
     * empty.
     */
    private JSONArray getJSONArray(JSONObject params, String key) {
        Object obj = params.get(key);
        JSONArray array = null;
        if (obj instanceof JSONArray) {
            array = (JSONArray) obj;
        } else {
            try {
                array = (JSONArray) JSON.toJSON(obj);
            } catch (Throwable ignore) {
                //ignore
            }
        }

        return array;
    }

    /**
     * With isSingle, sets the one slot and records TEXT in optionTypes when it is made visible;
     * otherwise it loops over the indexes below index.
     */
    private void ctrlbtText(int index, int visibility, boolean isSingle) {
        if (isOutOfBound(index, btTextList.size())) {
            return;
        }
        if (isSingle) {
            btTextList.get(index).setVisibility(visibility);
            if (visibility == View.VISIBLE){
                optionTypes[index] = H5Param.OptionType.TEXT;
            }
        } else {
            for (int i = 0; i < index; i++) {
                btTextList.get(i).setVisibility(visibility);
                if(visibility == View.VISIBLE){
                    optionTypes[index] = H5Param.OptionType.TEXT;
                }
            }
        }
    }

    /**
     * Same pattern as ctrlbtText for the icon buttons, recording ICON when made visible.
     */
    private void ctrlbtIcon(int index, int visibility, boolean isSingle) {
        if (isOutOfBound(index, btIconList.size())) {
            return;
        }
        if (isSingle) {
            btIconList.get(index).setVisibility(visibility);
            if (visibility == View.VISIBLE){
               optionTypes[index] = H5Param.OptionType.ICON;
            }

        } else {
            for (int i = 0; i < index; i++) {
                btIconList.get(i).setVisibility(visibility);
                if(visibility == View.VISIBLE){
                    optionTypes[index] = H5Param.OptionType.ICON;
                }
            }
        }
    }

    /**
     * Same pattern for the menu buttons, recording MENU when made visible.
     */
    private void ctrlbtMenu(int index, int visibility, boolean isSingle) {
        if (isOutOfBound(index, btMenuList.size())) {
            return;
        }
        if (isSingle) {
            btMenuList.get(index).setVisibility(visibility);
            if (visibility == View.VISIBLE){
                optionTypes[index] = H5Param.OptionType.MENU;
            }
        } else {
            for (int i = 0; i < index; i++) {
                btMenuList.get(i).setVisibility(visibility);
                if(visibility == View.VISIBLE){
                    optionTypes[index] = H5Param.OptionType.MENU;
                }
            }
        }
    }

    /**
     * Sets the badge container of every slot below index, so index 1 affects slot 0 only.
     */
    private void ctrlbtDotView(int index, int visibility) {
        if (isOutOfBound(index, btDotViewList.size())) {
            return;
        }
        for (int i = 0; i < index; i++) {
            btDotViewList.get(i).setVisibility(visibility);
        }
    }

    /**
     * Only WHITE changes behaviour directly, giving the back button a background in
     * enableBackButtonBackground.
     */
    enum TitleBarTheme {
        WHITE, BLUE
    }

    /**
     * Map "icontype" keys to drawables: blue variants are used with the blue-theme title color,
     * white variants otherwise. Keys outside these maps fall back to loading the entry's "icon"
     * string.
     */
    private static final Map<String,Integer> blueIconFontMap;
    private static final Map<String,Integer> whiteIconFontMap;

    static {
        blueIconFontMap  = new HashMap<>();
        blueIconFontMap.put("user",R.drawable.user);
        blueIconFontMap.put("info",R.drawable.info);
        blueIconFontMap.put("locate",R.drawable.locate);
        blueIconFontMap.put("add",R.drawable.plus);
        blueIconFontMap.put("scan",R.drawable.richscan);
        blueIconFontMap.put("search",R.drawable.search);
        blueIconFontMap.put("settings",R.drawable.settings);
        blueIconFontMap.put("help",R.drawable.help);
        blueIconFontMap.put("filter",R.drawable.filter);
        blueIconFontMap.put("mail",R.drawable.mail);
        blueIconFontMap.put("more",R.drawable.h5_titlebar_more_normal);

        whiteIconFontMap = new HashMap<>();
        whiteIconFontMap.put("user",R.drawable.userw);
        whiteIconFontMap.put("info",R.drawable.infow);
        whiteIconFontMap.put("locate",R.drawable.locatew);
        whiteIconFontMap.put("add",R.drawable.plusw);
        whiteIconFontMap.put("scan",R.drawable.richscanw);
        whiteIconFontMap.put("search",R.drawable.searchw);
        whiteIconFontMap.put("settings",R.drawable.settingsw);
        whiteIconFontMap.put("help",R.drawable.helpw);
        whiteIconFontMap.put("filter",R.drawable.filterw);
        whiteIconFontMap.put("mail",R.drawable.mailw);
        whiteIconFontMap.put("more",R.drawable.h5_white_titlebar_more_normal);
    }
}
