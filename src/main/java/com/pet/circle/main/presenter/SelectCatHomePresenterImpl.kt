/*
 * Pages through the cat house subscription list for a view that needs a login, asking for
 * PAGE_SIZE records per page. It then tells the view to show an empty state, replace the list,
 * append records or show that no more data exists. startLoad restarts from the first page, and
 * loadNext asks for the page after the last one the server reported. The page is stored in
 * curPage, which changes only when a reply succeeds, so a second call made before a reply arrives
 * asks for the same page.
 */
package com.pet.circle.main.presenter

import android.content.Context

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.networking.http.core.await
import com.pet.circle.main.api.MTRetrofit
import com.pet.circle.main.api.PostCardService
import com.pet.circle.main.model.CatHouseSubscribesRequest
import com.pet.circle.main.model.CatHouseSubscribesResp

import kotlinx.coroutines.launch

class SelectCatHomePresenterImpl(context: Context, var mView: ISelectCatHomePresenter.IView?):
    AbstractMustLoginPresenter(context,mView as ErrorMessageView?),ISelectCatHomePresenter{

    private val PAGE_SIZE = 20

    /**
     * Zero means nothing is loaded yet, and each request asks for curPage + 1.
     */
    private var curPage = 0
    private fun loadData() {
        mView?.showLoading()
        coroutine.launch {
            val request=CatHouseSubscribesRequest().apply {
                pageSize=PAGE_SIZE
                // For example, after page 2 is loaded, the next request asks for page 3.
                this.curPage=this@SelectCatHomePresenterImpl.curPage+1

            }
            val response = MTRetrofit
                .instance()
                .getService(PostCardService::class.java)
                .loadCatHouseList(request)
                .await(this@SelectCatHomePresenterImpl)
           mView?.hideLoading()
            if(response.isSuccess&&response.data!=null){
                // The page number comes from the server reply, not from counting locally.
                curPage = response.data!!.page?.curPage!!
                // Page 1 means a fresh load, so the list is replaced rather than extended.
                if(curPage==1){
                    if(response.data!!.records.isNullOrEmpty()){
                        mView?.emptyList()
                    }else{
                        mView?.refreshList(response.data!!.records!!)
                    }

                }
                else{
                    val records=response.data!!.records
                    if(records.isNullOrEmpty()){
                        mView?.showNoMoreData()
                    }else{
                        mView?.addMoreData(records!!)
                    }
                }

                // When the reply's page equals the total page count (for example 3 of 3),
                // no-more-data is shown, even if records were just added.
                if(curPage==response.data!!.page?.pages!!){
                    mView?.showNoMoreData()
                }
            }else{
                // On failure curPage stays unchanged, so loadNext asks for the same page again.
                mView?.showError(response.msg)
            }
        }

    }

    override fun loadNext() {
        loadData()
    }

    override fun startLoad() {
        curPage = 0
        loadData()
    }

}
