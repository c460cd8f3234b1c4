/*
 * Shows the page's UI settings, taken from the DebugParams argument, as pretty-printed JSON in the
 * shared debug layout: URL, title, top bar and progress view flags, and the loading resource link.
 */
package com.cytavel.bundlelibrary.phWeb.debug

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.GsonBuilder
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment

class UIConfigFragment : BaseFragment() {
    override fun getContentViewId() = R.layout.h5offline_debug_config_activity

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = arguments?.getParcelable<DebugParams>("debugParams")
        val list = ArrayList<ConfigModel>()
        // With no params, each toString() on a null value yields the text "null".
        list.add(ConfigModel("url", params?.url.toString(), "网页链接"))
        list.add(ConfigModel("title", params?.title.toString(), "网页标题"))
        list.add(ConfigModel("showTopBar", params?.showTopBar.toString(), "是否显示顶部栏"))
        list.add(ConfigModel("showProgressView", params?.showProgressView.toString(), "是否显示进度条"))
        // Only loadingUrl falls back to an empty string instead of "null" when it is missing.
        list.add(ConfigModel("loadingUrl", params?.loadingUrl ?: "", "进度条资源链接"))
        requireView().findViewById<TextView>(R.id.tvConfig).text =
            GsonBuilder().setPrettyPrinting().create().toJson(list)
    }

    fun refresh() {

    }

    companion object {
        /**
         * Packs params under the "debugParams" key that onViewCreated reads. A null params is read
         * back as null.
         */
        fun newInstance(params: DebugParams?): UIConfigFragment {
            val fragment = UIConfigFragment()
            val bundle = Bundle()
            bundle.putParcelable("debugParams", params)
            fragment.arguments = bundle
            return fragment
        }
    }
}
