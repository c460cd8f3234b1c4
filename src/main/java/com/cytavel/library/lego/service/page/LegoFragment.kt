/*
 * Shows a page of modules from a Lego engine in a RecyclerView wrapped in a pull-to-refresh
 * layout. initView finds the two views and reads the URI from the arguments before building the
 * engine, which takes its page key and data map from that URI's query. Engine callbacks show or
 * hide the refresh layout, end any refresh and then call the open hooks for subclasses. A pull to
 * refresh fetches again, and fragment hide, show and view destruction pause, resume and destroy
 * the engine.
 */
package com.cytavel.library.lego.service.page

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.LegoRecyclerView
import com.cytavel.library.lego.engine.ExtensionCallBack
import com.cytavel.library.lego.engine.Lego
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.utils.getQueryParameterOrDefault
import com.cytavel.library.lego.utils.getQueryParameters
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.visible
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Lego基类
 */
open class LegoFragment : BaseFragment(), OnRefreshListener {

    private var uri: Uri? = null
    private var lego: Lego? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: LegoRecyclerView? = null

    protected open fun onFetchSuccess() {
    }

    protected open fun onFetchFailed(code: Int, msg: String?) {
    }

    /**
     * 在lego的整个生命周期的任何时刻，请不要进行UI操作
     *
     * 可以修改recyclerView属性等等
     */
    protected open fun onBeforeCompose(modules: List<ModuleEntity>?, legoDataSource: LegoDataSource) {
    }

    open fun onPageReady(){}

    override fun getContentViewId(): Int {
        return R.layout.lego_fragment
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        recyclerView = rootView?.findViewById(R.id.legoRecyclerView)
        refreshLayout = rootView?.findViewById(R.id.refreshView)
        // Must be read before initLego, which builds the page key and data map from it.
        uri = arguments?.getParcelable("uriData")
        initLego()
        initRefreshLayout()
        initRefreshHeader()
    }

    private fun initLego() {
        recyclerView?.run {
            // Holds every query parameter of the URI; it also becomes the extras when it is a
            // HashMap, otherwise the extras are null.
            val dataMap = getQueryParameters(uri = uri)
            // Nothing is built when the RecyclerView is missing, which leaves lego null so the
            // later lego calls do nothing.
            lego = PlatformLego.Builder(this, this@LegoFragment)
                    .setPageKey(getQueryParameterOrDefault(uri, "pageKey"))
                    .setCallBack(createExtensionCallBack())
                    .setDataMap(dataMap)
                    .setExtras(dataMap as? HashMap<String, Any?>)
                    .build()
                    .startDefault()
        }
    }

    private fun initRefreshLayout(){
        refreshLayout?.run {
            setEnableLoadMore(false)
            // Lets the header be dragged to twice its height.
            setHeaderMaxDragRate(2f)
            context?.let {
                setRefreshHeader(LegoRefreshHeader(it))
            }
            setOnRefreshListener(this@LegoFragment)
            // Fully transparent background (alpha 0).
            setBackgroundColor(Color.parseColor("#00000000"))
        }
    }

    private fun createExtensionCallBack(): ExtensionCallBack{
        return object : ExtensionCallBack(){
            override fun beforeCompose(
                    modules: List<ModuleEntity>?,
                    legoDataSource: LegoDataSource
            ) {
                onBeforeCompose(modules, legoDataSource)
            }

            override fun onFetchDataFailed(code: Int, msg: String?) {
                // On failure the refresh layout is hidden and any running refresh is ended before
                // the subclass hook runs.
                refreshLayout?.run {
                    gone()
                    finishRefresh()
                }
                this@LegoFragment.onFetchFailed(code, msg)
            }

            override fun onFetchDataSuccess() {
                refreshLayout?.run {
                    visible()
                    finishRefresh()
                }
                this@LegoFragment.onFetchSuccess()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lego?.destroy()
    }

    private fun addScrollListener() {
        recyclerView?.run {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Nested scrolling stays on only while the first child's top is at or below
                    // the list's top: a top of -20 turns it off, while a top of 0 or an empty list
                    // turns it on.
                    val firstChild = if (recyclerView.childCount == 0) null else recyclerView.getChildAt(0)
                    val childTopY = firstChild?.top ?: 0
                    refreshLayout?.isNestedScrollingEnabled = childTopY >= 0
                }
            })
        }
    }

    private fun initRefreshHeader() {
        return

    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        lego?.pause()
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        lego?.resume()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Passes true to fetchData; the finishRefresh calls in the fetch callbacks end the refresh
        // animation.
        lego?.fetchData(true)
    }
}
