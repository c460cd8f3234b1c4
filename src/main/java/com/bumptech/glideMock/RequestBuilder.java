package com.bumptech.glideMock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glideMock.load.DataSource;
import com.bumptech.glideMock.load.Transformation;
import com.bumptech.glideMock.load.engine.DiskCacheStrategy;
import com.bumptech.glideMock.load.engine.GlideException;
import com.bumptech.glideMock.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glideMock.load.resource.gif.GifDrawable;
import com.bumptech.glideMock.request.RequestListener;
import com.bumptech.glideMock.request.RequestOptions;
import com.bumptech.glideMock.request.target.CustomViewTarget;
import com.bumptech.glideMock.request.target.DrawableImageViewTarget;
import com.bumptech.glideMock.request.target.Target;
import com.bumptech.glideMock.request.transition.Transition;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One image request: what to load (load), as what (drawable, bitmap, GIF or file), with which
 * options, and where the result goes (into, submit, preload). The image engine does the loading,
 * caching and decoding; this class translates the request for it.
 */
public class RequestBuilder<T> {

    enum As { DRAWABLE, BITMAP, GIF, FILE }

    private final Context context;
    private final com.bumptech.glide.RequestManager engine;
    private final As as;
    private final RequestOptions options = new RequestOptions();
    private Object model;
    private boolean onlyRetrieveFromCache;
    private RequestListener<T> listener;

    RequestBuilder(Context context, com.bumptech.glide.RequestManager engine, As as) {
        this.context = context;
        this.engine = engine;
        this.as = as;
    }

