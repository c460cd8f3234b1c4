/*
 * Turns hashtag-style topics in text into colored, clickable spans that open the topic detail page
 * and log a click event. applyTopicSpans and indexOfTopic match with the shared topicPattern and
 * accept a match only when it equals "#" + topic + " " for an entry of the list. highlightTopics
 * uses its own fixed pattern. source is process-wide state, written by applyTopicSpans or
 * setSource and read only when a span is tapped.
 */
package com.hello.pet.support.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.hello.pet.support.entity.HotTopicInfo
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.widget.DynamicTextView
import com.cytavel.router.HelloRouter
import java.util.ArrayList
import java.util.regex.MatchResult
import java.util.regex.Matcher
import java.util.regex.Pattern

object PetTopicUtil {

    /**
     * "#", then 1 to 15 characters that are neither "#" nor whitespace, then one whitespace
     * character: "#cat " matches, while "#cat" at the very end of the text does not.
     */
    private var topicPattern = "#[^#\\s]{1,15}\\s"
    private var source: String = ""

    fun applyTopicSpans(textView: TextView, str: String, topicList: ArrayList<HotTopicInfo>?, topicColor: Int, spannable: SpannableStringBuilder? = null, sourceTag: String = ""): SpannableStringBuilder {
        // Stored in the shared object, so a tap on any span reports the tag of the most recent
        // applyTopicSpans or setSource call.
        source = sourceTag

        textView.movementMethod = DynamicTextView.CustomLinkMovementMethod.getInstance()
        textView.setHighlightColor(ContextCompat.getColor(textView.context, R.color.color_transparent))
        val pattern: Pattern = Pattern.compile(topicPattern)
        val matcher: Matcher = pattern.matcher(str)
        // A passed-in builder receives spans at offsets found in str, so its text must line up
        // with str.
        val stringBuilder = spannable ?: SpannableStringBuilder(str)
        while (matcher.find()) {
            val result = matcher.toMatchResult()
            val matchStr = matcher.group()
            topicList?.forEach {
                if (("#" + it.topic + " ") == matchStr) {
                    stringBuilder.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(textView.context, topicColor)), result.start(), result.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    clickTopic(textView.context, stringBuilder, result, it, topicColor)
                }
            }
        }
        textView.text = stringBuilder
        return stringBuilder
    }

    fun highlightTopics(index: Int, textView: TextView, str: String, topicList: ArrayList<HotTopicInfo>?, topicColor: Int, spannable: SpannableStringBuilder? = null): SpannableStringBuilder {
        textView.movementMethod = DynamicTextView.CustomLinkMovementMethod.getInstance()
        textView.setHighlightColor(ContextCompat.getColor(textView.context, R.color.color_transparent))
        // Fixed pattern, not topicPattern: "#", 1 to 15 non-whitespace characters, then five
        // literal dots, as in "#cats.....".
        val pattern: Pattern = Pattern.compile("#[^\\s]{1,15}\\.{5}")
        val matcher: Matcher = pattern.matcher(str)
        val stringBuilder = spannable ?: SpannableStringBuilder(str)
        while (matcher.find()) {
            val result = matcher.toMatchResult()
            // Every match uses the same item at index. Only indices 0 through size - 1 pass, so a
            // null or empty list highlights nothing.
            if (index < 0 || index >= (topicList?.size ?: 0)) {
                continue
            }
            val item = topicList?.get(index)
            stringBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(textView.context, topicColor)), result.start(), result.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // A null entry still gets the color span, but no click span.
            if (item == null) {
                continue
            }
            clickTopic(textView.context, stringBuilder, result, item, topicColor)
        }
        // Unlike applyTopicSpans, this does not set the builder on textView; the caller applies
        // it.
        return stringBuilder
    }

    private fun clickTopic(context: Context, stringBuilder: SpannableStringBuilder, result: MatchResult, topicInfo: HotTopicInfo, topicColor: Int) {
        // updateDrawState below paints the link in topicColor with no underline, which overrides
        // the default link look.
        stringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                HelloRouter.createPathRequest(context, "/pet/topic/detail")
                    .putExtra("topicId", topicInfo.id)
                    .start()
                val event = getSource()
                // A source of "1" to "4" picks the event id and page; any other value still sends
                // the click, with both set to empty strings.
                val (eid, page) = when {
                    event == "1" -> "miaowa_app_friends_content_topicclick" to "miaowa_app_friends"

                    event == "2" -> "app_miaowa_frends_followpage_topicclick" to "app_miaowa_frends_followpage_show"

                    event == "3" -> "app_miaowa_mine_other_friend_topicclick" to "app_miaowa_mine_otherpage_show"

                    event == "4" -> "miaowa_homepage_content_topic_click" to "miaowa_homepage"

                    else -> {"" to ""}
                }
                PetUbt.trackClickHash(
                    PetClickEvent(eid,page),
                    hashMapOf("topicId" to (topicInfo.id ?: ""))
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, topicColor);
                ds.isUnderlineText = false;///不显示下划线
            }
        }, result.start(), result.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Returns the list index of the first matching topic whose range holds position index, or -1
     * when none does, including for a null list.
     */
    fun indexOfTopic(index: Int, content: String,
        topicList: ArrayList<HotTopicInfo>?
    ): Int {
        val pattern: Pattern = Pattern.compile(topicPattern)
        val matcher: Matcher = pattern.matcher(content)
        while (matcher.find()) {
            val result = matcher.toMatchResult()
            val matchStr = matcher.group()
            topicList?.forEachIndexed { index1, it ->
                if (("#" + it.topic + " ") == matchStr) {
                    // The end is inclusive: in "hi #cat x", "#cat " has start 3 and end 8, so
                    // positions 3 through 8 all map to it.
                    if (index >= result.start() && index <= result.end()) {
                        // forEachIndexed is inline, so this return leaves indexOfTopic itself, not
                        // just the lambda.
                        return index1
                    }
                }
            }
        }
        return -1
    }

    fun getTopicPattern(): String {
        return topicPattern
    }

    /**
     * A new pattern affects applyTopicSpans and indexOfTopic, but not the fixed pattern in
     * highlightTopics.
     */
    fun setTopicPattern(topicPattern: String) {
        this.topicPattern = topicPattern
    }


    fun getSource(): String {
        return source
    }

    fun setSource(source: String) {
        this.source = source
    }
}
