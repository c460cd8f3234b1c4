/*
 * Gathers stateless helpers for the pet circle screens. They turn timestamps into relative Chinese
 * time text and append OSS image and video processing parameters to urls. They map circleType
 * codes to ad, source and scene strings and format fan and feed counts with Chinese units. They
 * also find a view's on-screen rectangle and build two-tone comment text. The current user's id,
 * name and avatar are read from the sp_miaowa_shareinfo preference file, and the token from
 * DBAccessor.
 */
package com.pet.circle.main.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.hello.pet.support.utils.PetOssUtils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.publicbundle.sp.SPHandle
import android.content.ClipData
import android.content.ClipboardManager
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object PetCircleUtils {

    /**
     * Compares only the calendar year, in the device's default time zone.
     */
    private fun isThisYear(time: Long): Boolean {
        val currentCalendar = Calendar.getInstance()
        val paramsCalendar = Calendar.getInstance()
        paramsCalendar.time = Date(time)
        return currentCalendar.get(Calendar.YEAR) == paramsCalendar.get(Calendar.YEAR)
    }

    /**
     * 将时间转化为时间差的形式
     * 1分钟以前  x分钟前（小于60分钟） x小时前（小于24小时） x天前(小于3天) 日期格式（3天以上，当年显示月日，跨年推跨年月日）
     * @param createTime
     * @return
     */
    fun convertCreateTime(createTime: Long?): String {
        var resultStr = ""
        if (createTime == null) {
            return resultStr
        }
        // A createTime in the future gives a negative diff and falls into the first branch, so it
        // shows 1分钟前.
        var diff = System.currentTimeMillis() - createTime
        if (diff < 60 * 1000L) {//1分钟内
            resultStr = "1分钟前"
        } else if (diff < 60 * 60 * 1000L) {//60分钟内
            // Division truncates: a diff of 150 000 ms gives 2分钟前, while 7 200 000 ms reaches the
            // next branch and gives 2小时前.
            resultStr = "${diff / (60 * 1000L)}分钟前"
        } else if (diff < 24 * 60 * 60 * 1000L) {//24小时内
            resultStr = "${diff / (60 * 60 * 1000L)}小时前"
        } else if (diff < 3 * 24 * 60 * 60 * 1000L) {
            // Only 1 or 2 days can show here; from 3 days on, the date is shown instead.
            resultStr = "${diff / (24 * 60 * 60 * 1000L)}天前"
        } else {
            try {
                var pattern = if (isThisYear(createTime)) {
                    "MM月dd日"
                } else {
                    "yyyy年MM月dd日"
                }
                // Uses the default locale and time zone; a formatting exception leaves the empty
                // string.
                resultStr = SimpleDateFormat(pattern).format(Date(createTime))
            } catch (e: Exception) {
            }
        }
        return resultStr
    }

    /**
     * 将图片处理成缩略图
     * @param url
     * @return
     */
    fun convertPreImageUrl(url: String?): String? {
        if (TextUtils.isEmpty(url)) return url
        // GIF urls keep format src, and all others are converted to webp.
        val imageType = if (url?.contains(".gif") == true) "src" else "webp"
        // When processing already exists, only missing steps are appended. For example,
        // ...?x-oss-process=image/resize,w_100 gains /quality,q_80/format,webp. The checks search
        // the whole url, not just the query.
        if (url?.contains("x-oss-process") == true) {
            var param = ""
            if (!url.contains("resize")) {
                param += "/resize,w_300"
            }
            if (!url.contains("quality")) {
                param += "/quality,q_80"
            }
            if (!url.contains("format")) {
                param += "/format,$imageType"
            }
            return "$url$param"
        } else {
            // A fresh query asks for a width of 300 px, auto orientation, quality 80 and the
            // chosen format.
            val param = "/resize,w_300/auto-orient,1/quality,q_80/format,$imageType"
            return "$url?x-oss-process=image${param}"
        }
    }

    /**
     * 将用户头像处理小图
     * @param url
     * @return
     */
    fun convertPreUserAvatar(url: String?): String {
        // A null url is passed as empty to build a 120 by 120 url.
        return PetOssUtils.buildResizedUrl(
            url ?: "", 120, 120
        )
    }

    /**
     * 将用户视频url处理成显示url封面
     * @param url
     * @return
     */
    fun convertPreVideoUrl(url: String?): String? {
        if (TextUtils.isEmpty(url)) return url
        // Asks OSS for a jpg snapshot frame of the video at t_1000.
        val param = "?x-oss-process=video/snapshot,t_1000,f_jpg,w_0,h_0,ar_auto"
        return "$url$param"
    }

    fun copyToClipBoard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    /**
     * Types 8 and 9, 5 and 6, and 7 pick the ad source, and any other type shares the value of 5
     * and 6. Type 7 also compares targetUserid with the stored user id.
     */
    fun getAdSource(context: Context, circleType: Int, targetUserid: String): String {
        return when (circleType) {
            9, 8 -> {
                //圈子分类和标签分类
                "miaowa_app_index_topic_detail"
            }
            6, 5 -> {
                //推荐页discover
                "miaowa_app_index_rec_moment_tab"
            }
            7 -> {
                var ad = "miaowa_app_index_rec_moment_my"
                // A null stored id never equals the non-null targetUserid, so the _its source is
                // chosen.
                if (targetUserid != PetCircleUtils.userId(context)) ad = "miaowa_app_index_rec_moment_its"
                ad
            }
            else -> {
                "miaowa_app_index_rec_moment_tab"
            }
        }
    }

    /**
     * 前端展示的fans数
     * @param count
     */
    fun getFansCount(count: Long): String {
        val format = DecimalFormat("#.0")
        // DOWN truncates instead of rounding: 15 999 gives 1.5万, and 123 456 789 gives 1.2亿.
        format.roundingMode = RoundingMode.DOWN
        return when {
            count < 10000L -> {
                count.toString()
            }
            count < 100000000L -> {
                val counting = count.toFloat() / 10000.0f
                return "${format.format(counting)}万"
            }
            else -> {
                val counting = count.toFloat() / 100000000.0f
                return "${format.format(counting)}亿"
            }
        }
    }

    /**
     * 前端展示的feed数
     * @param count
     */
    fun getFeedCount(count: Long): String {
        // Uses DecimalFormat's default HALF_EVEN rounding to two places: 1 234 gives 1.23kg, 250
        // 000 gives 25.00万g and 2 500 000 gives 2.50吨.
        val format = DecimalFormat("#.00")
        return when {
            count < 1000L -> {
                count.toString() + "g"
            }
            count < 100000L -> {
                val counting = count.toFloat() / 1000
                return "${format.format(counting)}kg"
            }
            count < 1000000L -> {
                val counting = count.toFloat() / 10000.0f
                return "${format.format(counting)}万g"
            }
            else -> {
                val counting = count.toFloat() / 1000000.0f
                return "${format.format(counting)}吨"
            }
        }
    }

    /**
     * Types 5 and 6 and any unknown type share one value.
     */
    fun getFrom(circleType: Int): String {
        return when (circleType) {
            9, 8 -> {
                //圈子标签和标签分类(话题)
                "miaowa_topic"
            }
            7 -> {
                "app_miaowa_mine"
            }
            6, 5 -> {
                //推荐页discover
                "miaowa_app_friends"
            }
            else -> {
                "miaowa_app_friends"
            }
        }
    }

    /**
     * Unknown types map to the string -1.
     */
    fun getSceneSource(circleType: Int): String {
        return when (circleType) {
            6, 5 -> {
                //推荐页discover
                "1"
            }
            9, 8 -> {
                //圈子分类和标签分类
                "3"
            }
            7 -> {
                "5"
            }
            else -> {
                "-1"
            }
        }
    }

    fun locateView(v: View?): Rect? {
        v ?: return null
        val locationOnScreen = IntArray(2)
        // A NullPointerException here yields null rather than a partial rect.
        try {
            v.getLocationOnScreen(locationOnScreen)
        } catch (e: NullPointerException) {
            return null
        }
        val rect = Rect()
        rect.left = locationOnScreen[0]
        rect.top = locationOnScreen[1]
        // The size comes from the view's current width and height, so a view not yet laid out
        // gives a zero-size rect at its screen position.
        rect.right = rect.left + v.width
        rect.bottom = rect.top + v.height
        return rect
    }
    /**
     * 获取二级评论，两段式的显示区分：前段深色，后段浅色
     */
    fun setSpannableStringComment(beforeText: String, afterText: String): SpannableStringBuilder {
        val spanStr = SpannableStringBuilder(beforeText)
        //before part
        //color
        ForegroundColorSpan(Color.parseColor("#ff373b3e")).run {
            // EXCLUSIVE_INCLUSIVE lets this dark color stretch over afterText once it is appended.
            // The INCLUSIVE_EXCLUSIVE 14 dp size span stays on beforeText only.
            spanStr.setSpan(this, 0, spanStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        //size
        AbsoluteSizeSpan(14, true).run {
            spanStr.setSpan(this, 0, spanStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        spanStr.append(afterText)
        //after part
        //color
        ForegroundColorSpan(Color.parseColor("#ff879099")).run {
            // The after spans start at beforeText.length, the first index of the appended text.
            spanStr.setSpan(this, beforeText.length, spanStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        //size
        AbsoluteSizeSpan(12, true).run {
            spanStr.setSpan(this, beforeText.length, spanStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spanStr
    }

    fun userAvatarUrl(context: Context): String? {
        // The stored value is returned as is and may be null.
        return SPHandle.getInstance(context, "sp_miaowa_shareinfo").getString("key_miaowa_avatar_info")
    }

    fun userId(context: Context): String? {
        return SPHandle.getInstance(context, "sp_miaowa_shareinfo").getString("key_miaowa_id")
    }

    fun userName(context: Context): String? {
        return SPHandle.getInstance(context, "sp_miaowa_shareinfo").getString("key_miaowa_nickname_info")
    }

    fun userToken(): String? {
        return DBAccessor.getInstance().userAccessor.token
    }
}
