/*
 * Wraps LocalBroadcastManager to carry in-process events: registerListener subscribes a callback
 * to a set of actions, and sendCommentDeleted broadcasts a deleted comment's id. Each receiver
 * carries an actionId tag, so a PetCircleEventCollection that holds several receivers can
 * unregister them by tag or all at once. A receiver keeps getting broadcasts until unregister() is
 * called on it, directly or through a collection, and its callback gets the intent's action and
 * extras.
 */
package com.hello.pet.livefeed.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object PetBlockEvent {
    const val ACTION_POSTCARD = "com.cytavel.pet.postcard.action"

    /**
     * 回复评论删除成功后发送该广播，元素Intent带上被删除评论的commentId
     */
    const val EXTRA_COMMENT_ID = "key_comment_id"
    const val ACTION_COMMENT_DELETED = "action_comment_deleted"
    const val ACTION_REFRESH_FOLLOW_STATUS = "action_refresh_follow_status"

    fun registerListener(
        context: Context,
        actions: Array<String>,
        actionId: String? = "",
        callback: (String?, Bundle?) -> Unit
    ): PetCircleEventListener {
        // The receiver keeps this context and later unregisters through the same
        // LocalBroadcastManager instance it was registered with.
        val listener = PetCircleEventListener(context, actionId, callback)
        LocalBroadcastManager.getInstance(context).registerReceiver(listener, IntentFilter().apply {
            actions.forEach {
                addAction(it)
            }
        })
        return listener
    }

    /**
     * 广播被删除评论的评论id
     */
    fun sendCommentDeleted(context: Context, commentId: String?) {
        // A null or empty id sends nothing, so broadcasts from this method always carry a
        // non-empty EXTRA_COMMENT_ID.
        if (commentId.isNullOrEmpty()) return
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent(ACTION_COMMENT_DELETED).putExtra(EXTRA_COMMENT_ID, commentId))
    }

    class PetCircleEventCollection {
        private val list = ArrayList<PetCircleEventListener>()

        fun clearAll() {
            // Removing through the iterator lets each listener be unregistered and dropped during
            // the loop without a ConcurrentModificationException.
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                iterator.next().unregister()
                iterator.remove()
            }
        }

        fun addListener(l: PetCircleEventListener) {
            list.add(l)
        }

        fun removeListeners(actionId: String?) {
            // A null actionId removes nothing; listeners tagged with a null actionId can only be
            // released here by clearAll.
            actionId?.let {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val listener = iterator.next()
                    if (actionId == listener.actionId) {
                        listener.unregister()
                        iterator.remove()
                    }
                }
            }
        }
    }

    class PetCircleEventListener(
        private val context: Context,
        var actionId: String? = "",
        private val callback: (String?, Bundle?) -> Unit
    ) : BroadcastReceiver() {

        fun unregister() {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent is ignored; the extras passed on may still be null.
            if (intent == null) return
            callback.invoke(intent.action, intent.extras)
        }

    }
}
