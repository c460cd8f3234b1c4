/*
 * Binds a feed record with text and pictures into a list cell: the cat-house label and the content
 * text are shown or hidden, then either one large picture or a grid of up to nine pictures is laid
 * out. For a single picture, the view is first sized from the record's stored width and height, a
 * Glide bitmap load is started with a URL built from that width, and the size is worked out again
 * from the decoded bitmap before it fades in. Both sizing passes follow the same limits: a 56dp
 * width for very tall pictures, 190dp for square ones, imgMaxWidth as the upper width, and 226dp
 * as the height cap. singleImage and itemImageList are filled during bind and read by release,
 * which cancels their pending Glide requests.
 */
package com.pet.circle.main.adapter

import android.graphics.Bitmap
import android.graphics.Matrix
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.hello.pet.R
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.utils.PetOssUtils
import com.hello.pet.support.utils.PetTopicUtil
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.vehicle.ui.utils.dp2px
import com.pet.circle.main.PetCircleUIHelper
import com.pet.circle.main.PetCircleUIListener
import com.pet.circle.main.entity.PetCircleFeedListRecord
import com.pet.circle.main.utils.PetCircleUtils
import com.pet.circle.main.utils.setNoDoubleClickListener
import com.pet.circle.main.view.RoundImageView

/**
 * 图片类型cell
 */
class PetCircleImageViewHolder(itemView: View) : PetCircleViewHolder(itemView) {

    /**
     * 单图加载的Target
     */
    private var singleImage: SimpleTarget<Bitmap>? = null

    /**
     * 多图的图片View
     */
    private var itemImageList = mutableListOf<RoundImageView>()

