// Stand-in for the beehive video SDK's watermark layer (not served): over the video it shows the
// picture watermark (from its URL, at the given position and size in pixels), the two text watermarks
// (number and licence, at their positions) and a default mark with the app's name (marked as
// exclusive when the video is; smaller in the small window).
package com.alipay.mobile.beehive.video.plugin.plugins.watermark;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.video.plugin.plugins.watermark.base.UrlImageView;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.module.Watermark;

public class WaterMarkView extends FrameLayout {
    private static final int TYPE_NUMBER = 2;
    private static final int TYPE_LICENSE = 3;

    private final UrlImageView mPicture;
    private final TextView mNumber;
    private final TextView mLicense;
    private final TextView mDefault;
    private String mPictureUrl;

    public WaterMarkView(Context context) {
        this(context, null);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicture = new UrlImageView(context);
        mNumber = label(context);
        mLicense = label(context);
        mDefault = label(context);
        addView(mPicture, new LayoutParams(0, 0));
        addView(mNumber, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mLicense, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mDefault, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        hideAll();
    }

    private static TextView label(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF));
        view.setShadowLayer(2f, 1f, 1f, Color.argb(0x80, 0, 0, 0));
        return view;
    }

    private void hideAll() {
        mPicture.setVisibility(GONE);
        mNumber.setVisibility(GONE);
        mLicense.setVisibility(GONE);
        mDefault.setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE && (mPicture.getVisibility() == VISIBLE
                || mNumber.getVisibility() == VISIBLE || mLicense.getVisibility() == VISIBLE
                || mDefault.getVisibility() == VISIBLE);
    }

    public void showWaterMark(Watermark watermark, String url, int x, int y, int width, int height, boolean fullScreen) {
        mDefault.setVisibility(GONE);
        LayoutParams lp = (LayoutParams) mPicture.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.leftMargin = x;
        lp.topMargin = y;
        mPicture.setLayoutParams(lp);
        if (url != null && !url.equals(mPictureUrl)) {
            mPictureUrl = url;
            mPicture.setImageUrl(url);
        }
        mPicture.setVisibility(VISIBLE);
    }

    public void hideWaterMark() {
        mPicture.setVisibility(GONE);
        mDefault.setVisibility(GONE);
    }

    public void showDefaultWaterMark(boolean exclusive, boolean small) {
        mPicture.setVisibility(GONE);
        CharSequence name = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager());
        mDefault.setText(exclusive ? name + " · " + getContext().getString(com.hello.pet.R.string.media_watermark_exclusive) : name);
        mDefault.setTextSize(TypedValue.COMPLEX_UNIT_SP, small ? 10 : 14);
        mDefault.setVisibility(VISIBLE);
    }

    public void showYoukuNum(Watermark watermark, int x, int y) {
        place(mNumber, watermark != null ? watermark.text : null, x, y);
    }

    public void hideYoukuNum() {
        mNumber.setVisibility(GONE);
    }

    public void showLicenseNum(Watermark watermark, int x, int y) {
        place(mLicense, watermark != null ? watermark.text : null, x, y);
    }

    public void hideLicenseNum() {
        mLicense.setVisibility(GONE);
    }

    /** The answer's number and licence texts at their first display positions. */
    public void showDefaultYoukuNumAndLicenseNum(SdkVideoInfo videoInfo) {
        if (videoInfo == null || videoInfo.getVideoInfo() == null || videoInfo.getVideoInfo().getWatermarks() == null) {
            return;
        }
        for (Watermark watermark : videoInfo.getVideoInfo().getWatermarks()) {
            if (watermark == null || watermark.displayDTOS == null || watermark.displayDTOS.length == 0) {
                continue;
            }
            if (watermark.type == TYPE_NUMBER) {
                showYoukuNum(watermark, watermark.displayDTOS[0].posX, watermark.displayDTOS[0].posY);
            } else if (watermark.type == TYPE_LICENSE) {
                showLicenseNum(watermark, watermark.displayDTOS[0].posX, watermark.displayDTOS[0].posY);
            }
        }
    }

    public void hideDefaultYoukuNumAndLicenseNum() {
        mNumber.setVisibility(GONE);
        mLicense.setVisibility(GONE);
    }

    private static void place(TextView view, String text, int x, int y) {
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        view.setVisibility(View.VISIBLE);
    }
}
