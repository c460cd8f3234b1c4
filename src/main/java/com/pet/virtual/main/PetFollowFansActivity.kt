package com.pet.virtual.main

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.hello.pet.R

/**
 * My follows and fans (/pet/fansFocus): two tabs, the users I follow and the users who follow
 * me. The intent extra [EXTRA_TAB] picks the tab to open (0 follows, 1 fans).
 *
 * While it is open, [followActivity] is this screen, so that list rows can show their confirm
 * dialogs on it.
 */
class PetFollowFansActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pet_follow_fans_activity)
        followActivity = this

        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { finish() }

        val titles = listOf(getString(R.string.pet_social_follow_tab), getString(R.string.pet_social_fans_tab))
        val pages = listOf<Fragment>(TabFollowFragment(), TabFansFragment())
        val viewPager = findViewById<ViewPager>(R.id.follow_fans_viewpager)
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        findViewById<TabLayout>(R.id.follow_fans_tab_layout).setupWithViewPager(viewPager)
        viewPager.currentItem = intent.getIntExtra(EXTRA_TAB, 0).coerceIn(0, pages.size - 1)
    }

    override fun onDestroy() {
        if (followActivity === this) {
            followActivity = null
        }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_TAB = "tab"

        /** The open follows/fans screen, or null when none is open. */
        @JvmStatic
        var followActivity: PetFollowFansActivity? = null
            private set
    }
}
