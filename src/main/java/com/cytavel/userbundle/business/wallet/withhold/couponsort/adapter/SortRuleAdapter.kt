/*
 * Shows an ordered list of sort rules in a RecyclerView and lets a drag reorder them.
 * `updateRules` replaces the data. `onItemMove` swaps the two positions and sets `isOrderChanged`.
 * `getRuleTypes` reads the final order back as type codes. A one-time tip on the first row is
 * hidden after any move, and that fact is stored in shared preferences.
 */
package com.cytavel.userbundle.business.wallet.withhold.couponsort.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.userbundle.business.wallet.withhold.couponsort.model.entity.SortRule

import java.util.ArrayList
import java.util.Collections

class SortRuleAdapter(var context: Context) : RecyclerView.Adapter<SortRuleAdapter.SortRuleViewHolder>(), ItemTouchMoveListener {
    class SortRuleViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private val rules = ArrayList<SortRule>()
    private var tipsView: View? = null
    /**
     * Set on the first move and never reset here, so callers can check it to decide whether the
     * new order needs saving.
     */
    var isOrderChanged = false

    /**
     * 标记提示已显示
     */
    private fun markTipsShown() = SPHandle.getInstance(context, "sp_user_coupon_sort_rule_tips").putBoolean2("key_sp_user_coupon_sort_rule_tips", true)


    /**
     * 查询是否已显示过提示
     */
    private fun isTipsShown() = SPHandle.getInstance(context, "sp_user_coupon_sort_rule_tips").getBoolean("key_sp_user_coupon_sort_rule_tips")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortRuleViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.user_item_setting_sort_rule, parent, false)
        return SortRuleViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateRules(list: List<SortRule>?): Unit? = list?.let {
        rules.clear()
        rules.addAll(it)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SortRuleViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.titleView).text = rules[position].info
        if (position == 0) {
            // Kept so `onItemMove` can hide the tip without a rebind; it holds whichever view was
            // last bound at position 0.
            tipsView = holder.itemView.findViewById(R.id.tipsView)
            holder.itemView.findViewById<TextView>(R.id.tipsView).visibility = if(isTipsShown()) View.GONE else View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tipsView).visibility = View.GONE
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        markTipsShown()
        tipsView?.run {
            visibility = View.GONE
        }
        // Swapping keeps the other rows where they are; for example, moving 0 to 1 on [A,B,C]
        // gives [B,A,C].
        Collections.swap(rules, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        isOrderChanged = true
        return false
    }

    fun getRuleTypes(): MutableList<Int> {
        val types = mutableListOf<Int>()
        rules.forEach {
            types.add(it.type)
        }
        return types
    }

    override fun getItemCount() = rules.size
}
