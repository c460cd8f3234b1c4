/*
 * Serialises room enter (4) and exit (5) events on one HandlerThread so their callbacks run in
 * posting order. start must be called first, because until then handler is null and posted events
 * are dropped. Exit times are kept in exitTimestamps, which postRoomEvent reads and writes only on
 * that thread.
 */
package com.hello.pet.livefeed.dataservice.chat

import android.os.Handler
import android.os.HandlerThread

import com.cytavel.publicbundle.logger.Logger

class BlockMessageSender {

  companion object {

    private val instance = BlockMessageSender()

    fun getInstance(): BlockMessageSender {
      return instance
    }
  }

  fun postRoomEvent(
      catHouseId: String?,
      eventType: Int,
      callback: () -> Unit
  ) {
    catHouseId ?: return
    handler?.post {
      if (eventType == 4) {
        val key = "$catHouseId-5"
        val t = exitTimestamps[key] ?: 0L // 上次退出的时间
        var delayValue = 0L
        val currentTimeMillis = System.currentTimeMillis()
        // For example, an exit at 1000 ms and an enter at 1300 ms differ by 300 ms, which is at
        // most 500, so the enter callback waits 500 ms. With no recorded exit, t is 0 and there is
        // no delay.
        if (currentTimeMillis - t <= 500L) { // 退出房间后500毫秒内进入房间，需要延迟发送
          delayValue = 500L
        }
        Logger.debugTagged(
            "msg",
            "enter room key = $key, delay = $delayValue"
        )
        handler?.postDelayed({
          exitTimestamps[key] = null // 清除退出的时间戳
          callback()
        }, delayValue)
      } else {
        if (eventType == 5) {
          val key = "$catHouseId-$eventType" // -4:进入，-5:退出
          val value = exitTimestamps[key]
          Logger.debugTagged(
              "msg",
              "exit room key = $key, value = $value"
          )
          // A repeat exit is dropped, and its callback never runs, until an enter clears the key.
          if (value != null) {
            return@post
          }
          exitTimestamps.set(key, System.currentTimeMillis())
        }
        callback()
      }
    }
  }

  fun start() {
    // Only the first call creates the thread.
    if (isRunning) {
      return
    }
    isRunning = true
    val thread = HandlerThread("BlockMessageSender")
    thread.start()
    handler = Handler(thread.looper)
  }

  @Volatile var isRunning = false

  var handler: Handler? = null

  var exitTimestamps: HashMap<String, Long?> = hashMapOf()

}
