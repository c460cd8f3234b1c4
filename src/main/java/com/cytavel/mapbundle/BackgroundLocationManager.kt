/*
 * Tracks which businesses currently need background location and starts or stops location in
 * LocationManager to match. On first access, init reads a comma-separated whitelist from the
 * "Platform" config module. If that list has any entry, it replaces the built-in default list that
 * activateBusiness checks. Init also observes the app background flag: when the flag is true it
 * stops the "BackgroundScene" request unless some business is active, and when it is false it
 * starts that request. addActiveBusiness starts background location when the first business joins,
 * and deactivateBusiness stops it when the last one leaves.
 */
package com.cytavel.mapbundle

import android.content.Context
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.observer.model.AppState
import kotlinx.coroutines.launch

object BackgroundLocationManager {

    /**
     * Consulted only while configWhiteList is empty; once the config supplies any entry, these
     * names no longer qualify.
     */
    private val defaultWhiteList = arrayListOf(
        "hitch_platform_driver",
        "homepage_scene", "ContextAware", "HeatMapActivity","EcoOrderMapFragment","VehicleUploadLocationService","EcoOneKeyCallPoliceActivity"
    )

    /**
     * Filled once in init by splitting on commas, e.g. "a,b" gives ["a","b"]; entries are not
     * trimmed, so "a, b" yields " b".
     */
    private var configWhiteList: List<String> = arrayListOf()

    /**
     * Holds each active business at most once; whether it is empty decides if background location
     * is started or stopped.
     */
    private val activeBusinessList = ArrayList<String>()

    private val scope = CoroutineSupport()

    private var context: Context? = null

    /**
     * Set to "0" when the observed background flag is true and to "1" when it is false; starts as
     * "0".
     */
    var state : String = "0"

    init {
        // A missing or null value falls back to an empty string, which leaves configWhiteList
        // empty so the default list applies.
        val whiteList = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("background_location_whitelist", "") ?: ""
        if (whiteList.length>0){
            configWhiteList = whiteList.split(",")
            LocationConsumeTimeUtil.logEvent("configInfo", "$whiteList")
        }
        // The observer is registered with observeForever and never removed, so it keeps reacting
        // for as long as this object exists.
        scope.launch {
            try {
                val data = AppState.getInstance().backGroundState
                data.observeForever {
                    Logger.debug("backGroundState -> $it")
                    if (it) {
                        state = "0"
                        // Stops the BackgroundScene request only when no whitelisted business
                        // still needs location.
                        if (activeBusinessList.isEmpty()) {
                            LocationManager.getInstance().stopBusinessLocation("BackgroundScene")
                        }
                    } else {
                        state = "1"
                        LocationManager.getInstance().restartLocationTimer()
                        // If setContext was never called, the timer restarts but no
                        // BackgroundScene location is started.
                        context?.let {
                            LocationManager.getInstance().startLocation(it, "BackgroundScene")
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LocationConsumeTimeUtil.logEvent("exception", "${e.printStackTrace()}")
            }
        }
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    /**
     * The config list, when present, fully replaces the default list rather than adding to it.
     */
    fun activateBusiness(business: String) {
        LocationConsumeTimeUtil.logEvent("activateBusinessWhiteList",business)
        if (configWhiteList.isEmpty()) {
            if (defaultWhiteList.contains(business)) {
                addActiveBusiness(business)
                LocationConsumeTimeUtil.logEvent("activateBusinessWhiteList","$business-0")
            }
        } else {
            if (configWhiteList.contains(business)) {
                addActiveBusiness(business)
                LocationConsumeTimeUtil.logEvent("activateBusinessWhiteList","$business-1")
            }
        }
    }

    /**
     * Removing a name that is not active does nothing, and location stops only when the last entry
     * goes.
     */
    fun deactivateBusiness(business: String) {
        LocationConsumeTimeUtil.logEvent("deactivateBusinessWhiteList",business)
        if (activeBusinessList.contains(business)) {
            activeBusinessList.remove(business)
            if (activeBusinessList.isEmpty()) {
                LocationManager.getInstance().stopBackgroundLocation()
            }
            LocationConsumeTimeUtil.logEvent("deactivateBusinessWhiteList","$business-0")
        }
    }

    /**
     * Skips the whitelist check, so any name can start background location.
     */
    fun addBusiness(business: String) {
        addActiveBusiness(business)
        LocationConsumeTimeUtil.logEvent("addBusinessWhiteList","$business-1")
    }

    /**
     * Unlike deactivateBusiness, this never stops background location, even when the list becomes
     * empty; the next addActiveBusiness then calls startBackgroundLocation again.
     */
    fun removeBusiness(business: String) {
        LocationConsumeTimeUtil.logEvent("removeBusinessWhiteList",business)
        if (activeBusinessList.contains(business)) {
            activeBusinessList.remove(business)
        }
    }

    /**
     * The emptiness check runs before the add, so startBackgroundLocation fires on the change from
     * zero to one entry; duplicate names are ignored.
     */
    private fun addActiveBusiness(business: String) {
        if (activeBusinessList.isEmpty()) {
            LocationManager.getInstance().startBackgroundLocation()
        }
        if (!activeBusinessList.contains(business)) {
            activeBusinessList.add(business)
        }
    }
}
