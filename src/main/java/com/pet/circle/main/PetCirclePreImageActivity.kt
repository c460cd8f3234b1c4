/*
 * Shows a list of feed pictures full screen in a swipeable pager, opened through start with the
 * pictures and the index to begin on. start packs both into the intent. onCreate unpacks them,
 * closes the screen when the list cannot be read, and keeps the adapter in a field so the title
 * can show position over total. Each page loads its image through Glide while a loading animation
 * runs, and a long press offers a save sheet for the picture shown.
 */
package com.pet.circle.main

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
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.hello.pet.support.alert.save.SupportPicSaveDialog
import com.luck.picture.lib.photoview.PhotoView
import com.luck.picture.lib.utils.MediaUtils
import com.pet.circle.main.entity.PetCircleFeedPictureEntity
import com.pet.circle.main.widget.PetSafeViewPager

/**
 * 这个是一个Activity页面
 * 用来查看大图的，显示传入的所有图片，左右滑动来选择
 */
class PetCirclePreImageActivity : androidx.appcompat.app.AppCompatActivity(), androidx.viewpager.widget.ViewPager.OnPageChangeListener {

    /**
     * Kept so the title can read the page count; it stays null only when onCreate finishes early.
     */
    private var adapter: PreImagePageAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pet_circle_pre_image_activity)
        // The class loader lets the intent unparcel PetCircleFeedPictureEntity, and reading the
        // list is wrapped so that a malformed extra ends in finish rather than a crash.
        intent.setExtrasClassLoader(PetCircleFeedPictureEntity::class.java.classLoader)
        val curIndex = intent.getIntExtra(KEY_INDEX, 0)
        val mData =  try{
            intent.getParcelableArrayListExtra<PetCircleFeedPictureEntity>(KEY_DATA)
        }catch (e:Throwable){
            null
        }
        if (mData == null) {
            finish()
            return
        }

        findViewById<PetSafeViewPager>(R.id.viewPager).adapter =
            PreImagePageAdapter(this@PetCirclePreImageActivity, mData).also { adapter = it }
        // The listener is added after the current item is set, so the first title is written by
        // hand below: starting at index 0 with three pictures shows 1/3.
        findViewById<PetSafeViewPager>(R.id.viewPager).currentItem = curIndex
        findViewById<PetSafeViewPager>(R.id.viewPager).addOnPageChangeListener(this)

        findViewById<ImageButton>(R.id.imageBack).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvTitle).text = "${curIndex + 1}/${adapter?.count}"

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.circle_topbar_color)
                .statusBarDarkFont(false)
                .transparentNavigationBar()
                .init()
    }


    /**
     * Turns the zero-based position into a one-based count, so position 2 of five pictures shows
     * 3/5.
     */
    override fun onPageSelected(position: Int) {
        findViewById<TextView>(R.id.tvTitle).text = "${position + 1}/${adapter?.count}"
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    companion object {
        private const val KEY_INDEX = "key_index"
        private const val KEY_DATA = "key_data"

        /**
         * The list is copied into an ArrayList because the parcelable list extra takes one;
         * curIndex is passed unchanged.
         */
        fun start(context: Context, curIndex: Int, picture: List<PetCircleFeedPictureEntity>) {
            val intent = Intent(context, PetCirclePreImageActivity::class.java)
            intent.putParcelableArrayListExtra(KEY_DATA, ArrayList(picture))
            intent.putExtra(KEY_INDEX, curIndex)
            context.startActivity(intent)
        }


        private class PreImagePageAdapter(
                private val context: Context,
                private val entityArray: List<PetCircleFeedPictureEntity>

        ) : androidx.viewpager.widget.PagerAdapter() {
            private val mInflater: LayoutInflater = LayoutInflater.from(context)




            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun getCount(): Int {
                return entityArray.size
            }

            /**
             * The position is stored as a tag keyed by the PhotoView's own id. The loading
             * animator starts at once and is cancelled in onResourceReady.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = mInflater.inflate(R.layout.pet_circle_picture_image_preview, container, false)
                val photoView = view.findViewById<PhotoView>(R.id.photoView)
                photoView.setTag(photoView.id, position)

                val loadingView = view.findViewById<ImageView>(R.id.loadingView)
                val entity = entityArray[position]
                val animator = AnimatorInflater.loadAnimator(view.context, R.animator.pet_circle_anim_loading)
                animator.setTarget(loadingView)
                animator.start()

                // Loads at the original image size and caches the result on disk; the anonymous
                // target captures this page's views, so each load updates only its own page.
                Glide.with(view.context)
                        .load(entity.url)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                                super.onLoadFailed(e, errorDrawable)
                            }

                            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                                if (resource != null) {
                                    // Images that MediaUtils judges long fill the view with
                                    // CENTER_CROP, and others are fitted whole with FIT_CENTER. A
                                    // null bitmap keeps the current scale type but still clears
                                    // the image and hides the loader.
                                    if (MediaUtils.isLongImage(resource.width, resource.height)) {
                                        photoView.scaleType = ImageView.ScaleType.CENTER_CROP
                                    } else {
                                        photoView.scaleType = ImageView.ScaleType.FIT_CENTER
                                    }
                                }
                                photoView.setImageBitmap(resource)
                                loadingView.visibility = View.GONE
                                animator.cancel()
                            }

                        })

                // The listener returns false whether or not the dialog opens, so the long click is
                // never reported as consumed.
                photoView.setOnLongClickListener {
                    // Nothing is shown if the page is long-pressed before a bitmap has been set,
                    // while the drawable may still be null.
                    val bitmap = (photoView.drawable as? BitmapDrawable)
                            ?.bitmap ?: return@setOnLongClickListener false
                    showBottomDialog(bitmap)
                    false
                }

                // The page view itself is the key object, which is why isViewFromObject compares
                // by equality and destroyItem casts it back to View.
                container.addView(view, 0)
                return view
            }

            private fun showBottomDialog(bitmap: Bitmap) {
                val sheet = SupportPicSaveDialog(bitmap)
                // The adapter's context must be an AppCompatActivity; the activity passes itself
                // when it builds the adapter.
                sheet.show((context as AppCompatActivity).supportFragmentManager, "PetBlockPicSaveDialog")
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

}
