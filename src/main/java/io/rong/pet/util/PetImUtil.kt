/*
 * Helpers for the pet chat screens that check whether device location is available, read the
 * stored user id from shared preferences, and run an action only when the account service reports
 * a logged-in user, otherwise starting its login flow.
 */
package io.rong.pet.util

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.router.HelloRouter

object PetImUtil {
    /**
     * Resolved once through the router on first use; if it is null, checkUserLogin neither runs
     * the action nor starts login.
     */
    private val accountService: IAccountService? by lazy {
        HelloRouter.getService(IAccountService::class.java)
    }

    fun checkGPSIsOpen(activity: Activity?): Boolean {
        val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        // 判断GPS是否正常启动
        val gps = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // 判断网络定位是否正常启动
        val network = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Returns true if either provider is enabled; a null activity leaves both results null,
        // giving false.
        return (gps == true) || (network == true)
    }

    fun userId(context: Context): String? {
        val spHandle = SPHandle.getInstance(context, "sp_miaowa_shareinfo")
        return spHandle.getString("key_miaowa_id")
    }
    fun checkUserLogin(context: Context?, action: () -> Unit) {
        // The action runs only when logged in; with a null context a logged-out user gets no login
        // prompt.
        if (accountService != null && accountService!!.isLogin()) {
            action()
        } else {
            context?.let {
                accountService?.startLogin(it)
            }
        }
    }
}
