/*
 * Shows a pull-to-refresh, paged list of cat houses and returns the chosen house's id and name to
 * the caller as an activity result. init wires the refresh layout to the presenter's startLoad and
 * loadNext. The presenter answers through the IView callbacks below, which fill the adapter and
 * settle the refresh layout's loading state. Tapping a row or btn_no_with ends in selectHouse,
 * which sets RESULT_OK and finishes, while the close button finishes without setting a result.
 */
package com.pet.circle.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.pet.circle.main.adapter.CatHouseListAdapter
import com.pet.circle.main.model.CatHouseModel
import com.pet.circle.main.presenter.ISelectCatHomePresenter
import com.pet.circle.main.presenter.SelectCatHomePresenterImpl
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import kotlinx.android.synthetic.main.activity_select_cat_home.*

class SelectCatHouseActivity : BaseActivity(), ISelectCatHomePresenter.IView {
    companion object {

        private val TAG = "PictureSelectorTag"

        /**
         * Use this overload when the caller needs the selection back, since the result arrives in
         * the caller's onActivityResult under requestCode.
         */
        fun openActivity(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, SelectCatHouseActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Starts without a request code, so the extras set by selectHouse never reach the caller.
         */
        fun openActivity(context: Context) {
            val intent = Intent(context, SelectCatHouseActivity::class.java)
            context.startActivity(intent)
        }

        private const val TAG_EXPLAIN_VIEW = "TAG_EXPLAIN_VIEW"
    }

    private val adapter: CatHouseListAdapter by lazy { CatHouseListAdapter(this) }
    private val mPresenter: SelectCatHomePresenterImpl by lazy { SelectCatHomePresenterImpl(this, this) }

    override fun getContentView(): Int {
        return R.layout.activity_select_cat_home
    }

    override fun init() {
        super.init()
        setPresenter(mPresenter)

        // REFRESH_FOOTER_NOTHING is a static field of the library class, so this changes the
        // no-more-data text for every ClassicsFooter in the process, not only for this screen.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "- 内容到底了 -"

        ptrRefreshLayout.setOnRefreshListener {

            mPresenter.startLoad()
        }
        ptrRefreshLayout.setLoadMoreListenerAdapter {

            mPresenter.loadNext()
        }
        // Lets the footer stay under the last item after finishLoadMoreWithNoMoreData instead of
        // staying pinned to the bottom of the layout.
        ptrRefreshLayout.setEnableFooterFollowWhenLoadFinished(true)


        home_list.adapter = adapter
        home_list.layoutManager = LinearLayoutManager(this)


        adapter.setOnItemClickListener(object : CatHouseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

                val home = adapter.getItem(position)
                selectHouse(home.id, home.name)
            }
        })

        close.setOnClickListener {

            finish()
        }

        btn_no_with.setOnClickListener {

            selectHouse()
        }

        // This is the first page load, and mPresenter is already created here because setPresenter
        // above forced the lazy value.
        mPresenter.startLoad()
    }


    // Both extras are always written, and btn_no_with passes the defaults, so the caller still
    // gets RESULT_OK and must read the extras' contents to tell a real choice from none.
    private fun selectHouse(id: String = "", name: String = "") {

        val intent = Intent()
        intent.putExtra("house_id", id)
        intent.putExtra("house_name", name)
        setResult(RESULT_OK, intent)

        finish()
    }

    override fun addMoreData(list: List<CatHouseModel>?) {
        empty_list.visibility = View.GONE
        ptrRefreshLayout.visibility = View.VISIBLE
        adapter.addData(list)
        ptrRefreshLayout.finishLoadMore(true)

    }

    override fun emptyList() {
        empty_list.visibility = View.VISIBLE
        ptrRefreshLayout.visibility = View.GONE
    }

    override fun loadNextError() {

        ptrRefreshLayout.finishLoadMore(false)

    }

    override fun refreshList(list: List<CatHouseModel>?) {

        empty_list.visibility = View.GONE
        ptrRefreshLayout.visibility = View.VISIBLE
        ptrRefreshLayout.finishRefresh()
        adapter.setData(list)

        val recyclerViewState = home_list.layoutManager?.onSaveInstanceState()
        home_list.layoutManager?.onRestoreInstanceState(recyclerViewState)
    }

    override fun showNoMoreData() {

        ptrRefreshLayout.finishLoadMoreWithNoMoreData()
    }
}
