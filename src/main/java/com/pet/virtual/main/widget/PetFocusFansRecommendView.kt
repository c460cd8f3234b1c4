/*
 * Shows a block of recommended users to follow, and records an exposure event whenever the view is
 * constructed. updateRecommendList is the entry point. On its first call it finds the row
 * container and the switch button, and wires the button to refreshRecommendList.
 * refreshRecommendList asks the user-relation data service for the next page and passes the
 * records back to updateRecommendList. The two methods share curPage, pageSize and pages: each
 * non-empty response with page info moves curPage forward. If fragment is set, it shows loading
 * during a request and is passed to every row holder.
 */
package com.pet.virtual.main.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.hello.pet.R
import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetExposeEvent
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.pet.virtual.main.service.IPetUserRelativeDataService
import com.pet.virtual.main.service.model.PetFocusFansItem
import com.pet.virtual.main.widget.adapter.FollowFansListItemViewHolder

/**
 * 推荐关注ui
 */
class PetFocusFansRecommendView : RelativeLayout {

    /**
     * One holder per row currently shown, cleared and rebuilt together with the row views.
     */
    var holderList = ArrayList<FollowFansListItemViewHolder>()
    var listLayout: LinearLayout? = null
    var fragment: BaseFragment? = null
    /**
     * Total page count from the last response with page info; 0 until then.
     */
    var pages = 0;
    /**
     * Page number for the next request, so the first refresh asks for page 2.
     */
    var curPage = 2
    /**
     * Sent with each request and replaced by the size the response reports.
     */
    var pageSize = 5

    var isFollow: Boolean = true

    /**
     * Every constructor records the same exposure event, so the event fires however the view is
     * created.
     */
    constructor(context: Context?) : super(context) {
        PetUbt.trackExpose(
            PetExposeEvent(
                "app_miaowa_mine_followpage_show",
                "app_miaowa_mine_followpage_recommend_show",
                "app_miaowa_mine_followpage_recommend_show"
            )
        )
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        PetUbt.trackExpose(
            PetExposeEvent(
                "app_miaowa_mine_followpage_show",
                "app_miaowa_mine_followpage_recommend_show",
                "app_miaowa_mine_followpage_recommend_show"
            )
        )
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        PetUbt.trackExpose(
            PetExposeEvent(
                "app_miaowa_mine_followpage_show",
                "app_miaowa_mine_followpage_recommend_show",
                "app_miaowa_mine_followpage_recommend_show"
            )
        )
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        PetUbt.trackExpose(
            PetExposeEvent(
                "app_miaowa_mine_followpage_show",
                "app_miaowa_mine_followpage_recommend_show",
                "app_miaowa_mine_followpage_recommend_show"
            )
        )
    }


    private fun refreshRecommendList() {
        Log.d("uc", "refreshRecommendList")
        // The cast below throws if the registered service is not an IPetUserRelativeDataService.
        val serviceInstance = PetServiceManager.getService<Any>("USERRELATION_DATESERVICE")
        val dataService: IPetUserRelativeDataService =
            serviceInstance as IPetUserRelativeDataService
        val userId = dataService.getMainUserID()
        fragment?.showLoading()
        dataService.requestRecommendFollowList(
            userId,
            curPage,
            pageSize,
            callback = { type, data ->
                if (data != null && data.records.isNotEmpty()) {
                    data.page?.let {
                        curPage = it.curPage
                        pageSize = it.pageSize
                        pages = it.pages
                        // wrap around to the first page after the last one
                        if (curPage >= pages) {
                            curPage = 1
                        } else {
                            curPage++
                        }
                    }
                    updateRecommendList(data.records, userId)
                }
                fragment?.hideLoading()
            })
    }

    /**
     * Does nothing while R.id.recommend_content_list cannot be found, and tries the lookup again
     * on the next call. The button listener is attached only in the call that first finds the
     * list. userId is not read here.
     */
    fun updateRecommendList(list: List<PetFocusFansItem>, userId: String?) {
        if (listLayout == null) {
            listLayout = findViewById<LinearLayout>(R.id.recommend_content_list)
            val changeBtn = findViewById<View>(R.id.recommend_switch_button)
            changeBtn?.setOnClickListener {
                refreshRecommendList()
            }
        }
        listLayout?.let { layout ->
            layout.removeAllViews()
            // Clearing holders together with the views keeps holderList the same length as the
            // rows on screen.
            holderList.clear()
            for (item: PetFocusFansItem in list) {
                val rowView = LayoutInflater.from(context)
                    .inflate(R.layout.pet_focus_item_view, listLayout, false)
                var holder = FollowFansListItemViewHolder(
                    2,
                    fragment, rowView, 0
                )
                holder.bindData(item)
                holderList.add(holder)
                listLayout?.addView(rowView)
            }

        }
    }

}
