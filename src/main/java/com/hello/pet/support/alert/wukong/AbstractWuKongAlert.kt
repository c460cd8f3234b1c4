/*
 * Base for alerts whose content is a card fetched by WKLoaderCenter from a URL and displayed as an
 * insert dialog. Subclasses call initLoader from their constructor and later show through
 * waitAlertReady, which fires once the asynchronous load either hands over an IWKInsert or reports
 * an error. Native calls from the card that carry a string "action" go first to actionCallback,
 * which may consume them by returning true. Otherwise doAction handles them, and onCallFromJS then
 * receives the raw map. The insert's show and dismiss events are forwarded to actionCallback as
 * "wukong.showing" and "wukong.dismiss".
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import android.util.Log
import android.view.Gravity
import com.hello.pet.support.alert.IPetAlert
import com.hello.pet.support.alert.IPetAlertCallback
import com.cytavel.magiccube.loader.WKLoaderCenter
import com.cytavel.magiccube.loader.WKLoaderParam
import com.cytavel.magiccube.loader.insert.IWKInsert
import com.cytavel.magiccube.loader.insert.IWKInsertDialogListener
import com.cytavel.magiccube.loader.insert.IWKInsertLoaderListener
import com.cytavel.magiccube.v2.click.IOnCubeCallNativeListener
import com.cytavel.publicbundle.logger.Logger

abstract class AbstractWuKongAlert : IPetAlert, IWKInsertDialogListener {

    protected var readyCallback: ((Boolean) -> Unit)? = null
    protected var actionCallback: IPetAlertCallback? = null

    protected var wkInsert: IWKInsert? = null

    fun onAlertClickCallback(callback: IPetAlertCallback?) {
        actionCallback = callback
    }

    /**
     * Stores the callback for a load that has not finished yet, and calls it with true at once if
     * an insert is already held; only the latest stored callback is notified later.
     */
    protected fun waitAlertReady(callback: (Boolean) -> Unit) {
        readyCallback = callback
        wkInsert?.let {
            callback(true)
        }
    }

    open protected fun initLoader(
        activity: Activity?,
        url: String?,
        data: HashMap<String, out Any?>
    ) {
        // Returning here starts no load, so readyCallback is never called and show has no effect.
        if (activity == null || activity.isDestroyed ) {
            return
        }

        if (url.isNullOrEmpty()) {
            return
        }

        WKLoaderCenter.instance.insertLoader(activity, object : IWKInsertLoaderListener {
            override fun onLoadFinished() {
            }

            // If show has not been called yet, readyCallback is still null and the error is
            // dropped.
            override fun onError(errorCode: Int, message: String?) {
                readyCallback?.invoke(false)
            }

            override fun onInsertLoaded(wk: IWKInsert) {
                Logger.debugTagged("alert", "onLoadSuccess - $wk")
                // Only the first insert is kept and registered as the dialog listener; later loads
                // are ignored.
                if (wkInsert == null) {
                    wkInsert = wk
                    wkInsert?.setDialogListener(this@AbstractWuKongAlert)
                    readyCallback?.invoke(true)
                }
            }
        }).load(
            WKLoaderParam.Builder()
                .gravity(showGravity())
                .url(url)
                // Values may be null (callers build the maps from optional fields); the card reads
                // them as they are.
                .data(@Suppress("UNCHECKED_CAST") (data as HashMap<String, Any>))
                .dimAmount(fetchDimAmount())
                .cancelOnTouchOutside(cancelOnTouchOutside())
                .callNativeListener(object : IOnCubeCallNativeListener {
                    override fun onCallNative(map: Map<String, Any?>) {
                        val action = map["action"]
                        Log.d(
                            "alert",
                            "onCallNative, action = ${action}, ${actionCallback}, $map"
                        )

                        if (action != null && action is String) {
                            val composedMap = composeActionParams(map)
                            val actionBlock = actionCallback
                            // A true result consumes the action and skips both doAction and
                            // onCallFromJS.
                            if (actionBlock != null && actionBlock.doAction(action, @Suppress("UNCHECKED_CAST") (composedMap as Map<String, Any>))) {
                                return
                            }

                            doAction(action, composedMap)
                        }

                        // Also reached for calls whose action is missing or not a String.
                        onCallFromJS(map)
                    }
                }).build()
        )
    }

    protected open fun composeActionParams(map: Map<String, Any?>): Map<String, Any?> {
        return map
    }

    protected open fun onCallFromJS(params: Map<String, Any?>) {}

    /**
     * 子类复写添加action处理
     * @param action Action
     * @param data Any?
     */
    protected open fun doAction(action: String, data: Any?) {

        when (action) {
            "feed.cancel" -> {
                wkInsert?.close()
            }
        }
    }

    override fun isValid(): Boolean {
        return true
    }

    /**
     * 子类复写实现弹窗方向
     * @return Int 弹窗方向
     */
    protected open fun showGravity() : Int {
        // These hooks are read while initLoader builds its parameters, which subclasses do in
        // their init block, so overrides should return values that do not depend on subclass state
        // that is set later.
        return Gravity.BOTTOM
    }

    protected open fun cancelOnTouchOutside(): Boolean {
        return true
    }

    open fun fetchDimAmount(): Float {
        return 0.5f
    }

    /**
     * Event : alert did show
     */
    override fun onShowing() {
        actionCallback?.doAction("wukong.showing", null)
    }

    /**
     * Event : alert did dismiss
     * @param byUser Boolean 是否手动关闭
     */
    override fun onDismiss(byUser: Boolean) {
        actionCallback?.doAction("wukong.dismiss", null)
    }
}
