/*
 * Shows two load durations for a web page, worked out from timestamps carried in the DebugParams
 * argument, as pretty-printed JSON in the shared debug layout. newInstance stores the params under
 * "debugParams", onViewCreated reads them back, and buildTimingConfigs turns the raw times into
 * durations.
 */
package com.cytavel.bundlelibrary.phWeb.debug

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.GsonBuilder
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment

class TrackFragment : BaseFragment() {
    override fun getContentViewId() = R.layout.h5offline_debug_config_activity

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = arguments?.getParcelable<DebugParams>("debugParams")
        val list = ArrayList<ConfigModel>()
        list.addAll(buildTimingConfigs(params))
        requireView().findViewById<TextView>(R.id.tvConfig).text =
            GsonBuilder().setPrettyPrinting().create().toJson(list)
    }

    fun refresh() {

    }

    /**
     * Both durations are measured from loadStartTimes: total = loadSuccessTimes - loadStartTimes,
     * and the second is inWebViewTimes - loadStartTimes. For example, start 1000, in-view 1200 and
     * success 1850 give 850 and 200. With no params every time is 0, so both show 0. If a later
     * stamp is 0 while start is set, the result is negative.
     */
    private fun buildTimingConfigs(params: DebugParams?): MutableList<ConfigModel> {
        val loadStart = params?.loadStartTimes ?: 0
        val inWebViewStartTimes = params?.inWebViewTimes ?: 0
        val loadEnd = params?.loadSuccessTimes ?: 0
        val totalTimes = loadEnd - loadStart
        val inWebViewTimes = inWebViewStartTimes - loadStart
        val list = ArrayList<ConfigModel>()
        list.add(ConfigModel("loadStartTimes", totalTimes.toString(), "加载总时长"))
        list.add(ConfigModel("inWebViewTimes", inWebViewTimes.toString(), "进入容器到加载完成时长"))
        return list
    }

    companion object {
        /**
         * Uses the same "debugParams" key that onViewCreated reads back.
         */
        fun newInstance(params: DebugParams?): TrackFragment {
            val fragment = TrackFragment()
            val bundle = Bundle()
            bundle.putParcelable("debugParams", params)
            fragment.arguments = bundle
            return fragment
        }
    }
}
