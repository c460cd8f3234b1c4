/*
 * Holds the hotfix settings, which are built once through the nested Builder. The builder collects
 * the debug flag, Props, server URL, restart callback and tracking component, and build() copies
 * them into a Config. build() also fills an empty Props.imei with the id from HotfixUUIDCore, so
 * the Props instance passed in is changed in place.
 */
package com.cytavel.hotfix.core

import android.util.Log
import com.cytavel.hotfix.track.TrackComponent

class Config private constructor() {

    /**
     * 是否打印debug log
     */
    var isDebug: Boolean = true
        private set

    lateinit var props: Props
        private set

    /**
     * 应用重启回调
     */
    var applyRestartApp: (() -> Unit)? = null
        private set

    lateinit var trackComponent: TrackComponent
        private set

    lateinit var serverUrl: String

    class Builder(private var isDebug: Boolean = true, private var props: Props) {
        private var applyRestartApp: (() -> Unit)? = null
        private var trackComponent: TrackComponent? = null
        private var serverUrl: String = ""

        /**
         * 设置trackComponent
         * @param trackComponent TrackComponent
         */
        fun setTrackComponent(trackComponent: TrackComponent) = this.apply {
            this.trackComponent = trackComponent
        }
        /**
         * 设置ServerUrl
         */
        fun setServerUrl(serverUrl: String) = this.apply{
            this.serverUrl = serverUrl
        }

        /**
         * 设置应用重启回调
         */
        fun setApplyRestartApp(applyRestartApp: () -> Unit) = this.apply {
            this.applyRestartApp = applyRestartApp
        }

        public fun build(): Config {
            val config = Config()
            config.isDebug = isDebug
            // serverUrl defaults to an empty string when setServerUrl was never called, so this
            // lateinit field is always set after build().
            config.serverUrl = this.serverUrl
            config.props = props
            config.applyRestartApp = this.applyRestartApp
            // With no tracking component set, a TrackComponent built with null is used instead.
            config.trackComponent = this.trackComponent ?: TrackComponent(null)

            //imei为空时使用hellobike目录中保存或新生成的hotfix id
            if (config.props.imei.isEmpty()) {
                // getOrCreateUuid returns an empty string when it fails, so imei can still be
                // empty after this step.
                config.props.imei = HotfixUUIDCore.getOrCreateUuid()
            }
            Log.d("hotfix", "hotfix uuid = ${config.props.imei}")
            return config
        }
    }
}
