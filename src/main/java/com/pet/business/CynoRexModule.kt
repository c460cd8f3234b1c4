/*
 * Sets up the pet business module when the module router calls initialize. It picks a server
 * environment tag from the bundle and passes it to the component switch and to the alert and share
 * preloaders. It then starts user-center and media setup and registers an activity lifecycle
 * callback. Five seconds later, on the main thread, it sends one startup analytics event. That
 * event tells a first launch apart from later launches by a flag kept in PetDataCache. The
 * home-page and configuration hooks have empty bodies.
 */
package com.pet.business

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.hello.pet.media.PetMediaModule
import com.hello.pet.support.alert.PetAlertPreload
import com.hello.pet.support.cache.PetDataCache
import com.hello.pet.support.environment.server.PetComponent
import com.hello.pet.support.share.PetSharePreload
import com.hello.pet.support.utils.PetAppUtils
import com.cytavel.actionqueue.inter.IActionUpdateConfiguration
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.deviceinfo.util.SPHelper
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.routerprotocol.ModuleAdapter
import com.cytavel.routerprotocol.service.homepage.IHomePageLoadService
import com.pet.business.lifecycle.AppLifeCycleCallback
import com.pet.virtual.main.service.UserCenterInit

class CynoRexModule : ModuleAdapter(), IActionUpdateConfiguration, IHomePageLoadService {


    override fun initialize(application: Application?, bundle: Bundle?) {
        // A missing bundle or a missing envTag entry falls back to "pro", and this one tag feeds
        // the environment switch and both preloaders below.
        val envTag = bundle?.getString("envTag") ?: "pro"
        PetComponent.switchEnvironment(envTag)
        PetAlertPreload.getInstance().init(application, envTag)
        PetSharePreload.getInstance().init(application, envTag)
        UserCenterInit.init(application)
        PetMediaModule.instance.init(application)
        registerActivityLifecycle(application)
        // The report is scheduled only when an Application is given; the lambda runs after 5000 ms
        // on the main looper, once per initialize call.
        application?.let {
            Handler(Looper.getMainLooper()).postDelayed({
                reportAppStartUpEvent(application)
            }, 5000)
        }
    }

    override fun afterHomePageLoad(context: Context) {
    }

    override fun asyncUpdateConfiguration(context: Context?) {
    }

    private fun registerActivityLifecycle(application: Application?) {
        application?.registerActivityLifecycleCallbacks(AppLifeCycleCallback(application.applicationContext))
    }

    private fun reportAppStartUpEvent(context: Context) {
        // Any exception from reading the flag, the ids or tracking is caught and ignored here.
        try {
            // The flag is null or empty only until a report writes it: that run stores "ok" and
            // sends the activation key, and each later run reads "ok" and sends the retained key.
            val isOpened = PetDataCache.getString(PET_FIRST_RUN_KEY, "")
            val key = if (isOpened.isNullOrEmpty()) {
                // The flag is written before the event is built and sent, so a failure further
                // down still makes the next start report as retained.
                PetDataCache.putString(PET_FIRST_RUN_KEY, "ok")
                "triggerExpose_jiemao_appActivation"
            } else {
                "triggerExpose_jiemao_retained"
            }
            val android = PetAppUtils.getAndroidId(context)
            val oAid = SPHelper.getOaid(context)
            Log.d("pet", "reportAppStartUpEvent key = $key, o-aid = $oAid, android id = $android")
            val ubtEvent = BasePointUbtEvent(key, "miaowa").apply {
                putBusinessInfo("clientId", ClientIdUtils.getClientId(context))
                putBusinessInfo("appSource", "exampleApp")
                putBusinessInfo("systemCode", "Mi2")
                putBusinessInfo("imei", "")
                // A null Android id is sent as an empty string; the OAID is passed as SPHelper
                // returns it.
                putBusinessInfo("androidId", android ?: "")
                putBusinessInfo("oaid", oAid)
            }
            HiUBT.getInstance().trackEvent(ubtEvent)
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * Key under which PetDataCache keeps the first-launch flag that reportAppStartUpEvent
         * reads and writes.
         */
        const val PET_FIRST_RUN_KEY = "pet_app_first_run"
    }
}
