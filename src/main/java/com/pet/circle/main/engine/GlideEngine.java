/*
 * Adapts Glide to the picture library's ImageEngine interface as a lazily created singleton. Each
 * load method first checks the context with ActivityCompatHelper and returns without loading when
 * the check fails. It then builds a Glide request sized for its use: small cropped album covers,
 * cropped grid thumbnails, or full images. Pause and resume forward to Glide's request handling
 * for the given context.
 */
package com.pet.circle.main.engine;

import android.content.Context;
import android.widget.ImageView;

import com.hello.pet.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

public class GlideEngine implements ImageEngine {

    private GlideEngine() {

    }

    public static GlideEngine createGlideEngine() {
        return InstanceHolder.instance;
    }

    @Override
    public void loadAlbumCover(Context context, String url, final ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // The bitmap is sized to 180x180, and sizeMultiplier 0.5 halves that to about 90x90 before
        // the center crop, which keeps album covers cheap to decode.
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .asBitmap()
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    /**
     * maxWidth and maxHeight become the decode size, so a large source is downsampled rather than
     * loaded at full resolution.
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, final int maxWidth, final int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .override(maxWidth, maxHeight)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        com.bumptech.glide.Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        com.bumptech.glide.Glide.with(context).resumeRequests();
    }

    /**
     * Creation is deferred until createGlideEngine is first called.
     */
    private static final class InstanceHolder {
        static final GlideEngine instance = new GlideEngine();
    }
}
