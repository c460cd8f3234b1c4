/*
 * Displays the current values of several hitch-related switches and settings from the config
 * center as pretty-printed JSON. newInstance stores DebugParams in the fragment arguments, and
 * onViewCreated reads them back. It then gathers each setting into a ConfigModel with a
 * description and writes the serialized list into one TextView.
 */
package com.cytavel.bundlelibrary.phWeb.debug

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.GsonBuilder
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.configcenterclient.ConfigCenterManager

class HitchConfigFragment: BaseFragment() {
    override fun getContentViewId():Int = R.layout.h5offline_debug_config_activity
    override fun initView(rootView:View,savedInstanceState:Bundle?) {
    }

    override fun onViewCreated(view:View,savedInstanceState:Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        val params = arguments?.getParcelable<DebugParams>("debugParams")
        // The offline switch is read from the AB tweak source and the other boolean flags from the
        // grey tweak source, each defaulting to false.
        val config = mutableListOf<ConfigModel>().apply {
            add(ConfigModel(OFFLINE_MODE_KEY, ConfigCenterManager.getInstanceOrThrow().getAbTweaks().getBooleanTweak(
                OFFLINE_MODE_KEY,false).value,"离线包总入口开关"))
            add(ConfigModel(NEW_CONTAINER_KEY, ConfigCenterManager.getInstanceOrThrow().getGreyTweaks().getBooleanTweak(
                NEW_CONTAINER_KEY,false).value,"是否走新容器"))
            add(ConfigModel(DRIVER_PRELOAD_KEY, ConfigCenterManager.getInstanceOrThrow().getGreyTweaks().getBooleanTweak(
                DRIVER_PRELOAD_KEY,false).value,"车服务预加载"))
            add(ConfigModel(H5_REQUEST_CACHE_KEY, ConfigCenterManager.getInstanceOrThrow().getGreyTweaks().getBooleanTweak(
                H5_REQUEST_CACHE_KEY,false).value,"是否使用Ajaxhook"))
            // Number read from the hitch module config with default 60; the elvis also yields 60
            // if the accessor returns null.
            add(ConfigModel(H5_REQUEST_CACHE_DURATION_KEY, ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor
            ("hitch").getNumber(
                H5_REQUEST_CACHE_DURATION_KEY,60) ?: 60,"KEY_HITCH_AJAX_OFFLINE_DURATION"))
            // Falls back to an empty string when the hitch module gives no value.
            add(ConfigModel(OFFLINE_CONFIG_KEY, ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor
            ("hitch").getString(
                OFFLINE_CONFIG_KEY,"") ?: "","KEY_OFFLINE_CONFIG"))

        }
        // Gson turns the list into a JSON array of objects with key, value and desc fields,
        // indented by setPrettyPrinting.
        this.view!!.findViewById<TextView>(R.id.tvConfig)
            .text =  GsonBuilder().setPrettyPrinting().create().toJson(config)
    }

    fun refresh() {

    }

    companion object{
        private const val OFFLINE_MODE_KEY = "hitch_offline_mode"
        private const val NEW_CONTAINER_KEY = "hitch_new_container_5_62_0"
        private const val DRIVER_PRELOAD_KEY = "hitch_driver_service_home_preload_5_64_0"
        private const val H5_REQUEST_CACHE_KEY = "hitch_offline_h5_request_cache"
        private const val H5_REQUEST_CACHE_DURATION_KEY = "hitch_offline_h5_request_cache_duration"
        private const val OFFLINE_CONFIG_KEY = "offline_config"

        /**
         * Passing null is allowed; the bundle then holds null under debugParams, and onViewCreated
         * reads null back.
         */
        fun newInstance(params:DebugParams?): HitchConfigFragment {
            return HitchConfigFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("debugParams", params)
                arguments = bundle
            }
        }
    }
}
