/*
 * Shows a debug view of the web container's current settings as a list of key, value and
 * description entries, rendered as pretty-printed JSON in one text view. Values come from three
 * places: the DebugParams that newInstance stores in the argument bundle, the config center (grey
 * tweaks and the "hitch" module of the AB tweaks), and page configs cached in shared preferences.
 * The list is built once in onViewCreated, so the text shows the values as they were when the view
 * was created.
 */
package com.cytavel.bundlelibrary.phWeb.debug

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.phWeb.model.PageConfig
import com.cytavel.bundlelibrary.phWeb.util.WebConfigCenter
import com.cytavel.configcenterclient.ConfigCenterManager

class PerformanceConfigFragment : BaseFragment() {
    override fun getContentViewId() = R.layout.h5offline_debug_config_activity

    /**
     * Left empty: all content is filled in onViewCreated, where requireView() is available.
     */
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads back what newInstance stored. If the fragment had no arguments or params was null,
        // params is null and each params?.x.toString() entry shows the text "null" instead of
        // failing.
        val params = arguments?.getParcelable<DebugParams>("debugParams")
        val list = ArrayList<ConfigModel>()
        list.add(
            ConfigModel("offlineStatus", params?.offlineStatus.toString(), "是否启动离线资源")
        )
        list.add(
            ConfigModel(
                "resourceOptimizeOpen",
                params?.resourceOptimizeOpen.toString(),
                "是否启用资源优化"
            )
        )
        list.add(
            ConfigModel(
                "containerReuseOpen",
                params?.containerReuseOpen.toString(),
                "是否启用容器复用"
            )
        )

        list.add(
            ConfigModel(
                "hybrid_upload_image_test",
                WebConfigCenter.isUploadImageTestEnabled().toString(),
                "图片是否上传灰度开关"
            )
        )

        // Grey tweak lookups default to false when the key is absent. The Boolean is turned into
        // text so it prints like the other flags.
        list.add(
            ConfigModel(
                "webp_status_5_64_0",
                ConfigCenterManager.getInstanceOrThrow().getGreyTweaks()
                    .getBooleanTweak("webp_status_5_64_0", false).value.toString(),
                "WebP开关"
            )
        )

        list.add(
            ConfigModel(
                "offline_hybrid_open_test",
                ConfigCenterManager.getInstanceOrThrow().getGreyTweaks()
                    .getBooleanTweak("offline_hybrid_open_test", false).value.toString(),
                "Hybrid开关"
            )
        )

        list.add(
            ConfigModel(
                "enableX5WebView",
                params?.enableX5WebView.toString(),
                "是否开启X5容器"
            )
        )

        // This entry keeps the Boolean itself, so Gson writes a JSON true or false here, not a
        // quoted string.
        list.add(
            ConfigModel(
                "offline_static_res_cache_enable_5800",
                ConfigCenterManager.getInstanceOrThrow().getGreyTweaks()
                    .getBooleanTweak("offline_static_res_cache_enable_5800", false).value,
                "是否开启静态资源缓存"
            )
        )

        // The AB tweak string falls back to "0" twice: as the lookup default and through the elvis
        // when the accessor returns null. So the entry never holds null.
        list.add(
            ConfigModel(
                "offline_hybrid_reuse_count_5_63_0",
                ConfigCenterManager.getAbTweaks().getModuleConfigAccessor("hitch")
                    .getString("offline_hybrid_reuse_count_5_63_0", "0")?:"0",
                "容器复用个数"
            )
        )

        // Same double fallback as above, here to an empty string.
        list.add(
            ConfigModel(
                "webp_config_5_64_0",
                ConfigCenterManager.getAbTweaks().getModuleConfigAccessor("hitch")
                    .getString("webp_config_5_64_0", "")?:"",
                "Webp配置信息"
            )
        )

        list.add(
            ConfigModel(
                "",
                params?.preRequestConfig.toString(),
                "预请求配置信息"
            )
        )

        list.add(
            ConfigModel("offline_hybrid_pre_request",
                WebConfigCenter.isPreRequestEnabled().toString(),
                "预请求开关")
        )

        // Reads the page configs cached under "list_page_configs" in the private "h5offline"
        // preferences; with nothing stored the list is empty.
        val pageConfigs: List<PageConfig> = GsonUtils.fromJson<List<PageConfig>>(
            requireContext().getSharedPreferences("h5offline", Context.MODE_PRIVATE)
                .getString("list_page_configs", ""),
            object : TypeToken<List<PageConfig>?>() {}.type
        ) ?: emptyList()
        // The parsed list itself is the value, so the pretty printer nests each PageConfig as a
        // JSON object instead of one flat string.
        list.add(
            ConfigModel("list_page_configs", pageConfigs, "GetPageConfigs接口数据")
        )
        WebConfigCenter.isUploadImageTestEnabled()


        // Pretty printing spreads the JSON over indented lines, so each entry is readable in the
        // text view.
        requireView().findViewById<TextView>(R.id.tvConfig).text =
            GsonBuilder().setPrettyPrinting().create().toJson(list)
    }

    /**
     * Empty, so calling it leaves the text as onViewCreated built it.
     */
    fun refresh() {

    }

    companion object {
        /**
         * Stores params under the same "debugParams" key that onViewCreated reads. A null params
         * is stored as null and read back as null.
         */
        fun newInstance(params: DebugParams?): PerformanceConfigFragment {
            val fragment = PerformanceConfigFragment()
            val bundle = Bundle()
            bundle.putParcelable("debugParams", params)
            fragment.arguments = bundle
            return fragment
        }
    }

}
