/*
 * Runs a feedback screen where the user types text, attaches images in a horizontal strip, toggles
 * labels and submits through SuggestionPresenterImpl. init creates imageViewList with a single
 * add-tile (type 2), wires the capture/pick helper that inserts picked images (type 1) before that
 * tile, and passes the intent extras to the presenter. The presenter answers through the View
 * callbacks (showTag, showImages, showUploadedUrl, showBusinessType, showSubmitSuccess).
 * imageViewList is the same list the adapter wraps, so every change to it is followed by
 * notifyDataSetChanged. Analytics events are sent on start, pause, button taps and the exit
 * dialog.
 */
package com.cytavel.userbundle.business.feedback

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.easycapture.EasyCaptureOrPick
import com.cytavel.bundlelibrary.easycapture.callback.CaptureOrPickImageCallback
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.support.kotlin.extensions.getColorCompat
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.userbundle.business.feedback.model.entity.FeedBackImageItem
import com.cytavel.userbundle.business.feedback.presenter.SuggestionPresenter
import com.cytavel.userbundle.business.feedback.presenter.SuggestionPresenterImpl
import kotlinx.android.synthetic.main.user_activity_feedback_new.*
import kotlin.collections.removeAll

class FeedbackNewActivity : BaseActivity(), SuggestionPresenter.View {

    /**
     * Built on first use, with this activity as both context and view.
     */
    private val presenter by lazy { SuggestionPresenterImpl(this, this) }

    private lateinit var imageViewList: MutableList<FeedBackImageItem>
    private var captureOrPick: EasyCaptureOrPick? = null
    private lateinit var imageAdapter: MyAdapter
    private val imagePaths: List<String>
        get() {
            // Recomputed on every read: only image tiles count, and a null path becomes an empty
            // string, e.g. [a, b, add-tile] gives [a, b].
            return imageViewList.filter { it.itemType == 1 }.map { it.path ?: "" }
        }

    override fun getContentView(): Int {
        return R.layout.user_activity_feedback_new
    }


    private fun setupImageList() {
        imageListView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        imageAdapter = MyAdapter(imageViewList)
        imageListView.adapter = imageAdapter
        // Only the add-tile reacts to a tap and starts capture or pick; taps on image tiles do
        // nothing.
        imageAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as FeedBackImageItem
            when (data.itemType) {
                2 -> {
                    HiUBT.getInstance().trackEvent(ClickButtonEvent("平台","APP_我有建议_内容页","APP_添加图片"))
                    captureOrPick?.startCaptureOrPick()
                }
            }
        }

