/*
 * Shows a list of picture entities in a RecyclerView, loading each one with Glide as a bitmap
 * sized to the screen. Binding shows the loading views and starts a load into a SimpleTarget that
 * is kept on the holder, so onViewRecycled can cancel it. A failed load is retried once, and a
 * second failure swaps in the error views. A successful load shows the picture frame and calls
 * onImageLoaded. replaceData swaps the whole list and redraws every row.
 */
package com.hello.pet.livefeed.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.hello.pet.R
import com.hello.pet.livefeed.repo.response.PetBlockFeedPictureEntity
import com.hello.pet.support.utils.PetOssUtils
import com.cytavel.publicbundle.utils.ScreenUtils

/**
 * 猫屋所有图片合集
 */
class PetPictureBlockAdapter(
        private val context: Context,
        private val dataList: ArrayList<PetBlockFeedPictureEntity>
) : RecyclerView.Adapter<PetPictureBlockAdapter.ViewHolder>() {


    /**
     * Called after every bitmap that is shown, so a list that loads several rows calls it several
     * times; when it is null, nothing is called.
     */
    var onImageLoaded: (() -> Unit?)? = null

    /**
     * retryCount counts the attempts already made, so each bind makes at most two requests. A
     * failure at 0 calls this again with 1, and a failure at 1 shows the error views.
     */
    private fun retryLoadImg(holder: ViewHolder, entity: PetBlockFeedPictureEntity, retryCount: Int = 0) {
        val target = object : SimpleTarget<Bitmap>(){
            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                super.onLoadFailed(e, errorDrawable)
                // For example, the first attempt fails with retryCount 0 and goes to the else
                // branch. The retry then fails with retryCount 1 and lands here.
                if (retryCount > 0) {
                    holder.errorIcon?.visibility = View.VISIBLE
                    holder.errorText?.visibility = View.VISIBLE
                    holder.picFrame?.visibility = View.GONE
                    holder.loadingIcon?.visibility = View.GONE
                    holder.placeHolder?.visibility = View.GONE
                } else {
                    retryLoadImg(holder, entity, retryCount + 1)
                }
            }

            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                showImage(resource, glideAnimation)
            }

            // Hides the loading, placeholder and error views that the bind or an earlier failure
            // may have made visible, then shows the bitmap.
            private fun showImage(bitmap: Bitmap?, animation: GlideAnimation<in Bitmap>?) {
                holder.errorIcon?.visibility = View.GONE
                holder.errorText?.visibility = View.GONE
                holder.loadingIcon?.visibility = View.GONE
                holder.placeHolder?.visibility = View.GONE
                holder.picFrame?.visibility = View.VISIBLE
                holder.picture?.setImageBitmap(bitmap)
                onImageLoaded?.invoke()
            }
        }
        // Each call overwrites this field, so after a retry the holder points at the newest
        // request, which is the one onViewRecycled clears.
        holder.target = target
        // Disk caching uses DiskCacheStrategy.ALL, which keeps both the downloaded image and the
        // decoded resized result for later binds.
        Glide.with(context).load(PetOssUtils.buildResizedUrl(entity.url.toString(), width = ScreenUtils.getScreenWidth(context), height = ScreenUtils.getScreenHeight(context))).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(target)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.pet_block_picture_child_fragment, parent, false)
        return ViewHolder(view)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Cancels any load still pending, so a late result or retry does not write into a holder
        // that is now reused for another position.
        Glide.clear(holder.target)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = dataList[position]
        // These two views stay visible until showImage or the error branch hides them.
        holder.loadingIcon?.visibility = View.VISIBLE
        holder.placeHolder?.visibility = View.VISIBLE
        Glide.with(context).load(R.drawable.pet_live_loading_icon).into(holder.loadingIcon)
        retryLoadImg(holder, entity, 0)
    }

    /**
     * A null list leaves the current data unchanged. dataList is the same ArrayList object given
     * to the constructor, so the caller's list is cleared and refilled too.
     */
    fun replaceData(list: ArrayList<PetBlockFeedPictureEntity>?) {
        if (list != null) {
            dataList.clear()
            dataList.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = dataList.size

    /**
     * Each view field is null when the inflated layout has no view with that id, which is why
     * every use above goes through a safe call.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var target: SimpleTarget<Bitmap>? = null
        var picFrame: FrameLayout? = itemView.findViewById(R.id.fl_pic) as FrameLayout?
        var placeHolder: ImageView? = itemView.findViewById(R.id.iv_place_holder) as ImageView?
        var picture: ImageView? = itemView.findViewById(R.id.iv_pic) as ImageView?
        var errorText: TextView? = itemView.findViewById(R.id.tv_error) as TextView?
        var errorIcon: ImageView? = itemView.findViewById(R.id.iv_error) as ImageView?
        var loadingIcon: ImageView? = itemView.findViewById(R.id.iv_loading) as ImageView?
    }
}
