/*
 * Cycles through a DataQueue's announcements on a background coroutine, handing each to the
 * listener and waiting loopTime between them. It stores the shown index per scene, so a new looper
 * for that scene resumes there. tick restarts the loop, and stopLoop detaches the queue listener
 * and cancels it.
 */
package com.cytavel.library.announcement

import android.content.Context
import com.cytavel.library.announcement.inter.IAnnounceCache
import com.cytavel.library.announcement.inter.ILooper
import com.cytavel.library.announcement.model.AnnouncementModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DefaultLooper(
    var context: Context,
    val dataQueue: DataQueue
) : ILooper {

    var cache: IAnnounceCache = AnnounceCacheManager()
    /**
     * Starting position is the index last stored for this scene.
     */
    var index: Int = cache.getCacheValue(context, dataQueue.scene)
    private var started = false
    var listener: OnAnnouncementListener? = null
    private var loopJob: Job? = null

    override fun tick() {
        //数据大小为0的时候不轮询
        if (dataQueue.getSize() == 0) {
            return
        }
        val job = loopJob
        // Cancelling the previous job keeps one loop running per looper.
        if (job != null && job.isActive) {
            loopJob?.cancel()
        }
        loopJob = GlobalScope.launch(Dispatchers.IO) {
            try {
                // round is unused; the loop ends by cancellation, whose exception the catch
                // swallows.
                for (round in index..Int.MAX_VALUE) {
                    if (index >= dataQueue.getSize()) {
                        index = 0
                    }
                    // The size is rechecked each round because the queue can change: with index 4
                    // and a list shrunk to 2 items, index resets to 0.
                    index %= dataQueue.getSize()
                    val announcement = dataQueue.getAnnouncement(index)
                    if (announcement == null) {
                        // This only marks the job cancelled; the following delay then throws and
                        // ends the loop.
                        cancel()
                    } else {
                        cache.setCacheValue(context, dataQueue.scene, index)
                        listener?.onShow(announcement)
                    }
                    delay(AnnouncementManager.configuration.loopTime)
                    index++
                }
            } catch (ignore: Exception) {
            }
        }
    }

    fun getCurrentAnnouncement(): AnnouncementModel? = dataQueue.getAnnouncement(index)

    fun stopLoop() {
        dataQueue.listener = null
        loopJob?.cancel()
    }
}
