/*
 * Shows the stored message as a long-duration toast on the given activity each time run is called.
 */
package com.hello.pet.livefeed.feed

import android.app.Activity
import android.widget.Toast

internal class ShowToastTask(private val activity: Activity, private val message: String) {
    fun run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
