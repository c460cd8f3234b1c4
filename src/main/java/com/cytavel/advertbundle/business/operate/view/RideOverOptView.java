/*
 * Shows a full-width advert image that stays hidden until its picture loads. It sizes itself once
 * at layout time to a fixed aspect ratio and forwards taps to an OnRideOverClickListener.
 */
package com.cytavel.advertbundle.business.operate.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.imageloader.ImageRequestStrategy;
import com.cytavel.imageloader.RxUtils;
import com.cytavel.publicbundle.utils.DeviceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class RideOverOptView extends AppCompatImageView {
    private OnRideOverClickListener rideOverClickListener;

    public RideOverOptView(Context context) {
        this(context, null);
    }

    public RideOverOptView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RideOverOptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化，固定比例3.45
     */
    private void init() {
        // Runs on the first global layout only, because the listener removes itself. The width is
        // the screen width less 30 dp, and the height is that width divided by 3.45. On a 1080 px
        // screen where 30 dp is 90 px, this gives 990 by 286 after truncation.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = getLayoutParams();
                final int width = DeviceUtil.getScreenSize(getContext()).x - DeviceUtil.dip2px(getContext(), 30);
                params.width = width;
                params.height = (int) (width / 3.45);
                setLayoutParams(params);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // Taps are ignored until a listener is registered.
                if (rideOverClickListener != null) {
                    rideOverClickListener.onImageClick();
                }
            }
        });
        // Starts hidden, so nothing appears for a URL that fails or yields no drawable.
        setVisibility(GONE);
    }

    /**
     * 设置图片
     */
    @SuppressLint("CheckResult")
    public void setImageUrl(String url) {
        RxUtils.drawableObservable(ImageRequestStrategy.fromUrl(url),
                getContext())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Drawable>() {
            @Override
            public void accept(Drawable drawable) throws Exception {
                // Success both sets the picture and reveals the view. A later null drawable or
                // error hides the view again rather than keeping an earlier picture on screen.
                if (null != drawable) {
                    setImageDrawable(drawable);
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
    }

    public void setRideOverClickListener(OnRideOverClickListener rideOverClickListener) {
        this.rideOverClickListener = rideOverClickListener;
    }

    public interface OnRideOverClickListener {
        void onImageClick();
    }
}
