/*
 * Drives one right's detail page from a PropertyEntity passed in the Bundle under "entity", with
 * an optional "levelGuid". getProperty claims the gift through VipService in a coroutine. On
 * success it sets the entity's giftStatus to 0 and hands the gift and the entity to the view; on
 * failure it shows the server message. loadBadgeData fetches the user's property statuses, copies
 * the matching entry onto the same entity, then redraws it. Because the entity is shared and
 * changed in place, refreshProperty shows whatever the latest of these calls left on it.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail.presenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.vip.refactory.api.VipService
import com.cytavel.userbundle.business.vip.refactory.rightdetail.model.api.GetPropertyRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyStatusEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.GUserPropertyStatusRequest
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RightDetailFragmentPresenterImp(context: Context, view: RightDetailFragmentPresenter.View?, val bundle: Bundle?) : AbstractPresenter(context, view), RightDetailFragmentPresenter {

    /**
     * Set from the constructor argument in init and may be null, so every view call here uses a
     * safe call.
     */
    var view: RightDetailFragmentPresenter.View? = null

    /**
     * Holds only the getProperty coroutine; the launch in loadBadgeData is not stored.
     */
    private var job: Job? = null

    /**
     * Read lazily from the Bundle on first access. It is null when the bundle or key is missing,
     * and then refreshProperty and loadBadgeData display nothing.
     */
    val entity: PropertyEntity? by lazy {
        bundle?.getParcelable<PropertyEntity>("entity")
    }

    private val levelGuid by lazy {
        bundle?.getString("levelGuid") ?: ""
    }

    init {
        this.view = view
    }

    /**
     * Matches entries by propGuid with TextUtils.equals. Each matching entry overwrites the six
     * fields, so if entries repeat, the last one wins.
     */
    private fun updatePropertyStatus(response: HiResponse<List<PropertyStatusEntity>>) {
        val list = response.data
        list.forEach {
            if (TextUtils.equals(it.propGuid, entity?.propGuid)) {
                entity?.badgeTitle = it.propCornerMark
                entity?.giftStatus = it.giftStatus
                entity?.giftReceivedBtnTitle = it.giftReceivedBtnTitle
                entity?.giftCanReceiveBtnTitle = it.giftCanReceiveBtnTitle
                entity?.actionStatus = it.actionStatus
                entity?.propType = it.propType
            }
        }

    }

    override fun refreshProperty() {
        entity?.let {
            view?.showProperty(it)
        }
    }

    override fun getProperty() {
        job = coroutine.launch {
            val response = run {
                val propType = entity?.propType ?: 0
                val propGuid = entity?.propGuid
                // Without a propGuid no request is sent and res stays null. That falls into the
                // error branch below with a null message.
                val res = if (null != propGuid) {
                    val request = GetPropertyRequest(propGuid, levelGuid, propType)
                    UserNetClient.instance.createPlatformService(VipService::class.java).fetchGift(request).await()
                } else null
                res
            }
            // Returns before touching the view if the hosting activity is already destroyed.
            if (UserUtils.isActivityDestroyed(context as BaseActivity)) return@launch
            if (response?.isSuccess == true) {
                val value = response.data
                value?.let {
                    // giftStatus is reset locally to 0 rather than fetched again. A successful
                    // response whose data is null shows neither a gift nor an error.
                    entity?.giftStatus = 0
                    view?.showGift(it, entity)
                }
            } else {
                view?.showError(response?.msg)
            }
        }
    }

    override fun loadBadgeData() {
        coroutine.launch {
            val response = run {
                // Unlike getProperty, this await receives the presenter itself. A failed response
                // leaves both the entity and the view untouched.
                UserNetClient.instance.createPlatformService(VipService::class.java).fetchPropertyStatus(GUserPropertyStatusRequest()).await(this@RightDetailFragmentPresenterImp)
            }
            if (response.isSuccess) {
                updatePropertyStatus(response)
                entity?.let {
                    view?.showProperty(it)
                }
            }
        }
    }

}
