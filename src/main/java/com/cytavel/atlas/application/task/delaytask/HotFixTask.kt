/*
 * Startup task, run after NetTask, that boots the hot-fix SDK with a config built from the
 * environment, app and device details and a tracker that forwards events to HiUBT. If UBT is
 * enabled, it boots at once. Otherwise it registers an activity lifecycle listener that boots on
 * the first created activity other than PortalActivity, then removes itself so the boot happens
 * once.
 */
package com.cytavel.atlas.application.task.delaytask

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.hello.pet.R
import com.cytavel.atlas.application.task.NetTask
import com.cytavel.atlas.business.portal.PortalActivity
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.hiubt.HiUBT
import com.cytavel.hotfix.core.Config
import com.cytavel.hotfix.core.HelloHotFix
import com.cytavel.hotfix.core.Props
import com.cytavel.hotfix.track.IEventTracker
import com.cytavel.hotfix.track.TrackComponent
import com.cytavel.publicbundle.utils.SystemUtils
import com.cytavel.startup.task.Task
import java.util.Collections

class HotFixTask : Task {


    private val context: Context
    /**
     * Negated into the SDK's debug flag in boost.
     */
    private val isRelease: Boolean
    /**
     * Picks the server gateway in boost.
     */
    private val env: String

    constructor(context: Context, isRelease: Boolean, env: String) {
        this.context = context
        this.isRelease = isRelease
        this.env = env
    }

    override fun dependsOn(): MutableList<Class<out Task>> {
        return Collections.singletonList(NetTask::class.java)
    }

    override fun run() {
        if (HiUBT.getInstance().isEnabled()) {
            boost()
        } else {
            // The cast throws ClassCastException if the context is not the Application.
            val application = context as Application
            val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks = object :
                    Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                    // Portal creations are skipped and the listener stays registered for the next
                    // activity.
                    if (activity is PortalActivity) {
                        return
                    }
                    boost()
                    // Unregistering after boot stops later activities from booting again.
                    application.unregisterActivityLifecycleCallbacks(this)
                }

                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            }
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        }
    }

    private fun boost() {
        // Anything other than "fat", "uat" or "pro", including an empty string, keeps this default
        // gateway; "uat", for example, switches to the uat gateway.
        var url = "https://dev-mobileconfig-gateway.app.example/api"
        when (env) {
            "fat" -> url = "https://fat-mobileconfig-gateway.app.example/api"
            "uat" -> url = "https://uat-mobileconfig-gateway.app.example/api"
            "pro" -> url = "https://mobileconfig-gateway.app.example/api"
            else -> {
            }
        }
        // Null lookups here and below become "", so Props only receives non-null strings.
        val version = AppUtils.getVersionName(
                context
        ) ?: ""
        val uid = DBAccessor.getInstance().userAccessor.loginInfo ?: ""
        val imei = SystemUtils.getImei(context) ?: ""
        val channelVersion = AppUtils.getChannelOrVersion(context) ?: ""
        val appId = arrayOf("GooglePlay")
        // The header value comes from the build_code string resource.
        val header = context.getString(R.string.build_code)
        val props = Props(version, uid, imei, "Mi2", channelVersion, appId, header)
        // Forwards each hot-fix event to HiUBT with its id, category and map unchanged.
        val eventTracker: IEventTracker = object : IEventTracker {
            override fun track(
                    eventId: String,
                    category: String?,
                    map: HashMap<String, String>?
            ) {
                HiUBT.getInstance().trackCategory(eventId, category, map)
            }
        }
        // A release build gives false here and a non-release build gives true.
        val config = Config.Builder(!isRelease, props).setServerUrl(url)
                .setTrackComponent(TrackComponent(eventTracker)).build()
        HelloHotFix.boot(context, config)
    }
}
