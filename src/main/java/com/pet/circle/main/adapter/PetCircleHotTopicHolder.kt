/*
 * Binds the hot-topic card in the pet circle feed. On each bind it reports an exposure event with
 * the topic ids and builds a new adapter for the auto-scrolling two-row horizontal list. It also
 * adds a touch listener that pauses scrolling while the list is touched and a
 * HotTopicScrollListener that refills the list. The touch listener is kept in a field so that
 * release can remove it. start and stop let the owner pause or resume the marquee from outside the
 * bind path.
 */
package com.pet.circle.main.adapter

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.hello.pet.R
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetExposeEvent
import com.cytavel.ads.ext.clickWithTrigger
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import com.pet.circle.main.PetCircleUIListener
import com.pet.circle.main.entity.PetHotTopicDetail
import com.pet.circle.main.widget.marqueerecycleview.MarqueeRecyclerView

class PetCircleHotTopicHolder(itemView: View): PetCircleViewHolder(itemView) {
    private var onItemTouchListener: RecyclerView.OnItemTouchListener? = null

    fun bindTopic(
        position: Int,
        hotTopicDetail: PetHotTopicDetail?,
        uiCommentListener: PetCircleUIListener,
        payloads: MutableList<Any>,
    ) {
        // Collects the topic ids so that they can be sent as one JSON array string in the exposure
        // event, and a null id becomes an empty entry.
        val array = ArrayList<String>()
        hotTopicDetail?.topicList?.forEach {
            array.add(it.id?:"")
        }
        PetUbt.trackExposeHash(
            PetExposeEvent("miaowa_app_friends", "miaowa_app_friends_hottopicexpo"),
            hashMapOf("topicId" to JSON.toJSONString(array)))
        hotTopicDetail?.run {
            // Without a topic list, all of the list setup is skipped, but the exposure event has
            // already been sent and the more-topics click is still bound.
            val dataList = hotTopicDetail.topicList ?: return@run
            val adapter = PetCircleHotTopicAdapter()
            // An exception during setup is only logged, so the card still binds, but the list may
            // not be set up.
            try {
                val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
                itemView.findViewById<MarqueeRecyclerView>(R.id.mrv_topic).setAutoRun(true)
                itemView.findViewById<MarqueeRecyclerView>(R.id.mrv_topic).layoutManager = layoutManager
                itemView.findViewById<MarqueeRecyclerView>(R.id.mrv_topic).adapter = adapter
                itemView.findViewById<MarqueeRecyclerView>(R.id.mrv_topic).start()
                itemView.findViewById<MarqueeRecyclerView>(R.id.mrv_topic).isNestedScrollingEnabled = false
                adapter.setDataList(dataList)
            } catch (e: Exception) {
                Logger.error(e.message)
            }
            onItemTouchListener = object : RecyclerView.OnItemTouchListener {

                // Touch down pauses the marquee, and lifting or cancelling resumes it, so it does
                // not move under the user's finger.
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    when (e.action) {
                        MotionEvent.ACTION_DOWN -> itemView.findViewById<MarqueeRecyclerView>(R.id.mrv_topic).stop()
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> itemView.findViewById<MarqueeRecyclerView>(R.id.mrv_topic).start()
                    }
                    // Stops the parent from taking over the gesture, and returning false leaves
                    // the event to this RecyclerView's own scrolling.
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            }

            onItemTouchListener?.let {
                itemView.findViewById<MarqueeRecyclerView>(R.id.mrv_topic).addOnItemTouchListener(it)
            }
            // The scroll listener gets the same adapter and topic list, so the items added when
            // the end is reached are these topics again.
            itemView.findViewById<MarqueeRecyclerView>(R.id.mrv_topic).addOnScrollListener(HotTopicScrollListener(hotTopicAdapter = adapter, list = dataList))
        }
        // Opens the topic list page with from set to 1. The safe call skips binding when the
        // layout has no such view.
        itemView.findViewById<LinearLayout>(R.id.ll_more_topic)?.clickWithTrigger {
            HelloRouter.createPathRequest(itemView.context, "/pet/topic/list")
                .putExtra("from", 1)
                .start()
        }
    }

    /**
     * Stops the marquee and removes every scroll listener plus the stored touch listener, so the
     * listeners added in bindTopic are removed when the holder is released.
     */
    override fun release(holder: PetCircleViewHolder) {
        super.release(holder)
        itemView.findViewById<MarqueeRecyclerView>(R.id.mrv_topic).stop()
        itemView.findViewById<MarqueeRecyclerView>(R.id.mrv_topic)?.clearOnScrollListeners()
        onItemTouchListener?.let {
            itemView.findViewById<MarqueeRecyclerView>(R.id.mrv_topic).removeOnItemTouchListener(it)
        }
    }

    fun start() {
        itemView.findViewById<MarqueeRecyclerView>(R.id.mrv_topic).start()
    }

    fun stop() {
        itemView.findViewById<MarqueeRecyclerView>(R.id.mrv_topic).stop()
    }
}
