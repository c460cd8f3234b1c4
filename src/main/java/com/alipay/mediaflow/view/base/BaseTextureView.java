/*
 * Renders video into a TextureView while keeping its SurfaceTexture alive across detach and
 * reattach, so a player can keep drawing into the same Surface. The listener wraps the first
 * available texture in a Surface and hands it to the ISurfaceListener. When the view goes away,
 * realRelease schedules internalRelease after a configurable delay; a texture becoming available
 * again cancels that and reattaches the kept texture. Whether release starts from
 * onDetachedFromWindow or from releaseSurface depends on comparing the SDK level with a configured
 * threshold. A config flag switches to an older path that makes a new Surface on each availability
 * and frees the previous one, while sizing is delegated to MeasureHelper.
 */
package com.alipay.mediaflow.view.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

public class BaseTextureView extends TextureView {
    private final String TAG = "BaseTextureView["+this.hashCode()+"]";
    private MeasureHelper mMeasureHelper;
    private BaseContainerView.ISurfaceListener mPlayer;
    private boolean isUsingExternalSurface;
    private Surface mPlayerSurface;
    /**
     * Kept after the view's texture is destroyed so it can be reattached; this class frees it,
     * since onSurfaceTextureDestroyed returns false.
     */
    private SurfaceTexture mSurfaceTexture = null;
    /**
     * Main-thread handler shared by the delayed release and setVideoSize, so removeCallbacks in
     * the availability callback can cancel a pending release.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            internalRelease();
        }
    };

    private SurfaceTextureListener mSurfaceListener = new SurfaceTextureListener() {
        int updateCount = 0;

        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
            LogProxy.w(TAG, "onSurfaceTextureAvailable, surfaceTexture=" + surfaceTexture + ", dimension=" + width + "x" + height);
            if ("true".equals(ConfigUtils.getConfigWithDefaultValue("mediaflow_use_new_texture_method", "true"))) {
                LogProxy.d(TAG, "onSurfaceTextureAvailable, use new method, mSurfaceTexture=" + mSurfaceTexture);
                //取消待执行的延迟释放，继续使用原来的surfaceTexture
                mHandler.removeCallbacks(mReleaseRunnable);
                // A texture kept from before a detach is put back into the view, so the player's
                // existing Surface stays valid and is not sent again.
                if (mSurfaceTexture != null) {
                    setSurfaceTexture(mSurfaceTexture);
                } else {
                    mSurfaceTexture = surfaceTexture;
                    mPlayerSurface = new Surface(surfaceTexture);

                    if (mPlayer != null) {
                        // With an external surface the player gets no Surface from here, but the
                        // texture and Surface are still kept so they can be released later.
                        if (!BaseTextureView.this.isUsingExternalSurface) {
                            mPlayer.setPlayerSurface(mPlayerSurface, width, height);
                        } else {
                            LogProxy.d(TAG, "Using external surface, ignore onSurfaceTextureAvailable callback");
                        }
                    }
                }
            } else {
                LogProxy.d(TAG, "onSurfaceTextureAvailable, use old method");
                final Surface surface = new Surface(surfaceTexture);

                if (mPlayer != null) {
                    if (!BaseTextureView.this.isUsingExternalSurface) {
                        mPlayer.setPlayerSurface(surface, width, height);
                    } else {
                        LogProxy.d(TAG, "Using external surface, ignore onSurfaceTextureAvailable callback");
                    }
                }
                // Cancels any delayed release before internalRelease runs, so that task cannot
                // later free the texture stored below.
                mHandler.removeCallbacks(mReleaseRunnable);
                if (mSurfaceTexture == surfaceTexture) {
                    // setPlayerView replays the texture in use: only its old Surface is released.
                    mSurfaceTexture = null;
                }
                internalRelease();
                mSurfaceTexture = surfaceTexture;
                mPlayerSurface = surface;
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
            LogProxy.w(TAG, "onSurfaceTextureDestroyed, surfaceTexture=" + surfaceTexture);
            if ("true".equals(ConfigUtils.getConfigWithDefaultValue("mediaflow_use_new_texture_method", "true"))) {
                // 新的代码不在这里release
                LogProxy.d(TAG, "onSurfaceTextureDestroyed, use new method");
            } else {
                LogProxy.d(TAG, "onSurfaceTextureDestroyed, use old method");
                // The SDK level is matched as a substring of this text, e.g. "28,29" schedules the
                // delayed release on SDK 28 and 29.
                final String delayReleaseLevel = ConfigUtils.getConfigWithDefaultValue("mediaflow_delay_release_level", "28");
                final String apiLevelStr = String.valueOf(Build.VERSION.SDK_INT);
                if (!TextUtils.isEmpty(delayReleaseLevel) && !TextUtils.isEmpty(apiLevelStr) && delayReleaseLevel.contains(apiLevelStr)) {
                    //在配置的系统版本上延迟释放surfaceTexture
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(surfaceTexture != null) {
                                try {
                                    LogProxy.d(TAG, "onSurfaceTextureDestroyed, delayed task, do release surface=" + surfaceTexture);
                                    surfaceTexture.release();
                                } catch (Throwable throwable) {
                                    LogProxy.e(TAG, "onSurfaceTextureDestroyed, delayed task, do release Exception occurs!!!");
                                    LogProxy.e(TAG, throwable);
                                }
                            }
                        }
                    }, 500);
                }
            }
            // Return 'true' if it's up to the receiver of this 'destroyed' event to call SurfaceTexture.release() to
            // release its final resources
            return false;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            LogProxy.w(TAG, "onSurfaceTextureSizeChanged, surfaceTexture=" + surfaceTexture + ", dimension="+width+"x"+height);
            // Sends the same Surface again with the new size so the player can adapt its output.
            if (mPlayer != null && !BaseTextureView.this.isUsingExternalSurface) {
                mPlayer.setPlayerSurface(mPlayerSurface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // Logs only every 100th frame, e.g. frames 100 and 200, to keep per-frame logging
            // sparse.
            if (++updateCount % 100 == 0) {
                LogProxy.d(TAG, "onSurfaceTextureUpdated, surface="+surface);
            }
        }
    };

    /**
     * Frees the player Surface before the SurfaceTexture it was built on, and nulls both so a
     * repeated call only logs.
     */
    private void internalRelease() {
        if(mPlayerSurface != null) {
            LogProxy.d(TAG, "realRelease called, call Surface.release(), mPlayerSurface="+mPlayerSurface);
            mPlayerSurface.release();
            mPlayerSurface = null;
        } else {
            LogProxy.d(TAG, "realRelease called, mPlayerSurface is null!!");
        }
        if(mSurfaceTexture != null) {
            LogProxy.d(TAG, "realRelease called, call SurfaceTexture.release(), mSurfaceTexture="+mSurfaceTexture);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        } else {
            LogProxy.d(TAG, "realRelease called, mSurfaceTexture is null!!");
        }
    }

