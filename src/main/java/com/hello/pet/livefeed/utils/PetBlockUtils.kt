/*
 * Collects independent helpers for the pet feed: grid column width, OSS processing suffixes for
 * image and video URLs, relative time, count and duration text, two-style spannable text, click
 * binding, navigation bar height, values read from shared preferences and a reverse-geocoded
 * address. They share no state apart from the preference key constants.
 */
package com.hello.pet.livefeed.utils

import android.content.Context
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import com.hello.pet.support.utils.PetOssUtils
import com.cytavel.ads.ext.clickWithTrigger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.ScreenUtils
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object PetBlockUtils {
    fun getColumnWidth(context: Context?): Int {
        return context?.let{
            val screenWidth: Int = ScreenUtils.getScreenWidth(context)
            val margin: Int = ScreenUtils.getMargin(context)
            (screenWidth - margin).div(3)
        }?: 0
    }

    /**
     * 是否是同一年
     */
    private fun isSameYear(l: Long): Boolean {
        // Compares the year of the current moment with the year of l, both in the default time
        // zone.
        val c1 = Calendar.getInstance()
        val c2 = Calendar.getInstance()
        c2.time = Date(l)
        return c1[Calendar.YEAR] == c2[Calendar.YEAR]
    }

    fun getThumbnailUrl(
        url: String?
    ): String {
        // A null url is passed on as the text null, since toString on a nullable String gives
        // "null".
        return PetOssUtils.buildResizedUrl(url.toString(), 120, 120)
    }

    /**
     * 封面视频后加上 ?x-oss-process=video/snapshot,t_1000,f_jpg,w_0,h_0,ar_auto 。使用前需要判空
     */
    fun videoSnapshotUrl(url: String?): String? {
        // Null and empty inputs come back unchanged; otherwise the snapshot query is appended
        // after a question mark.
        if (url.isNullOrEmpty()) return url
        return "$url?x-oss-process=video/snapshot,t_1000,f_jpg,w_0,h_0,ar_auto"
    }

    private fun padTwoDigits(value: Long): String {
        // Pads single digits with a leading zero, e.g. 7 gives 07 and 12 stays 12.
        return if (value < 10) "0$value" else "$value"
    }

    fun formatRelativeTime(time: Long?): String {
        if (time == null) return ""
        // A time in the future gives a negative diff and falls into the first branch.
        val diff = System.currentTimeMillis() - time
        return when {
            // Under a minute shows one minute; below each later limit the elapsed time is divided
            // down and truncated, e.g. 150000 ms gives 2 minutes and 90000000 ms gives 1 day.
            diff < 60 * 1000 -> "1分钟前"
            diff < 60 * 60 * 1000 -> "${diff / 60000}分钟前"
            diff < 24 * 60 * 60 * 1000 -> "${diff / 3600000}小时前"
            diff < 3 * 24 * 60 * 60 * 1000 -> "${diff / 86400000}天前"
            else -> try {
                // From three days on only the date is shown, with the year added when time lies in
                // another calendar year.
                SimpleDateFormat(if (isSameYear(time)) "MM月dd日" else "yyyy年MM月dd日").format(
                    Date(time)
                )
            } catch (ignored: Exception) {
                ""
            }
        }
    }

    /**
     * 格式化数字
     */
    fun formatCount(count: Float): String {
        return when {
            // Counts above 10000 are shown in units of ten thousand with two decimals, e.g. 12345
            // gives 1.23万; 10000 and below are truncated to an integer.
            count > 10000F -> String.format("%.2f万", count / 10000)
            else -> count.toInt().toString()
        }
    }

    /**
     * 判断网络图片是否是gif，否则按webp处理
     */
    fun appendWebpFormat(url: String?): String? {
        if (url.isNullOrEmpty()) return url
        // A URL containing .gif keeps its source format; all others are asked for webp.
        val format = if (url.contains(".gif")) "src" else "webp"
        return when {
            // An existing process query gets the format step chained on unless the URL already
            // mentions format; otherwise a new query starts, e.g. a.jpg gives
            // a.jpg?x-oss-process=image/format,webp.
            url.contains("x-oss-process") -> {
                url + (if (!url.contains("format")) "/format," + format else "")
            }
            else -> {
                url + "?x-oss-process=image/format," + format
            }
        }
    }

    /**
     * 格式化时间 mm:ss
     */
    fun formatDuration(durationSecond: Long): String {
        // Minutes are not capped at 59, e.g. 3725 seconds gives 62:05.
        val minutes = durationSecond / 60
        val seconds = durationSecond % 60
        return "${padTwoDigits(minutes)}:${padTwoDigits(seconds)}"
    }

    /**
     * 显示两种颜色文字
     * beforeText/afterText like 88既猫圈
     */
    fun buildTwoColorText(beforeText: String, afterText: String): SpannableStringBuilder {
        // beforeText is styled dark at 14dp and afterText grey at 12dp; the afterText spans run
        // from beforeText.length to the full length after the append.
        val editText = SpannableStringBuilder(beforeText).apply {
            setSpan(
                ForegroundColorSpan(Color.parseColor("#ff373b3e")),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(14, true),
                0,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            append(afterText)
            setSpan(
                ForegroundColorSpan(Color.parseColor("#ff879099")),
                beforeText.length,
                length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(12, true),
                beforeText.length,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return editText
    }

    /**
     * 点击监听
     */
    fun setClickListeners(views: Array<View>, block: (View) -> Unit) {
        // Each view gets its own clickWithTrigger listener, and all of them pass the clicked view
        // to the same block.
        views.forEach {
            it.clickWithTrigger { view ->
                block.invoke(view)
            }
        }
    }

    /**
     * 导航栏高度
     */
    fun getNavigationBarHeight(context: Context): Int {
        var result = 0
        // Looks up the system dimen by name; a missing resource gives id 0, and the method then
        // returns 0.
        val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    private const val MIAOWAKEY = "sp_miaowa_shareinfo"
    private const val MIAOWAID = "key_miaowa_id"
    /**
     * The nickname is read from the same preference file as the id, under a different key.
     */
    private const val MIAOWANICKKEY = "sp_miaowa_shareinfo"
    private const val MIAOWANICKNAME = "key_miaowa_nickname_info"

    /**
     * 获取喵娃id
     */
    fun getMiaowaId(context: Context): String? {
        return SPHandle.getInstance(context, MIAOWAKEY).getString(MIAOWAID);
    }

    /**
     * 获取喵娃会员昵称
     */
    fun getMiaowaNickname(context: Context): String? {
        return SPHandle.getInstance(context, MIAOWANICKKEY).getString(MIAOWANICKNAME);
    }

    /**
     * 根据经纬度获取地址
     */
    fun getAddressFromLocation(context: Context, latitude: Double, longitude: Double): String {
        var addressLine = ""
        val geocoder = Geocoder(
            context,
            Locale.getDefault()
        )
        var addresses: List<Address>? = null
        try {
            // Asks for at most one result; only IOException is caught, so any other exception from
            // the geocoder reaches the caller.
            addresses = geocoder.getFromLocation(latitude, longitude, 1)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Returns an empty text when geocoding fails with IOException or returns an empty list.
        val address = addresses?.firstOrNull() ?: return ""
        Log.i("", "countryName = " + address.countryName)
        val locality = address.locality
        Log.i("TAG", "locality = $locality")
        var addressText: String? = ""
        var i = 0
        // Reads lines from index 0 until getAddressLine returns null and joins them with no
        // separator.
        while (address.getAddressLine(i) != null) {
            addressLine = address.getAddressLine(i)
            addressText += addressLine
            Log.i("TAG", "addressLine = $addressText")
            i++
        }
        // A null locality adds nothing in front of the address lines.
        return (locality ?: "")+addressText
    }
}