    /**
     * A url (String, Uri or GlideUrl), a drawable resource id, a File or the bytes of an image.
     */
    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions requestOptions) {
        options.apply(requestOptions);
        return this;
    }

    public RequestBuilder<T> placeholder(int resourceId) {
        options.placeholder(resourceId);
        return this;
    }

    public RequestBuilder<T> placeholder(Drawable drawable) {
        options.placeholder(drawable);
        return this;
    }

    public RequestBuilder<T> error(int resourceId) {
        options.error(resourceId);
        return this;
    }

    public RequestBuilder<T> error(Drawable drawable) {
        options.error(drawable);
        return this;
    }

    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        options.diskCacheStrategy(strategy);
        return this;
    }

    public RequestBuilder<T> skipMemoryCache(boolean skip) {
        options.skipMemoryCache(skip);
        return this;
    }

    public RequestBuilder<T> override(int width, int height) {
        options.override(width, height);
        return this;
    }

    /**
     * With true, a url is only taken from the caches; a url never loaded before fails.
     */
    public RequestBuilder<T> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        this.onlyRetrieveFromCache = onlyRetrieveFromCache;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Loads into the ImageView at the view's size.
     */
    @SuppressWarnings("unchecked")
    public Target<T> into(ImageView view) {
        Target<T> target;
        if (as == As.DRAWABLE || as == As.GIF) {
            target = (Target<T>) new DrawableImageViewTarget(view);
        } else if (as == As.BITMAP) {
            target = (Target<T>) new BitmapToImageView(view);
        } else {
            throw new IllegalStateException("a file can't be shown in an ImageView");
        }
        return into(target, view);
    }

    public <Y extends Target<T>> Y into(Y target) {
        View view = null;
        if (target instanceof CustomViewTarget) {
            view = ((CustomViewTarget<?, ?>) target).getView();
        } else if (target instanceof DrawableImageViewTarget) {
            view = ((DrawableImageViewTarget) target).getView();
        }
        return into(target, view);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <Y extends Target<T>> Y into(final Y target, View view) {
        com.bumptech.glide.request.target.Target<Object> bridge = view != null
                ? new ViewBridge(view, target) : new PlainBridge(target);
        if (as == As.FILE) {
            DrawableTypeRequest<?> request = typedLoad();
            request.downloadOnly((com.bumptech.glide.request.target.Target) bridge);
        } else {
            ((GenericRequestBuilder) build(target)).into(bridge);
        }
        return target;
    }

    /**
     * Loads in the background at the resource's own size; get() waits for the result.
     */
    public Future<T> submit() {
        return submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Future<T> submit(int width, int height) {
        FutureTarget<Object> future;
        if (as == As.FILE) {
            future = (FutureTarget) typedLoad().downloadOnly(width, height);
        } else {
            future = (FutureTarget) ((GenericRequestBuilder) build(null)).into(width, height);
        }
        return new ResultFuture(future);
    }

    /**
     * Loads into the caches only; the loaded resource is released again right away.
     */
    public Target<T> preload() {
        return into(new PreloadTarget());
    }

    // ---- translation for the engine ----

    @SuppressWarnings("unchecked")
    private DrawableTypeRequest<?> typedLoad() {
        Object m = model;
        if (onlyRetrieveFromCache && (m instanceof String || m instanceof com.bumptech.glide.load.model.GlideUrl)) {
            return engine.using(new CacheOnlyLoader()).load(m);
        }
        if (m instanceof String) {
            return engine.load((String) m);
        } else if (m instanceof Integer) {
            return engine.load((Integer) m);
        } else if (m instanceof byte[]) {
            return engine.load((byte[]) m);
        } else if (m instanceof Uri) {
            return engine.load((Uri) m);
        } else if (m instanceof File) {
            return engine.load((File) m);
        } else if (m == null) {
            return engine.load((String) null);
        }
        return engine.load(m);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private GenericRequestBuilder<?, ?, ?, ?> build(final Target<T> target) {
        DrawableTypeRequest<?> request = typedLoad();
        com.bumptech.glide.load.resource.bitmap.BitmapTransformation[] transformations = engineTransformations();
        GenericRequestBuilder builder;
        if (as == As.BITMAP) {
            BitmapTypeRequest<?> bitmapRequest = request.asBitmap();
            if (transformations.length > 0) {
                bitmapRequest.transform(transformations);
            }
            builder = bitmapRequest;
        } else if (as == As.GIF) {
            GifTypeRequest<?> gifRequest = request.asGif();
            if (transformations.length > 0) {
                gifRequest.transformFrame(transformations);
            }
            builder = gifRequest;
        } else {
            if (transformations.length > 0) {
                request.transform(transformations);
            }
            builder = request;
        }
        if (options.getDiskCacheStrategy() != null) {
            builder.diskCacheStrategy(options.getDiskCacheStrategy().toEngine());
        }
        if (options.getSkipMemoryCache() != null) {
            builder.skipMemoryCache(options.getSkipMemoryCache());
        }
        if (options.getPlaceholderDrawable() != null) {
            builder.placeholder(options.getPlaceholderDrawable());
        } else if (options.getPlaceholderId() != 0) {
            builder.placeholder(options.getPlaceholderId());
        }
        if (options.getErrorDrawable() != null) {
            builder.error(options.getErrorDrawable());
        } else if (options.getErrorId() != 0) {
            builder.error(options.getErrorId());
        }
        if (options.getOverrideWidth() > 0 && options.getOverrideHeight() > 0) {
            builder.override(options.getOverrideWidth(), options.getOverrideHeight());
        }
        if (listener != null) {
            final RequestListener<T> ours = listener;
            builder.listener(new com.bumptech.glide.request.RequestListener<Object, Object>() {
                @Override
                public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target<Object> t,
                                           boolean isFirstResource) {
                    return ours.onLoadFailed(new GlideException("load failed: " + model, e), model, target, isFirstResource);
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target<Object> t,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    DataSource source = isFromMemoryCache ? DataSource.MEMORY_CACHE
                            : (model instanceof String || model instanceof Uri
                            || model instanceof com.bumptech.glide.load.model.GlideUrl) ? DataSource.REMOTE : DataSource.LOCAL;
                    return ours.onResourceReady(convert(resource), model, target, source, isFirstResource);
                }
            });
        }
        return builder;
    }

    private com.bumptech.glide.load.resource.bitmap.BitmapTransformation[] engineTransformations() {
        List<Transformation<Bitmap>> list = options.getTransformations();
        com.bumptech.glide.load.resource.bitmap.BitmapTransformation[] result =
                new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new EngineTransformation(context, list.get(i));
        }
        return result;
    }

    /**
     * The engine hands GIFs over as its own drawable; callers get them as GifDrawable.
     */
    @SuppressWarnings("unchecked")
    private T convert(Object resource) {
        if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
            return (T) new GifDrawable((com.bumptech.glide.load.resource.gif.GifDrawable) resource);
        }
        return (T) resource;
    }

    private Transition<? super T> transitionOf(final GlideAnimation<? super Object> animation) {
        if (animation == null) {
            return null;
        }
        return (Transition<T>) (current, adapter) -> animation.animate(current, new GlideAnimation.ViewAdapter() {
            @Override
            public View getView() {
                return adapter.getView();
            }

            @Override
            public Drawable getCurrentDrawable() {
                return adapter.getCurrentDrawable();
            }

            @Override
            public void setDrawable(Drawable drawable) {
                adapter.setDrawable(drawable);
            }
        });
    }

    /** On the file path the engine takes no listener; the bridges report to it. True if it handled the failure. */
    private boolean fileFailed(Exception e, Target<T> target) {
        return as == As.FILE && listener != null
                && listener.onLoadFailed(new GlideException("load failed: " + model, e), model, target, true);
    }

    private boolean fileReady(Object resource, Target<T> target) {
        if (as != As.FILE || listener == null) {
            return false;
        }
        DataSource source = model instanceof String || model instanceof Uri
                || model instanceof com.bumptech.glide.load.model.GlideUrl ? DataSource.REMOTE : DataSource.LOCAL;
        return listener.onResourceReady(convert(resource), model, target, source, true);
    }

    /** Forwards the engine's target calls to a view-bound target; the view gives the size. */
    private final class ViewBridge extends ViewTarget<View, Object> {
        private final Target<T> target;

        ViewBridge(View view, Target<T> target) {
            super(view);
            this.target = target;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            target.onLoadStarted(placeholder);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (!fileFailed(e, target)) {
                target.onLoadFailed(errorDrawable);
            }
        }

        @Override
        public void onResourceReady(Object resource, GlideAnimation<? super Object> animation) {
            if (!fileReady(resource, target)) {
                target.onResourceReady(convert(resource), transitionOf(animation));
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            target.onLoadCleared(placeholder);
        }
    }

    /** Forwards the engine's target calls to a target with no view; loads at the original size. */
    private final class PlainBridge extends SimpleTarget<Object> {
        private final Target<T> target;

        PlainBridge(Target<T> target) {
            super(options.getOverrideWidth() > 0 ? options.getOverrideWidth() : SIZE_ORIGINAL,
                    options.getOverrideHeight() > 0 ? options.getOverrideHeight() : SIZE_ORIGINAL);
            this.target = target;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            target.onLoadStarted(placeholder);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (!fileFailed(e, target)) {
                target.onLoadFailed(errorDrawable);
            }
        }

        @Override
        public void onResourceReady(Object resource, GlideAnimation<? super Object> animation) {
            boolean handled = fileReady(resource, target);
            if (target instanceof RequestBuilder.PreloadTarget) {
                // release the loaded resource to the memory cache once delivered
                final PlainBridge self = this;
                new Handler(Looper.getMainLooper()).post(() -> com.bumptech.glide.Glide.clear(self));
                return;
            }
            if (!handled) {
                target.onResourceReady(convert(resource), transitionOf(animation));
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            target.onLoadCleared(placeholder);
        }
    }

    /** What preload() loads into: the result only fills the caches. */
    private final class PreloadTarget implements Target<T> {
        @Override
        public void onLoadStarted(Drawable placeholder) {
            // nothing is shown while preloading
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // a failed preload leaves the caches as they were
        }

        @Override
        public void onResourceReady(T resource, Transition<? super T> transition) {
            // the bridge releases the resource; nothing is shown
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            // nothing was shown
        }
    }

    /** Shows a bitmap result in an ImageView. */
    private static final class BitmapToImageView implements Target<Bitmap> {
        private final ImageView view;

        BitmapToImageView(ImageView view) {
            this.view = view;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            view.setImageDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            view.setImageDrawable(new BitmapDrawable(view.getResources(), resource));
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }
    }

    /** The engine's result future, giving GIFs as GifDrawable. */
    private final class ResultFuture implements Future<T> {
        private final FutureTarget<Object> future;

        ResultFuture(FutureTarget<Object> future) {
            this.future = future;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return future.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return future.isCancelled();
        }

        @Override
        public boolean isDone() {
            return future.isDone();
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            return convert(future.get());
        }

        @Override
        public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return convert(future.get(timeout, unit));
        }
    }

    /** Runs one of our bitmap transformations inside the engine; its id comes from the key bytes. */
    private static final class EngineTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
        private final Transformation<Bitmap> transformation;
        private final String id;

        EngineTransformation(Context context, Transformation<Bitmap> transformation) {
            super(context);
            this.transformation = transformation;
            this.id = keyOf(transformation);
        }

        @Override
        protected Bitmap transform(final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform,
                                   int outWidth, int outHeight) {
            return transformation.transform(new BitmapPool() {
                @Override
                public Bitmap get(int width, int height, Bitmap.Config config) {
                    Bitmap reused = pool.get(width, height, config);
                    if (reused != null) {
                        reused.eraseColor(0);
                        return reused;
                    }
                    return Bitmap.createBitmap(width, height, config);
                }

                @Override
                public void put(Bitmap bitmap) {
                    if (!pool.put(bitmap)) {
                        bitmap.recycle();
                    }
                }
            }, toTransform, outWidth, outHeight);
        }

        @Override
        public String getId() {
            return id;
        }

        private static String keyOf(Transformation<Bitmap> transformation) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                transformation.updateDiskCacheKey(digest);
                return new BigInteger(1, digest.digest()).toString(16);
            } catch (NoSuchAlgorithmException e) {
                return transformation.getClass().getName() + transformation.hashCode();
            }
        }
    }

    /** Gives the engine a source that never downloads, so only cached copies of a url load. */
    private static final class CacheOnlyLoader implements StreamModelLoader<Object> {
        @Override
        public DataFetcher<InputStream> getResourceFetcher(final Object model, int width, int height) {
            return new DataFetcher<InputStream>() {
                @Override
                public InputStream loadData(Priority priority) throws Exception {
                    throw new IOException("not in the cache: " + model);
                }

                @Override
                public void cleanup() {
                    // nothing was opened
                }

                @Override
                public String getId() {
                    // the same id as a download of the url, so the cached copy is found
                    return model instanceof com.bumptech.glide.load.model.GlideUrl
                            ? ((com.bumptech.glide.load.model.GlideUrl) model).getCacheKey() : model.toString();
                }

                @Override
                public void cancel() {
                    // nothing runs
                }
            };
        }
    }
}
