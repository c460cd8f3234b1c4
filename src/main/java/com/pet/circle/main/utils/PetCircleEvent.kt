/*
 * Sends and receives pet circle events through LocalBroadcastManager. Senders attach their data as
 * intent extras under the action names defined here. listener() builds a PetCircleEventListener,
 * registers it for a set of actions and passes each received action and extras Bundle to a
 * callback. A registered listener stays active until release() unregisters it, either directly or
 * through PetCircleEventCollection.releaseAll(), which also empties the collection.
 */
package com.pet.circle.main.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object PetCircleEvent {

    /**
     * 改变关注状态
     */
    const val ACTION_REFRESH_FOLLOW_STATUS = "action_refresh_follow_status"

    /**
     * 评论删除状态
     */
    const val ACTION_COMMENT_DELETED = "action_comment_deleted"

    /**
     * 评论的ID
     */
    const val KEY_COMMENT_ID = "key_comment_id"

    /**
     * 推荐触控监听
     */
    const val ACTION_RECOMMEND_TOUCH_LISTENER = "action_recommend_touch_listener"

    /**
     * 推荐触控key
     */
    const val KEY_RECOMMEND_TOUCH = "key_recommend_touch"
    /**
     * 发布摩咔事件
     */
    const val ACTION_FEED_PUBLISH = "com.cytavel.pet.postcard.action"

    /**
     * Extras use the literal keys userId and followFlag, so receivers must read those names from
     * the Bundle.
     */
    fun notifyFollowStatus(context: Context, userId: String, followFlag: Boolean) {
        val helloIntent = Intent(ACTION_REFRESH_FOLLOW_STATUS)
        helloIntent.putExtra("userId", userId)
        helloIntent.putExtra("followFlag", followFlag)
        LocalBroadcastManager.getInstance(context).sendBroadcast(helloIntent)
    }

    class PetCircleEventListener(
        private val context: Context,
        private val callback: (String?, Bundle?) -> Unit
    ) : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // Null intents are dropped; the extras passed on may be null.
            intent ?: return
            callback.invoke(intent.action, intent.extras)
        }

        fun release() {
            LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(this)
        }
    }

    class PetCircleEventCollection {
        private val list = mutableListOf<PetCircleEventListener>()
        fun add(l: PetCircleEventListener) {
            list.add(l)
        }

        fun releaseAll() {
            // The iterator's remove lets each listener be unregistered and dropped from the list
            // in one pass without a ConcurrentModificationException.
            with(list.iterator()) {
                while (hasNext()) {
                    next().run {
                        release()
                        remove()
                    }
                }
            }
        }
    }

    fun listener(
        context: Context,
        actions: Array<String>,
        callback: (String?, Bundle?) -> Unit
    ): PetCircleEventListener {
        return PetCircleEventListener(context, callback).apply {
            // One filter holds every given action, so a single callback receives all of them and
            // must branch on the action string.
            LocalBroadcastManager.getInstance(context).registerReceiver(this, IntentFilter().apply {
                for (a in actions) {
                    addAction(a)
                }
            })
        }
    }

    /**
     * 通知评论已删除
     * @param commentId 评论id
     */
    fun notifyCommentDeleted(context: Context, commentId: String?) {
        // A null or empty id sends no broadcast.
        if (TextUtils.isEmpty(commentId)) return
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent(ACTION_COMMENT_DELETED).apply {
                putExtra(KEY_COMMENT_ID, commentId)
            })
    }
}
