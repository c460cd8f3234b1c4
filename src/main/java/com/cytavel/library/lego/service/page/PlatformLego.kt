/*
 * Builds a Lego engine for a page shown in a LegoRecyclerView. Callers chain setters on the nested
 * Builder to collect the page key, extras, data map, module provider, expose strategy and
 * callback, then call build. build passes all of this to Lego.Builder, wraps the data map in a
 * PlatformDataProviderV2 bound to the recycler view's context, and attaches a LegoFooter. The span
 * count comes from the config center by page key, so setPageKey must be called before build for
 * that lookup to use the right key.
 */
package com.cytavel.library.lego.service.page

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.library.lego.core.IFooterHolder
import com.cytavel.library.lego.core.IModuleProvider
import com.cytavel.library.lego.core.LegoRecyclerView
import com.cytavel.library.lego.engine.ExtensionCallBack
import com.cytavel.library.lego.engine.Lego
import com.cytavel.library.lego.engine.service.IDataProvider
import com.cytavel.library.lego.protocol.ICard
import com.cytavel.library.lego.service.api.PlatformDataProviderV2
import com.cytavel.library.lego.support.LegoFooter
import com.cytavel.library.lego.support.expose.ValidExposeStrategy

class PlatformLego {

    /**
     * String keys exposed for callers; nothing in this class reads them.
     */
    companion object {
        const val PAGE_KEY = "pageKey"
        const val LEGO_PAGE_KEY = "legoPage"
        const val URI_DATA_KEY = "uriData"
    }

    class Builder constructor(
        var recyclerView: LegoRecyclerView,
        private val fragment: Fragment? = null
    ) {
        private var pageKey: String = ""
        private var extras: HashMap<String, Any?>? = null
        private var dataMap: Map<String, Any>? = null
        private var moduleProvider: IModuleProvider<ICard>? = null
        private var exposeStrategy: ValidExposeStrategy? = null
        private var callBack: ExtensionCallBack? = null

        fun setModuleProvider(moduleProvider: IModuleProvider<ICard>?): Builder {
            this.moduleProvider = moduleProvider
            return this
        }

        /**
         * A null argument is ignored, so an earlier callback is kept rather than cleared;
         * setExposeStrategy, setExtras and setDataMap follow the same rule, while
         * setModuleProvider does store null.
         */
        fun setCallBack(call: ExtensionCallBack?): Builder {
            if (call != null) {
                callBack = call
            }
            return this
        }

        fun setExposeStrategy(exposeStrategy: ValidExposeStrategy?): Builder {
            if (exposeStrategy != null) {
                this.exposeStrategy = exposeStrategy
            }
            return this
        }

        fun setPageKey(pageKey: String): Builder {
            this.pageKey = pageKey
            return this
        }

        fun setExtras(extras: HashMap<String, Any?>?): Builder {
            if (extras != null) {
                this.extras = extras
            }
            return this
        }

        fun setDataMap(dataMap: Map<String, Any>?): Builder {
            if (dataMap != null) {
                this.dataMap = dataMap
            }
            return this
        }

        /**
         * Each call creates a new data provider and footer from the builder's current state, so
         * the builder can produce more than one engine.
         */
        fun build(): Lego {
            return Lego.Builder(recyclerView).setPageKey(pageKey)
                .setExtensionCallBack(callBack).setFragment(fragment)
                .setSpanCount(getEngineValue(pageKey))
                .setDataProvider(
                    PlatformDataProviderV2(recyclerView.context).apply {
                        // putExtras is called only when a data map was set.
                        dataMap?.run { this@apply.putExtras(this) }
                    }
                ).setExtraParams(extras)
                .setPrimaryProvider(moduleProvider)
                .setExposeStrategy(exposeStrategy)
                .setFooterHolder2(LegoFooter(recyclerView))
                .build()
        }

        /**
         * Reads the number under "<key>_lego_engine" in the Platform module config, so key "home"
         * looks up "home_lego_engine". A missing value gives 12, both through the accessor default
         * and the null fallback.
         */
        private fun getEngineValue(key: String): Int {
            val value = ConfigCenterManager.getAbTweaks().getModuleConfigAccessor("Platform").getNumber("${key}_lego_engine", 12)?.toInt()
            return value ?: 12
        }

    }

}
