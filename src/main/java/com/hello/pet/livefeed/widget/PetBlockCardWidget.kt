/*
 * Inflates a landing card with a square image, a bottom area holding a subscribe button, an index
 * label and a notify icon. updateImageView derives every child's size from the card's width and
 * height, and updateWidgetData fills in the text. The notify icon can appear through a chained
 * pop-in animation. Views are looked up by id on every call rather than cached.
 */
package com.hello.pet.livefeed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.pet.R
import com.hello.pet.livefeed.fragment.block.render.PetBlockCardRender
import com.hello.pet.support.utils.dpToPx
import com.hello.pet.support.widget.StrokeTextView
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.visible
import com.pet.circle.main.view.RoundImageView

class PetBlockCardWidget : FrameLayout {

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet)

    init {
        LayoutInflater.from(context).inflate(R.layout.pet_block_landing_card_layout, this)
    }

    fun getBlockImageView() = findViewById<RoundImageView>(R.id.pet_block_card_img)

    fun setNextClickListener(lis:View.OnClickListener) {
        findViewById<Button>(R.id.pet_card_next_btn)?.setOnClickListener(lis)
    }

    fun setSubscribeClickListener(lis:View.OnClickListener) {
        findViewById<Button>(R.id.pet_card_subscribe_btn)?.setOnClickListener(lis)
    }

    /**
     * With anim, the icon scales from 0 to 1, startMiniSmallAnimation then shrinks it to 0.9, and
     * startBiggerAnimation grows it back. These are three 150 ms steps. Without anim, the icon is
     * only made visible.
     */
    fun showNotifyImgView(anim: Boolean = false) {
        if (anim) {
            // Animation.RESTART has the same int value as Animation.RELATIVE_TO_SELF, so the pivot
            // (1f, 1f) is the icon's bottom-right corner. All three animations use this pivot.
            ScaleAnimation(0f, 1f, 0f, 1f, Animation.RESTART, 1f, Animation.RESTART, 1f).apply {
                duration = 150
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        startMiniSmallAnimation()
                    }

                })
            }.also {
                findViewById<ImageView>(R.id.pet_card_notify_img).startAnimation(it)
            }
        } else {
            findViewById<ImageView>(R.id.pet_card_notify_img).visible()
        }
    }

    fun startBiggerAnimation() {
        ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RESTART, 1f, Animation.RESTART, 1f).apply {
            duration = 150
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // In the animated path, visibility is set only here at the end of the chain,
                    // once the icon is back at full size.
                    findViewById<ImageView>(R.id.pet_card_notify_img).visible()
                }
            })
        }.also {
            findViewById<ImageView>(R.id.pet_card_notify_img).startAnimation(it)
        }
    }

    fun startMiniSmallAnimation() {
        ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RESTART, 1f, Animation.RESTART, 1f).apply {
            duration = 150
            // fillAfter holds the icon at 0.9 until startBiggerAnimation replaces this animation,
            // so it does not jump back to full size between steps.
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    startBiggerAnimation()
                }
            })
        }.also {
            findViewById<ImageView>(R.id.pet_card_notify_img).startAnimation(it)
        }
    }

    /**
     * Sizes are in px. The block image becomes a w by w square. Each params type must match the
     * view's parent: ConstraintLayout here, and FrameLayout or RelativeLayout below.
     */
    fun updateImageView(w: Int, h: Int) {
        ConstraintLayout.LayoutParams(w, w).also {
            getBlockImageView().layoutParams = it
        }

        (h - w).also { bottomHeight ->
            FrameLayout.LayoutParams(w, bottomHeight).apply {
                topMargin = w
            }.also {
                findViewById<RelativeLayout>(R.id.pet_block_bottom_group).layoutParams = it
            }

            RelativeLayout.LayoutParams(dpToPx(260), dpToPx(40)).apply {
                // The 260x40dp subscribe button is centred and placed about 26.4% of the way down
                // the bottom area. With w 1000 and h 1400, bottomHeight is 400 and topMargin is
                // 105.
                topMargin = (bottomHeight.toFloat() * 0.26408452f).toInt()
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }.also {
                findViewById<Button>(R.id.pet_card_subscribe_btn).layoutParams = it
            }

        }

        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Places the notify icon's top just above the square's lower edge: w 1000 gives a
            // topMargin of 973. Its left offset is a fixed 202dp.
            topMargin = (w.toFloat() * 0.97376096f).toInt()
            leftMargin = dpToPx(202)
        }.also {
            findViewById<ImageView>(R.id.pet_card_notify_img).layoutParams = it
        }
    }

    // 更新布局数据
    fun updateWidgetData(data: PetBlockCardRender?) {
        // Null data leaves the card unchanged. A null item still updates the index label.
        data?.also { render->
            val curIndex = PetBlockCardRender.cardCount - render.index
            findViewById<TextView>(R.id.pet_card_index_text).text = "${curIndex}/${PetBlockCardRender.cardCount}"
            render.item?.also { item->
                if (item.isNormalItem) {
                    findViewById<TextView>(R.id.pet_block_house_name_text).text = item.catHouseName
                    findViewById<LinearLayout>(R.id.pet_block_title_house_group1)?.gone()
                    findViewById<LinearLayout>(R.id.pet_block_title_house_group)?.visible()
                    findViewById<StrokeTextView>(R.id.pet_card_title_big)?.text = item.title
                } else {
                    findViewById<LinearLayout>(R.id.pet_block_title_house_group1)?.visible()
                    findViewById<LinearLayout>(R.id.pet_block_title_house_group)?.gone()
                    findViewById<StrokeTextView>(R.id.pet_card_title_big)?.text = item.title
                    if (item.isSameCity) {
                        findViewById<TextView>(R.id.pet_block_house_location_info)?.text = "${item.cityName} 【${item.catHouseName}】"
                    } else {
                        findViewById<TextView>(R.id.pet_block_house_location_info)?.text = "${item.distance} ${item.catHouseName}"
                    }
                }
            }
        }
    }
}
