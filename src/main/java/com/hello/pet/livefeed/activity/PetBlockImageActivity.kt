/*
 * Shows a full-screen, swipeable preview of a list of pictures passed in through an Intent,
 * opening at a chosen page. start() packs the list as a parcelable array list together with the
 * start index. onCreate reads both back, finishes at once if the list is absent, and hands it to a
 * private PagerAdapter that builds one page per picture. Each page runs a loading animation while
 * Glide fetches a screen-sized bitmap, then shows it in a PhotoView; a long press on a loaded
 * picture opens a save dialog. Page-change callbacks keep the "n/total" title in step with the
 * visible page.
 */
package com.hello.pet.livefeed.activity

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.hello.pet.livefeed.repo.response.PetBlockFeedPictureEntity
import com.hello.pet.support.alert.save.SupportPicSaveDialog
import com.hello.pet.support.utils.PetOssUtils
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.publicbundle.utils.ScreenUtils
import com.luck.picture.lib.photoview.PhotoView
import com.luck.picture.lib.utils.MediaUtils
import com.pet.circle.main.widget.PetSafeViewPager

class PetBlockImageActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    private var adapter: PetBlockPreviewAdapter? = null

    override fun onSaveInstanceState(outState: Bundle) {}
    private fun onBackClick(view: View){
        onBackPressed()
    }

    override fun getContentView(): Int {
        return R.layout.pet_block_pic_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The entities are Parcelable, so the extras need this class loader to unmarshal them when
        // the list is read on the next lines.
        intent.setExtrasClassLoader(PetBlockFeedPictureEntity::class.java.classLoader)
        // Without the extra, the pager opens on the first picture.
        val index = intent.getIntExtra(KEY_INDEX, 0)
        val dataList: MutableList<PetBlockFeedPictureEntity>? =
            intent.getParcelableArrayListExtra(KEY_DATA)
        if (dataList == null) {
            finish()
            return
        }
        // The adapter's count is the list size, which the title below uses as its total.
        adapter = PetBlockPreviewAdapter(context = this, dataList)
        findViewById<PetSafeViewPager>(R.id.viewPager).adapter = adapter
        // Assigned after the adapter so the index selects one of its pages.
        findViewById<PetSafeViewPager>(R.id.viewPager).currentItem = index

        findViewById<PetSafeViewPager>(R.id.viewPager).addOnPageChangeListener(this)
        findViewById<ImageButton>(R.id.imageBack).setOnClickListener { onBackClick(it) }

        // The title is one-based: index 2 in a list of 5 shows "3/5".
        findViewById<TextView>(R.id.tvTitle).text = "${index + 1}/${adapter?.count}"


        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.new_main_topbar_color)
            .statusBarDarkFont(false)
            .transparentNavigationBar()
            .init()

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Same format as in onCreate, so swiping from page 0 to page 1 of 5 changes "1/5" to
        // "2/5".
        findViewById<TextView>(R.id.tvTitle).text = "${position + 1}/${adapter?.count}"
    }

    fun doNothing() {

    }


    companion object {
        private const val KEY_INDEX = "key_index"
        private const val KEY_DATA = "key_data"

        /**
         * The list is copied into an ArrayList because putParcelableArrayListExtra takes only that
         * type; indexTag becomes the first page shown.
         */
        fun start(context: Context, indexTag: Int, picture: List<PetBlockFeedPictureEntity>) {
            val intent = Intent(context, PetBlockImageActivity::class.java)
            intent.putParcelableArrayListExtra(KEY_DATA, ArrayList<PetBlockFeedPictureEntity>(picture))
            intent.putExtra(KEY_INDEX, indexTag)
            context.startActivity(intent)
        }

        /**
         * Inflates one preview view per entity, starts its loading animation and image request,
         * and uses the view itself as the page key.
         */
        private class PetBlockPreviewAdapter(private val context: Context, private val entities: List<PetBlockFeedPictureEntity>) : PagerAdapter() {

            private val inflater: LayoutInflater = LayoutInflater.from(context)

            private fun showSaveDialog(bitmap: Bitmap) {
                val dialog = SupportPicSaveDialog(bitmap)
                // The cast requires the adapter's context to be an AppCompatActivity; any other
                // context throws ClassCastException here.
                dialog.show((context as AppCompatActivity).supportFragmentManager, "PetBlockPicSaveDialog")
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // instantiateItem returns the inflated view as the key, so the key and the page
                // view are the same object.
                return view == `object`
            }

            private fun loadImage(view: View, entity: PetBlockFeedPictureEntity, animator: Animator, index: Int) {
                // The picture URL is rewritten to request a version sized to the screen's width
                // and height.
                val url: String = PetOssUtils.buildResizedUrl(entity.url.toString(), ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context))
                Glide.with(view.context)
                    .load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            resource?.apply {
                                val isLongImage = MediaUtils.isLongImage(width, height)
                                // Long images are cropped to fill the PhotoView, and all others
                                // are fitted whole inside it.
                                view.findViewById<PhotoView>(R.id.photoView).scaleType = if (isLongImage) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
                            }
                            view.findViewById<PhotoView>(R.id.photoView).setImageBitmap(resource)
                            // Once a result arrives, the spinner is hidden and its animator
                            // stopped, so they no longer cover the picture.
                            view.findViewById<ImageView>(R.id.loadingView).visibility = View.GONE
                            animator.cancel()
                        }

                        // Loads start with index 0, so the first failure retries with index 1; a
                        // failure at index 1 makes no further call.
                        override fun onLoadFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {
                            super.onLoadFailed(e, errorDrawable)
                            // retry the load once
                            if (index <= 0) {
                                loadImage(view, entity, animator, index + 1)
                            }
                        }
                    })
            }

            private fun onPhotoLongClick(photoView: PhotoView, adapter: PetBlockPreviewAdapter, view: View): Boolean {
                // A long press before loading ends may not find a BitmapDrawable, and is then
                // left unconsumed.
                val image = (photoView.drawable as? BitmapDrawable)?.bitmap ?: return false
                adapter.showSaveDialog(image)
                return false
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = inflater.inflate(R.layout.pet_block_pic_preview, container, false)
                val photoView = view.findViewById<PhotoView>(R.id.photoView)
                // The page position is stored as a tag keyed by the PhotoView's own id.
                photoView.setTag(photoView.id, position)

                val entity = entities[position]
                // Each page inflates its own animator, so cancelling it when one image is ready
                // leaves the other pages' spinners running.
                val animator = AnimatorInflater.loadAnimator(view.context, R.animator.pet_block_anim_loading)
                animator.setTarget(view.findViewById<ImageView>(R.id.loadingView))
                animator.start()
                loadImage(view, entity, animator, 0)

                photoView.setOnLongClickListener {
                    onPhotoLongClick(photoView, this, it)
                }
                container.addView(view, 0)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // Removes the same view that instantiateItem added and returned as the key.
                container.removeView(`object` as View)
            }

            override fun getCount(): Int {
                return entities.size
            }

        }
    }
}
