/*
 * Loads a share alert whose page URL is the caller's dslUrl or, failing that, the preloaded URL
 * for key. Its data is the DynamicShareData converted by toHashMap.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import com.hello.pet.support.alert.PetAlertPreload
import com.hello.pet.support.alert.wukong.model.DynamicShareData

open class PetTopicShareAlert(
    activity: Activity?,
    dslUrl: String? = null,
    data: DynamicShareData,
    val key: String = "pet_topic_share_dialog",
) : AbstractWuKongAlert() {

    companion object {
        const val defaultKey = "topic_detail_share"
    }

    init {
        initLoader(
            activity,
            if (dslUrl.isNullOrEmpty()) {
                PetAlertPreload.getInstance().getUrl(key)
            } else {
                dslUrl
            },
            data.toHashMap()
        )
    }

    override fun show() {
        waitAlertReady {
            if (it) wkInsert?.show()
        }
    }

    override fun dismiss() {
        wkInsert?.close()
    }
}
