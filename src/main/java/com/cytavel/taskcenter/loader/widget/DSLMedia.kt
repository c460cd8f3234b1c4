/*
 * Shows a DSLContainer as IMedia content whose style and data come from the current result
 * adapter. loadMediaSuspend builds scene info from the adapter's params and loads the container.
 * It turns the parser's success code into 0 and passes other codes through. Click URLs go to the
 * adapter and then to the externally registered listener.
 */
package com.cytavel.taskcenter.loader.widget

import android.content.Context
import android.view.View
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.taskcenter.loader.listener.IMedia
import com.cytavel.taskcenter.loader.listener.IResultAdapter

class DSLMedia(private val context: Context, private var adapter: IResultAdapter) : IMedia, DSLContainer.OnDslClickListener, IDSLMediaListener{
    private val view: DSLContainer
    private var onDslClickListener: DSLContainer.OnDslClickListener? = null
    init {
        view = DSLContainer(context).also {
            it.onDslClickListener = this
        }
    }
    override fun getMediaView(): View = view

    override suspend fun loadMediaSuspend(): Int {
        val magicInfo = MagicInfo.Builder().setScene(adapter.resultBean.params.sceneName).setSubScene(adapter.resultBean.params.subSceneName).build()
        val result = view.load(adapter.resultBean.styleUrl, adapter.resultBean.styleData, magicInfo)
        // this parser code counts as a successful load
        if(result == DSLParser.ErrorCode.SUCCESS) return 0
        return result
    }

    override fun onDslClick(url: String) {
        // One fixed URL skips the adapter's click handling but still reaches the registered
        // listener below.
        if(url != "appscheme://app.example/closepop") {
            adapter.handleClick(context, url)
        }
        onDslClickListener?.let {
            it.onDslClick(url)
        }
    }

    override fun registerDSLClickListener(listener: DSLContainer.OnDslClickListener) {
        onDslClickListener = listener
    }

    /**
     * Later calls to loadMediaSuspend and onDslClick read the new adapter.
     */
    override fun updateResultAdapter(adapter: IResultAdapter) {
        this.adapter = adapter
    }
}
