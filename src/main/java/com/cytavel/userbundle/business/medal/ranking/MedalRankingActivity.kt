/*
 * Shows a leaderboard of users ranked by medal count for the city of the current location. A
 * header shows the viewer's own rank and their cached avatar. init reads the user id, wires up the
 * list and calls checkLocationAndLoad. If location is off, that shows the location error view;
 * otherwise it takes the city code and calls observeViewModel, which registers LiveData observers
 * once and then requests the rank info and the first page. Later pages come from the load-more
 * listener, each page is appended to the adapter, and the three show* methods decide which of the
 * error views or the list is visible.
 */
package com.cytavel.userbundle.business.medal.ranking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.mapbundle.LocationManager
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.isVisibleView
import com.cytavel.support.kotlin.extensions.visible
import com.cytavel.userbundle.business.medal.broadcast.MedalReceiver
import com.cytavel.userbundle.business.medal.home.MedalHomeActivity
import com.cytavel.userbundle.business.medal.model.MedalRankingViewModel
import com.cytavel.userbundle.business.medal.model.entity.MedalRankingInfo
import com.cytavel.userbundle.business.medal.model.entity.MedalRankingListItem
import com.cytavel.userbundle.business.medal.utils.MedalLocationUtils
import com.cytavel.userbundle.business.medal.view.MedalLoadMoreView
import com.cytavel.userbundle.utils.UserUtils
import com.hello.pet.R
import kotlinx.android.synthetic.main.user_activity_medal_ranking.*
import java.util.ArrayList

/**
 * 用户地点排行和徽章数量页面
 */
class MedalRankingActivity : BaseBackActivity() {

    /**
     * medalReceiver 收到广播后关闭页面
     */
    private var medalReceiver: MedalReceiver? = null

