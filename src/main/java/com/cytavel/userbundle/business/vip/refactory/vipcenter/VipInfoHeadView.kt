/*
 * Builds the VIP center header: avatar and nickname, a level card with growth progress, and a
 * four-column grid of rights. bindHeadInfo trims the rights to at most eight, hands the same list
 * to DiffHelper and the adapter, binds the level and installs click handlers. These handlers send
 * a tracking event and open VipDetailActivity or RightDetailActivity with the untrimmed rights in
 * the extras. The view is DiffHelper's ListUpdateCallback, so list updates computed there come
 * back through onChanged, onInserted, onMoved and onRemoved and are forwarded to the adapter
 * shifted past its headers. updateListProperty triggers such a refresh.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hello.pet.R
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageUrl
import com.cytavel.imageloader.loadImageWithRequest
import com.cytavel.userbundle.business.vip.model.entity.UserInfo
import com.cytavel.userbundle.business.vip.refactory.rightdetail.RightDetailActivity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.adapter.VipRightAdapter
import com.cytavel.userbundle.business.vip.refactory.vipcenter.diff.DiffHelper
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.UserLevelEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.utils.DateFormatUtils
import com.cytavel.userbundle.business.vip.refactory.vipdetail.VipDetailActivity
import kotlinx.android.synthetic.main.vip_view_head_info.view.*

class VipInfoHeadView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ListUpdateCallback {
    private val rightAdapter = VipRightAdapter()
    // DiffHelper reports its results back to this view, which is why the class implements
    // ListUpdateCallback.
    private val diffHelper = DiffHelper(this)

    init {
        LayoutInflater.from(context).inflate(R.layout.vip_view_head_info, this)
        rightRecyclerView.adapter = rightAdapter
        // Four columns, so the eight-item maximum fills two rows.
        rightRecyclerView.layoutManager = GridLayoutManager(context, 4)
    }

    fun bindHeadInfo(level: UserLevelEntity?, rights: List<PropertyEntity>?) {
        rights?.let {
            // 超过8个权益时只展示前7个和最后一个，最后一个作为聚合入口
            val list = if (it.size > 8) {
                // With 12 rights this keeps indices 0 to 6 and 11. slice copies references, so
                // setting polymerize on the last item also flags that same object in the full list
                // later passed to the click handlers.
                it.slice(listOf(0, 1, 2, 3, 4, 5, 6, it.size - 1)).also { sliced ->
                    sliced.last().polymerize = true
                }
            } else {
                it
            }
            diffHelper.setData(list as MutableList<PropertyEntity>)

            rightAdapter.setNewData(list)
        }
        level?.let {
            bindLevel(it)
        }

        // The listeners capture this call's level and full rights list; calling bindHeadInfo again
        // replaces them.
        cardLayout.setOnClickListener {
            onCardClick(level, rights, it)
        }

        growLayout.setOnClickListener {
            onGrowLayoutClick(level, rights, it)
        }

        // position counts within the trimmed list, while rights is the full list; with 12 rights,
        // tapping the aggregate entry sends index 7 and polymerize true.
        rightAdapter.setOnItemClickListener { adapter, view, position ->
            onPropertyItemClick(rights, adapter, view, position)
        }
        TextViewCompat.getAutoSizeTextType(userNameTv)
    }

    private fun onGrowLayoutClick(userLevelEntity: UserLevelEntity?, properties: List<PropertyEntity>?, view: View) {
        HiUBT.getInstance().trackEvent(ClickButtonEvent("",
                "APP_我的_会员中心首页新",
                "APP_我的_会员中心首页新_成长值查看明细"))
        // jumpType goes into the "index" extra: 1 for the growth link here, 0 for the card click.
        openDetail(userLevelEntity, properties, view, 1)
    }

    private fun onPropertyItemClick(rights: List<PropertyEntity>?, adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        HiUBT.getInstance().apply {
            val map = HashMap<String, String>()
            rightAdapter.getItem(position)?.propName?.let {
                map[""] = it
            }

            trackEvent(ClickButtonEvent("",
                    "APP_我的_会员中心首页新",
                    "APP_我的_会员中心首页新_权益").apply {
                rightAdapter.getItem(position)?.propName?.let {
                    putBusinessInfo("", it)
                }
            })

            val intent = Intent(view?.context, RightDetailActivity::class.java)
            // 跳转至指定权益所在的界面
            // 采用和VipDetailActivity相同的处理方式
            val rights = ArrayList<PropertyEntity>().apply {
                rights?.forEach { right ->
                    add(right)
                }
            }
            val bundle = Bundle().apply {
                putParcelableArrayList("list", rights)
                // label holds the current level guid set in bindLevel, so it reflects the last
                // bound level.
                putString("levelGuid", rightAdapter.label)
                putInt("index", position)
                putBoolean("polymerize", rightAdapter.getItem(position)?.polymerize ?: false)
            }


            intent.putExtras(bundle)
            view?.context?.startActivity(intent)
        }
    }

    private fun onCardClick(entity: UserLevelEntity?, rights: List<PropertyEntity>?, view: View) {
        HiUBT.getInstance().trackEvent(ClickButtonEvent("",
                "APP_我的_会员中心首页新",
                "PP_我的_会员中心首页新_会员背景卡"))

        // This view is passed rather than the clicked one; only its context is used to start the
        // activity.
        openDetail(entity, rights, this, 0)
    }

    private fun openDetail(entity: UserLevelEntity?, rights: List<PropertyEntity>?, view: View, jumpType: Int) {
        val intent = Intent(view.context, VipDetailActivity::class.java)

        val bundle = Bundle()
        // A null rights list or level just leaves that key out of the extras.
        rights?.let {
            val rights = ArrayList<PropertyEntity>().apply {
                it.forEach { right ->
                    add(right)
                }
            }
            bundle.putParcelableArrayList("properties", rights)
        }
        entity?.let {
            bundle.putParcelable("level", it)
        }

        bundle.putInt("index", jumpType)
        intent.putExtras(bundle)
        view.context.startActivity(intent)
    }

    private fun bindLevel(it: UserLevelEntity) {
        val levelEntity = it.currentLevel
        val keepCount = levelEntity?.growthPoint ?: 0
        val upgradeCount = it.nextLevel?.growthPoint ?: 0
        // Zero or missing growth thresholds leave the previous text in place.
        if (keepCount > 0) {
            keepLevelText.text = "$keepCount"
        }
        if (upgradeCount > 0) {
            upgradeLevelText.text = "$upgradeCount"
        }
        // The progress maximum is the next level's growth point, overridden below when there is no
        // next level.
        it.nextLevel?.let { next ->
            progress.setMaxProgress(next.growthPoint)
        }

        it.currentLevel?.let { current ->
            bgView.setBackgroundColor(current.color)
            current.bgImg?.let { url ->
                bgView.loadImageUrl(url)
            }

            cardTv.text = current.levelName
            contentTv.text = current.levelDesc
            progress.setArcBgColor(current.color)
            progress.setPointProgress(current.growthPoint.toFloat())
            rightAdapter.label = current.guid
        }

        // At the top level the maximum falls back to the current level's growth point; for
        // example, with current 1000 and no next level the maximum is 1000.
        if (it.nextLevel == null && it.currentLevel != null) {
            progress.setMaxProgress(it.currentLevel!!.growthPoint)
        }
        // The progress bar and the counter both show the user's current points, independent of the
        // level thresholds.
        progress.setProgress(it.currentPoint)
        growCountTv.text = it.currentPoint.toString()
        expireTv.text = "(${DateFormatUtils.formatDate(it.endDate, "")}"
    }

    fun bindUserInfo(info: UserInfo?) {
        info?.let {
            userNameTv.text = it.nickName
            // Avatar precedence: a non-empty portrait URL first, then a built-in drawable chosen
            // by sex (0, 1, or any other value), all circle-cropped.
            when {
                !TextUtils.isEmpty(it.headPortrait) -> {
                    it.headPortrait?.apply {
                        avatarIv.loadImageWithRequest(ImageStrategy.Builder()
                                .withScale(Config.SCALE.CIRCLE_CORP)
                                .toRequest(this))
                    }
                }
                it.sex == 0 -> {
                    avatarIv.loadImageWithRequest(ImageStrategy.Builder()
                            .withScale(Config.SCALE.CIRCLE_CORP)
                            .toRequestFromRes(R.drawable.user_headimg_man))
                }
                it.sex == 1 -> {
                    avatarIv.loadImageWithRequest(ImageStrategy.Builder()
                            .withScale(Config.SCALE.CIRCLE_CORP)
                            .toRequestFromRes(R.drawable.user_headimg_woman))
                }
                else -> {
                    avatarIv.loadImageWithRequest(ImageStrategy.Builder()
                            .withScale(Config.SCALE.CIRCLE_CORP)
                            .toRequestFromRes(R.drawable.user_headimg_nuetral))
                }
            }
        }
    }

    // 位置需要加上头部布局的数量
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        rightAdapter.notifyItemRangeChanged(position + rightAdapter.headerLayoutCount, count, payload)
    }

    override fun onInserted(position: Int, count: Int) {
        rightAdapter.notifyItemRangeInserted(position + rightAdapter.headerLayoutCount, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        // Both ends of a move shift by the header count; with one header, a move from 2 to 5
        // becomes 3 to 6.
        rightAdapter.notifyItemMoved(fromPosition + rightAdapter.headerLayoutCount, toPosition + rightAdapter.headerLayoutCount)
    }

    override fun onRemoved(position: Int, count: Int) {
        rightAdapter.notifyItemRangeRemoved(position + rightAdapter.headerLayoutCount, count)
    }

    // The list only gates the call and is not passed on; a null list skips the refresh entirely.
    fun updateListProperty(properties: List<PropertyEntity>?) {
        if (properties == null) {
            return
        }

        diffHelper.refresh()
    }

}
