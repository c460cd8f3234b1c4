/*
 * Hosts the video output of a live player, using one of two render targets chosen by player type.
 * For the Hello type it inflates a layout holding a SurfaceView and relays that surface's
 * lifecycle to an IPetMediaLiveViewCallback. For other types it adds a full-size TXCloudVideoView,
 * which the onPause, onResume and onDestroy calls forward to. Callers pick the render target with
 * initRenderView, then register a callback. setCallback replays a surface that already exists, so
 * registering after the surface is created still delivers onSurfaceReady.
 */
package com.hello.pet.media.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.hello.pet.R;
import com.hello.pet.media.PetMediaModule;
import com.hello.pet.media.live.PetMediaLivePlayerType;
import com.hello.pet.media.live.inter.IPetMediaLiveViewCallback;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class PetMediaLiveVideoView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Only set on the Hello path. It stays null for other player types.
     */
    SurfaceView surfaceView;

    private SurfaceHolder surfaceHolder;

    private IPetMediaLiveViewCallback callback;
    /**
     * Set to true once surfaceCreated has run, so setCallback can tell whether it has to replay
     * the ready event.
     */
    private volatile Boolean isReady = false;

    /**
     * Only set on the non-Hello path. For the Hello type it stays null, so getRenderView returns
     * null and the lifecycle forwarders do nothing.
     */
    private View renderView;

    public PetMediaLiveVideoView(Context context) {
        super(context);
    }

    public PetMediaLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PetMediaLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PetMediaLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public View getRenderView() {
        return renderView;
    }

    /**
     * The null checks make repeated calls idempotent, so a second call never inflates or adds a
     * second render view. Passing true to inflate attaches the layout to this view, so rootView is
     * this FrameLayout and the finds search its new children.
     */
    public void initRenderView(Context context, PetMediaLivePlayerType type) {
        if (type == PetMediaLivePlayerType.Hello) {
            if (surfaceView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View rootView = layoutInflater.inflate(R.layout.hello_render_view, this, true);
                View surface = rootView.findViewById(R.id.hello_render_surface);
                surfaceView = (SurfaceView) surface;
                // Registering this view as the holder callback is what drives the surfaceCreated
                // and surfaceDestroyed relays below.
                surfaceView.getHolder().addCallback(this);
                surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                View promptView = rootView.findViewById(R.id.hello_player_prompt);
                // The prompt is shown only when the layout contains it and the module reports the
                // live player whitelist. Otherwise it keeps the visibility the layout gives it.
                if (promptView != null && PetMediaModule.instance.isInLivePlayerWhiteList()) {
                    promptView.setVisibility(View.VISIBLE);
                }
            }
        } else if (renderView == null) {
            TXCloudVideoView tow = new TXCloudVideoView(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(tow, params);
            renderView = tow;
        }
    }

    /**
     * The instanceof test is false for a null renderView, so on the Hello path this and the next
     * two methods do nothing.
     */
    public void onDestroy() {
        if (renderView instanceof TXCloudVideoView) {
            ((TXCloudVideoView) renderView).onDestroy();
        }
    }

    public void onPause() {
        if (renderView instanceof TXCloudVideoView) {
            ((TXCloudVideoView) renderView).onPause();
        }
    }

    public void onResume() {
        if (renderView instanceof TXCloudVideoView) {
            ((TXCloudVideoView) renderView).onResume();
        }
    }

    /**
     * If the surface was created before any callback was registered, the ready event is delivered
     * at once. Without this replay, a late callback would never learn about the existing surface.
     */
    public void setCallback(IPetMediaLiveViewCallback callback) {
        this.callback = callback;
        if (isReady && surfaceHolder != null) {
            callback.onSurfaceReady(surfaceHolder, surfaceView);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("live", "surfaceChanged = " + holder.getSurface());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("live", "surfaceCreated = " + holder.getSurface());
        // Keeps the holder so that a callback registered later can be handed the same surface.
        surfaceHolder = holder;
        isReady = true;
        if (callback != null) {
            callback.onSurfaceReady(surfaceHolder, surfaceView);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("live", "surfaceDestroyed = " + holder.getSurface());
        // Only the callback is notified here. isReady and surfaceHolder are left as they are.
        if (callback != null) {
            callback.onSurfaceDestroy(holder);
        }
    }
}
