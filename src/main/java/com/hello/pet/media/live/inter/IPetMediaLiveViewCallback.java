/*
 * Callback through which the live video view reports when its drawing surface becomes usable and
 * when it goes away.
 */
package com.hello.pet.media.live.inter;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

public interface IPetMediaLiveViewCallback {

    void onSurfaceReady(SurfaceHolder holder, SurfaceView surfaceView);

    void onSurfaceDestroy(SurfaceHolder holder);
}
