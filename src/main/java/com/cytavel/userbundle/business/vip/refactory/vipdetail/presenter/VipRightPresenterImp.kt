/*
 * Splits the user's VIP properties into locked and unlocked lists for the view. Properties come
 * from the "properties" array in the arguments bundle when it is present; otherwise they are
 * fetched once in a coroutine from AbstractPresenter. Both paths end in showProperties, which
 * drops disabled items and sends the two lists.
 */
package com.cytavel.userbundle.business.vip.refactory.vipdetail.presenter

import android.content.Context
import android.os.Bundle
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.vip.refactory.api.VipService
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.UserLevelEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.UserPropertyRequest
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.launch

class VipRightPresenterImp(context: Context, val view: VipRightPresenter.View, val arguments: Bundle?) :
    AbstractPresenter(context, view), VipRightPresenter {

    /**
     * Null when there are no arguments, no "level" entry, or that entry has no current level.
     */
    var currentGuid: String? = null
    var properties: ArrayList<PropertyEntity>? = null

    init {
        currentGuid = arguments?.getParcelable<UserLevelEntity>("level")?.currentLevel?.guid
    }

    override fun load() {
        // An empty list in the bundle is not null, so the view gets two empty lists and no request
        // is made.
        properties = arguments?.getParcelableArrayList("properties")
        if (properties != null) {
            showProperties(properties!!)
        } else {
            loadDataFromNet()
        }
    }

    private fun loadDataFromNet() {
        coroutine.launch {
            val response = UserNetClient.createPlatformService(VipService::class.java)
                .fetchUserProperties(UserPropertyRequest())
                .await()
            // Only a successful response updates the view; otherwise the view gets no call, not
            // even showError.
            if (response.isSuccess) {
                try {
                    // If the data is not an ArrayList, the cast throws, the catch prints the trace
                    // and the view gets nothing.
                    properties = response.data as ArrayList<PropertyEntity>
                    properties?.let {
                        showProperties(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun showProperties(properties: ArrayList<PropertyEntity>) {
        val unLockedProperties = ArrayList<PropertyEntity>()
        val lockedProperties = ArrayList<PropertyEntity>()
        for (item in properties) {
            // Items that are not enabled go into neither list.
            if (!item.isEnableProperty()) {
                continue
            }
            // For [A enabled and locked, B disabled, C enabled and unlocked], locked is [A] and
            // unlocked is [C].
            if (item.isLock()) {
                lockedProperties.add(item)
            } else {
                unLockedProperties.add(item)
            }
        }
        // Both lists are sent even when empty, locked first.
        view.showLockedProperties(lockedProperties)
        view.showUnlockedProperties(unLockedProperties)
    }
}
