/*
 * Installs one Initializer in the lego engine so the engine can reach app services. It looks up
 * named services through the router and reads feature parameters from the config center's
 * "Platform" module. It gates the engine by environment, builds shared request parameters from
 * login, location and local-city data, sends analytics through HiUBT, writes log lines through
 * HiLogger and opens URLs with WebStarter. The object has no fields, so every answer is read from
 * singletons at call time, and nothing is active until registerLegoInitializer hands it to
 * setInitializer.
 */
package com.cytavel.atlas.business.portal.presenter

import android.content.Context
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.library.lego.setInitializer
import com.cytavel.library.lego.engine.Initializer
import com.cytavel.mapbundle.LocationManager
import com.cytavel.router.HelloRouter
import com.cytavel.user.service.services.localcity.ILocalCityInfoService

/**
 * Each call creates a new anonymous Initializer and passes it to setInitializer.
 */
fun registerLegoInitializer() {
    setInitializer(object: Initializer {

        override fun <T: Any?> getService(clazz: Class<T>, name: String): T {
            // Returns null rather than doing an unnamed lookup when the name is empty.
            return if (name.isNotEmpty()) {
                // The router's result, or the null below, is returned through the `as T` cast.
                HelloRouter.getNamedService(clazz, name)
            } else {
                null
            } as T
        }

        override fun getParam(key: String): Any? {
                // Only five keys are recognised, and each reads the same key name from the
                // "Platform" module with its own fallback: "lego_opt_stagger" gives false when
                // unset, and "lego_opt_stagger_v2" gives true. Any other key returns null. Known
                // keys go through getInstanceOrThrow.
                return when(key) {
                "lego_ab_insert_opt_string" ->
                    ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("lego_ab_insert_opt_string", "PLATFORM_SEARCH_RESULT,PLATFORM_SEARCH_SUGGESTION")
                "Lego_module_continuous_error_limit_android" ->
                    ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("Lego_module_continuous_error_limit_android", "")
                "lego_opt_dsl_card" ->
                    ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean("lego_opt_dsl_card", true)
                "lego_opt_stagger" ->
                    ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean("lego_opt_stagger", false)
                "lego_opt_stagger_v2" ->
                    ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean("lego_opt_stagger_v2", true)
                else -> null
            }
        }

        // Enabled in every environment except production
        override fun isEnabled(): Boolean {
            // Any name other than "pro", including null, yields true.
            return "pro" != EnvironmentManger.getInstance().environmentName
        }

        override fun getCommonParams(context: Context?): MutableMap<String, Any> {
            // A new map is built per call, so callers may change it without affecting later calls.
            val params = hashMapOf<String, Any>()
            params["uid"] = DBAccessor.getInstance().userAccessor.loginInfo
            // An unknown position (0.0) is sent as an empty string
            params["lat"] = LocationManager.getInstance().currentLatLng.latitude.let { if(it == 0.0) "" else it }.toString()
            params["lng"] = LocationManager.getInstance().currentLatLng.longitude.let { if(it == 0.0) "" else it }.toString()
            // The origin codes come straight from LocationManager, while cityCode and adCode below
            // come from the local-city service.
            params["originCityCode"] = LocationManager.getInstance().cityCode
            params["originAdCode"] = LocationManager.getInstance().adCode
            // With no context, or when the router returns no ILocalCityInfoService, localCityInfo
            // is null and both codes below fall back to "".
            val localCityInfo = context?.let { HelloRouter.getService(ILocalCityInfoService::class.java)?.getLocalCityInfo(it) }
            params["cityCode"] = localCityInfo?.cityCode ?: ""
            params["adCode"] = localCityInfo?.adCode ?: ""
            return params
        }

        override fun trackExpose(categoryId: String, pageId: String, moduleId: String, metaData: HashMap<String, String>?) {
            // moduleId fills two constructor arguments. A non-null metaData is copied into the
            // event's business info before sending, and a null one sends the event without it.
            ExposeEvent(categoryId, pageId, moduleId, moduleId, 1).run {
                metaData?.let { putAllBusinessInfo(it) }
                HiUBT.getInstance().trackEvent(this)
            }
        }

        override fun trackPage(tag: String, message: String) {
            // The three tag/message methods only log and send nothing to HiUBT: trackPage logs at
            // debug, trackPageEvent at info and trackEvent at error.
            HiLogger.debug(tag, message)
        }

        override fun trackCustomEvent(eventID: String, categoryId: String, metaData: HashMap<String, String>?) {
            // This follows the same pattern as trackExpose, with metaData added through apply
            // before the event is sent.
            HiUBT.getInstance().trackEvent(
                CustomUbtEvent(eventID, categoryId).apply {
                metaData?.let { putAllBusinessInfo(it) }
            })
        }

        override fun trackClick(categoryId: String, pageId: String, buttonName: String, metaData: HashMap<String, String>?) {
            ClickButtonEvent(categoryId, pageId, buttonName).run {
                metaData?.let { putAllBusinessInfo(it) }
                HiUBT.getInstance().trackEvent(this)
            }
        }

        override fun trackBasePoint(pointId: String, categoryId: String, metaData: HashMap<String, String>?) {
            HiUBT.getInstance().trackEvent(
                BasePointUbtEvent(pointId, categoryId).apply {
                metaData?.let { putAllBusinessInfo(it) }
            })
        }

        override fun trackPageEvent(tag: String, message: String) {
            HiLogger.info(tag, message)
        }

        override fun trackEvent(tag: String, message: String) {
            HiLogger.error(tag, message)
        }

        override fun startUrl(context: Context?, url: String, metaData: String) {
            // It returns silently without a context or with an empty url. metaData is never used.
            if (context == null) {
                return
            }
            if (url.isNullOrEmpty()) {
                return
            }
            WebStarter.with(context).setUrl(url).start()
        }
    })
}