    /**
     * Inflated lazily with no parent view, so it exists before initViews adds it as the adapter
     * header and showRankingInfo writes into it.
     */
    private val headerView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.user_view_medal_ranking_header, null)
    }

    /**
     * Rows come from the view model through appendRankingList and are only ever appended here,
     * never replaced.
     */
    private val rankingAdapter: BaseQuickAdapter<MedalRankingListItem, BaseViewHolder> =
            object : BaseQuickAdapter<MedalRankingListItem, BaseViewHolder>(R.layout.user_item_medal_ranking, arrayListOf()) {
                override fun convert(holder: BaseViewHolder, item: MedalRankingListItem) {
                    bindItem(holder, item)
                }

                private fun bindItem(helper: BaseViewHolder, item: MedalRankingListItem) {
                    val ivRanking: AppCompatImageView = helper.getView(R.id.ivRanking)
                    val tvRanking: AppCompatTextView = helper.getView(R.id.tvRanking)
                    val tvUserName: AppCompatTextView = helper.getView(R.id.tvUserName)
                    val tvMedalCount: AppCompatTextView = helper.getView(R.id.tvMedalCount)

                    // Both rank views are hidden first because row views are recycled, so a row
                    // that earlier showed a trophy must not keep it when it is reused for a
                    // numeric rank.
                    ivRanking.gone()
                    tvRanking.gone()
                    // 前三名显示奖杯图标，其余显示名次数字
                    when (item.rank.toInt()) {
                        1 -> {
                            ivRanking.visible()
                            ivRanking.setImageResource(R.drawable.user_medal_icon_ranking_first)
                        }
                        2 -> {
                            ivRanking.visible()
                            ivRanking.setImageResource(R.drawable.user_medal_icon_ranking_second)
                        }
                        3 -> {
                            ivRanking.visible()
                            ivRanking.setImageResource(R.drawable.user_medal_icon_ranking_third)
                        }
                        else -> {
                            // Ranks other than 1, 2 or 3 show the number as text; for example,
                            // rank "7" shows "7" and hides the trophy image.
                            tvRanking.visible()
                            tvRanking.text = item.rank
                        }
                    }

                    tvUserName.text = item.userNickName
                    // The medal count string from the item is passed into a formatted resource
                    // string rather than shown raw.
                    tvMedalCount.text = getString(R.string.user_str_medal_ranking_medal_num, item.medalNum)
                }
            }

    private var rankingViewModel: MedalRankingViewModel? = null
    /**
     * Empty until a city code has been read from LocationManager; while it is empty, load-more and
     * initial loading are both skipped.
     */
    private var cityCode: String = ""
    /**
     * Filled from the intent extra in init; start(context) puts an empty string there, so the
     * extra is always present when the screen is opened through start.
     */
    private var userId: String = ""

    override fun getContentView(): Int {
        return R.layout.user_activity_medal_ranking
    }

    override fun init() {
        super.init()
        // Must run before checkLocationAndLoad, because observeViewModel passes userId to
        // initRankingInfo.
        this.userId = intent.getStringExtra(USER_ID_EXTRA)!!
        initViews()
        checkLocationAndLoad()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the receiver gets its broadcast, the callback closes this page; it is unregistered
        // in onDestroy.
        medalReceiver = MedalReceiver {
            finish()
        }
        medalReceiver?.registerReceiver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        medalReceiver?.unregisterReceiver(this)
    }

    override fun onResume() {
        super.onResume()
        // The location view is only visible after a location error, so this reruns the check when
        // the user returns, for example after turning location on in settings.
        if (isVisibleView(locationView)) {
            checkLocationAndLoad()
        }
    }

    override fun isTintStatusBar(): Boolean {
        return true
    }

    private fun showRankingInfo(info: MedalRankingInfo) {
        // Ranks above 999 are capped for display: 1500 becomes "999+", while 42 stays "42".
        val ranking = if (info.rank.toInt() > 999) "999+" else info.rank
        headerView.findViewById<AppCompatTextView>(R.id.tvRanking).text = getString(R.string.user_str_medal_ranking_info, ranking)
    }

    private fun appendRankingList(list: ArrayList<MedalRankingListItem>) {
        rankingAdapter.addData(list)
        rankingAdapter.loadMoreComplete()
    }

    private fun initViews() {
        // The header must be added before the adapter is attached, so it appears above the first
        // ranking row.
        rankingAdapter.addHeaderView(headerView)
        rvRankingList.adapter = rankingAdapter
        rvRankingList.layoutManager = LinearLayoutManager(this)
        //列表Item事件
        rankingAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? MedalRankingListItem)?.let {
                // The last argument is true only when the tapped row belongs to the same user id
                // this screen was started with.
                MedalHomeActivity.startForUser(this, it.userNewId, userId == it.userNewId)
            }
        }
        // Load-more is requested only when a city code is known; the result comes back through the
        // rankingListData or loadMoreEndData observers.
        rankingAdapter.setOnLoadMoreListener({
            if (cityCode.isNotEmpty()) {
                rankingViewModel?.loadMoreRankingList(cityCode)
            }
        }, rvRankingList)
        rankingAdapter.setLoadMoreView(MedalLoadMoreView())
        netErrorView.setOnBtnClick {
            // The list is shown first so that checkLocationAndLoad can switch to the location
            // error view if location is still off.
            showRankingList()
            checkLocationAndLoad()
        }

        val userNewId = DBAccessor.getInstance().userAccessor.userNewId
        if (!TextUtils.isEmpty(userNewId)) {
            // The avatar URL is cached in shared preferences under the user's id, and gender is
            // cached under a fixed key with a default of -1.
            val headImageUrl = SPHandle.getInstance(this, "last_user_head_image").getString(userNewId, null)
            val gender = SPHandle.getInstance(this, "last_user_head_image").getInt("user_sex", -1)
            loadHeaderIcon(headImageUrl, gender, headerView.findViewById(R.id.ivHeaderIcon))
        }
    }

    /**
     * 检查位置是否开启，若开启则获取城市编码并加载排行数据，否则显示位置信息错误界面
     */
    private fun checkLocationAndLoad() {
        if (!MedalLocationUtils.isLocationEnabled(this)) {
            showLocationError()
        } else {
            // If no city code is available yet, nothing is loaded and the current view stays as it
            // is.
            cityCode = LocationManager.getInstance().cityCode
            if (cityCode.isNotEmpty()) {
                observeViewModel()
            }
        }
    }

    private fun observeViewModel() {
        // Observers are registered only on the first call; later calls, from onResume or the retry
        // button, only request the data again.
        if (rankingViewModel == null) {
            rankingViewModel = ViewModelProviders.of(this).get(MedalRankingViewModel::class.java)
            rankingViewModel?.let { viewModel ->
                viewModel.rankingInfoData?.observe(this, Observer {
                    showRankingInfo(it)
                })
                viewModel.rankingListData?.observe(this, Observer {
                    appendRankingList(it)
                    showRankingList()
                })
                viewModel.loadMoreEndData?.observe(this, Observer {
                    // Each state LiveData carries a Boolean, and only a true value changes the
                    // adapter or the view.
                    if (it) {
                        rankingAdapter.loadMoreEnd()
                    }
                })
                viewModel.loadMoreFailData?.observe(this, Observer {
                    if (it) {
                        rankingAdapter.loadMoreFail()
                    }
                })
                viewModel.netErrorData?.observe(this, Observer {
                    if (it) {
                        showNetError()
                    }
                })
            }
        }
        if (cityCode.isNotEmpty()) {
            // Both the header info and the first page are requested together for the same city
            // code.
            rankingViewModel?.initRankingInfo(userId, cityCode)
            rankingViewModel?.initRankingList(cityCode)
        }
    }

    private fun showNetError() {
        netErrorView.visible()
        locationView.gone()
        rvRankingList.gone()
    }

    private fun showLocationError() {
        netErrorView.gone()
        locationView.visible()
        rvRankingList.gone()
    }

    private fun showRankingList() {
        netErrorView.gone()
        locationView.gone()
        rvRankingList.visible()
    }

    fun onEmptyAction() {
    }

    private fun loadHeaderIcon(url: String?, gender: Int, view: AppCompatImageView) {
        // A null URL skips loading, so the image view keeps whatever the layout gives it.
        url?.let {
            // The gender-based default head image is used both as the placeholder and as the error
            // image.
            val placeholder = UserUtils.getHeadImageByGender(gender)
            val strategy = ImageRequestStrategy.Builder(it)
                    .withScale(Config.SCALE.CIRCLE_CORP)
                    .withPlaceholder(placeholder)
                    .withErrorRes(placeholder)
                    .build()
            ImageLoaderManager.loadImage(strategy, view)
        }
    }

    companion object {
        private const val USER_ID_EXTRA = "USER_ID"

        /**
         * Delegates with an empty user id, so no row will match the viewer when a row is tapped.
         */
        fun start(context: Context) = start(context, "")

        fun start(context: Context, userId: String) {
            val intent = Intent(context, MedalRankingActivity::class.java)
            intent.putExtra(USER_ID_EXTRA, userId)
            context.startActivity(intent)
        }
    }

}
