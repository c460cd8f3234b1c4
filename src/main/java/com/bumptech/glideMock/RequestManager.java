package com.bumptech.glideMock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glideMock.load.engine.DiskCacheStrategy;
import com.bumptech.glideMock.load.resource.gif.GifDrawable;

import java.io.File;

/**
 * Starts requests for one screen and pauses or resumes them.
 */
public class RequestManager {

    private final Context context;
    private final com.bumptech.glide.RequestManager engine;

    RequestManager(Context context, com.bumptech.glide.RequestManager engine) {
        this.context = context;
        this.engine = engine;
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(context, engine, RequestBuilder.As.DRAWABLE);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, engine, RequestBuilder.As.BITMAP);
    }

    public RequestBuilder<GifDrawable> asGif() {
        return new RequestBuilder<>(context, engine, RequestBuilder.As.GIF);
    }

    /**
     * Fetches the source into the disk cache and gives its file.
     */
    public RequestBuilder<File> downloadOnly() {
        return new RequestBuilder<File>(context, engine, RequestBuilder.As.FILE).diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    public void pauseRequests() {
        engine.pauseRequests();
    }

    public void resumeRequests() {
        engine.resumeRequests();
    }
}
