/*
 * Shows a switch and a drag-to-reorder list of coupon sort rules, loads their current settings and
 * saves any changes when the page is left. On init the view model is asked in a coroutine to load
 * the settings, and its live data then sets the switch, title colour, tip text and the adapter's
 * rules. Rows are dragged through an item touch helper built on the adapter. Leaving by the top
 * bar's left button or by back goes through updateSortRule, which saves only when something
 * changed and then finishes.
 */
package com.cytavel.userbundle.business.wallet.withhold.couponsort

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.bundlelibrary.business.view.SwitchButton
import com.cytavel.userbundle.business.wallet.withhold.couponsort.adapter.MyItemTouchHelperCallBack
import com.cytavel.userbundle.business.wallet.withhold.couponsort.adapter.OnStartDragListener
import com.cytavel.userbundle.business.wallet.withhold.couponsort.adapter.SortRuleAdapter
import com.cytavel.userbundle.business.wallet.withhold.couponsort.model.SortRuleViewModel
import kotlinx.coroutines.launch

/**
 * 券排序规则页面，功能：开关开启，包括排序规则排序；开关关闭
 */
class SortRuleActivity : BaseBackActivity(), OnStartDragListener {
    
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SortRuleActivity::class.java))
        }
    }
    
    /**
     * Set on each change the switch reports. Together with the adapter's isOrderChanged, it
     * decides whether leaving the page sends a save.
     */
    private var switchChanged = false
    
    // adapter list and viewModel
    private lateinit var viewModel: SortRuleViewModel
    private lateinit var adapter: SortRuleAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    
    override fun getContentView(): Int {
        return R.layout.user_activity_coupon_sort_rule
    }
    
    override fun isTintStatusBar(): Boolean {
        return true
    }
    
    override fun getTopBarId(): Int {
        return R.id.topBar
    }
    
    override fun init() {
        super.init()
        topBar.setOnLeftClickListener {
            updateSortRule()
        }
        findViewById<SwitchButton>(R.id.operateSwitch).setOnCheckedChangeListener { _, isChecked ->
            updateSwitchState(isChecked)
            switchChanged = true
        }
        
        // recyclerView
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SortRuleAdapter(this)
        recyclerView.adapter = adapter
        // drag to reorder
        itemTouchHelper = ItemTouchHelper(MyItemTouchHelperCallBack(adapter))
        itemTouchHelper.attachToRecyclerView(recyclerView)
        
        viewModel = ViewModelProviders.of(this).get(SortRuleViewModel::class.java)
    
        // The result is not returned here. It arrives through sortRuleLiveData, which is observed
        // below.
        coroutine.launch {
            viewModel.getSortRuleBean()
        }
    
        viewModel.sortRuleLiveData.observe(this) {
            // Null data leaves the switch and list as they are.
            it?.run {
                updateSwitchState(it.useExpiringPriority)
                adapter.updateRules(it.orderingRuleList)
            }
        }
    }
    
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }
    
    // No-op.
    fun onDragFinished() {
    }
    
    /**
     * The default back handling runs first. After it, updateSortRule launches the save-or-finish
     * coroutine.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        updateSortRule()
    }
    
    /**
     * Both the loaded value and the user's toggle pass through here. True gives the darker title
     * and the "open" tip, false gives the grey title and the "close" tip, and the switch is then
     * set to match.
     */
    private fun updateSwitchState(status: Boolean) {
        val title = findViewById<TextView>(R.id.tv_title)
        if (status) {
            title.setTextColor(ContextCompat.getColor(this, R.color.text_color_333333))
            findViewById<TextView>(R.id.tv_tips).text = getString(R.string.user_str_setting_coupon_sort_rule0_open_msg)
        } else {
            title.setTextColor(ContextCompat.getColor(this, R.color.text_color_999999))
            findViewById<TextView>(R.id.tv_tips).text = getString(R.string.user_str_setting_coupon_sort_rule0_close_msg)
        }
        findViewById<SwitchButton>(R.id.operateSwitch).isChecked = status
    }
    
    /**
     * If neither the switch nor the order changed, the page finishes without a request. Otherwise
     * the current switch state and rule types are sent, and the page finishes only after
     * upDateSortRule returns. For example, dragging one row sets isOrderChanged, so the save runs.
     */
    private fun updateSortRule() = coroutine.launch {
        if (!switchChanged && !adapter.isOrderChanged) {
            finish()
            return@launch
        }
        showLoading()
        val bean = findViewById<SwitchButton>(R.id.operateSwitch).isChecked
        val rules = adapter.getRuleTypes()
        viewModel.upDateSortRule(bean, rules)
        hideLoading()
        finish()
    }
}
