/*
 * Drives announcement display for one page by joining a DataQueue, which loads announcements, with
 * a DefaultLooper, which steps through them. init must run first, because it creates both objects
 * and every other method touches them. onPageIn hooks the load result to the looper and starts
 * loading, and onPageOut stops the loop. The listener is handed to the looper so that display
 * callbacks reach the caller.
 */
package com.cytavel.library.announcement

import android.content.Context
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.library.announcement.inter.IController
import com.cytavel.library.announcement.model.AnnouncementModel

class AnnouncementController : IController {

    private lateinit var dataQueue: DataQueue

    private var listener: OnAnnouncementListener? = null

    private lateinit var looper: DefaultLooper

    /**
     * This stays -1 until init, and onPageIn refuses any negative value.
     */
    private var noticeType: Int = -1

    private lateinit var context: Context

    fun getCurrentModel(): AnnouncementModel? {
        return looper.getCurrentAnnouncement()
    }

    fun setListener(listener: OnAnnouncementListener?) {
        this.registerListener(listener)
    }

    private fun registerListener(listener: OnAnnouncementListener?) {
        this.listener = listener
        // Throws if called before init, since looper is lateinit.
        looper.listener = listener
    }

    /**
     * 点击上报埋点
     */
    fun reportClick() {
        try {
            // Nothing is tracked when there is no current announcement, and tracking errors are
            // swallowed.
            getCurrentModel()?.let {
                HiUBT.getInstance().trackEvent(
                    ClickButtonEvent("platform", "library_announcement", "click_announcement")
                        .apply {
                            putAllBusinessInfo(
                                hashMapOf(
                                    "id" to it.id.toString(),
                                    "scene" to it.type.toString()
                                )
                            )
                        }
                )
            }
        } catch (e: Exception) {
        }
    }

    override fun init(context: Context, noticeType: Int, cacheFirst: Boolean) {
        this.noticeType = noticeType
        this.context = context
        this.dataQueue = DataQueue(noticeType, cacheFirst)
        this.looper = DefaultLooper(context, dataQueue)
    }

    override fun onPageIn() {
        if (noticeType < 0) {
            throw IllegalStateException("请在pageIn之前调用init方法进行初始化,并传入正确的notice类型!!")
        }
        dataQueue.listener = object : DataQueue.IDataLoadListener {
            override fun onSuccess(list: List<AnnouncementModel>?) {
                // An empty or null result ends the run: the loop stops, queued items are cleared
                // and the listener gets onFinished.
                if (list == null || list.isEmpty()) {
                    looper.stopLoop()
                    dataQueue.clearAnnouncements()
                    listener?.onFinished()
                } else {
                    looper.tick()
                }
            }

            override fun onFailure() {
                // A failed load still ticks the looper, the same as a non-empty result.
                looper.tick()
            }
        }
        dataQueue.start(context)
    }

    override fun onPageOut() {
        looper.stopLoop()
    }
}
