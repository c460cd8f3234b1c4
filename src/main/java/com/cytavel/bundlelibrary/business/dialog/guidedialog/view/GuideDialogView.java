/*
 * Shows one or more guide pages, each an image with optional title and message, inside a
 * RelativeLayout that can be wrapped in a GuideDialog. setGuideImages builds one item view per
 * GuideInfo, then shows either a single container or a ViewPager with one indicator dot per page.
 * onPageSelected moves the dot highlight and may reveal the close button according to
 * closeVisibleIndex. Close and background clicks go to OnCancelListener, and page clicks go to
 * OnguideClickListener or else open the page URL. showAsDialog fills only the listeners still null
 * with defaults that dismiss its dialog, so listeners set before it are kept.
 */
package com.cytavel.bundlelibrary.business.dialog.guidedialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.dialog.guidedialog.GuideDialog;
import com.cytavel.bundlelibrary.business.dialog.guidedialog.adapter.CustPagerAdapter;
import com.cytavel.bundlelibrary.business.dialog.guidedialog.entity.GuideInfo;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.business.view.WrapContentHeightViewPager;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GuideDialogView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    @BindView(R.id.guide_content_vp)
    WrapContentHeightViewPager viewPager;
    @BindView(R.id.guide_single_llt)
    LinearLayout singleLltView;
    @BindView(R.id.guide_bottom_llt)
    LinearLayout bottomLltView;
    @BindView(R.id.guide_close)
    ImageView closeImgView;

    private CustPagerAdapter custPagerAdapter;
    /**
     * Indicator dots in page order, so a pager position indexes its own dot; left empty when there
     * is only one page.
     */
    private ArrayList<ImageView> circleImgs = new ArrayList<>();
    /**
     * The dot currently drawn as selected, swapped to the unselected drawable when another page is
     * picked.
     */
    private ImageView selectImgView;
    /**
     * Width-to-height ratio applied to every page image, for example 300 px wide gives 300 /
     * (320/240) = 225 px high. Set to 3/4 (300 px wide gives 400 px high) once any page lacks both
     * title and message, and nothing in this class restores it.
     */
    private float imgScale = 320 / 240f;
    private OnguideClickListener onguideClickListener;
    private OnCancelListener onCancelListener;
    private boolean isCanceledOnTouchOutside = true;
    /**
     * 1-based page number at which the close button appears; at the default 0 the button keeps
     * whatever visibility the layout gives it.
     */
    private int closeVisibleIndex;

    public GuideDialogView(Context context) {
        super(context);
        init(context);
    }

    public GuideDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuideDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_dialog_guide, this);
        setOnClickListener(null);
        ButterKnife.bind(this);
        custPagerAdapter = new CustPagerAdapter();
        viewPager.setAdapter(custPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so small guides are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);
        // Each click passes both NoDoubleClickListener and the handler's own DoubleTapCheck.
        $(R.id.guide_close, new OnCloseClick());
        $(R.id.item_guide_main_rlt, new OnguideClick());
    }

    /**
     * Adds a dot only when there are at least two pages; the index-0 dot starts white and becomes
     * selectImgView, the others start grey, each with 15 dp left padding.
     */
    private void initCircleImage(int bannerSize, int index) {
        if (bannerSize > 1) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int imgResId;
            if (index == 0) {
                selectImgView = imageView;
                imgResId = R.drawable.icon_circle_w;
            } else {
                imgResId = R.drawable.icon_circle_g;
            }
            imageView.setImageResource(imgResId);
            imageView.setPadding(DeviceUtil.dip2px(getContext(), 15.0F), 0, 0, 0);
            bottomLltView.addView(imageView, params);
            circleImgs.add(imageView);
        }
    }

    @SuppressWarnings("deprecation")
    private void initImageSize(ImageView imgView) {
        // The width is unknown until layout, so the height is set from the first global layout
        // pass and the listener then removes itself to run once. Because imgScale is read at that
        // moment, the ratio in effect after setGuideImages finishes applies to all its pages.
        ViewTreeObserver vto = imgView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                int width = imgView.getWidth();
                int height = (int) (width / imgScale);
                ViewGroup.LayoutParams params = imgView.getLayoutParams();
                params.width = width;
                params.height = height;
                imgView.setLayoutParams(params);
                imgView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });
    }

    /**
     * A listener that returns true consumes the URL; a null listener or a false result opens it
     * with WebStarter. The default from showAsDialog dismisses and returns false, so the URL still
     * opens.
     */
    private void onClickListener(String url) {
        if (onguideClickListener == null || !onguideClickListener.onClick(url)) {
            WebStarter.from(getContext()).setUrl(url).start();
        }
    }

    /**
     * Wraps the given listener so repeated fast clicks on the view with this id are filtered
     * before reaching it.
     */
    protected void $(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                listener.onClick(view);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Relies on circleImgs having exactly as many dots as the adapter has pages, which
     * setGuideImages ensures by building both from the same list.
     */
    @Override
    public void onPageSelected(int position) {
        if (circleImgs != null && circleImgs.size() > 0) {
            ImageView curImgView = circleImgs.get(position);
            curImgView.setImageResource(R.drawable.icon_circle_w);
            if (selectImgView != null) {
                selectImgView.setImageResource(R.drawable.icon_circle_g);
            }
            selectImgView = curImgView;
        }
        int count = custPagerAdapter.getCount();
        updateCloseVisibility(position, count);
    }

    /**
     * Only ever shows the button. With count 3, index 2 shows it on position 1, index 3 on the
     * last page, and index 4 or more at once; index 0 never matches.
     */
    private void updateCloseVisibility(int position, int count) {
        if (count > 0 && (closeVisibleIndex >= count + 1 || position == closeVisibleIndex - 1)) {
            closeImgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single-page mode counts as one page at position 0, so index 1 or any larger index shows the
     * button there.
     */
    private void refreshCloseVisibility() {
        if (singleLltView.getVisibility() == View.VISIBLE) {
            updateCloseVisibility(0, singleLltView.getChildCount() > 0 ? 1 : 0);
        } else {
            updateCloseVisibility(viewPager.getCurrentItem(), custPagerAdapter.getCount());
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        isCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Hides the button first so a new index can take effect, then checks the page now shown.
     */
    public void setCloseVisibleIndex(int closeVisibleIndex) {
        closeImgView.setVisibility(View.GONE);
        this.closeVisibleIndex = closeVisibleIndex;
        refreshCloseVisibility();
    }

    /**
     * Null or empty input returns early and leaves the current pages and dots unchanged. Otherwise
     * dots are rebuilt from scratch on each call.
     */
    public void setGuideImages(List<GuideInfo> guideInfos) {
        if (guideInfos == null || guideInfos.size() == 0) {
            return;
        }
        if (circleImgs != null) {
            circleImgs.clear();
        }
        bottomLltView.removeAllViews();
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < guideInfos.size(); i++) {
            final GuideInfo guideInfo = guideInfos.get(i);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_guide_item, null);
            String title = guideInfo.getTitle();
            String message = guideInfo.getMessage();
            if (TextUtils.isEmpty(title)) {
                itemView.findViewById(R.id.item_guide_title).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.item_guide_title).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.item_guide_title)).setText(guideInfo.getTitle());
            }
            if (TextUtils.isEmpty(message)) {
                itemView.findViewById(R.id.item_guide_message).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.item_guide_message).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.item_guide_message)).setText(message);
            }
            // Zero keeps the layout's text size; any other value is applied in sp.
            int messageDimens = guideInfo.getMessageDimens();
            if (messageDimens != 0) {
                ((TextView) itemView.findViewById(R.id.item_guide_message)).setTextSize(TypedValue.COMPLEX_UNIT_SP, messageDimens);
            }
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
                imgScale = 3 / 4f;
            }
            // Pages that cannot be clicked get a null listener, so an item view never keeps a
            // click handler it should not have.
            if (guideInfo.isCanClick()) {
                itemView.findViewById(R.id.guide_center_llt).setOnClickListener(new OnClickListener() {

                    private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                    @Override
                    public void onClick(View v) {
                        if (!doubleTap.checkNotDoubleTap()) {
                            return;
                        }
                        onClickListener(guideInfo.getUrl());
                    }
                });
            } else {
                itemView.findViewById(R.id.guide_center_llt).setOnClickListener(null);
            }
            RoundedImageView imageView = (RoundedImageView) itemView.findViewById(R.id.item_guide_img);
            initImageSize(imageView);
            Object image = guideInfo.getImage();
            // An Integer is treated as a drawable resource id; any other value, such as a URL
            // string, is loaded through Glide.
            if (image instanceof Integer) {
                imageView.setImageResource((int) image);
            } else {
                Glide.with(getContext())
                        .load(image)
                        .dontAnimate()
                        .fitCenter()
                        .into(imageView);
            }
            views.add(itemView);
            initCircleImage(guideInfos.size(), i);
        }
        // One page skips the pager and its dots entirely and fills singleLltView instead.
        if (views.size() == 1) {
            singleLltView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            singleLltView.removeAllViews();
            View view = views.get(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            singleLltView.addView(view, params);
        } else {
            singleLltView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            custPagerAdapter.setViews(views);
            custPagerAdapter.notifyDataSetChanged();
        }
        // Content and mode may have changed, so the close rule is checked again against the new
        // page count.
        refreshCloseVisibility();
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnguideClickListener(OnguideClickListener onguideClickListener) {
        this.onguideClickListener = onguideClickListener;
    }

    /**
     * Routes through setGuideImages with a one-element list, so the single-container mode is
     * always used.
     */
    public void setSingleImage(final GuideInfo guideInfo) {
        ArrayList<GuideInfo> infos = new ArrayList<>();
        infos.add(guideInfo);
        setGuideImages(infos);
    }

    /**
     * Each call builds a new GuideDialog. Default listeners are stored in this view's fields, so
     * on a later call they stay bound to the first dialog, and listeners set after this call
     * replace them.
     */
    public GuideDialog showAsDialog() {
        final GuideDialog guideDialog = new GuideDialog.Builder(getContext())
                .setContentView(this)
                .build();
        guideDialog.setContentView(this);
        if (onCancelListener == null) {
            onCancelListener = new OnCancelListener() {
                @Override
                public void onCancel() {
                    guideDialog.dismiss();
                }
            };
        }
        if (onguideClickListener == null) {
            onguideClickListener = new OnguideClickListener() {
                @Override
                public boolean onClick(String url) {
                    if (guideDialog.isShowing()) {
                        guideDialog.dismiss();
                    }
                    return false;
                }
            };
        }
        return guideDialog;
    }

    /**
     * Handles clicks on the area around the pages; cancels only while isCanceledOnTouchOutside is
     * true, then clears Glide's memory cache.
     */
    public class OnguideClick implements OnClickListener {

        private final DoubleTapCheck doubleTap = new DoubleTapCheck();

        @Override
        public void onClick(View v) {
            if (!doubleTap.checkNotDoubleTap()) {
                return;
            }
            if (onCancelListener != null && isCanceledOnTouchOutside) {
                onCancelListener.onCancel();
                Glide.get(getContext()).clearMemory();
            }
        }
    }

    /**
     * Unlike the background handler, cancels whatever isCanceledOnTouchOutside is set to.
     */
    public class OnCloseClick implements OnClickListener {

        private final DoubleTapCheck doubleTap = new DoubleTapCheck();

        @Override
        public void onClick(View v) {
            if (!doubleTap.checkNotDoubleTap()) {
                return;
            }
            if (onCancelListener != null) {
                onCancelListener.onCancel();
                Glide.get(getContext()).clearMemory();
            }
        }
    }

    /**
     * Return true to handle the URL yourself and stop WebStarter from opening it.
     */
    public interface OnguideClickListener {
        boolean onClick(String url);
    }

    public interface OnCancelListener {
        void onCancel();
    }

}
