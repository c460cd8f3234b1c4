// Stand-in for the mPaaS multimedia SDK (not served): how MultimediaImageService.loadImage shows a picture:
// size, fit, memory caching, the drawable shown while loading, and a displayer that takes the result instead.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.load;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;

public class DisplayImageOptions {
    private final Context context;
    private final APDisplayer displayer;
    private final int width;
    private final int height;
    private final boolean cacheInMem;
    private final CutScaleType scaleType;
    private final Drawable imageOnLoading;
    private final ImageWorkerPlugin processor;

    private DisplayImageOptions(Builder builder) {
        context = builder.context;
        displayer = builder.displayer;
        width = builder.width;
        height = builder.height;
        cacheInMem = builder.cacheInMem;
        scaleType = builder.scaleType;
        imageOnLoading = builder.imageOnLoading;
        processor = builder.processor;
    }

    public Context getContext() {
        return context;
    }

    public APDisplayer getDisplayer() {
        return displayer;
    }

    /** -1 when not set: the picture keeps its own width */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isCacheInMem() {
        return cacheInMem;
    }

    public CutScaleType getScaleType() {
        return scaleType;
    }

    public Drawable getImageOnLoading() {
        return imageOnLoading;
    }

    /** The step that changes the loaded picture before it is shown; null for none. */
    public ImageWorkerPlugin getProcessor() {
        return processor;
    }

    public static class Builder {
        private Context context;
        private APDisplayer displayer;
        private int width = -1;
        private int height = -1;
        private boolean cacheInMem = true;
        private CutScaleType scaleType = CutScaleType.KEEP_RATIO;
        private Drawable imageOnLoading;
        private ImageWorkerPlugin processor;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder displayer(APDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder cacheInMem(boolean cacheInMem) {
            this.cacheInMem = cacheInMem;
            return this;
        }

        public Builder imageScaleType(CutScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder showImageOnLoading(Drawable drawable) {
            this.imageOnLoading = drawable;
            return this;
        }

        public Builder setProcessor(ImageWorkerPlugin processor) {
            this.processor = processor;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
