/*
 * Loads the alert for key live_feed_ticket_hotel_pay with the caller's data map as given. Gravity,
 * dimming and outside-touch handling are left to the base class.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import com.hello.pet.support.alert.PetAlertPreload

class PetTicketHotelPayAlert(
    activity: Activity?,
    data: HashMap<String, Any>,
    val key: String = "live_feed_ticket_hotel_pay",
) : AbstractWuKongAlert() {

    init {
        initLoader(activity, PetAlertPreload.getInstance().getUrl(key), data)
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
