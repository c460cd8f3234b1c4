/*
 * Renders a top advert banner in one of two layouts: a default row of optional left icon, caption
 * and trailing button, or a rounded picture banner loaded from a URL. Every public
 * setTopBannerData overload leads to the five-argument version. That version ignores calls with an
 * empty caption, uses the picture layout when a picture URL is given, and uses the default row
 * otherwise. Images arrive through RxUtils and are applied on the main thread. A tap on the banner
 * reports onTopBannerClick, while the trailing button reports onCancel or onTopBannerClick
 * depending on isCanClose.
 */
package com.cytavel.advertbundle.business.operate.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.imageloader.ImageRequestStrategy;
import com.cytavel.imageloader.RxUtils;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class TopBannerOptView extends LinearLayout {
    private TopBannerViewClickListener bannerViewClickListener;
    private ImageButton topSpecImg;
    private TextView topSpecTv;
    private ImageView topSpecLeftImg;
    private RoundedImageView picTopSpecView;
    private RelativeLayout imageTopSpecLayout;
    private LinearLayout defaultTopSpecLayout;
    /**
     * Decides what a tap on the trailing button reports: onCancel when true, onTopBannerClick when
     * false.
     */
    private boolean isCanClose;
    /**
     * Starts true and is cleared by the first showAnim call and never set back, so only the first
     * successful picture load plays the slide-in.
     */
    private boolean isShowAnim = true;

    public TopBannerOptView(Context context) {
        this(context, null);
    }

    public TopBannerOptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBannerOptView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_top_banner, this);
        //Type默认
        defaultTopSpecLayout = (LinearLayout) findViewById(R.id.default_top_spec_layout);
        topSpecLeftImg = (ImageView) findViewById(R.id.top_spec_left_img);
        topSpecTv = (TextView) findViewById(R.id.top_spec_tv);
        topSpecImg = (ImageButton) findViewById(R.id.top_spec_img);

        //Type特殊
        imageTopSpecLayout = (RelativeLayout) findViewById(R.id.image_top_spec_layout);
        picTopSpecView = (RoundedImageView) findViewById(R.id.pic_top_spec_view);
        // The picture banner is the screen width less 20 dp, with a width-to-height ratio of
        // 5.824. For example, 1080 px with 20 dp as 60 px gives 1020 by 175.
        int width = DeviceUtil.getScreenSize(context).x - DeviceUtil.dip2px(context, 20);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (width / 5.824));
        picTopSpecView.setLayoutParams(params);

        //通用事件
        topSpecImg.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // With no listener set, taps on the button do nothing.
                if (bannerViewClickListener != null) {
                    // Read at tap time, so it follows the latest value stored by setTopBannerData.
                    if (isCanClose) {
                        bannerViewClickListener.onCancel();
                    } else {
                        bannerViewClickListener.onTopBannerClick();
                    }
                }
            }
        });
        setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // A tap anywhere on the banner outside the button always reports onTopBannerClick,
                // whatever isCanClose holds.
                if (bannerViewClickListener != null) {
                    bannerViewClickListener.onTopBannerClick();
                }
            }
        });
    }

    /**
     * 设置图片
     */
    @SuppressLint("CheckResult")
    private void setImgUrl(String picurl) {
        RxUtils.drawableObservable(
                ImageRequestStrategy.fromUrl(picurl), getContext())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Drawable>() {
            @Override
            public void accept(Drawable drawable) throws Exception {
                // A successful load reveals the picture layout, and a null drawable or an error
                // hides it. The default row was already hidden by setTypePicInfo.
                if (null != drawable) {
                    imageTopSpecLayout.setVisibility(VISIBLE);
                    picTopSpecView.setImageDrawable(drawable);
                    if (isShowAnim) {
                        showAnim();
                    }
                } else {
                    imageTopSpecLayout.setVisibility(GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                imageTopSpecLayout.setVisibility(GONE);
            }
        });
    }

    /**
     * 设置默认banner信息
     */
    @SuppressLint("CheckResult")
    private void setTypeDefaultInfo(String txt, @DrawableRes int leftImgId, String icon) {
        imageTopSpecLayout.setVisibility(GONE);
        // A non-empty icon URL takes priority over leftImgId. With no URL, -1 as leftImgId hides
        // the left icon.
        if (!TextUtils.isEmpty(icon)) {
            topSpecLeftImg.setVisibility(VISIBLE);
            // Unlike the picture loader, this result toggles the whole banner's visibility, not
            // just the icon. A failed icon load hides the entire view, and a later success shows
            // it again.
            RxUtils.drawableObservable(ImageRequestStrategy.fromUrl(icon),
                    getContext())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Drawable>() {
                @Override
                public void accept(Drawable drawable) throws Exception {
                    if (null != drawable) {
                        topSpecLeftImg.setImageDrawable(drawable);
                        setVisibility(VISIBLE);
                    } else {
                        setVisibility(GONE);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    setVisibility(GONE);
                }
            });

        } else if (leftImgId != -1) {
            topSpecLeftImg.setVisibility(VISIBLE);
            topSpecLeftImg.setImageResource(leftImgId);
        } else {
            topSpecLeftImg.setVisibility(GONE);
        }
        topSpecTv.setText(txt);
        topSpecImg.setVisibility(VISIBLE);
        // The trailing icon is picked from the isCanClose field as it stands when this method
        // runs.
        topSpecImg.setImageResource(isCanClose ? R.drawable.ad_icon_top_cancel
                : R.drawable.icon_more);
        defaultTopSpecLayout.setVisibility(VISIBLE);
    }

    /**
     * 设置特殊banner信息
     */
    private void setTypePicInfo(String url) {
        defaultTopSpecLayout.setVisibility(GONE);
        setImgUrl(url);
    }

    /**
     * 显示动画
     */
    private void showAnim() {
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.ad_anim_top_banner_top_in);
        startAnimation(animation);
        // This is only reached while the flag is true, so flipping it leaves it false and the
        // animation runs at most once per view.
        isShowAnim = !isShowAnim;
    }

    /**
     * 设置监听
     */
    public void setBannerViewClickListener(TopBannerViewClickListener bannerViewClickListener) {
        this.bannerViewClickListener = bannerViewClickListener;
    }

    /**
     * 设置banner信息
     *
     * @param txt 文字内容
     * @param leftImgId 左边icon ID
     */
    public void setTopBannerData(String txt, @DrawableRes int leftImgId) {
        // Passes no icon URL, no picture and no cancel behaviour, so the default row is used.
        setTopBannerData(txt, leftImgId, null, false);
    }

    /**
     * 设置banner信息
     *
     * @param txt        文字内容
     * @param leftImgId     左边icon ID
     * @param picurl     图片banner url
     * @param isCanClose 设置是否可以关闭
     */
    public void setTopBannerData(String txt, @DrawableRes int leftImgId, String picurl, boolean isCanClose) {
        setTopBannerData(txt, leftImgId, null, picurl, isCanClose);
    }

    /**
     * 设置banner信息
     *
     * @param txt        文字内容
     * @param picurl     图片banner url
     */
    public void setTopBannerData(String txt, String picurl) {
        // -1 means no left icon resource. With a non-empty picurl the picture layout is used and
        // the caption is not displayed, though it must still be non-empty.
        setTopBannerData(txt, -1, picurl, false);
    }

    /**
     * 设置banner信息
     *
     * @param txt        文字内容
     * @param icon       左边icon url
     * @param picurl     图片banner url
     * @param isCanClose 设置是否可以关闭
     */
    public void setTopBannerData(String txt, String icon, String picurl, boolean isCanClose) {
        setTopBannerData(txt, -1, icon, picurl, isCanClose);
    }

    /**
     * 设置banner信息
     *
     * @param txt        文字内容
     * @param leftImgId     左边icon ID
     * @param icon       左边icon url
     * @param picurl     图片banner url
     * @param isCanClose 设置是否可以关闭
     */
    public void setTopBannerData(String txt, @DrawableRes int leftImgId, String icon, String picurl,
                                 boolean isCanClose) {
        // An empty caption returns before anything changes, even when picurl is set, so the banner
        // keeps its previous content and isCanClose keeps its old value.
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        if (!TextUtils.isEmpty(picurl)) {
            setTypePicInfo(picurl);
        } else {
            setTypeDefaultInfo(txt, leftImgId, icon);
        }
        // Read by the trailing button's click handler and by later default-row setups.
        this.isCanClose = isCanClose;
    }

    /**
     * onCancel is reported only from the trailing button while isCanClose is true; every other tap
     * that reaches a listener reports onTopBannerClick.
     */
    public interface TopBannerViewClickListener {
        void onTopBannerClick();

        void onCancel();
    }
}