        // Fired by the ivDelete child registered in convert. After the tile is removed, the
        // add-tile is appended again if it is gone, e.g. 4 images with no add-tile become 3 images
        // plus the add-tile at the end.
        imageAdapter.setOnItemChildClickListener { adapter, view, position ->
            imageViewList.removeAt(position)
            if (imageViewList.none { it.itemType == 2 }) {
                imageViewList.add(FeedBackImageItem(2))
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun init() {
        super.init()
        HiUBT.getInstance().trackEvent(PageViewEvent("平台","APP_我有建议_内容页"))
        // Must be assigned before setupImageList and before any capture callback, since both use
        // this lateinit list.
        imageViewList = mutableListOf(FeedBackImageItem(2))
        captureOrPick = EasyCaptureOrPick.create(this, object : CaptureOrPickImageCallback {
            override fun onError(code: Int) {
            }

            override fun onSuccess(filePath: String) {
                // Inserts just before the last element, which is the add-tile while under the
                // limit, e.g. [a, add] of size 2 inserts at 1 to give [a, b, add].
                val insertPosition = if (imageViewList.isEmpty()) 0 else imageViewList.size - 1
                imageViewList.add(insertPosition, FeedBackImageItem(1).apply { path = filePath })
                // With maxPreviewCount 4, a size of 5 means 4 images plus the add-tile, so the
                // tile is removed and no further capture can be started from the list.
                if (imageViewList.size >= maxPreviewCount + 1) { // 加号占一个位置,图片最多4张
                    imageViewList.removeAll { it.itemType == 2 }
                }

                imageAdapter.notifyDataSetChanged()
            }
        })
        rlChangeBiz.setOnClickListener { presenter.submitFeedback() }

        etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter uses the highlight color only when the length equals maxInputLength
                // exactly; every other length uses grey.
                if (s?.length == maxInputLength) {
                    tvInputCounter.setTextColor(resources.getColor(R.color.color_ff5600))
                } else {
                    tvInputCounter.setTextColor(resources.getColor(R.color.user_text_color_d3d3d3))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Produces text such as "12/280"; a null sequence counts as 0.
                tvInputCounter.text = StringBuilder().apply {
                    append(s?.length ?: 0).append("/").append(maxInputLength)
                }.toString()
            }
        })

        topBar.setOnLeftClickListener {
            onBackPressed()
        }

        topBar.setOnRightActionClickListener {
            // Sends the typed text together with the paths of the image tiles only.
            presenter.uploadImages(
                    etInput.text.toString(),
                    imagePaths
            )
        }

        // 图片区域
        setupImageList()

        setPresenter(presenter)
        with(presenter) {
            // Missing extras fall back to 0 for the type and null for labels and image path, but a
            // missing business name throws because of !!; launch always puts one.
            submitFeedbackWithTag(
                    intent.getIntExtra(businessTypeKey, 0),
                    intent.getStringExtra(businessNameKey)!!,
                    intent.getStringArrayListExtra(businessLabelsKey),
                    intent.getStringExtra(imagePathKey)
            )
        }
    }

    override fun isTintStatusBar(): Boolean {
        return true
    }

