/*
 * Fills the rights list screen from the launching activity's extras and falls back to a network
 * fetch. loadData reads index, polymerize and levelGuid first, so both paths pass the same values
 * to showList.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail.presenter

import android.app.Activity
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.vip.refactory.api.VipService
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.UserPropertyRequest
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.launch

class RightDetailPresenterImp(val activity: Activity, val view: RightDetailPresenter.View) : AbstractPresenter(activity, view), RightDetailPresenter {

    private var index = 0

    /**
     * When true, the last item is selected instead of index; for example, a 5-item list selects
     * position 4.
     */
    private var polymerize = false

    private var levelGuid = ""

    private fun loadDataFromNet() {
        coroutine.launch {
            val response = run {
                UserNetClient.instance.createPlatformService(VipService::class.java).fetchUserProperties(UserPropertyRequest()).await()
            }
            if (response.isSuccess) {
                val list = response.data
                // Only a successful response reaches the view; on failure nothing is shown.
                view.showList(list, if (polymerize) list!!.size - 1 else index, levelGuid)
            }
        }
    }

    override fun loadData() {
        val bundle = activity.intent.extras
        index = bundle?.getInt("index") ?: 0
        polymerize = bundle?.getBoolean("polymerize") ?: false
        levelGuid = bundle?.getString("levelGuid") ?: ""

        val list = bundle?.getParcelableArrayList<PropertyEntity>("list")

        // A missing or empty "list" extra triggers the request. Returning here keeps the local
        // list from also being shown.
        if (null == list || list.isEmpty()) {
            loadDataFromNet()
            return
        }

        view.showList(list, if (polymerize) list.size - 1 else index, levelGuid)
    }

}
