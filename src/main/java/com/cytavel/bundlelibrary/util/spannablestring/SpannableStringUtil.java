/*
 * Builds styled text by chaining calls. Each segment stays pending until append() or create() is
 * called, and the setters called in between record styles in Builder fields. applySpans() appends
 * the pending text to a single SpannableStringBuilder, attaches one span per recorded style over
 * exactly that segment's range, and clears each used style so the next segment starts plain.
 * create() commits the last segment and returns the accumulated builder. The outer utility class
 * cannot be instantiated.
 */
package com.cytavel.bundlelibrary.util.spannablestring;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
	 * Throws even if the constructor is reached through reflection, so getBuilder is the only way
	 * in.
	 */
	private SpannableStringUtil() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	/**
	 * Starts a chain with text as the first segment; nothing is appended until append() or
	 * create().
	 */
	public static Builder getBuilder(CharSequence text) {
		return new Builder(text);
	}

	/**
	 * Setters style the segment passed in most recently, not the next one. For example, getBuilder("Hi
	 * ").bold().append("there").create() makes "Hi " (0–3) bold and leaves "there" (3–8) plain.
	 */
	public static class Builder {

		/**
		 * The segment waiting to be committed: applySpans appends it, and append replaces it with
		 * the next one.
		 */
		private CharSequence   text;
		/**
		 * Holds every committed segment and its spans; create() returns this same object.
		 */
		private SpannableStringBuilder builder;
		/**
		 * Flags for most spans of the pending segment, restored to SPAN_EXCLUSIVE_EXCLUSIVE after
		 * each commit, so a setSpanFlags call affects one segment only.
		 */
		private int            spanFlags;
		private int            foregroundColor;
		private int            backgroundColor;
		private boolean        strikethrough;
		private boolean        underline;
		private boolean        superscript;
		private boolean        subscript;
		private boolean        bold;
		private boolean        italic;
		private boolean        boldItalic;
		private String         typeface;
		private Layout.Alignment alignment;

		private boolean hasBitmap;
		/**
		 * Needed by the bitmap, URI and resource image spans; it is never cleared, so it stays set
		 * for later segments.
		 */
		private Context context;
		private Bitmap  bitmap;

		private boolean hasDrawable;
		private Drawable   drawable;

		private boolean hasUri;
		private Uri     uri;

		private boolean hasResImage;
		private int     resImageId;

		private ClickableSpan clickableSpan;
		private String        url;

		private boolean hasLeadingMargin;
		private int     leadingMarginFirst;
		private int     leadingMarginRest;
		private int     quoteColor;

		private boolean hasBullet;
		private int     bulletColor;
		private int     bulletGapWidth;

		private float relativeSize;
		private float scaleX;
		private boolean hasBlur;
		private float   blurRadius;
		private BlurMaskFilter.Blur blurStyle;

		/**
		 * Marks the foreground, background and quote colors as not chosen; a color equal to this
		 * value is treated as unset and gets no span.
		 */
		private int unsetColor = 0x12000000;

		//*****************************私有方法****************************//

		private Builder(CharSequence text) {
			this.text = text;
			this.spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
			this.foregroundColor = unsetColor;
			this.backgroundColor = unsetColor;
			this.quoteColor = unsetColor;
			// -1 marks relative size and horizontal scale as unset in the same way, so passing -1
			// to those setters adds no span.
			this.relativeSize = -1;
			this.scaleX = -1;
			this.builder = new SpannableStringBuilder();
		}

		private void applySpans() {
			int flags;
			int start;
			int end;

			// start and end bracket only the newly appended text, so spans never reach earlier
			// segments; an empty text gives start equal to end.
			start = builder.length();
			builder.append(text);
			end = builder.length();
			flags = spanFlags;
			if (foregroundColor != unsetColor) {
				builder.setSpan(
						new ForegroundColorSpan(foregroundColor),
						start,
						end,
						flags);
				// Each style is cleared right after it is applied so it does not carry into the
				// next segment.
				foregroundColor = unsetColor;
			}
			if (backgroundColor != unsetColor) {
				builder.setSpan(
						new BackgroundColorSpan(backgroundColor),
						start,
						end,
						flags);
				backgroundColor = unsetColor;
			}
			if (hasLeadingMargin) {
				builder.setSpan(
						new LeadingMarginSpan.Standard(leadingMarginFirst, leadingMarginRest),
						start,
						end,
						flags);
				hasLeadingMargin = false;
			}
			if (quoteColor != unsetColor) {
				// Quote and bullet spans use flags 0 rather than spanFlags, so setSpanFlags does
				// not change them.
				builder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
				quoteColor = unsetColor;
			}
			if (hasBullet) {
				builder.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
				hasBullet = false;
			}
			if (relativeSize != -1) {
				builder.setSpan(new RelativeSizeSpan(relativeSize), start, end, flags);
				relativeSize = -1;
			}
			if (scaleX != -1) {
				builder.setSpan(new ScaleXSpan(scaleX), start, end, flags);
				scaleX = -1;
			}
			if (strikethrough) {
				builder.setSpan(
						new StrikethroughSpan(),
						start,
						end,
						flags);
				strikethrough = false;
			}
			if (underline) {
				builder.setSpan(
						new UnderlineSpan(),
						start,
						end,
						flags);
				underline = false;
			}
			if (superscript) {
				builder.setSpan(
						new SuperscriptSpan(),
						start,
						end,
						flags);
				superscript = false;
			}
			if (subscript) {
				builder.setSpan(
						new SubscriptSpan(),
						start,
						end,
						flags);
				subscript = false;
			}
			if (bold) {
				builder.setSpan(
						new StyleSpan(Typeface.BOLD),
						start,
						end,
						flags);
				bold = false;
			}
			if (italic) {
				builder.setSpan(
						new StyleSpan(Typeface.ITALIC),
						start,
						end,
						flags);
				italic = false;
			}
			if (boldItalic) {
				builder.setSpan(
						new StyleSpan(Typeface.BOLD_ITALIC),
						start,
						end,
						flags);
				boldItalic = false;
			}
			if (typeface != null) {
				builder.setSpan(
						new TypefaceSpan(typeface),
						start,
						end,
						flags);
				typeface = null;
			}
			if (alignment != null) {
				builder.setSpan(
						new AlignmentSpan.Standard(alignment),
						start,
						end,
						flags);
				alignment = null;
			}
			// At most one image span is attached per segment, chosen in the order bitmap,
			// drawable, URI, resource id; the image is drawn in place of the segment's text.
			if (hasBitmap || hasDrawable || hasUri || hasResImage) {
				if (hasBitmap) {
					builder.setSpan(new ImageSpan(context, bitmap), start, end, flags);
					bitmap = null;
					hasBitmap = false;
				} else if (hasDrawable) {
					builder.setSpan(new ImageSpan(drawable), start, end, flags);
					drawable = null;
					hasDrawable = false;
				} else if (hasUri) {
					builder.setSpan(new ImageSpan(context, uri), start, end, flags);
					uri = null;
					hasUri = false;
				} else {
					builder.setSpan(new ImageSpan(context, resImageId), start, end, flags);
					resImageId = 0;
					hasResImage = false;
				}
			}
			if (clickableSpan != null) {
				// The caller's span object is attached as is, and a Spannable holds each span
				// object once, so passing the same object for two segments moves it to the later
				// one.
				builder.setSpan(clickableSpan, start, end, flags);
				clickableSpan = null;
			}
			if (url != null) {
				builder.setSpan(new URLSpan(url), start, end, flags);
				url = null;
			}

			// Only hasBlur is reset; the radius and style remain but are ignored until setBlur
			// sets hasBlur again.
			if (hasBlur) {
				builder.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, flags);
				hasBlur = false;
			}
			spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
		}

		//****************************私有方法****************************//


		public Builder strikethrough() {
			strikethrough = true;
			return this;
		}

		public Builder setRelativeSize(float proportion) {
			relativeSize = proportion;
			return this;
		}

		public Builder setBlur(float radius, BlurMaskFilter.Blur style) {
			blurRadius = radius;
			blurStyle = style;
			hasBlur = true;
			return this;
		}

		public Builder setSpanFlags(int flags) {
			spanFlags = flags;
			return this;
		}

		/**
		 * first is the indent in pixels for the first line of each paragraph, and rest is the
		 * indent for the lines after it.
		 */
		public Builder setLeadingMargin(int first, int rest) {
			leadingMarginFirst = first;
			leadingMarginRest = rest;
			hasLeadingMargin = true;
			return this;
		}

		/**
		 * If more than one image kind is set for a segment, only the first in applySpans' order is
		 * used for it.
		 */
		public Builder setResImage(Context context, int resourceId) {
			this.context = context;
			resImageId = resourceId;
			hasResImage = true;
			return this;
		}

		public Builder setBitmap(Context context, Bitmap bitmap) {
			this.context = context;
			this.bitmap = bitmap;
			hasBitmap = true;
			return this;
		}

		public Builder setUriImage(Context context, Uri uri) {
			this.context = context;
			this.uri = uri;
			hasUri = true;
			return this;
		}

		public Builder setDrawable(Drawable drawable) {
			this.drawable = drawable;
			hasDrawable = true;
			return this;
		}

		public Builder setAlignment(Layout.Alignment alignment) {
			this.alignment = alignment;
			return this;
		}

		public Builder setClickSpan(ClickableSpan clickableSpan) {
			this.clickableSpan = clickableSpan;
			return this;
		}

		/**
		 * Commits the pending text with the styles set so far, then makes the new text pending, so
		 * styles set after this call apply to the new text.
		 */
		public Builder append(CharSequence text) {
			applySpans();
			this.text = text;
			return this;
		}

		/**
		 * The name is passed to TypefaceSpan as a font family, for example "monospace".
		 */
		public Builder setTypeface(String typefaceName) {
			typeface = typefaceName;
			return this;
		}

		public Builder underline() {
			underline = true;
			return this;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setScaleX(float scaleX) {
			this.scaleX = scaleX;
			return this;
		}

		public Builder setForegroundColor(int color) {
			foregroundColor = color;
			return this;
		}

		/**
		 * gapWidth is the space between the bullet and the text; the bullet span is always
		 * attached with flags 0.
		 */
		public Builder setBullet(int gapWidth, int color) {
			bulletColor = color;
			bulletGapWidth = gapWidth;
			hasBullet = true;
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

		/**
		 * bold, italic and boldItalic each add their own StyleSpan, so setting several of them
		 * stacks spans on the same range.
		 */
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
		 * Commits the last segment and returns the same builder every time. text is not cleared,
		 * so calling create() again appends it a second time.
		 */
		public SpannableStringBuilder create() {
			applySpans();
			return builder;
		}
	}
}
