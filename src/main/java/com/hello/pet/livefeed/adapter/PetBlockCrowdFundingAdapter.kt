/*
 * Lists payment options in a RecyclerView and tracks one selected index. Each bind marks a row
 * enabled when its status is true and activated when its position equals selectedPosition, then
 * sets its name, price and coin text. Row taps go, with the position from bind time, to the
 * listener set through setOnItemClickListener. The adapter never changes the selection itself; the
 * caller sets it and refreshes rows.
 */
package com.hello.pet.livefeed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R
import com.hello.pet.livefeed.repo.response.PayViewItemEntity

class PetBlockCrowdFundingAdapter(
    private val mContext: Context,
    val dataList: List<PayViewItemEntity>
) : RecyclerView.Adapter<PetBlockCrowdFundingAdapter.ViewHolder>() {

    /**
     * Starts at 0, so the first row shows as selected before any choice; setSelectedPosition only
     * stores the index and does not notify, so the caller must refresh rows to show a new
     * selection.
     */
    internal var selectedPosition = 0

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootView: ConstraintLayout? = itemView.findViewById(R.id.cl_root_view)
        var supportView: TextView? = itemView.findViewById(R.id.tv_support)
        var moneyView: TextView? = itemView.findViewById(R.id.tv_money)
        var returnView: TextView? = itemView.findViewById(R.id.tv_return)
    }

    interface OnItemClickListener { fun onItemClick(position: Int) }

    private fun onPayItemClick(adapter: PetBlockCrowdFundingAdapter, pos: Int, view: View) {
        adapter.itemClickListener?.onItemClick(pos)
    }

    /**
     * Stays null until set, and while it is null taps do nothing.
     */
    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.pet_block_crowd_funding_pay_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        setupItem(viewHolder, position)
        setItemClickListener(viewHolder, position)
    }

    private fun setupItem(viewHolder: ViewHolder, position: Int) {
        val itemEntity: PayViewItemEntity = dataList[position]
        // A null or false status disables all four views.
        val enable: Boolean = itemEntity.status == true
        viewHolder.supportView?.isEnabled = enable
        viewHolder.moneyView?.isEnabled = enable
        viewHolder.returnView?.isEnabled = enable
        viewHolder.rootView?.isEnabled = enable
        val isSelected: Boolean = selectedPosition == position
        viewHolder.rootView?.isActivated = isSelected
        viewHolder.supportView?.isActivated = isSelected
        viewHolder.moneyView?.isActivated = isSelected
        viewHolder.returnView?.isActivated = isSelected
        viewHolder.supportView?.text = itemEntity.paySkuName
        // E.g. money 10 and coinQuantity 100 give "10元" and "/返100枚爱心币".
        viewHolder.moneyView?.text = "${itemEntity.money}元"
        viewHolder.returnView?.text = "/返${itemEntity.coinQuantity}枚爱心币"
    }

    private fun setItemClickListener(viewHolder: ViewHolder, position: Int) {
        // Attached whatever the status, and reports the position from bind time; the adapter never
        // changes dataList, so that position does not go stale through the adapter itself.
        viewHolder.itemView.setOnClickListener {
            view -> onPayItemClick(this, position, view)
        }
    }
}
