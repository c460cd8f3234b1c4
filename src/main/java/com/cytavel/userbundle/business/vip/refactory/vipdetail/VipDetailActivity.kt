package com.cytavel.userbundle.business.vip.refactory.vipdetail

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.LevelEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.UserLevelEntity
import com.cytavel.userbundle.business.vip.refactory.vipdetail.presenter.VipDetailPresenter
import com.cytavel.userbundle.business.vip.refactory.vipdetail.presenter.VipDetailPresenterImp
import kotlinx.android.synthetic.main.vip_activity_detail.*

/**
 * VIP detail: the user's level and the next one to reach above two pages, the level's rights and the
 * growth score bill. Extras: "level" (UserLevelEntity) and "properties" (the rights) skip their
 * requests; "index" is the page opened first.
 */
class VipDetailActivity : BaseActivity(), VipDetailPresenter.View {

    private val presenter by lazy { VipDetailPresenterImp(this, this) }

    override fun getContentView() = R.layout.vip_activity_detail

    override fun init() {
        val rights = VipRightFragment().apply { arguments = intent.extras }
        val pages = listOf<Pair<Int, Fragment>>(
                R.string.user_str_vip_detail_rights to rights,
                R.string.user_str_vip_detail_score to VipScoreFragment())
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = pages.size

            override fun getItem(position: Int) = pages[position].second

            override fun getPageTitle(position: Int): CharSequence = getString(pages[position].first)
        }
        tabLayout.setupWithViewPager(viewPager)
        val index = intent.getIntExtra("index", 0)
        if (index in pages.indices) {
            viewPager.currentItem = index
        }
        setPresenter(presenter)
        presenter.load()
    }

    override fun showCurrentLevel(level: UserLevelEntity) {
        currentLevelTv.text = level.currentLevel?.levelName
        currentPointTv.text = getString(R.string.user_str_vip_detail_point, level.currentPoint)
    }

    override fun showNextLevel(level: LevelEntity) {
        // The top level has no next one: its request answers without a name.
        if (level.levelName.isNullOrEmpty()) {
            nextLevelTv.visibility = View.GONE
            return
        }
        nextLevelTv.visibility = View.VISIBLE
        nextLevelTv.text = level.upgradeDesc
                ?: getString(R.string.user_str_vip_detail_next, level.levelName, level.growthPoint)
    }
}
