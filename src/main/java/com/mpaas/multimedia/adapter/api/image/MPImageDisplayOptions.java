/*
 * Describes how an image is displayed: target size, scale type, loading placeholder, a bitmap
 * post-processor and whether to cache it in memory. Callers fill a Builder and build an options
 * object that has no setters. MPImageService reads the getters, or calls toDisplayImageOptions to
 * produce the service's DisplayImageOptions. Sizes left unset stay at -1 and objects left unset
 * stay null, and the conversion passes on only the values that are set.
 */
package com.mpaas.multimedia.adapter.api.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;

public class MPImageDisplayOptions {

    private int width;
    private int height;

    private MPImageDisplayOptions.ScaleType scaleType;
    private Drawable loadingDrawable;
    private MPImagePlugin processor;
    private boolean cacheInMem;

    private MPImageDisplayOptions() {}

    public int getWidth() {
        return width;
    }

    /**
     * Sizes are passed on only when positive, so the builder's default -1, or 0, leaves the
     * service's own size. A null drawable, scale type or processor is skipped. cacheInMem is
     * always passed, so an options object built without withCacheInMem sends false. Example: width
     * 200 and height -1 sets only width 200.
     */
    DisplayImageOptions toDisplayImageOptions(Context context) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // A null context is allowed and simply leaves the builder's context unset.
        if (context!=null) {
            builder.setContext(context);
        }
        if (width > 0) {
            builder.width(width);
        }
        if (height > 0) {
            builder.height(height);
        }
        if (loadingDrawable != null) {
            builder.showImageOnLoading(loadingDrawable);
        }
        if (scaleType != null) {
            builder.imageScaleType(scaleType.toCutScaleType());
        }
        if (processor!=null) {
            // Adapts the caller's plugin to the service interface. The task model is ignored, only
            // the bitmap is passed to process, and no plugin key is supplied.
            builder.setProcessor(new ImageWorkerPlugin() {
                @Override
                public String getPluginKey() {
                    return null;
                }

                @Override
                public Bitmap process(APMultimediaTaskModel model, Bitmap bitmap) {
                    return processor.process(bitmap);
                }
            });
        }
        builder.cacheInMem(cacheInMem);
        return builder.build();
    }

    public int getHeight() {
        return height;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public MPImagePlugin getProcessor() {
        return processor;
    }

    public boolean isCacheInMem() {
        return cacheInMem;
    }

    /**
     * Public scale choices, each with a fixed int exposed by getValue. The conversion below does
     * not use that int; it switches on the constant itself.
     */
    public static enum ScaleType {
        NONE(0),
        KEEP_RATIO(1),
        CENTER_CROP(2),
        EXACTLY_STRETCHED(3),
        SCALE_AUTO_LIMIT(4);

        private int value;

        private ScaleType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Maps each constant to the service's cut scale type. NONE becomes NONE_SAFE.
         * SCALE_AUTO_LIMIT reaches the default branch, and so would any constant without its own
         * case.
         */
        final CutScaleType toCutScaleType() {
            CutScaleType cutScaleType;
            switch(this) {
                case NONE:
                    cutScaleType = CutScaleType.NONE_SAFE;
                    break;
                case KEEP_RATIO:
                    cutScaleType = CutScaleType.KEEP_RATIO;
                    break;
                case CENTER_CROP:
                    cutScaleType = CutScaleType.CENTER_CROP;
                    break;
                case EXACTLY_STRETCHED:
                    cutScaleType = CutScaleType.EXACTLY_STRETCHED;
                    break;
                default:
                    cutScaleType = CutScaleType.SCALE_AUTO_LIMIT;
            }
            return cutScaleType;
        }
    }

    /**
     * Collects options. Each with-method returns this so calls can be chained. build copies the
     * current values into a new object, so later builder calls do not change options that are
     * already built.
     */
    public static final class Builder {
        /**
         * -1 marks an unset size; toDisplayImageOptions skips any size that is not positive.
         */
        private int width = -1;
        private int height = -1;
        private Drawable loadingDrawable;
        private ScaleType scaleType;
        private MPImagePlugin processor;
        private boolean cacheInMem;

        public final Builder withWidth(int width) {
            this.width = width;
            return this;
        }

        public final Builder withHeight(int height) {
            this.height = height;
            return this;
        }

        public final Builder withLoadingDrawable(Drawable loadingDrawable) {
            this.loadingDrawable = loadingDrawable;
            return this;
        }

        public final Builder withScaleType(ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public final Builder withProcessor(MPImagePlugin processor) {
            this.processor = processor;
            return this;
        }

        public final Builder withCacheInMem(boolean useMemCache) {
            this.cacheInMem = useMemCache;
            return this;
        }

        public final MPImageDisplayOptions build() {
            MPImageDisplayOptions options = new MPImageDisplayOptions();
            options.width = this.width;
            options.height = this.height;
            options.loadingDrawable = this.loadingDrawable;
            options.scaleType = this.scaleType;
            options.processor = this.processor;
            options.cacheInMem = this.cacheInMem;
            return options;
        }

    }
}
