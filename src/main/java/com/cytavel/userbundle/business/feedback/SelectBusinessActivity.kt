/*
 * Shows a list of business entities loaded by a presenter and lets the user pick one, either
 * returning the choice to the calling activity or opening the new-feedback screen with it. init
 * builds the adapter and list, registers the presenter, then asks it to load using the business
 * type from the launch intent. The presenter hands results back through showBizEntities, which
 * fills the adapter. Which path a tap takes depends on the isForResult extra, which only
 * startForResult sets. Page views and selections are reported through HiUBT.
 */
package com.cytavel.userbundle.business.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.view.TopBar
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.userbundle.business.feedback.model.entity.BizEntity
import com.cytavel.userbundle.business.feedback.presenter.SelectBizPresenter
import com.cytavel.userbundle.business.feedback.presenter.SelectBizPresenterImpl
import kotlin.jvm.JvmStatic

class SelectBusinessActivity : BaseActivity(), SelectBizPresenter.View {

    /**
     * Assigned at the start of init, before the presenter is registered and asked to load, so
     * showBizEntities finds it ready.
     */
    private lateinit var myAdapter: MyAdapter
    /**
     * Created on first access in init; this activity is passed for both constructor arguments.
     */
    val presenterImpl: SelectBizPresenterImpl by lazy {
        SelectBizPresenterImpl(this, this)
    }

    /**
     * Replaces the adapter's items with the presenter's list rather than appending to them.
     */
    override fun showBizEntities(list: List<BizEntity>) {
        myAdapter.replaceData(list)
    }

    override fun getContentView(): Int = R.layout.user_activity_feedback_select_biz

    override fun init() {
        myAdapter = MyAdapter(R.layout.user_item_suggest_select_biz, mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Leaves a 2dp gap below every row, the header row included, and no other spacing.
                outRect.set(0, 0, 0, DeviceUtil.dp2px(this@SelectBusinessActivity, 2f))
            }
        })
        setPresenter(presenterImpl)
        // A missing businessType extra is read as -1, but both start and startForResult always put
        // one (start defaults it to 0).
        presenterImpl.loadData(intent.getIntExtra(businessTypeKey, -1))
        myAdapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.user_item_header_select_biz, null))

        myAdapter.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.getItem(position) as BizEntity

            // UBT埋点-选中业务
            val clickButtonEvent = ClickButtonEvent("platform", "mySuggestion", "suggestion_business_info")
            HiUBT.getInstance().trackEvent(clickButtonEvent.apply {
                putBusinessInfo("businessType", entity.type)
            })

            // Only startForResult sets this flag, so screens opened with start() take the else
            // branch.
            if (intent.getBooleanExtra(isForResultKey, false)) {
                // This local shadows the activity's intent and carries the chosen type, name and
                // labels back to the caller under the public companion keys.
                val intent = Intent()
                intent.putExtra(bizTypeKey, entity.type)
                intent.putExtra(bizNameKey, entity.name)
                intent.putExtra(bizLabelsKey, entity.commonType)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                // Clears every flag before setting the tapped one, so at most one row is
                // highlighted; notifyDataSetChanged then redraws all rows with the new colours.
                myAdapter.data.forEach { it.select = false }
                entity.select = true
                adapter.notifyDataSetChanged()
                // keyImage is null when start() was called without one, and it is never set in
                // result mode.
                FeedbackNewActivity.launch(this, entity.type, entity.name, entity.commonType, intent.getStringExtra(keyImageKey))
            }
        }

        findViewById<TopBar>(R.id.topBar).setOnLeftClickListener {
            finish()
        }
    }

    override fun isTintStatusBar(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        // 页面曝光
        val pageViewEvent = PageViewEvent("平台", "APP_我有建议_业务选择")
        HiUBT.getInstance().trackEvent(pageViewEvent)
    }

    inner class MyAdapter(resId: Int, list: MutableList<BizEntity>) : BaseQuickAdapter<BizEntity, BaseViewHolder>(resId, list) {
        override fun convert(helper: BaseViewHolder, item: BizEntity?) {
            helper.setText(R.id.tvName, item?.name)
            // Sets the subtitle for a non-empty label list; otherwise the subtitle is cleared.
            helper.setText(R.id.tvSubTitle, item?.commonType?.takeIf { it.isNotEmpty() }?.let {
                joinCommonTypes(it)
            } ?: "")
            // The selected row gets the view's selected state and white text in both fields; other
            // rows use the two default text colours.
            helper.itemView.isSelected = item?.select == true
            helper.setTextColor(R.id.tvName, if (item?.select == true) {
                resources.getColor(R.color.white)
            } else {
                resources.getColor(R.color.text_color_242729)
            })
            helper.setTextColor(R.id.tvSubTitle, if (item?.select == true) {
                resources.getColor(R.color.white)
            } else {
                resources.getColor(R.color.text_color_5A6066)
            })
        }

        // Shows at most the first three labels
        private fun joinCommonTypes(list: List<String>): String {
            if (list.size <= 3) {
                return list.joinToString("、")
            }

            // For example, five labels a, b, c, d, e give "a、b、c".
            return list.subList(0, 3).joinToString("、")
        }
    }

    companion object {
        private const val keyImageKey = "key_image"

        const val bizTypeKey = "bizType"
        const val bizNameKey = "bizNAME"
        const val bizLabelsKey = "bizLabels"
        private const val businessTypeKey = "businessType"
        private const val isForResultKey = "isForResult"

        /**
         * Opens the screen in browse mode; keyImage is only forwarded to FeedbackNewActivity once
         * an item is tapped.
         */
        @JvmStatic
        fun start(context: Context, businessType: Int = 0, keyImage: String? = null) {
            val intent = Intent(context, SelectBusinessActivity::class.java)
            intent.putExtra(businessTypeKey, businessType)
            intent.putExtra(keyImageKey, keyImage)
            context.startActivity(intent)
        }

        /**
         * Opens the screen in result mode: picking an item returns RESULT_OK with the bizTypeKey,
         * bizNameKey and bizLabelsKey extras and closes the screen. No keyImage is passed here.
         */
        fun startForResult(activity: Activity, businessType: Int, requestCode: Int) {
            val intent = Intent(activity, SelectBusinessActivity::class.java)
            intent.putExtra(businessTypeKey, businessType)
            intent.putExtra(isForResultKey, true)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
