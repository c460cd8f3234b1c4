/*
 * Shows a tabbed debug screen for the web container. It reads DebugParams from the launching
 * Intent and hands the same object to four config fragments shown in a ViewPager, with a TabLayout
 * naming each page. startActivity puts the params under the key that init reads back.
 */
package com.cytavel.bundlelibrary.phWeb.debug

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.ui.view.HMUITopBar

class DebugTabActivity:BaseActivity() {
    override fun getContentView():Int = R.layout.h5offline_debug_tab_activity
    var params:DebugParams? = null
    var titles = mutableListOf<String>()
    var fragments = mutableListOf<Fragment>()
    override fun init() {

        super.init()
        // Null when the extra is missing; each fragment then receives null params.
        params = intent?.getParcelableExtra("debugParams")
        titles = mutableListOf("交互体验","性能优化","监控安全","顺风车业务")
        // Index order must line up with titles, since the pager adapter looks up the page and its
        // title by the same position.
        fragments = mutableListOf(
            UIConfigFragment.newInstance(params),
            PerformanceConfigFragment.newInstance(params),
            TrackFragment.newInstance(params),
            HitchConfigFragment.newInstance(params)
        )
        findViewById<HMUITopBar>(R.id.topBar).setTitleText("Hybrid容器Debug工具")
        findViewById<HMUITopBar>(R.id.topBar).setOnLeftClickListener {
            finish()
        }

        findViewById<ViewPager>(R.id.viewPager).adapter= object:FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int):Fragment = fragments[position]
            override fun getPageTitle(position: Int):CharSequence? = titles[position]
        }
        // Called after the adapter is set so the tabs are built from the adapter's page titles.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
    }

    fun release() {}
    companion object{
        @JvmStatic
        fun startActivity(context: Context,debugParams: DebugParams) {
            val intent = Intent(context,DebugTabActivity::class.java)
                .putExtra("debugParams",debugParams)
            context.startActivity(intent)
        }
    }
}
