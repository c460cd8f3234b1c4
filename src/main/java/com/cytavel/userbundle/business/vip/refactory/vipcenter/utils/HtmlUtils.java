/*
 * Turns HTML strings into styled Spannable text, and finds or strips img tags by regex. The three
 * parse methods share one path. Empty input returns an empty builder. Otherwise Html.fromHtml
 * converts tags to spans (compact mode on Android N and later, legacy mode before), the result is
 * copied into a SpannableStringBuilder, and adjustSpans rewrites it in place over its whole
 * length. adjustSpans swaps each URLSpan for a blue, non-underlined ClickableSpan that opens the
 * link through RouterWebHelper, and strips QuoteSpans. removeImgTags is built on findImgTags,
 * which uses the same pattern as findImgSrcs.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.utils;

import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.QuoteSpan;
import android.text.style.URLSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML内容解析工具类：
 * 1. 解析HTML标签
 * 2. 将链接替换为自定义样式的可点击span
 * 3. 去除引用样式
 * 4. 查找或去除img标签
 */
public class HtmlUtils {

    /**
     * 解析HTML内容
     *
     * @param html           原始HTML内容
     * @param enableLinkJump 传给adjustSpans，当前不影响结果
     * @return 可显示的SpannableStringBuilder
     */
    public static SpannableStringBuilder parseHtml(String html, boolean enableLinkJump) {
        // Null or empty input gives back this empty builder, so callers get an empty result rather
        // than null.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (TextUtils.isEmpty(html)) {
            return spannable;
        }

        // 处理HTML标签
        Spanned htmlSpanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT) :
                Html.fromHtml(html);

        // Copying into a SpannableStringBuilder gives an editable buffer, which adjustSpans needs
        // in order to remove and set spans.
        spannable.append(htmlSpanned);

        // 处理链接和引用
        adjustSpans(spannable, 0, spannable.length(), enableLinkJump);

        return spannable;
    }

    /**
     * 解析带选项的HTML内容
     *
     * @param html           原始HTML内容
     * @param enableJavaDoc  未使用
     * @param enableLinkJump 传给adjustSpans，当前不影响结果
     * @return 可显示的SpannableStringBuilder
     */
    public static SpannableStringBuilder parseHtmlWithOptions(String html, boolean enableJavaDoc, boolean enableLinkJump) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (TextUtils.isEmpty(html)) {
            return spannable;
        }

        // 处理HTML标签
        Spanned htmlSpanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT) :
                Html.fromHtml(html);
        spannable.append(htmlSpanned);

        // 处理链接和引用
        adjustSpans(spannable, 0, spannable.length(), enableLinkJump);

        return spannable;
    }

    /**
     * 去除content中所有img标签
     *
     * @param content 原始HTML内容
     * @return 去除img标签后的内容
     */
    public static String removeImgTags(String content) {
        // Null or empty input is returned unchanged before findImgTags runs its matcher on it.
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        ArrayList<String> imgTags = findImgTags(content);
        for (String imgTag : imgTags) {
            // Stops once earlier replacements have emptied the string, since nothing is left to
            // strip.
            if (TextUtils.isEmpty(content)) {
                break;
            }
            // String.replace removes every occurrence, so a tag listed twice is already gone on
            // its second pass and that call changes nothing.
            content = content.replace(imgTag, "");
        }

        return content;
    }

    /**
     * 处理spannable中的span：链接替换为自定义可点击span，引用span被移除
     *
     * @param spannable      可显示的SpannableStringBuilder
     * @param start          处理spannable的起点
     * @param end            处理spannable的终点
     * @param enableLinkJump 未使用
     */
    private static void adjustSpans(Editable spannable, int start, int end, boolean enableLinkJump) {
        // 处理URLSpan，使其可点击
        URLSpan[] urlSpans = spannable.getSpans(start, end, URLSpan.class);
        for (final URLSpan urlSpan : urlSpans) {
            // Positions are read before removeSpan, because a span that is no longer attached
            // reports -1 for its start and end.
            int spanStart = spannable.getSpanStart(urlSpan);
            // The replacement span is set over this same range with SPAN_EXCLUSIVE_EXCLUSIVE, so
            // text inserted later at either edge does not join the link.
            int spanEnd = spannable.getSpanEnd(urlSpan);

            // 移除原始URLSpan
            spannable.removeSpan(urlSpan);

            // 添加自定义可点击span
            spannable.setSpan(new ClickableSpan() {
                // A ClickableSpan only receives taps if the hosting TextView uses a movement
                // method such as LinkMovementMethod.
                @Override
                public void onClick(View view) {
                    // Exceptions from opening the URL are caught and printed, so a failed
                    // navigation does not propagate out of the click handler.
                    try {
                        // urlSpan is captured by this anonymous class, so the link target is still
                        // available after the span itself has been removed from the text.
                        RouterWebHelper.INSTANCE.openUrl(view.getContext(), urlSpan.getURL());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Replaces the default ClickableSpan styling, which would use the view's link
                    // colour and an underline.
                    ds.setColor(Color.parseColor("#1482f0"));
                    ds.setUnderlineText(false);
                }
            }, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Removing QuoteSpans drops the stripe drawn beside blockquote text; the quoted text
        // itself stays.
        QuoteSpan[] quoteSpans = spannable.getSpans(start, end, QuoteSpan.class);
        for (QuoteSpan quoteSpan : quoteSpans) {
            int spanStart = spannable.getSpanStart(quoteSpan);
            int spanEnd = spannable.getSpanEnd(quoteSpan);
            spannable.removeSpan(quoteSpan);
        }
    }

    /**
     * 解析HTML文本，不使用图片加载器和自定义标签处理器
     *
     * @param html 原始HTML
     * @return 可显示的SpannableStringBuilder
     */
    public static SpannableStringBuilder parseHtmlWithLinks(String html) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (TextUtils.isEmpty(html)) {
            return spannable;
        }

        // 处理HTML标签
        Spanned htmlSpanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT, null, null) :
                Html.fromHtml(html);
        spannable.append(htmlSpanned);

        // 处理链接和引用
        adjustSpans(spannable, 0, spannable.length(), true);
        return spannable;
    }

    /**
     * 查找HTML中的图片标签
     *
     * @param html HTML内容
     * @return 完整的img标签列表
     */
    public static ArrayList<String> findImgTags(String html) {
        ArrayList<String> imgUrls = new ArrayList<>();
        // The pattern is case-sensitive and matches only img tags whose src is quoted and preceded
        // by at least one character after img; group 1 is the URL. For <img class="a"
        // src='x.png'/>, the whole tag is the match and x.png is group 1. An unquoted src=x.png
        // does not match, so such tags are neither found nor removed.
        Pattern pattern = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            // group() is the full tag text, which removeImgTags deletes verbatim.
            imgUrls.add(matcher.group());
        }
        return imgUrls;
    }

    /**
     * 查找HTML中img标签的src
     *
     * @param html HTML内容
     * @return 图片URL列表
     */
    public static ArrayList<String> findImgSrcs(String html) {
        ArrayList<String> imgUrls = new ArrayList<>();
        // This is the same pattern as findImgTags, but here only the captured URL (group 1) is
        // collected, for example x.png.
        Pattern pattern = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            imgUrls.add(matcher.group(1));
        }
        return imgUrls;
    }
}
