/*
 * Stateless helpers for the cat-house screens, judged by the device clock, the five known cat
 * categories and gram counts. The time checks read the current time in the default time zone. The
 * first-start check is the only method that persists anything: it stores today's date in
 * SharedPreferences, so later calls on the same day answer differently from the first. The
 * remaining methods map a category and a stage to a drawable, animate a count in a TextView, open
 * a user page by URL, start a daily logging timer and scale gram weights into larger units, each
 * working only from its own arguments.
 */
package com.pet.virtual.main.utils

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.bundlelibrary.util.WebStarter
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

object CatHouseUtils {

    /**
     *是否为白天
     */
    fun isDayLight() : Boolean{
        // Formats only the hour of the current time, as 00 to 23, then parses it back to an Int.
        val formatter = SimpleDateFormat("HH")
        val dateString = formatter.format(Date())
        // The range is inclusive, so 21:59 still counts as day and 22:00 does not; for example
        // hour 7 gives false and hour 21 gives true.
        val date = Integer.parseInt(dateString)
        //8点到21点为白天
        if (date in 8..21)
            return true
        else
            return false
    }

    /**
     *今日是否首次启动应用
     *
     * 读取异常时返回 true
     */
    fun isTodayFirstStartApp(context: Context): Boolean {
        // Any exception from preference access or date formatting lands in the catch and is
        // reported as a first start.
        try {
            val sharedPrefs =
                context.getSharedPreferences("NB_TODAY_FIRST_START_APP", Context.MODE_PRIVATE)

            // This default is used when no date has been stored yet; on any other day it differs
            // from today, so the first call ever returns true.
            val startAppTime = sharedPrefs.getString("startAppTime", "2020-01-08")

            val formatter = SimpleDateFormat("yyyy-MM-dd")
            val nowTime = formatter.format(Date())

            // nowTime comes straight from the formatter; an empty stored string fails this check
            // and falls through to false without storing today's date.
            if (!TextUtils.isEmpty(nowTime) && !TextUtils.isEmpty(startAppTime)) {
                // True only once per calendar day: that call writes today's date with commit(),
                // which writes synchronously, so later calls on the same day compare equal strings
                // and return false.
                if (startAppTime != nowTime) {
                    //记录今日启动日期
                    sharedPrefs.edit().putString("startAppTime", nowTime).commit()
                    //昨日之前启动APP
                    return true
                }
            }

            return false
        } catch (e: Exception) {
            Log.d("", "今日首次启动APP,获取异常：" + e)
            return true
        }

    }

