/*
 * Shows an announcement bar made of a text, a notify icon and a jump icon inside a FrameLayout. It
 * implements IController by forwarding init and the page callbacks to an AnnouncementController.
 * The listener installed in init fills the text and shows the bar for each announcement, and hides
 * the bar when loading ends. Clicks open the current announcement's link through the global
 * jumpAction. Click, exposure and page-view events are tracked through HiUBT, with any errors
 * swallowed.
 */
package com.cytavel.library.announcement

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.library.announcement.inter.IController
import com.cytavel.library.announcement.model.AnnouncementModel

class AnnouncementView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IController {

    private var controller = AnnouncementController()

    /**
     * Replacing the controller after init leaves the new one uninitialized and without this view's
     * listener, so init has to be called again.
     */
    var announcementController: AnnouncementController
        get() = controller
        set(value) {
            this.controller = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.lib_view_announcement, this)
        setOnClickListener(object : OnClickListener {
            // The checker lives in the listener, so its state persists across clicks, and onClick
            // acts only when checkNotDoubleTap returns true.
            val doubleTapCheck = DoubleTapCheck()
            override fun onClick(v: View) {
                if (doubleTapCheck.checkNotDoubleTap()) {

                    announcementController.apply {
                        // With no current announcement a click does nothing. A null skipUrl is
                        // passed as an empty string, and jumpAction may itself be null. This reads
                        // AnnouncementManager.configuration, so AnnouncementManager.init must have
                        // run.
                        getCurrentModel()?.let { it ->
                            AnnouncementManager.configuration.jumpAction?.invoke(
                                context, it.skipUrl.orEmpty()
                            )
                            try {
                                // Sends the same click event and business info as
                                // AnnouncementController.reportClick.
                                HiUBT.getInstance().trackEvent(
                                    ClickButtonEvent(
                                        "platform",
                                        "library_announcement",
                                        "click_announcement"
                                    ).apply {
                                        putAllBusinessInfo(
                                            hashMapOf(
                                                "id" to it.id.toString(), "scene" to it.type.toString()
                                            )
                                        )
                                    }
                                )
                            } catch (e: Exception) {
                            }
                        }
                    }

                }
            }
        })

        val typedArray = context.theme.obtainStyledAttributes(
            attrs, com.cytavel.hellobikeatlas.R.styleable.AnnouncementView, 0, 0
        )

        // attribute indices within the AnnouncementView styleable
        try {
            findViewById<TextView>(R.id.tv_content)?.apply {
                // Index 5 is the text color, defaulting to white.
                setTextColor(
                    typedArray.getColor(
                        5, Color.WHITE
                    )
                )
                // Index 6 is the text size in pixels, defaulting to 13px.
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(
                        6, 13f
                    )
                )
            }
            // Index 1 picks the notify icon drawable, and index 3 picks the jump icon drawable.
            findViewById<ImageView>(R.id.iv_notify_icon)?.apply {
                setImageResource(
                    typedArray.getResourceId(
                        1,
                        R.drawable.lib_announcement_icon_default
                    )
                )
            }
            findViewById<ImageView>(R.id.iv_jump_icon)?.apply {
                setImageResource(
                    typedArray.getResourceId(
                        3,
                        R.drawable.lib_announcement_icon_white_enter
                    )
                )
            }
            // Indices 2 and 4 show or hide the notify and jump icons, and both default to visible.
            findViewById<ImageView>(R.id.iv_notify_icon)?.apply {
                visibility = if (typedArray.getBoolean(
                        2, true
                    )
                ) VISIBLE
                else GONE
            }
            findViewById<ImageView>(R.id.iv_jump_icon)?.apply {
                visibility =
                    if (typedArray.getBoolean(4, true)) {
                        VISIBLE
                    } else {
                        GONE
                    }
            }
            // Index 0 is inverted: true, the default, starts the bar hidden until onShow makes it
            // visible.
            visibility = if (typedArray.getBoolean(
                    0, true
                )
            ) {
                GONE
            } else {
                VISIBLE
            }
        } catch (e: Exception) {
        } finally {
            // Any exception above skips the remaining attributes, but the array is still recycled.
            typedArray.recycle()
        }

        // A background set in XML is kept; otherwise the default shape is applied.
        if (background == null) {
            background =
                ContextCompat.getDrawable(context, R.drawable.lib_announcement_shape_default_bg)
        }

    }


    override fun init(context: Context, noticeType: Int, cacheFirst: Boolean) {
        // The controller is initialized before the listener is set, because setListener reaches
        // the looper that init creates.
        announcementController.init(context, noticeType, cacheFirst)
        announcementController.setListener(object : OnAnnouncementListener {
            override fun onShow(announcementModel: AnnouncementModel) {
                findViewById<TextView>(R.id.tv_content)?.apply { text = announcementModel.content }
                visibility = VISIBLE

                // The jump icon shows only when the announcement has a link to open.
                findViewById<ImageView>(R.id.iv_jump_icon)?.apply {
                    visibility =
                        if (announcementModel.skipUrl.isNullOrEmpty()) GONE
                        else VISIBLE
                }
                //曝光埋点
                try {
                    // Exposure is tracked each time an announcement is shown.
                    HiUBT.getInstance().trackEvent(
                        ExposeEvent(
                            "platform",
                            "library_announcement",
                            "expose_announcement",
                            announcementModel.id.toString(),
                            1
                        ).apply {
                            putAllBusinessInfo(
                                hashMapOf(
                                    "id" to announcementModel.id.toString(),
                                    "scene" to announcementModel.type.toString()
                                )
                            )
                        }
                    )
                } catch (e: Exception) {
                }
            }

            override fun onFinished() {
                // Hides the whole bar once loading yields no announcements.
                visibility = View.GONE
            }
        })
    }

    override fun onPageIn() {
        // Loading starts before the page view is tracked, so a missing init makes this throw
        // before anything is tracked.
        announcementController.onPageIn()
        //页面进埋点
        try {
            HiUBT.getInstance().trackEvent(PageViewEvent("platform", "library_announcement"))
        } catch (e: Exception) {
        }
    }

    override fun onPageOut() {
        try {
            //页面退出埋点
            HiUBT.getInstance().trackEvent(PageViewOutEvent("platform", "library_announcement"))
        } catch (e: Exception) {
        }
        announcementController.onPageOut()
    }

}
