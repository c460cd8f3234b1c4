/*
 * Shows a cover image filling the whole player, and a tap on it asks the operation listener to
 * start playback. createPlugin stores the cover id and default drawable, attaches the view at full
 * size, and calls showControl(false, false). The touch listener and drawable can arrive before the
 * layout exists, so they are kept in fields and applied in viewInflated. viewInflated first sets
 * the default drawable, then asks BeeImageLoader to load the local frame, with that drawable as
 * the fallback.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.extend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.utils.BeeImageLoader;
import com.alipay.mobile.beevideo.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class PlaceHolderPlugin extends BaseUIPlugin {
    private ImageView ivPlaceHolder;
    /** 本地封面图名称 */
    private String mPlaceHolderId;
    /**
     * Default cover set at once in viewInflated and handed to the loader as its fallback image;
     * may be null.
     */
    private Drawable mPlaceDrawable;
    /**
     * Cached so that a listener set before inflation can still be attached to the image in
     * viewInflated.
     */
    private OnTouchListener mTouchListener;

    private BeeImageLoader mBeeImageLoader;

    {
        // Each plugin instance gets its own loader, created in the instance initializer with the
        // "beehive" tag.
        mBeeImageLoader = new BeeImageLoader("beehive");
    }

    public PlaceHolderPlugin(Context context) {
        super(context);
    }

    public PlaceHolderPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceHolderPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PlaceHolderPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig, FrameLayout rootLayout) {
        PlaceHolderPlugin placeHolderPlugin = new PlaceHolderPlugin(context);
        placeHolderPlugin.setPlaceHolderDrawable(uiConfig.placeHolderId, uiConfig.placeHolderDefaultDrawable, videoConfig.businessId);
        rootLayout.addView(placeHolderPlugin, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        placeHolderPlugin.showControl(false, false);
        return placeHolderPlugin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_place_holder;
    }

    /**
     * Routes touch events to the inner image rather than to this view. If the image does not exist
     * yet, only the field is set and viewInflated attaches it later.
     */
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        mTouchListener = onTouchListener;
        if (null != ivPlaceHolder) {
            ivPlaceHolder.setOnTouchListener(onTouchListener);
        }
    }

    /**
     * Only records the values that viewInflated applies; the view is not touched here.
     */
    public void setPlaceHolderDrawable(String placeHolderId, Drawable placeHolderDefaultDrawable, String businessId) {
        mPlaceHolderId = placeHolderId;
        mPlaceDrawable = placeHolderDefaultDrawable;
    }

    @Override
    protected void viewInflated(Context context, View rootView) {
        ivPlaceHolder = (ImageView) findViewById(R.id.iv_place_holder);

        ivPlaceHolder.setOnClickListener(new View.OnClickListener() {
            /** 防双击对象 */
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public final void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                // No listener is set within this class, so the play request does nothing unless
                // one is supplied from outside.
                if (null != mOperListener) {
                    mOperListener.onPlay();
                }
            }
        });

        if (null != mTouchListener) {
            ivPlaceHolder.setOnTouchListener(mTouchListener);
        }

        // A null default drawable leaves the image empty until the loader supplies a frame.
        if (null != mPlaceDrawable) {
            ivPlaceHolder.setImageDrawable(mPlaceDrawable);
        }
        // The local id and fallback drawable go to the loader after the default is shown, so the
        // cover falls back to that drawable rather than a blank view.
        mBeeImageLoader.loadFrameFromLocalId(ivPlaceHolder, mPlaceHolderId, mPlaceDrawable);

    }
}