    fun doNothing() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the business selection started in showBusinessType; a null result is ignored,
        // bizType defaults to -1 and a missing bizNAME throws.
        if (requestCode == selectBizRequestCode) {
            data?.let {
                with(presenter) {
                    submitFeedback(
                            it.getIntExtra("bizType", -1),
                            it.getStringExtra("bizNAME")!!,
                            it.getStringArrayListExtra("bizLabels")
                    )
                }
            }
        } else {
            // Every other request code goes to the capture helper, which reports back through
            // onSuccess or onError above.
            captureOrPick?.onActivityResult(
                    requestCode, resultCode, data
            )
        }

    }

    override fun showUploadedUrl(imagePath: String) {
        // Inserts at the front with no check against maxPreviewCount or the add-tile.
        imageViewList.add(0, FeedBackImageItem(1).apply { path = imagePath })
        imageAdapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        val content = etInput.text
        // With no text the screen closes at once through showSubmitSuccess; otherwise the user
        // must confirm in a dialog.
        if (content.isNullOrEmpty()) showSubmitSuccess()
        else {
            HiUBT.getInstance().trackEvent(PageViewEvent("平台","APP_我有建议_返回弹窗"))
            HMUIDialogHelper.Builder02(this)
                    .setTitle(getString(R.string.user_str_notice_exit_advice))
                    .setMessage(getString(R.string.user_str_is_confirm_exit))
                    .setButton(IDialogContentProvider.ButtonParams().apply {
                        text = getString(R.string.cancel)
                        type = 1
                        setClickListener { view ->
                            HMUIDialogHelper.dismissDialog(view)
                            HiUBT.getInstance().trackEvent(ClickButtonEvent("平台","APP_我有建议_内容页","APP_取消返回"))
                        }
                    })
                    .setButton(IDialogContentProvider.ButtonParams().apply {
                        text = getString(R.string.confirm)
                        type = 0
                        setClickListener {
                            HiUBT.getInstance().trackEvent(ClickButtonEvent("平台","APP_我有建议_内容页","APP_确定返回"))
                            // finishAffinity closes this activity and the ones below it in the
                            // task with the same affinity.
                            finishAffinity()
                        }
                    })
                    .create()
                    .show()
        }
    }

    override fun showTag(name: String) {
        tvBizName.text = name
    }

    override fun showImages(labels: List<String>) {
        // Clears the labels from any earlier call before inflating the new ones.
        flexBox.removeAllViewsInLayout()
        labels.forEach {
            val tagView = LayoutInflater.from(this).inflate(R.layout.user_item_feed_back_label, flexBox, false) as TextView
            tagView.text = it
            // Each tap flips selection, recolors the label and reports its text and new state to
            // presenter.setAnonymous.
            tagView.setOnClickListener { view ->
                tagView.isSelected = !tagView.isSelected
                tagView.setTextColor(
                        if (tagView.isSelected) {
                            tagView.getColorCompat(R.color.color_0b82f1)
                        } else {
                            tagView.getColorCompat(R.color.text_color_999999)
                        }
                )
                presenter.setAnonymous(tagView.text.toString(), tagView.isSelected)
            }
            flexBox.addView(tagView)
        }
    }


    override fun showSubmitSuccess() {
        finishAffinity()
    }

    override fun showBusinessType(type: Int) {

        // The choice comes back in onActivityResult under selectBizRequestCode.
        SelectBusinessActivity.startForResult(
                this, type, selectBizRequestCode
        )
    }

    override fun onPause() {
        super.onPause()
        // Paired with the event in onStart, both tagged with the business type extra, defaulting
        // to 0.
        HiUBT.getInstance()
                .trackEvent(PageViewOutEvent("platform", "mySuggestion").apply {
                    putBusinessInfo(businessTypeKey, intent.getIntExtra(businessTypeKey, 0))
                })
    }

    override fun onStart() {
        super.onStart()
        HiUBT.getInstance()
                .trackEvent(PageViewEvent("platform", "mySuggestion").apply {
                    putBusinessInfo(businessTypeKey, intent.getIntExtra(businessTypeKey, 0))
                })
    }

    /**
     * Maps item type 2 to the add-tile layout and type 1 to the image layout, and holds the
     * activity's list itself rather than a separate one.
     */
    inner class MyAdapter(list: MutableList<FeedBackImageItem>) : BaseMultiItemQuickAdapter<FeedBackImageItem, BaseViewHolder>(list) {

        init {
            addItemType(2, R.layout.user_item_feed_back_image_select_add)
            addItemType(1, R.layout.user_item_feed_back_image_select)
        }

        override fun convert(helper: BaseViewHolder, item: FeedBackImageItem) {
            // Only image tiles load a picture; a null path is passed as an empty string.
            if (helper.itemViewType == 1) {
                val url = item.path ?: ""
                val imageView = helper.getView<ImageView>(R.id.ivImage)
                ImageLoaderManager.loadImageFromUrl(url, imageView)
            }

            // Registered for every holder type; the click is handled by the child listener in
            // setupImageList.
            helper.addOnClickListener(R.id.ivDelete)
        }
    }

    companion object {

        private const val selectBizRequestCode = 1
        private const val maxPreviewCount = 4
        private const val maxInputLength = 280

        private const val businessTypeKey = "business_type"
        private const val businessNameKey = "business_name"
        private const val businessLabelsKey = "business_labels"
        private const val imagePathKey = "key_image_path"

        /**
         * imagePath defaults to null and labels may be null; the activity is started without
         * expecting a result.
         */
        fun launch(context: Context, businessType: Int, businessName: String, list: ArrayList<String>?, imagePath: String? = null) {
            Intent(context, FeedbackNewActivity::class.java).apply {
                putExtra(businessNameKey, businessName)
                putExtra(businessTypeKey, businessType)
                putExtra(imagePathKey, imagePath)
                putStringArrayListExtra(businessLabelsKey, list)
            }
                    .run {
                        context.startActivity(this)
                    }
        }

    }
}