    /**
     *  根据后台配置返回相应的猫及相应的阶段角色
     */
    fun searchCatStateBg(categoryName: String?, stage: Int?) :  Int{
        // Picks the drawable by category, then by stage. Each of the five known categories maps
        // stages 1 to 14 to its own series, stage 15 to the shared ic_cat_full_15 and any other
        // stage, null included, to shorthair_01. For example ("金吉拉", 3) gives chi_03 and ("蓝猫",
        // 16) gives shorthair_01.
        when(categoryName){
            "蓝猫"->{
                when(stage){
                    1->{
                        return R.mipmap.blue_01
                    }
                    2->{
                        return R.mipmap.blue_02
                    }
                    3->{
                        return R.mipmap.blue_03
                    }
                    4->{
                        return R.mipmap.blue_04
                    }
                    5->{
                        return R.mipmap.blue_05
                    }
                    6->{
                        return R.mipmap.blue_06
                    }
                    7->{
                        return R.mipmap.blue_07
                    }
                    8->{
                        return R.mipmap.blue_08
                    }
                    9->{
                        return R.mipmap.blue_09
                    }
                    10->{
                        return R.mipmap.blue_10
                    }
                    11->{
                        return R.mipmap.blue_11
                    }
                    12->{
                        return R.mipmap.blue_12
                    }
                    13->{
                        return R.mipmap.blue_13
                    }
                    14->{
                        return R.mipmap.blue_14
                    }
                    15->{
                        return R.mipmap.ic_cat_full_15
                    }
                    else->{
                        return R.mipmap.shorthair_01
                    }
                }
            }
            "狸花"->{
                when(stage){
                    1->{
                        return R.mipmap.pear_01
                    }
                    2->{
                        return R.mipmap.pear_02
                    }
                    3->{
                        return R.mipmap.pear_03
                    }
                    4->{
                        return R.mipmap.pear_04
                    }
                    5->{
                        return R.mipmap.pear_05
                    }
                    6->{
                        return R.mipmap.pear_06
                    }
                    7->{
                        return R.mipmap.pear_07
                    }
                    8->{
                        return R.mipmap.pear_08
                    }
                    9->{
                        return R.mipmap.pear_09
                    }
                    10->{
                        return R.mipmap.pear_10
                    }
                    11->{
                        return R.mipmap.pear_11
                    }
                    12->{
                        return R.mipmap.pear_12
                    }
                    13->{
                        return R.mipmap.pear_13
                    }
                    14->{
                        return R.mipmap.pear_14
                    }
                    15->{
                        return R.mipmap.ic_cat_full_15
                    }
                    else->{
                        return R.mipmap.shorthair_01
                    }
                }
            }
            "美短"->{
                when(stage){
                    1->{
                        return R.mipmap.shorthair_01
                    }
                    2->{
                        return R.mipmap.shorthair_02
                    }
                    3->{
                        return R.mipmap.shorthair_03
                    }
                    4->{
                        return R.mipmap.shorthair_04
                    }
                    5->{
                        return R.mipmap.shorthair_05
                    }
                    6->{
                        return R.mipmap.shorthair_06
                    }
                    7->{
                        return R.mipmap.shorthair_07
                    }
                    8->{
                        return R.mipmap.shorthair_08
                    }
                    9->{
                        return R.mipmap.shorthair_09
                    }
                    10->{
                        return R.mipmap.shorthair_10
                    }
                    11->{
                        return R.mipmap.shorthair_11
                    }
                    12->{
                        return R.mipmap.shorthair_12
                    }
                    13->{
                        return R.mipmap.shorthair_13
                    }
                    14->{
                        return R.mipmap.shorthair_14
                    }
                    15->{
                        return R.mipmap.ic_cat_full_15
                    }
                    else->{
                        return R.mipmap.shorthair_01
                    }
                }
            }
            "金渐层"->{
                when(stage){
                    1->{
                        return R.mipmap.golden_01
                    }
                    2->{
                        return R.mipmap.golden_02
                    }
                    3->{
                        return R.mipmap.golden_03
                    }
                    4->{
                        return R.mipmap.golden_04
                    }
                    5->{
                        return R.mipmap.golden_05
                    }
                    6->{
                        return R.mipmap.golden_06
                    }
                    7->{
                        return R.mipmap.golden_07
                    }
                    8->{
                        return R.mipmap.golden_08
                    }
                    9->{
                        return R.mipmap.golden_09
                    }
                    10->{
                        return R.mipmap.golden_10
                    }
                    11->{
                        return R.mipmap.golden_11
                    }
                    12->{
                        return R.mipmap.golden_12
                    }
                    13->{
                        return R.mipmap.golden_13
                    }
                    14->{
                        return R.mipmap.golden_14
                    }
                    15->{
                        return R.mipmap.ic_cat_full_15
                    }
                    else->{
                        return R.mipmap.shorthair_01
                    }
                }
            }
            "金吉拉"->{
                when(stage){
                    1->{
                        return R.mipmap.chi_01
                    }
                    2->{
                        return R.mipmap.chi_02
                    }
                    3->{
                        return R.mipmap.chi_03
                    }
                    4->{
                        return R.mipmap.chi_04
                    }
                    5->{
                        return R.mipmap.chi_05
                    }
                    6->{
                        return R.mipmap.chi_06
                    }
                    7->{
                        return R.mipmap.chi_07
                    }
                    8->{
                        return R.mipmap.chi_08
                    }
                    9->{
                        return R.mipmap.chi_09
                    }
                    10->{
                        return R.mipmap.chi_10
                    }
                    11->{
                        return R.mipmap.chi_11
                    }
                    12->{
                        return R.mipmap.chi_12
                    }
                    13->{
                        return R.mipmap.chi_13
                    }
                    14->{
                        return R.mipmap.chi_14
                    }
                    15->{
                        return R.mipmap.ic_cat_full_15
                    }
                    else->{
                        return R.mipmap.shorthair_01
                    }
                }
            }
            else->{
                // A null or unknown category name also falls back to shorthair_01, whatever the
                // stage.
                return R.mipmap.shorthair_01
            }
        }
    }

