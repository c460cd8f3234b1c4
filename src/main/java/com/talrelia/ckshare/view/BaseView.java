/*
 * Base for a strip of five share icons held in wxSessionImg, wxLineImg, qqSessionImg, qZoneImg and
 * sinaImg, which a subclass creates in init and rebuilds in initViewUI. initViewVisible shows or
 * hides the icon groups from the decimal digits of shareType, then attaches one click listener per
 * existing icon. Each listener forwards a fixed channel code to the OnShareChangeListener.
 * setShareType and setMultiColumn trigger a full rebuild, so the image setters only reach the
 * views of the latest build.
 */
package com.talrelia.ckshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytavel.atlas.utils.DoubleTapCheck;

public abstract class BaseView extends LinearLayout {

    /**
     * Assigned by the subclass during its build. initListener skips any that are still null, but
     * the visibility and image setters assume all five exist.
     */
    protected ImageView wxSessionImg, wxLineImg, qqSessionImg, qZoneImg, sinaImg;

    /**
     * Drawable ids that override the default icons; the subclass treats 0 as not supplied.
     */
    protected int wxLineResId, wxSessionResId, qqResId, qzoneResId, sinaResId;

    /**
     * Receives clicks forwarded by ShareClickListener; while it is null, clicks are dropped.
     */
    protected OnShareChangeListener onShareChangeListener;

    /**
     * 分享渠道个数
     */
    protected final int shareCount = 5;

    /**
     * 分享方式，默认全部分享
     */
    protected int shareType = 0x457;

    /**
     * 多行展示时每行图标个数
     */
    protected int multiColumn = 1;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructor calls init here, so init runs before a subclass's own field initializers,
     * and a subclass field with an initializer would overwrite what init stored. BaseView's
     * defaults for shareType and multiColumn are already in place when init runs.
     */
    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Channel codes are wxSession 1, wxLine 2, qqSession 3, qZone 4 and sina 5; these codes, not
     * the shareType mask, reach onChange. A new listener is made on each call, so a rebuild starts
     * with fresh double-tap state.
     */
    private void initListener() {
        if (wxLineImg != null) {
            wxLineImg.setOnClickListener(new ShareClickListener(2));
        }
        if (wxSessionImg != null) {
            wxSessionImg.setOnClickListener(new ShareClickListener(1));
        }
        if (qqSessionImg != null) {
            qqSessionImg.setOnClickListener(new ShareClickListener(3));
        }
        if (qZoneImg != null) {
            qZoneImg.setOnClickListener(new ShareClickListener(4));
        }
        if (sinaImg != null) {
            sinaImg.setOnClickListener(new ShareClickListener(5));
        }
    }

    /**
     * Requires both QQ images to be non-null, as do the WeChat and Sina variants below.
     */
    private void setQQShareVisibility(int visibility) {
        qqSessionImg.setVisibility(visibility);
        qZoneImg.setVisibility(visibility);
    }

    private void setSinaShareVisibility(int visibility) {
        sinaImg.setVisibility(visibility);
    }

    private void setWXShareVisibility(int visibility) {
        wxLineImg.setVisibility(visibility);
        wxSessionImg.setVisibility(visibility);
    }

    protected abstract void init(Context context, AttributeSet attrs);

    /**
     * shareType 的后三位依次表示微信、新浪、QQ 是否展示
     */
    protected void initViewVisible() {
        // Values are compared in decimal, so the default 0x457 (decimal 1111) takes the last
        // branch and shows everything. For example, 1101 makes WeChat and QQ visible and Sina
        // gone. A value that matches no branch, such as 1000, leaves visibility as the build left
        // it, and listeners are still attached below.
        if (shareType == 1001) {
            setWXShareVisibility(GONE);
            setQQShareVisibility(VISIBLE);
            setSinaShareVisibility(GONE);
        } else if (shareType == 1100) {
            setWXShareVisibility(VISIBLE);
            setQQShareVisibility(GONE);
            setSinaShareVisibility(GONE);
        } else if (shareType == 1010) {
            setWXShareVisibility(GONE);
            setQQShareVisibility(GONE);
            setSinaShareVisibility(VISIBLE);
        } else if (shareType == 1101) {
            setWXShareVisibility(VISIBLE);
            setQQShareVisibility(VISIBLE);
            setSinaShareVisibility(GONE);
        } else if (shareType == 1011) {
            setWXShareVisibility(GONE);
            setQQShareVisibility(VISIBLE);
            setSinaShareVisibility(VISIBLE);
        } else if (shareType == 1110) {
            setWXShareVisibility(VISIBLE);
            setQQShareVisibility(GONE);
            setSinaShareVisibility(VISIBLE);
        } else if (shareType == 1111) {
            setWXShareVisibility(VISIBLE);
            setQQShareVisibility(VISIBLE);
            setSinaShareVisibility(VISIBLE);
        }
        // Runs after the visibility step so that listeners are bound to the freshly built views,
        // hidden ones included.
        initListener();
    }

    protected abstract void initViewUI();

    /**
     * Calls initViewUI at once; in ShareView that recreates every icon and drops image ids set
     * through the setters below.
     */
    public void setMultiColumn(int multiColumn) {
        this.multiColumn = multiColumn;
        initViewUI();
    }

    public void setOnShareChangeListener(OnShareChangeListener onShareChangeListener) {
        this.onShareChangeListener = onShareChangeListener;
    }

    /**
     * Acts only on the current image instance; calling it before the first build throws
     * NullPointerException.
     */
    public void setQQSessionImageResId(int resId) {
        qqSessionImg.setImageResource(resId);
    }

    public void setQZoneImageResId(int resId) {
        qZoneImg.setImageResource(resId);
    }

    /**
     * Rebuilds immediately with the new mask; initViewVisible lists the values that are acted on.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
        initViewUI();
    }

    public void setSinaImageResId(int resId) {
        sinaImg.setImageResource(resId);
    }

    public void setWXLineImageResId(int resId) {
        wxLineImg.setImageResource(resId);
    }

    public void setWXSessionImageResId(int resId) {
        wxSessionImg.setImageResource(resId);
    }

    /**
     * Its field shareType shadows the outer mask and holds a channel code from 1 to 5.
     */
    public class ShareClickListener implements OnClickListener {

        private int shareType;

        private final DoubleTapCheck doubleTap;

        public ShareClickListener(int shareType) {
            this.shareType = shareType;
            doubleTap = new DoubleTapCheck();
        }

        @Override
        public void onClick(View v) {
            // Each listener owns its own DoubleTapCheck, so the repeat-tap guard works per icon,
            // not across icons.
            if (!doubleTap.checkNotDoubleTap()) {
                return;
            }
            if (onShareChangeListener != null) {
                onShareChangeListener.onChange(v, shareType);
            }
        }
    }

}