    /**
     * Clicks here go to the cat-house page, to picture preview or to tracking events, and a long
     * press on the text copies it. Every view is looked up again on each call, so a recycled cell
     * must have each view set back to a known state.
     */
    override fun bind(position: Int, entity: PetCircleFeedListRecord,
                      uiCommentListener: PetCircleUIListener, payloads: List<Any>) {
        // The base class binds first; when payloads are present only that partial refresh runs and
        // everything below is skipped.
        super.bind(position, entity, uiCommentListener, payloads)
        //属性刷新
        if (payloads.isNotEmpty()) {
            return
        }
        // 猫舍
        if (entity.catHouseName == null || entity.catHouseId == null) {
            // The label needs both a name and an id; a name with a null id is hidden as well.
            itemView.findViewById<TextView>(R.id.tvCatHouseName).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tvCatHouseName).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvCatHouseName).text = entity.catHouseName
        }
        // The listener is set on every bind, even when the label is hidden, but it does nothing
        // while catHouseId is null.
        itemView.findViewById<TextView>(R.id.tvCatHouseName).setNoDoubleClickListener {
            entity.catHouseId?.let {
                PetCircleUIHelper.jumpCatHousePage(itemView.context, it, getAdSource())
            }
        }
        // TextUtils.isEmpty below treats null as empty, so the text view is hidden in that case.
        // content still feeds the topic spans at the end.
        val content = entity.content.toString()
        if (!TextUtils.isEmpty(entity.content)) {
            itemView.findViewById<TextView>(R.id.tvContent).text = content
            // Text made of nothing but a single newline counts as no text, so the view is hidden.
            if (content.isNotEmpty() && content != "\n") {
                itemView.findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
            }
        } else {
            itemView.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
        }
        // A null list does not match this test. It falls through to the grid branch, which shows
        // layoutMultiImage with all nine cells GONE, because forEachIndexed skips a null list.
        if (entity.picture?.size == 0) {
            itemView.findViewById<RoundImageView>(R.id.imageSingleBig).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.layoutMultiImage).visibility = View.GONE
        } else {
            // Exactly one picture takes the large-view path; two or more use the grid.
            val isSingle = entity.picture != null && entity.picture!!.size == 1
            if (isSingle) {
                itemView.findViewById<RoundImageView>(R.id.imageSingleBig).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.layoutMultiImage).visibility = View.GONE
                itemView.findViewById<RoundImageView>(R.id.imageSingleBig).setNoDoubleClickListener {
                    PetRecTraceManager.getRecTraceManager(getAdSource())?.clickTopicTypeTrack(
                            "miaowa_app_topicpage_content_click_pic", entity.id, mBelongTopIdId, circleType
                    )
                    //我的圈子中 埋点
                    if (circleType == 6) {
                        // This extra event is sent only when circleType is 6, in addition to the
                        // generic trace calls on either side.
                        PetUbt.trackClickHash(PetClickEvent("app_miaowa_frends_followpage_myq_cli", "app_miaowa_frends_followpage_show"), hashMapOf("myqId" to entity.id.toString()))
                    }
                    PetRecTraceManager.getRecTraceManager(getAdSource())?.circleContentTrackClick(entity.id.toString())
                    PetCircleUIHelper.preViewImages(itemView.context, 0, entity.picture!!)
                }
                //单张图布局
                setSinglePictureSize(entity)
            } else {
                itemView.findViewById<RoundImageView>(R.id.imageSingleBig).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.layoutMultiImage).visibility = View.VISIBLE
                //多图加载逻辑
                itemImageList.clear()
                itemImageList.add(itemView.findViewById(R.id.imageItem1))
                itemImageList.add(itemView.findViewById(R.id.imageItem2))
                itemImageList.add(itemView.findViewById(R.id.imageItem3))
                itemImageList.add(itemView.findViewById(R.id.imageItem4))
                itemImageList.add(itemView.findViewById(R.id.imageItem5))
                itemImageList.add(itemView.findViewById(R.id.imageItem6))
                itemImageList.add(itemView.findViewById(R.id.imageItem7))
                itemImageList.add(itemView.findViewById(R.id.imageItem8))
                itemImageList.add(itemView.findViewById(R.id.imageItem9))
                // Every cell is hidden first, so cells left over from an earlier record with more
                // pictures do not stay visible; only the first entity.picture.size cells are shown
                // again.
                itemImageList.forEach { it.visibility = View.GONE }
                entity.picture?.forEachIndexed { index, imageEntity ->
                    if (index < itemImageList.size) {
                        itemImageList[index].visibility = View.VISIBLE
                        itemImageList[index].setNoDoubleClickListener {
                            PetRecTraceManager.getRecTraceManager(getAdSource())?.clickTopicTypeTrack(
                                    "miaowa_app_topicpage_content_click_pic", entity.id, mBelongTopIdId, circleType
                            )
                            //我的圈子中 埋点
                            if (circleType == 6) {
                                PetUbt.trackClickHash(PetClickEvent("app_miaowa_frends_followpage_myq_cli", "app_miaowa_frends_followpage_show"), hashMapOf("myqId" to entity.id.toString()))
                            }
                            PetRecTraceManager.getRecTraceManager(getAdSource())?.circleContentTrackClick(entity.id.toString())
                            // The lambda captures index, so preview opens on the tapped picture
                            // within the full list.
                            PetCircleUIHelper.preViewImages(itemView.context, index, entity.picture!!)
                        }
                        // Each grid cell asks for a 300×300 resized URL with no disk cache, and a
                        // missing url becomes an empty string.
                        Glide.with(itemView.context)
                                .load(PetOssUtils.buildResizedUrl(imageEntity.url ?: "", 300, 300))
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)//无缓存
                                .placeholder(R.drawable.pet_circle_pic_placeholder_icon)
                                .into(itemImageList[index])
                    }
                }
            }
        }
        // The long press copies the raw content. Returning false leaves the event unconsumed.
        itemView.findViewById<TextView>(R.id.tvContent).setOnLongClickListener {
            PetCircleUtils.copyToClipBoard(itemView.context, entity.content.toString())
            return@setOnLongClickListener false
        }

        //蓝色字体
        PetTopicUtil.applyTopicSpans(itemView.findViewById(R.id.tvContent), content, entity.topicList, R.color.color_0088ff, null, getCliSource())
    }

    /**
     * 获取按 [dstHeight] 等比缩放后的宽度
     */
    private fun getDstWidth(srcHeight: Int, dstHeight: Int, srcWidth: Int): Int {
        // Scales srcWidth by dstHeight/srcHeight. For example, srcHeight 1000, dstHeight 500 and
        // srcWidth 800 give a ratio of 2 and a width of 400; srcHeight 200, dstHeight 500 and
        // srcWidth 80 give a ratio of 2.5 and a width of 200. Both branches give the same
        // proportion. The result is truncated, and srcHeight must be positive.
        val dstWidth: Int
        if (srcHeight > dstHeight) {
            val ratio = srcHeight / dstHeight.toFloat()
            dstWidth = (srcWidth / ratio).toInt()
        } else {
            val ratio = dstHeight / srcHeight.toFloat()
            dstWidth = (srcWidth * ratio).toInt()
        }
        return dstWidth
    }

    /**
     * 获取按 [dstWidth] 等比缩放后的高度
     */
    private fun getDstHeight(srcWidth: Int, dstWidth: Int, srcHeight: Int): Int {
        // This mirrors getDstWidth with the axes swapped. For example, srcWidth 1080, dstWidth 540
        // and srcHeight 1920 give a ratio of 2 and a height of 960. srcWidth must be positive; the
        // only caller passes values that have already been checked to be greater than 0.
        val dstHeight: Int
        if (srcWidth > dstWidth) {
            val ratio = srcWidth / dstWidth.toFloat()
            dstHeight = (srcHeight / ratio).toInt()
        } else {
            val ratio = dstWidth / srcWidth.toFloat()
            dstHeight = (srcHeight * ratio).toInt()
        }
        return dstHeight
    }

    /**
     * 根据当前图片的尺寸，设置ImageView的大小
     */
    private fun setImageViewSize(width: Int, height: Int) {
        // Landscape pictures always take imgMaxWidth, portrait ones keep their own width up to
        // imgMaxWidth, and a picture with width/height at or below 0.2478 is pinned to 56dp. For
        // example, 100×1000 has a ratio of 0.1, so it gets 56dp.
        val aspectRatio = width.toFloat() / height
        val viewWidth = when {
            width > height -> {
                //宽大于高时，使用最大宽度
                imgMaxWidth
            }

            width < height -> {
                if (aspectRatio <= 0.2478f) {
                    56.dp2px()
                } else {
                    if (width > imgMaxWidth) {
                        imgMaxWidth
                    } else {
                        width
                    }
                }
            }

            else -> {

                // Square pictures get a fixed 190dp width, whatever their pixel size.
                190.dp2px()
            }
        }

        itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.width = viewWidth.toInt()
        //根据最大宽度计算入参的高
        val viewHeight = getDstHeight(width, viewWidth.toInt(), height)
        Logger.debug("picture--> setImageViewSize 转换后 $viewWidth : $viewHeight")

        Logger.debug("picture--> setImageViewSize 最大高度 ${226.dp2px()}")

        // When the height would pass 226dp, the height is capped and the width is taken again from
        // that cap, so the aspect ratio is kept. The exception is the very tall case, which stays
        // at 56dp wide and is cropped by CENTER_CROP.
        if (viewHeight > 226.dp2px()) {
            //说明超出最大高度
            if (aspectRatio <= 0.2478f) {
                itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.width =
                    56.dp2px()
                Logger.debug("picture--> setImageViewSize 转换后2 ${56.dp2px()}")
            } else {
                //通过最大高度计算宽
                val dstWidth = getDstWidth(height, 226.dp2px(), width)
                itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.width =
                    dstWidth
                Logger.debug("picture--> setImageViewSize 转换后3 $dstWidth : $viewHeight")
            }
            itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.height =
                226.dp2px()
        } else {
            itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.height =
                viewHeight
        }
    }

    /**
     * 设置单图的ImageView的width和height
     */
    private fun setSinglePictureSize(entity: PetCircleFeedListRecord) {
        // The view stays invisible until onResourceReady sets alpha to 1, so the placeholder and
        // the first guessed size are not seen.
        itemView.findViewById<RoundImageView>(R.id.imageSingleBig).alpha = 0f
        itemView.findViewById<RoundImageView>(R.id.imageSingleBig).scaleType = ImageView.ScaleType.CENTER_CROP

        val imageEntity = entity.picture?.get(0)
        Logger.debug("picture--> ${entity.content} width=${imageEntity?.width} height=${imageEntity?.height}")
        // Missing or non-positive dimensions give a fixed 190dp square here, and the same fallback
        // is used again after decoding.
        val width = imageEntity?.width?.toInt() ?: 0
        val height = imageEntity?.height?.toInt() ?: 0
        if (width > 0 && height > 0) {
            setImageViewSize(width, height)
        } else {
            itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.width = 190.dp2px()
            itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.height = 190.dp2px()
        }
        /**
         * 图片加载完成后按位图尺寸调整ImageView大小，并淡入显示
         */
        singleImage = object : SimpleTarget<Bitmap>() {
            // Runs once Glide delivers the bitmap. Sizing is repeated from the decoded pixel size,
            // since that can differ from the record's stored width and height. width and height
            // are the stored values captured from setSinglePictureSize.
            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                // A null or recycled bitmap is ignored, so the view stays at alpha 0.
                if (resource != null && !resource.isRecycled) {
                    var mBitmap: Bitmap = resource
                    if (width > 0 && height > 0) {
                        var viewWidth: Float
                        when {
                            resource.width > resource.height -> {
                                //宽大于高时，使用最大宽度
                                itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.width = imgMaxWidth
                                Logger.debug("picture--> holder imgMaxWidth = $imgMaxWidth")
                                viewWidth = imgMaxWidth.toFloat()
                            }

                            resource.width < resource.height -> {
                                val aspectRatio = resource.width.toFloat() / resource.height
                                if (aspectRatio <= 0.2478f) {
                                    itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.width = 56.dp2px()
                                    Logger.debug("picture--> holder2 ${56.dp2px()}")
                                    viewWidth = 56.dp2px().toFloat()
                                } else {
                                    if (resource.width > imgMaxWidth) {
                                        itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.width = imgMaxWidth
                                        Logger.debug("picture--> holder3 $imgMaxWidth")
                                        viewWidth = imgMaxWidth.toFloat()
                                    } else {
                                        itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.width = resource.width
                                        Logger.debug("picture--> holder4 ${resource.width}")
                                        viewWidth = resource.width.toFloat()
                                    }
                                }
                            }

                            else -> {

                                itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.width = 190.dp2px()
                                viewWidth = 190.dp2px().toFloat()
                            }
                        }

                        // The bitmap is rescaled to the chosen view width, so its new height can
                        // be used directly as the view height. For example, 1000×500 scaled to 400
                        // becomes 400×200.
                        mBitmap = imageScaleWithWidth(resource, viewWidth.toInt())
                        Logger.debug("picture--> 转换后 ${mBitmap.width} : ${mBitmap.height}")

                        if (mBitmap.height <= 226.dp2px()) {
                            itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.height = mBitmap.height
                        } else {
                            // The very tall test uses the decoded bitmap's ratio, not the record's
                            // stored ratio.
                            val aspectRatio = resource.width.toFloat() / resource.height
                            if (aspectRatio <= 0.2478f) {
                                itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.width = 56.dp2px()
                            } else {
                                // The width is found from the scaled bitmap so that a 226dp height
                                // keeps its aspect ratio.
                                val dstWidth = getDstWidth(mBitmap.height, 226.dp2px(), mBitmap.width)
                                itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.width = dstWidth
                                Logger.debug("picture--> holder5 $dstWidth")
                            }
                            itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.height =
                                226.dp2px()
                        }
                    } else {
                        itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.width = 190.dp2px()
                        itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.height = 190.dp2px()
                    }

                    itemView.findViewById<RoundImageView>(R.id.imageSingleBig).setImageBitmap(mBitmap)
                    itemView.findViewById<RoundImageView>(R.id.imageSingleBig).alpha = 1f
                    // After the size is settled, the bitmap is faded in over 300 ms.
                    val animation = AlphaAnimation(0f, 1f)
                    animation.duration = 300
                    itemView.findViewById<RoundImageView>(R.id.imageSingleBig).startAnimation(animation)
                }
            }
        }
        // The URL width is whatever setSinglePictureSize set just before, and 0 is passed as the
        // height. The target is stored in singleImage so release can clear it.
        Glide.with(itemView.context)
                .load(PetOssUtils.buildResizedUrl(entity.picture?.get(0)?.url ?: "", itemView.findViewById<RoundImageView>(R.id.imageSingleBig).layoutParams.width, 0))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)//无缓存
                .placeholder(R.drawable.pet_circle_pic_placeholder_icon)
                .into(singleImage!!)
    }

    /**
     * 对图片进行等比[缩放(或放大)]
     * dst_w : 指定的宽度.
     */
    fun imageScaleWithWidth(bitmap: Bitmap, dst_w: Int): Bitmap {
        // The bitmap is scaled evenly by dst_w/src_w with filtering, so both up- and down-scaling
        // keep the ratio. When any dimension is not positive, the input bitmap is returned
        // unchanged.
        val src_w: Int = bitmap.getWidth()
        val src_h: Int = bitmap.getHeight()
        if (src_w > 0 && src_h > 0 && dst_w > 0) {
            val scale = dst_w.toFloat() / src_w
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true)
        }
        return bitmap
    }


    /**
     * Cancels pending Glide work for the single-image target and for each grid cell from the last
     * bind.
     */
    override fun release(holder: PetCircleViewHolder) {
        super.release(holder)
        //方法1
        val singleImage = singleImage
        if (singleImage != null) {
            Glide.clear(singleImage)
        }
        //方法2
        itemImageList.forEach {
            Glide.clear(it)
        }
    }
}
