/*
 * Shows a horizontal, paged chart with one item per year, from 2016 through the current year, and
 * fills it with mileage fetched over the network. The view is built in the init block, where the
 * adapter is created inside post once the RecyclerView has a width. getNetData then loads all-time
 * totals and per-year mileage into the items. notifyCurrentPage sets the axis labels from the
 * largest yearly mileage. The shared isRefreshDate flag lets only the first successful load fill
 * the items. Taps and drags are reported to mCalendarListener.
 */
package com.cytavel.userbundle.business.traveldata.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.library.lego.engine.support.CoroutineSupport
import com.cytavel.library.lego.service.api.ComposeRequest
import com.cytavel.library.lego.service.api.LegoDataService
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.traveldata.adapter.AmountItemAdapter
import com.cytavel.userbundle.business.traveldata.model.entity.CalendarEntity
import com.cytavel.userbundle.business.traveldata.view.calendar.CalendarUtil
import com.cytavel.userbundle.business.traveldata.view.calendar.LocalCalendar
import com.cytavel.userbundle.net.UserNetClient

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both key and registerDate go into the request: key becomes the module key and also picks the
 * driver or user field names.
 */
class AmountChartView @JvmOverloads constructor(
    var key: String,
    var registerDate: String,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private val coroutineSupport: CoroutineSupport by lazy { CoroutineSupport() }
    var recyclerView: RecyclerView? = null
    /**
     * This is null until the posted block runs, so anything that dereferences it must run after
     * layout.
     */
    private var amountAdapter: AmountItemAdapter? = null
    var mCalendarListener: OnCalendarPageChange? = null
    /**
     * Set only after a successful load, so getNetData does nothing once data is in place. A failed
     * load leaves it false, so the fetch can run again.
     */
    var isRefreshDate = false
    /**
     * Number of year items that fit across the view. It divides the RecyclerView width to give
     * each item's width.
     */
    var DEFAULT_SIZE = 7

    init {
        LayoutInflater.from(context).inflate(R.layout.user_travel_chart_amount_view, this)
        recyclerView = findViewById(R.id.recyclerView)

        //滚动过程中，消除选中状态
        recyclerView?.apply recycler@{
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Dragging clears any selected bar: position -1 with an empty value tells the
                    // listener nothing is picked.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        mCalendarListener?.onClickItem(-1, 0, "", TravelChartView.TAB_TOTAL)
                    }
                }
            })

            // Posting defers setup until after layout, when width is known. The layout manager set
            // below is already in place when this runs.
            post {
                isRefreshDate = false

                amountAdapter = AmountItemAdapter().apply {
                    // For example, a 700 px wide list with DEFAULT_SIZE 7 gives 100 px items.
                    itemWidth = this@recycler.width / DEFAULT_SIZE
                    containerWidth = this@recycler.width
                }
                val datas: MutableList<LocalCalendar> = ArrayList()

                val calendar = Calendar.getInstance()
                val year = calendar.get(Calendar.YEAR)
                val startYear = 2016

                // One entry per year, each dated January 1. If the current year is three after
                // 2016, the list holds four items, with 2016 at index 0 and the current year last.
                for (currentYear in startYear..year) {
                    val localCalendar = LocalCalendar()
                    localCalendar.year = currentYear
                    localCalendar.month = 1
                    localCalendar.day = 1
                    datas.add(localCalendar)
                }

                amountAdapter!!.setNewData(datas)
                adapter = amountAdapter
                // Makes a fling settle on a single item instead of stopping part-way.
                PagerSnapHelper().attachToRecyclerView(this)

                amountAdapter?.setOnItemClickListener { adapter, _, position ->
                    val pickCalendar = adapter.data[position] as LocalCalendar
                    val calendarEntity = pickCalendar.calendarEntity
                    if (mCalendarListener != null && calendarEntity != null) {
                        val sum = calendarEntity.outSideMileage
                        // Only a year with recorded mileage reports a tap; empty or zero years are
                        // ignored.
                        if (sum > 0) {
                            val layoutManager = layoutManager as LinearLayoutManager
                            //滚动之后的可见范围开始
                            val firstChildIndex = layoutManager.findFirstVisibleItemPosition()
                            val clickIndex = position
                            // The index sent is one-based and relative to the visible window. If
                            // the first visible position is 3 and position 5 is tapped, 5 - 3 + 1
                            // = 3. The value 7 matches DEFAULT_SIZE.
                            mCalendarListener?.onClickItem(
                                clickIndex - firstChildIndex + 1,
                                7,
                                sum.toString(),
                                TravelChartView.TAB_TOTAL
                            )
                        }
                    }
                }
                // isRefreshDate was reset just above, so this first load always goes ahead.
                getNetData()
            }

            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
        }

    }

    fun getNetData() {
        if (isRefreshDate) {
            return
        }
        // The request runs on the IO dispatcher. Every exception, including a failed cast of the
        // response maps, falls through to the catch below.
        coroutineSupport.launch(Dispatchers.IO) {
            try {
                val composeRequest = ComposeRequest("TRAVEL_DATA_V2")
                composeRequest.uid = DBAccessor.getInstance().userAccessor.loginInfo
                composeRequest.moduleKey = arrayOf(key)

                // The last item is the newest year, so its string form is used as the query date.
                val date = amountAdapter!!.data[amountAdapter!!.data.size - 1].toString()
                val params = HashMap<String, String>()
                params["detailTab"] = "TOTAL"
                params["queryDate"] = date

                // A key containing "driver" sends the register date as driverRegisterDate; any
                // other key sends it as userRegisterDate.
                val prefix = if (key.contains("driver")) {
                    "driverRegisterDate"
                } else {
                    "userRegisterDate"
                }
                params[prefix] = registerDate
                composeRequest.params = params

                val service = UserNetClient.instance.createPlatformService(LegoDataService::class.java)
                val res = service.mockModulesV2(composeRequest)
                val data = res.await()

                // The adapter data and views are updated back on the main thread.
                withContext(Dispatchers.Main) {
                    if (data.isSuccess) {
                        data.data?.let {
                            // Response field names are built from this prefix. With a driver key,
                            // "driverT" + "otalDetail" gives driverTotalDetail; otherwise the name
                            // is totalDetail.
                            val prefix = if (key.contains("driver")) {
                                "driverT"
                            } else {
                                "t"
                            }
                            // Only the first module in the response is read, as a map of field
                            // name to value.
                            val result = it[0].moduleData as HashMap<String?, Any?>
                            val totalDetail =
                                result.get("${prefix}otalDetail") as HashMap<String?, Any?>

                            var maxCount = 0f
                            for (index in 0..amountAdapter!!.data.size - 1) {
                                // All-time totals go only into the first (oldest) item. Each total
                                // field is copied as text, and only if it is present in the
                                // response.
                                if (index == 0) {
                                    val totalCalendar = CalendarEntity()
                                    val totalOrderCount = result["${prefix}otalOrderCount"]
                                    val totalOrderDays = result["${prefix}otalOrderDays"]
                                    val totalBurnCalories = result["${prefix}otalBurnCalories"]
                                    val totalCarbonEmission = result["${prefix}otalCarbonEmission"]
                                    val totalDesc = result["${prefix}otalDesc"]
                                    val totalMakeMoney = result["${prefix}otalMakeMoney"]
                                    val totalMileage = result["${prefix}otalMileage"]

                                    totalOrderCount?.let { tag ->
                                        totalCalendar.totalOrderCount = tag.toString()
                                    }
                                    totalOrderDays?.let { tag ->
                                        totalCalendar.totalOrderDays = tag.toString()
                                    }
                                    totalBurnCalories?.let { tag ->
                                        totalCalendar.totalBurnCalories = tag.toString()
                                    }
                                    totalCarbonEmission?.let { tag ->
                                        totalCalendar.totalCarbonEmission = tag.toString()
                                    }
                                    totalDesc?.let { tag ->
                                        totalCalendar.totalDesc = tag.toString()
                                    }
                                    totalMakeMoney?.let { tag ->
                                        totalCalendar.totalMakeMoney = tag.toString()
                                    }
                                    totalMileage?.let { tag ->
                                        totalCalendar.totalMileage = tag.toString()
                                    }

                                    (amountAdapter!!.data[0] as LocalCalendar).calendarEntity =
                                        totalCalendar
                                }

                                val localCalendar = amountAdapter!!.data[index] as LocalCalendar
                                // Per-year entries in totalDetail are keyed by the year as text,
                                // for example "2016". A year with no entry keeps whatever entity
                                // it already had.
                                val dateItem = totalDetail[localCalendar.year.toString()]
                                dateItem?.let { tag ->
                                    val dateData = tag as HashMap<String, *>
                                    // Reusing an existing entity lets item 0 keep the totals set
                                    // above and add its own year's mileage to them.
                                    val calendarInfo = (localCalendar.calendarEntity
                                        ?: CalendarEntity()) as CalendarEntity
                                    val a = dateData["mileage"]
                                    // Mileage is read only when it arrives as a String; any other
                                    // type leaves outSideMileage unset and does not affect the
                                    // maximum.
                                    if (a != null && a is String) {
                                        calendarInfo.outSideMileage = a.toFloat()
                                        if (a.toFloat() > maxCount) {
                                            maxCount = a.toFloat()
                                        }
                                    }
                                    localCalendar.calendarEntity = calendarInfo
                                }
                            }

                            // Every item that has an entity gets the same maximum, so all bars
                            // share one scale. Given yearly mileages of 120 and 450, each item's
                            // maxMileage is 450.
                            for (index in 0..amountAdapter!!.data.size - 1) {
                                if ((amountAdapter!!.data[index] as LocalCalendar).calendarEntity != null) {
                                    (amountAdapter!!.data[index] as LocalCalendar).calendarEntity.maxMileage =
                                        maxCount
                                }
                            }

                            // Marking the load done before the redraw stops later calls from
                            // fetching again.
                            isRefreshDate = true
                            amountAdapter?.notifyDataSetChanged()
                            notifyCurrentPage()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Updates the axis labels and passes the first item, which holds the totals, to the listener.
     */
    fun notifyCurrentPage() {
        // With no data the axis shows fixed labels 2 and 1.
        if (amountAdapter?.data == null) {
            findViewById<TextView>(R.id.highTv).text = "2"
            findViewById<TextView>(R.id.midTv).text = "1"
        } else {
            val calendar = amountAdapter!!.data[0]
            if (mCalendarListener != null) {
                mCalendarListener?.amountChange(calendar)
            }
            if (calendar?.calendarEntity == null) {
                findViewById<TextView>(R.id.highTv).text = "2"
                findViewById<TextView>(R.id.midTv).text = "1"
            } else {
                // The top label is the chart limit worked out from the shared maximum. The middle
                // label is half of it, so a limit of 100 shows 100 and 50.
                val highValue = CalendarUtil.getChartLimitHeight(calendar.calendarEntity.maxMileage)
                findViewById<TextView>(R.id.highTv).text =
                    CalendarUtil.formatIntToStr(highValue)
                findViewById<TextView>(R.id.midTv).text =
                    CalendarUtil.formatIntToStr(highValue / 2)
            }
        }
    }

    /**
     * Same effect as assigning mCalendarListener directly. It replaces any listener set before.
     */
    fun setPageChangeListener(onCalendarPageChange: OnCalendarPageChange) {
        mCalendarListener = onCalendarPageChange
    }
}
