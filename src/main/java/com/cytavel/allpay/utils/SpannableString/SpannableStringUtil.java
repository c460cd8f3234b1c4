/*
 * Builds styled text one segment at a time. create() starts a Builder with the first text, setters
 * record styles for the current segment, append() stamps those styles onto that text and starts
 * the next one, and build() stamps the last segment and returns the result. Each style is cleared
 * once applied, so it affects only the segment it was set for, and the span flags return to
 * SPAN_EXCLUSIVE_EXCLUSIVE after each segment. For example, create("Pay
 * ").setForegroundColor(c).append("now").bold().build() colors range 0 to 4 and bolds range 4 to
 * 7.
 */
package com.cytavel.allpay.utils.SpannableString;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

public class SpannableStringUtil {
    /**
     * Throws so that even a reflective call cannot create an instance; only the static entry point
     * is meant to be used.
     */
    private SpannableStringUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
    
    public static SpannableStringUtil.Builder create(CharSequence text) {
        return new SpannableStringUtil.Builder(text);
    }
    
    public static class Builder {
        /**
         * Flags passed to most setSpan calls for the current segment; they are reset after each
         * segment.
         */
        private int flags;
        /**
         * Text of the segment being styled; it is added to spannable only when append() or build()
         * runs.
         */
        private CharSequence text;
        /**
         * Sentinel meaning "no color set" for the foreground, background and quote colors, so a
         * color equal to it is never applied.
         */
        private int defaultColor = 0x12000000;
        private int foregroundColor;
        private int backgroundColor;
        private int quoteColor;
        /**
         * The value -1.0f marks relativeSize and scaleX as unset, so passing exactly -1 adds no
         * span.
         */
        private float relativeSize;
        private float scaleX;
        private boolean strikethrough;
        private boolean underline;
        private boolean superscript;
        private boolean subscript;
        private boolean bold;
        private boolean italic;
        private boolean boldItalic;
        private String typeface;
        private Layout.Alignment alignment;
        private boolean hasBitmap;
        private boolean hasDrawable;
        private boolean hasUri;
        private boolean hasResId;
        private Context context;
        private Bitmap bitmap;
        private Drawable drawable;
        private Uri uri;
        private int resId;
        private boolean hasBlur;
        private boolean hasLeadingMargin;
        private int leadingMarginFirst;
        private int leadingMarginRest;
        private ClickableSpan clickSpan;
        private String url;
        private boolean hasBullet;
        private int bulletGapWidth;
        private int bulletColor;
        private float blurRadius;
        private BlurMaskFilter.Blur blurStyle;

        /**
         * Accumulates every finished segment; each applySpans call appends to its end.
         */
        private SpannableStringBuilder spannable;
        
        /**
         * Starts with no segments and with all colors and sizes at their unset markers; the first
         * text waits until append() or build().
         */
        private Builder(CharSequence text) {
            this.text = text;
            flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            foregroundColor = defaultColor;
            backgroundColor = defaultColor;
            quoteColor = defaultColor;
            relativeSize = -1.0f;
            scaleX = -1.0f;
            spannable = new SpannableStringBuilder();
        }
        
