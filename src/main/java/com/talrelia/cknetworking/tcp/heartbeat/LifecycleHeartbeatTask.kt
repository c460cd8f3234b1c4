/*
 * Tracks whether the app has any started Activity. On each move into the foreground, it asks
 * channelRegister to re-register when the socket channel is open. The instance must be registered
 * as Application lifecycle callbacks to get events. Started activities are added to the list and
 * stopped ones are removed, and foreground is true whenever the list has entries.
 */
package com.talrelia.cknetworking.tcp.heartbeat

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.talrelia.cknetworking.tcp.channel.SocketChannelManager
import com.talrelia.cknetworking.tcp.register.ChannelRegister

class LifecycleHeartbeatTask(
    private val socketChannelManager: SocketChannelManager,
    private val heartbeatManager: HeartbeatManager ,
    private val channelRegister: ChannelRegister,
) : Application.ActivityLifecycleCallbacks {
    var foreground = false
    /**
     * Holds references to started activities until they are stopped.
     */
    var activities = ArrayList<Activity>()


    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity?) {
        if (activity != null) {
            // The contains check stops a repeated start from counting the same activity twice.
            if(activities.contains(activity).not()) activities.add(activity)
            // A size of 1 means the list went from empty to one, for example: A starts (1,
            // register), B starts (2), A stops (1), B stops (0, background).
            if (activities.size == 1) {
                foreground = true
                // Nothing is posted if the channel is closed at this moment.
                if(socketChannelManager.isOpen()) channelRegister.postRegister(1000)
            }
        }
    }


    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
        if (activity != null) {
            // Removing an activity that is not in the list changes nothing.
            activities.remove(activity)
            if (activities.size == 0) foreground = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }
}