    private void realRelease() {
        //延迟释放，如果期间重新可用，会继续使用原来的surfaceTexture
        int delayTime = 0;
        try {
            // A missing or non-numeric value leaves delayTime at 0, so the release is posted with
            // no delay; the default gives 300 ms.
            String delayReleaseTime = ConfigUtils.getConfigWithDefaultValue("mediaflow_delay_release_surfacetexture_time", "300");
            if(!TextUtils.isEmpty(delayReleaseTime)) {
                delayTime = Integer.valueOf(delayReleaseTime);
            }
        } catch (Throwable e) {
        }
        LogProxy.d(TAG, "realRelease, delayTime="+delayTime);
        // Posting the shared runnable lets a later availability callback cancel it.
        mHandler.postDelayed(mReleaseRunnable, delayTime);
    }

    public BaseTextureView(Context context) {
        super(context);
        mMeasureHelper = new MeasureHelper();
        setSurfaceTextureListener(mSurfaceListener);
    }

    public BaseTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMeasureHelper = new MeasureHelper();
        setSurfaceTextureListener(mSurfaceListener);
    }

    public BaseTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMeasureHelper = new MeasureHelper();
        setSurfaceTextureListener(mSurfaceListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogProxy.e(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        LogProxy.e(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();

        try {
            // Below the threshold (default 31) release starts on detach; at or above it, only
            // releaseSurface starts it, so each device uses just one of the two paths. A
            // non-numeric value throws, is logged, and nothing is released here.
            final String minApiLevelStr = ConfigUtils.getConfigWithDefaultValue("mediaflow_delay_release_on_detached_api_level", "31");
            final int minApiLevel = Integer.valueOf(minApiLevelStr);
            LogProxy.d(TAG, "onDetachedFromWindow called, minApiLevel="+minApiLevel);
            if(Build.VERSION.SDK_INT < minApiLevel) {
                LogProxy.d(TAG, "onDetachedFromWindow， call realRelease");
                realRelease();
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogProxy.w(TAG, "onMeasure, size=" + MeasureSpec.getSize(widthMeasureSpec) + "x" + MeasureSpec.getSize(heightMeasureSpec));
        // Until a video size is known the helper keeps its last values, which start at 0, so the
        // view measures 0x0 before setVideoSize.
        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }

    /**
     * Counterpart of the detach path: schedules the delayed release only on SDK levels at or above
     * the configured threshold.
     */
    public synchronized void releaseSurface() {
        try {
            final String minApiLevelStr = ConfigUtils.getConfigWithDefaultValue("mediaflow_delay_release_on_detached_api_level", "31");
            final int minApiLevel = Integer.valueOf(minApiLevelStr);
            LogProxy.d(TAG, "releaseSurface called, minApiLevel="+minApiLevel);
            if(Build.VERSION.SDK_INT >= minApiLevel) {
                LogProxy.d(TAG, "releaseSurface， call realRelease");
                realRelease();
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
    }

    public void setPlayerView(BaseContainerView.ISurfaceListener player) {
        LogProxy.d(TAG, "setPlayerView, player="+player);
        mPlayer = player;

        // An already available texture gets no new availability callback, so it is replayed here
        // to deliver the Surface to the new player; otherwise the listener is registered to wait
        // for it.
        if (this.isAvailable()) {
            LogProxy.d(TAG, "setPlayerView, is already available, call onSurfaceTextureAvailable myself");
            mSurfaceListener.onSurfaceTextureAvailable(this.getSurfaceTexture(), this.getWidth(), this.getHeight());
        } else {
            setSurfaceTextureListener(mSurfaceListener);
        }
    }

    public void setRendMode(String mode) {
        mMeasureHelper.setRendMode(mode);
    }

    public void setUsingExternalSurface(boolean isUsingExternalSurface) {
        this.isUsingExternalSurface = isUsingExternalSurface;
    }

    public void setVideoSize(final int width, final int height) {
        // Posted to the main thread so MeasureHelper's fields and requestLayout are touched there;
        // the new size applies on the next measure.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMeasureHelper.setVideoSize(width, height);
                requestLayout();
            }
        });
    }
}
