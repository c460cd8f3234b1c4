package com.cytavel.magiccube.loader

import android.app.Activity
import com.cytavel.magiccube.loader.insert.IWKInsertLoader
import com.cytavel.magiccube.loader.insert.IWKInsertLoaderListener
import com.cytavel.magiccube.loader.insert.MagicBoxEventHandler
import com.cytavel.magiccube.loader.insert.WKInsertImpl
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.v2.OnLoadStateListener
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.magiccube.widget.MagicBoxLayout
import java.lang.ref.WeakReference

/**
 * Entry for cards shown as inserts (popups). A loader builds the card of WKLoaderParam.url with
 * its data into a MagicBoxLayout; once the card is bound it hands back the insert that shows it
 * in a dialog, with the card's events routed to the param's listeners.
 */
class WKLoaderCenter private constructor() {

    fun insertLoader(activity: Activity, listener: IWKInsertLoaderListener): IWKInsertLoader {
        return InsertLoader(activity, listener)
    }

    private class InsertLoader(
        activity: Activity,
        private val listener: IWKInsertLoaderListener
    ) : IWKInsertLoader {

        // The loader may outlive the page; the card is built only while the activity is alive.
        private val activityRef = WeakReference(activity)

        override fun load(param: WKLoaderParam) {
            val activity = activityRef.get()
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                listener.onError(DSLParser.ErrorCode.INTERNAL_ERROR, "activity is not available")
                listener.onLoadFinished()
                return
            }
            val handler = MagicBoxEventHandler(param)
            val layout = MagicBoxLayout(activity)
            val info = MagicInfo.Builder()
                .setOnCubeClickListener(handler)
                .setOnCubeCallNativeListener(handler)
                .setOnCubeCountDownListener(handler)
                .setOnCubeReportListener(handler)
                .setCustomerOperationHandler(handler)
                .build()
            layout.loadByUrl(param.url, param.data, info, object : OnLoadStateListener {
                override fun onLoadSuccess() {
                    val insert = WKInsertImpl(layout, param)
                    // The handler closes this insert on the card's close url or dismiss bridge.
                    handler.setInsert(insert)
                    listener.onInsertLoaded(insert)
                    listener.onLoadFinished()
                }

                override fun onLoadFailed(code: Int, msg: String?) {
                    listener.onError(code, msg)
                    listener.onLoadFinished()
                }
            })
        }
    }

    companion object {
        @JvmStatic
        val instance: WKLoaderCenter by lazy { WKLoaderCenter() }
    }
}