        /**
         * Appends the pending text and covers exactly its range, start to end, with each style
         * recorded since the last call, then clears that style. If the segment is empty, any style
         * set with the default flags gives a zero-length exclusive span, which
         * SpannableStringBuilder rejects with an exception.
         */
        private void applySpans() {
            // start is read before the append so the spans cover only the new text and not earlier
            // segments.
            int start = spannable.length();
            spannable.append(text);
            int end = spannable.length();
            if (foregroundColor != defaultColor) {
                spannable.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flags);
                foregroundColor = defaultColor;
            }
            if (backgroundColor != defaultColor) {
                spannable.setSpan(new BackgroundColorSpan(backgroundColor), start, end, flags);
                backgroundColor = defaultColor;
            }
            if (hasLeadingMargin) {
                spannable.setSpan(new LeadingMarginSpan.Standard(leadingMarginFirst, leadingMarginRest),
                        start, end, flags);
                hasLeadingMargin = false;
            }
            // Quote and bullet spans use flag 0 rather than flags, so setFlags has no effect on
            // them.
            if (quoteColor != defaultColor) {
                spannable.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = defaultColor;
            }
            if (hasBullet) {
                spannable.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
                hasBullet = false;
            }
            if (relativeSize != -1.0f) {
                spannable.setSpan(new RelativeSizeSpan(relativeSize), start, end, flags);
                relativeSize = -1.0f;
            }
            if (scaleX != -1.0f) {
                spannable.setSpan(new ScaleXSpan(scaleX), start, end, flags);
                scaleX = -1.0f;
            }
            if (strikethrough) {
                spannable.setSpan(new StrikethroughSpan(), start, end, flags);
                strikethrough = false;
            }
            if (underline) {
                spannable.setSpan(new UnderlineSpan(), start, end, flags);
                underline = false;
            }
            if (superscript) {
                spannable.setSpan(new SuperscriptSpan(), start, end, flags);
                superscript = false;
            }
            if (subscript) {
                spannable.setSpan(new SubscriptSpan(), start, end, flags);
                subscript = false;
            }
            if (bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
                bold = false;
            }
            if (italic) {
                spannable.setSpan(new StyleSpan(Typeface.ITALIC), start, end, flags);
                italic = false;
            }
            if (boldItalic) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, flags);
                boldItalic = false;
            }
            if (typeface != null) {
                spannable.setSpan(new TypefaceSpan(typeface), start, end, flags);
                typeface = null;
            }
            if (alignment != null) {
                spannable.setSpan(new AlignmentSpan.Standard(alignment), start, end, flags);
                alignment = null;
            }
            // At most one image is applied per segment, chosen in the order bitmap, drawable, uri,
            // resource id. The ImageSpan draws in place of the segment's text, so that text serves
            // as a placeholder.
            if (hasBitmap || hasDrawable || hasUri || hasResId) {
                if (hasBitmap) {
                    spannable.setSpan(new ImageSpan(context, bitmap), start, end, flags);
                    bitmap = null;
                    hasBitmap = false;
                } else if (hasDrawable) {
                    spannable.setSpan(new ImageSpan(drawable), start, end, flags);
                    drawable = null;
                    hasDrawable = false;
                } else if (hasUri) {
                    spannable.setSpan(new ImageSpan(context, uri), start, end, flags);
                    uri = null;
                    hasUri = false;
                } else {
                    spannable.setSpan(new ImageSpan(context, resId), start, end, flags);
                    resId = 0;
                    hasResId = false;
                }
            }
            // A tap on this range reaches the span's onClick, and a URLSpan opens its url, only
            // when the TextView uses a link movement method such as CustomLinkMovementMethod.
            if (clickSpan != null) {
                spannable.setSpan(clickSpan, start, end, flags);
                clickSpan = null;
            }
            if (url != null) {
                spannable.setSpan(new URLSpan(url), start, end, flags);
                url = null;
            }
            // Uses the blurRadius and blurStyle last passed to setBlurMask.
            if (hasBlur) {
                spannable.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)),
                        start, end, flags);
                hasBlur = false;
            }
            // Flags set through setFlags therefore last for one segment only.
            flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        }
        
        public Builder strikethrough() {
            strikethrough = true;
            return this;
        }
        
        /**
         * Multiplier of the current text size, so 1.5f draws the segment 50% larger.
         */
        public Builder setRelativeSize(float proportion) {
            relativeSize = proportion;
            return this;
        }
        
        public Builder setBlurMask(float radius, BlurMaskFilter.Blur style) {
            blurRadius = radius;
            blurStyle = style;
            hasBlur = true;
            return this;
        }
        
        /**
         * Applies to the current segment's spans; applySpans resets it afterwards.
         */
        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }
        
        /**
         * first indents the segment's first line and rest the lines after it, in pixels.
         */
        public Builder setLeadingMargin(int first, int rest) {
            leadingMarginFirst = first;
            leadingMarginRest = rest;
            hasLeadingMargin = true;
            return this;
        }
        
        /**
         * The context is kept for ImageSpan, which loads the resource when spans are applied.
         */
        public Builder setImageResource(Context context, int id) {
            this.context = context;
            resId = id;
            hasResId = true;
            return this;
        }
        
        public Builder setImageBitmap(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
            hasBitmap = true;
            return this;
        }
        
        public Builder setImageUri(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
            hasUri = true;
            return this;
        }
        
        /**
         * No context is needed because the drawable is used directly; ImageSpan sizes it from the
         * drawable's bounds.
         */
        public Builder setImageDrawable(Drawable drawable) {
            this.drawable = drawable;
            hasDrawable = true;
            return this;
        }
        
        public Builder setAlignment(Layout.Alignment alignment) {
            this.alignment = alignment;
            return this;
        }
        
        public Builder setClickSpan(ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }
        
        /**
         * Order matters: styles set before append() land on the previous text, and styles set
         * after it land on the new text.
         */
        public Builder append(CharSequence text) {
            applySpans();
            this.text = text;
            return this;
        }
        
        /**
         * Font family name for TypefaceSpan, for example "monospace".
         */
        public Builder setTypeface(String style) {
            typeface = style;
            return this;
        }
        
        public Builder underline() {
            underline = true;
            return this;
        }
        
        /**
         * Horizontal stretch factor: 1 leaves the text unchanged and 2 doubles its width.
         */
        public Builder setScaleX(float proportion) {
            scaleX = proportion;
            return this;
        }
        
        public Builder setForegroundColor(int color) {
            foregroundColor = color;
            return this;
        }
        
        /**
         * gapWidth is the space in pixels between the bullet and the text.
         */
        public Builder setBullet(int gapWidth, int color) {
            bulletGapWidth = gapWidth;
            bulletColor = color;
            hasBullet = true;
            return this;
        }
        
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
        
        public Builder superscript() {
            superscript = true;
            return this;
        }
        
        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }
        
        public Builder subscript() {
            subscript = true;
            return this;
        }
        
        public Builder setQuoteColor(int color) {
            quoteColor = color;
            return this;
        }
        
        public Builder bold() {
            bold = true;
            return this;
        }
        
        public Builder italic() {
            italic = true;
            return this;
        }
        
        public Builder boldItalic() {
            boldItalic = true;
            return this;
        }
        
        /**
         * Stamps the last segment and returns the accumulated builder; a second call appends that
         * segment again.
         */
        public SpannableStringBuilder build() {
            applySpans();
            return spannable;
        }
    }
}