    /**
     *根据view设置TextView从0到new过程中数字递增动画
     *@receiver 修饰的TextView
     *
     *@param [number] 数字,可以是Int、Float。其余类型自行转为Float后使用
     *@param [duration] 动画时长:毫秒
     *@param [callBack] 回调,每次数值增长或减少时调用
     */
    fun TextView.startNumberDanceAnimation(number: Number,duration: Long,callBack: (text: String)->Unit) {
        // Animates from 0 up to number.toFloat(); a Double or Long is converted to Float here and
        // then shown without decimals, because only a Float gets two.
        ValueAnimator.ofFloat(0f,number.toFloat()).setDuration(duration).apply {
            // Builds "%1$01.2f" for a Float and "%1$01.0f" otherwise; a target of 12.5f ends at
            // "12.50", while a target of 100 ends at "100" with each frame rounded to a whole
            // number.
            val format = "%1$01." + (if (number is Float) "2" else "0") + 'f'
            // Accelerating, so the count starts slowly and speeds up toward the target.
            interpolator = AccelerateInterpolator()
            // Runs on each animation frame: the formatted value becomes the text and then goes to
            // callBack, so the callback receives exactly the string that is displayed.
            addUpdateListener {
                val value = it.animatedValue
                String.format(format,value).apply {
                    text = this
                    callBack(this)
                }
            }
            // ValueAnimator.start() must be called on a thread that has a Looper.
            start()
        }
    }

    /**
     * 跳转用户主页
     */
    fun startUserMPass(context: Context,isHostMode: Boolean, targetUserID: String) {
        // Host mode opens the fixed my-cat page; otherwise targetUserID is inserted as is into the
        // otherUserId query parameter of the same page.
        val url = if (isHostMode) {
            "cynorex://pet.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=YOUR_APP_ID&page=pages/user/app-my-cat/app-my-cat"
        } else {
            String.format("cynorex://pet.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=YOUR_APP_ID&page=pages/user/app-my-cat/app-my-cat?otherUserId=%s", targetUserID)
        }
        WebStarter.create(context).setUrl(url).start()

    }

    /**
     * 开启定时器，每日22:26输出日志
     */
    fun timerDayLight(){
        // Starts from now and overwrites hour, minute and second, so the first run time is
        // 22:26:00 today even when that moment has already passed; milliseconds keep their current
        // value.
        val calendar = Calendar.getInstance()
        //定制每日22:26执行方法
        calendar.set(Calendar.HOUR_OF_DAY, 22)
        calendar.set(Calendar.MINUTE, 26)
        calendar.set(Calendar.SECOND, 0)

        val date = calendar.time
        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                Log.d("CatHouseUtils", "白天背景")
            }
        }
        // The period is 86,400,000 ms, one day. If 22:26 has already passed today, the first run
        // happens at once and later runs follow every 24 hours from that past start. Each call
        // creates another Timer with its own thread, and nothing here keeps or cancels it.
        timer.scheduleAtFixedRate(task,date,1000 * 60 * 60 * 24)
    }

    /* 食盆中食物总重量(单位：g) 克整数转为千克、万克、吨 */
    //整数转为数字
    fun transitionWeightToNumber(feedCount:Int): Number {

        // Below 1000 the gram count is returned unchanged as an Int, negatives included. Larger
        // values return a BigDecimal with scale 2: divided by 1000 up to 99999, by 10000 up to
        // 999999 and by 1000000 above that, truncated with RoundingMode.DOWN. For example 12345
        // gives 12.34 and 250000 gives 25.00.
        var totalFeed: Number?

        totalFeed = if(feedCount < 1000) {
            //单位克
            feedCount
        }else if (1000 <= feedCount && feedCount < 100000){
            //单位千克
            BigDecimal(feedCount).divide(BigDecimal(1000),2, RoundingMode.DOWN)
        }else if (100000 <= feedCount && feedCount < 1000000){
            //单位万克
            BigDecimal(feedCount).divide(BigDecimal(10000),2, RoundingMode.DOWN)

        }else {
            //单位吨
            BigDecimal(feedCount).divide(BigDecimal(1000000),2, RoundingMode.DOWN)

        }
        return totalFeed
    }

    //整数转为汉字
    fun transitionWeightToString(feedCount:Int): String {
        // Uses the same ranges and divisors as transitionWeightToNumber and appends the unit text;
        // BigDecimal.toString keeps both decimals, so 999 gives "999克", 250000 gives "25.00万克" and
        // 2000000 gives "2.00顿".
        var totalFeed: String?

        totalFeed = if(feedCount < 1000) {
            //单位克
            "${feedCount}克"
        }else if (1000 <= feedCount && feedCount < 100000){
            //单位千克
            BigDecimal(feedCount).divide(BigDecimal(1000),2, RoundingMode.DOWN).toString()+"千克"
        }else if (100000 <= feedCount && feedCount < 1000000){
            //单位万克
            BigDecimal(feedCount).divide(BigDecimal(10000),2, RoundingMode.DOWN).toString()+"万克"

        }else {
            //单位吨
            BigDecimal(feedCount).divide(BigDecimal(1000000),2, RoundingMode.DOWN).toString()+"顿"

        }
        return totalFeed

    }

}
