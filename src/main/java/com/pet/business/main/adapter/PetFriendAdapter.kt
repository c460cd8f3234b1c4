/*
 * Feeds a RecyclerView list whose first position is a sort header and whose other positions show
 * friend rows from mData. Callers fill the list with setNewData, add or clear, and each of these
 * triggers a full notifyDataSetChanged. onCreateListViewHolder inflates either the header or a
 * friend row, and it wires the header's two sort tabs to the listener given through
 * setSortTypeChangeListener. onBindListViewHolder fills friend rows and leaves the header
 * untouched. Tapping an avatar opens a user center and records a click event.
 */
package com.pet.business.main.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.hello.pet.R
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.cytavel.adapter.compose.widget.HeaderBaseAdapter
import com.cytavel.library.lego.utils.DpUtils
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.vehicle.ui.shadowview.ShadowLinearLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.pet.business.main.presenter.ISortTypeChange
import com.pet.business.utils.MPassUtils

class PetFriendAdapter(
    var parent: ViewGroup?,
) : HeaderBaseAdapter<RecyclerView.ViewHolder>() {

    /**
     * Position 0 always maps to FRIEND_HEAD_ITEM, and every other position takes its entity's
     * type, so these values double as view types.
     */
    companion object {
        const val FRIEND_HEAD_ITEM = 0
        const val FRIEND_NORMAL_ITEM = 1
    }

    private var mSortTypeChangeListener: ISortTypeChange? = null;

    /**
     * It is set here and never reassigned in this class, so the safe calls on it never see null;
     * only the list contents change.
     */
    private var mData: MutableList<FriendEntity>? = ArrayList()

    fun add(list: List<FriendEntity>) {
        // An empty list is ignored, so it causes no refresh.
        if (list.size > 0) {
            mData?.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun clear() {
        mData?.clear()
        notifyDataSetChanged()
    }

    override fun getListItemCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * The position indexes mData directly, and a null type falls back to 1 (FRIEND_NORMAL_ITEM);
     * for example, position 3 with a null type yields 1.
     */
    override fun getListViewType(position: Int): Int {
        var itemViewType: Int
        itemViewType = if (position == 0) {
            FRIEND_HEAD_ITEM
        } else {
            mData!![position].type ?: 1
        }
        return itemViewType
    }

    /**
     * Returns the same mapping as getListViewType.
     */
    fun getMultiViewType(position: Int): Int {
        var itemViewType: Int
        itemViewType = if (position == 0) {
            FRIEND_HEAD_ITEM
        } else {
            mData!![position].type ?: 1
        }
        return itemViewType
    }

    override fun onBindListViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The entity is fetched before the holder check, so this lookup also runs for the header
        // position, and mData must hold an entry at that index.
        var entity = mData!![position]
        if (holder !is PetFriendHeadItemHolder) {

            // This check uses itemCount rather than the mData size; the final adapter row gets one
            // background drawable and every other row gets the no-radius one.
            if (position == itemCount - 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_friend_item)
                    .setBackground(holder.itemView.findViewById<LinearLayout>(R.id.ll_friend_item).context.resources.getDrawable(R.drawable.app_shape_btn_white_friend_item_bg))
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_friend_item)
                    .setBackground(holder.itemView.findViewById<LinearLayout>(R.id.ll_friend_item).context.resources.getDrawable(R.drawable.app_shape_btn_white_friend_item_no_radius_bg))
            }

            holder.itemView.findViewById<TextView>(R.id.tv_friend_name).text = entity.name

            Glide.with(holder.itemView.context).load(entity.headUrl)
                .into(holder.itemView.findViewById<RoundedImageView>(R.id.riv_friend_heads))

            // A null or non-positive count hides the badge; for example, numCat 3 shows "3" and
            // numCat 0 hides it.
            if ((entity.numCat ?: 0) > 0) {
                holder.itemView.findViewById<FrameLayout>(R.id.fl_pet_number_layout).visibility =
                    VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_pet_number).text =
                    entity.numCat?.toString()
            } else {
                holder.itemView.findViewById<FrameLayout>(R.id.fl_pet_number_layout).visibility =
                    GONE
            }

            // The divider is hidden only for the last entry in mData; with 5 entries, only
            // position 4 loses its line.
            if (position == (mData?.size ?: 0) - 1) {
                holder.itemView.findViewById<View>(R.id.line_view).visibility = GONE
            } else {
                holder.itemView.findViewById<View>(R.id.line_view).visibility = VISIBLE
            }

            // Opens the own user center for the current user, otherwise the friend's
            val clickListener = View.OnClickListener {
                // The stored id is read on each tap rather than at bind time, and the click event
                // below is tracked in both branches.
                if(SPHandle.getInstance(holder.itemView.context,"sp_miaowa_shareinfo").getString("key_miaowa_id") == entity.userId){
                    MPassUtils.goMyUserCenter(holder.itemView.context)
                }else{
                    MPassUtils.goUserCenter(holder.itemView.context,entity.userId)
                }
                PetUbt.trackClick(PetClickEvent("miaowa_app_home_click_friend_list", "miaowa_app_home"))
            }
            // Only the avatar gets this listener; the rest of the row has none set here.
            holder.itemView.findViewById<RoundedImageView>(R.id.riv_friend_heads)
                .setOnClickListener(clickListener)
        }
    }

    override fun onCreateListViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var holder: RecyclerView.ViewHolder
        // Any viewType other than FRIEND_HEAD_ITEM gets the friend row layout.
        if (viewType == FRIEND_HEAD_ITEM) {
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.pet_friend_list_layout, parent, false)
            var tvWeekSort = view.findViewById<TextView>(R.id.tv_week_sort);
            var tvAllSort = view.findViewById<TextView>(R.id.tv_all_sort);
            var llSortTitle = view.findViewById<LinearLayout>(R.id.ll_sort_title);
            // Tapping the week tab bolds it, unbolds the other tab, swaps the title background and
            // reports sort type 1; the all tab mirrors this with type 2. With no listener
            // registered, only the visuals change.
            tvWeekSort.setOnClickListener({
                tvWeekSort.setTypeface(null, Typeface.BOLD);
                tvAllSort.setTypeface(null, Typeface.NORMAL);
                llSortTitle.setBackground(parent.context.resources.getDrawable(R.mipmap.pet_left_select))
                mSortTypeChangeListener?.sortTypeChange(1)
            })
            tvAllSort.setOnClickListener({
                tvAllSort.setTypeface(null, Typeface.BOLD);
                tvWeekSort.setTypeface(null, Typeface.NORMAL);
                llSortTitle.setBackground(parent.context.resources.getDrawable(R.mipmap.pet_right_select))
                mSortTypeChangeListener?.sortTypeChange(2)
            })
            holder = PetFriendHeadItemHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.pet_friend_item_layout, parent, false)

            view.findViewById<ShadowLinearLayout>(R.id.sll_number).apply {
                // The 8 dp radius is converted to pixels before it is passed in.
                setRadiusAndShadow(DpUtils.dpToPx(8f), 10, 1f)
            }
            holder = PetFriendNormalItemHolder(view)
        }

        return holder
    }

    /**
     * Replaces the contents of the existing list in place rather than swapping the list reference.
     */
    fun setNewData(list: List<FriendEntity>) {
        mData?.clear()
        mData?.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * This must be called before the header tabs are tapped, or the sort changes never reach the
     * caller.
     */
    fun setSortTypeChangeListener(iSortTypeChange: ISortTypeChange) {
        mSortTypeChangeListener = iSortTypeChange
    }

    /**
     * Both holders are empty and act as type markers; binding skips all its work for
     * PetFriendHeadItemHolder.
     */
    inner class PetFriendHeadItemHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    }

    inner class PetFriendNormalItemHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    }
}
