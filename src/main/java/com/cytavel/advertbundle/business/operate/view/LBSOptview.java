/*
 * Shows a location advert badge in one of two modes, chosen with setLbsType before setLbsData: a
 * text mode that pairs a caption with a small image, and an image mode that loads a picture from a
 * URL. In text mode the open badge collapses on a 5-second Handler timer. The collapse plays a
 * slide-out, waits 200 ms, swaps the content and then plays a slide-in. Tapping a collapsed text
 * badge runs the same sequence to reopen it, and other taps go to the LBSViewClickListener.
 */
package com.cytavel.advertbundle.business.operate.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.imageloader.ImageRequestStrategy;
import com.cytavel.imageloader.RxUtils;
import com.cytavel.publicbundle.utils.DeviceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class LBSOptview extends RelativeLayout {
    public static final int TYPE_LBS_TEXT = 0;
    public static final int TYPE_LBS_IMAGE = 1;
    private TextView lbsTxtView;
    private ImageView lbsImgView;
    /**
     * Stays -1 until setLbsType is called; setLbsData throws while it is -1 and for any value
     * other than the two TYPE_ constants.
     */
    private int type = -1;
    /**
     * True while the caption is showing in text mode; it is flipped only in initOutAnim, which
     * both the timed collapse and a tap-to-expand pass through.
     */
    private boolean isOpen = true;
    private LBSViewClickListener lbsViewClickListener;
    /**
     * Built with no looper argument, so the delayed runnables run on the thread that created the
     * view.
     */
    private Handler mHandler = new Handler();

    public LBSOptview(Context context) {
        this(context, null);
    }

    public LBSOptview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LBSOptview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * onClose checks isOpen again when the 5000 ms delay ends, so a badge that is already
     * collapsed by then is left alone.
     */
    private void configAnimForTextType() {
        if (isOpen) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClose();
                }
            }, 5000);
        }
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_lbs, this);
        lbsTxtView = (TextView) findViewById(R.id.lbsTxtView);
        lbsImgView = (ImageView) findViewById(R.id.lbsImgView);

        // With no listener set, a tap does nothing, not even expanding a collapsed text badge.
        setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                if (lbsViewClickListener != null) {
                    if (type == TYPE_LBS_TEXT) {
                        if (!isOpen) {
                            // isOpen still reads false here and turns true about 200 ms later in
                            // initOutAnim.
                            initAnim();
                            lbsViewClickListener.textLbsExpandListener();
                        } else {
                            lbsViewClickListener.lbsOnClickListener(v);
                        }
                    } else if (type == TYPE_LBS_IMAGE) {
                        lbsViewClickListener.lbsOnClickListener(v);
                    }
                }
            }
        });
    }

    /**
     * 滑出动画，200ms后切换展开状态
     */
    private void initAnim() {
        Animation anim = AnimationUtils.loadAnimation(getContext(),
                R.anim.ad_anim_right_out);
        startAnimation(anim);
        // A tap at time 0 swaps the content at 200 ms and, because that swap opens the badge,
        // schedules the next collapse for 5200 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initOutAnim();
            }
        }, 200);
    }

    /**
     * 切换展开状态并播放滑入动画
     */
    private void initOutAnim() {
        // isOpen still holds the old state here, so an open badge switches to ad_motion1 with the
        // caption hidden, and a closed one switches to ad_motion2 with the caption shown, the same
        // pairs setLbsData uses.
        lbsImgView.setImageResource(isOpen ? R.drawable.ad_motion1
                : R.drawable.ad_motion2);
        lbsTxtView.setVisibility(isOpen ? GONE : VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.ad_anim_right_in);
        startAnimation(animation);
        isOpen = !isOpen;
        // Called after the flip, so a new collapse timer starts only when this swap opened the
        // badge.
        configAnimForTextType();
    }

    /**
     * 关闭动画
     */
    private void onClose() {
        if (isOpen) {
            initAnim();
        }
    }

    /**
     * 设置lbs 图片
     */
    @SuppressLint("CheckResult")
    private void setLbsImgUrl(String LBSImgUrl) {
        RxUtils.drawableObservable(ImageRequestStrategy.fromUrl(LBSImgUrl),
                getContext())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Drawable>() {
            @Override
            public void accept(Drawable drawable) throws Exception {
                // A null drawable or a load error hides only the image view, not the badge.
                if (null != drawable) {
                    lbsImgView.setImageDrawable(drawable);
                } else {
                    lbsImgView.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                lbsImgView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置lbs 文字或者图片
     *
     * @param txt  文字
     * @param path 图片url
     */
    public void setLbsData(String txt, String path) {
        // The badge is hidden before throwing, so a caller that catches this is left with nothing
        // showing.
        if (type == -1) {
            setVisibility(GONE);
            throw new IllegalStateException("Please set 'type' first");
        }
        setVisibility(VISIBLE);
        switch (type) {
            case TYPE_LBS_TEXT:

                // An empty caption hides the whole badge.
                if (TextUtils.isEmpty(txt)) {
                    setVisibility(GONE);
                    return;
                }
                // Text mode sizes the image to its content with no right margin, which undoes the
                // 15 dp margin that image mode sets.
                RelativeLayout.LayoutParams opParams = (RelativeLayout.LayoutParams) lbsImgView
                        .getLayoutParams();
                opParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                opParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                opParams.rightMargin = 0;
                lbsImgView.setLayoutParams(opParams);
                // Shows whichever state isOpen already holds; only the open state starts the
                // collapse timer.
                if (isOpen) {
                    lbsImgView.setImageResource(R.drawable.ad_motion2);
                    lbsTxtView.setText(txt);
                    lbsTxtView.setVisibility(VISIBLE);
                    configAnimForTextType();
                } else {
                    lbsImgView.setImageResource(R.drawable.ad_motion1);
                    lbsTxtView.setVisibility(GONE);
                }
                break;
            case TYPE_LBS_IMAGE:

                if (TextUtils.isEmpty(path)) {
                    setVisibility(GONE);
                    return;
                }

                lbsTxtView.setVisibility(GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lbsImgView
                        .getLayoutParams();
                params.rightMargin = DeviceUtil.dip2px(getContext(), 15);
                lbsImgView.setLayoutParams(params);
                // The caption is already hidden, so a failed load leaves the badge with no visible
                // content.
                setLbsImgUrl(path);
                break;
            default:
                setVisibility(GONE);
                throw new IllegalStateException(
                        "Please set the correct 'type'");
        }
    }

    /**
     * 设置类型
     */
    public void setLbsType(int type) {
        this.type = type;
    }

    /**
     * 设置点击监听
     */
    public void setLbsViewClickListener(LBSViewClickListener lbsViewClickListener) {
        this.lbsViewClickListener = lbsViewClickListener;
    }

    public interface LBSViewClickListener {
        void lbsOnClickListener(View v);

        void textLbsExpandListener();
    }
}
