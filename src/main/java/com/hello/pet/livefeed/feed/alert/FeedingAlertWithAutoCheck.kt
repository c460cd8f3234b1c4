/*
 * Subclass of PetFeedingAlert that passes its constructor arguments straight up; its initLoader
 * override only forwards to the superclass unchanged.
 */
package com.hello.pet.livefeed.feed.alert

import android.app.Activity
import com.hello.pet.support.alert.wukong.PetFeedingAlert
import java.util.HashMap

class FeedingAlertWithAutoCheck(activity: Activity?, data: PetFeedingAlert.FeedingAlertData) :
        PetFeedingAlert(activity, data) {

    override fun initLoader(activity: Activity?, url: String?, data: HashMap<String, *>) {
        super.initLoader(activity, url, data)
    }

}
