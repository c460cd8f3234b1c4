/*
 * Sets up the A/B test client after NetTask has run. Its config reads location and user data
 * through callbacks, so the client gets current values on each call. A local broadcast receiver
 * then recomputes the user split key on login and logout. Any exception is printed and swallowed,
 * so startup goes on without A/B testing.
 */
package com.cytavel.atlas.application.task

import android.content.Context
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cytavel.abtest.core.CytaVelAbTest
import com.cytavel.abtest.core.config.HelloABTestConfig
import com.cytavel.abtest.core.config.IABTestLocationInfo
import com.cytavel.abtest.core.config.IABTestUserInfo
import com.cytavel.bundlelibrary.business.receiver.LoginOrOutReceiver
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.mapbundle.LocationManager
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.startup.task.Task

import java.util.Collections

class AbTestTask(
    private val context: Context,
    private val isRelease: Boolean,
    private val env: String
    ) : Task() {

    /**
     * Non-null once a receiver is registered, so a repeated run on the same instance skips
     * registering again; volatile makes the null check see writes from other threads.
     */
    @Volatile
    private var loginOrOutReceiver: LoginOrOutReceiver? = null

    override fun run() {
        try{
            val helloABTestConfig = HelloABTestConfig()
            helloABTestConfig.sourceTag = "jiemao"
            helloABTestConfig.env = env
            // Each getter asks the location manager when it is called, so the client sees the
            // current city and coordinates rather than values captured at init.
            helloABTestConfig.locationInfo = object : IABTestLocationInfo{
                override fun getCityCode(): String {
                    return LocationManager.getInstance().cityCode
                }

                override fun getAddress(): String {
                    return LocationManager.getInstance().adCode
                }

                override fun getLatitude(): Double? {
                    return LocationManager.getInstance().currentLatLng.latitude
                }

                override fun getLongitude(): Double? {
                    return LocationManager.getInstance().currentLatLng.longitude
                }
            }
            helloABTestConfig.userInfo = object: IABTestUserInfo{
                // The user id and guid are read from the database on every call rather than
                // cached, so they follow the current login state.
                override fun getUserId(): String? {
                    val userId = DBAccessor.getInstance().userAccessor.getLoginInfo()
                    Logger.debugTagged("直播埋点","abtest配置用户信息---" + userId)
                    return userId
                }

                override fun getUserGuid(): String? {
                    return DBAccessor.getInstance().userAccessor.getGuid()
                }
            }
            CytaVelAbTest.init(context, helloABTestConfig)
            if (loginOrOutReceiver == null) {
                loginOrOutReceiver = LoginOrOutReceiver()
                // Login and logout both recompute the split key, because either one changes the
                // user id the config reports.
                loginOrOutReceiver?.setListener(object : LoginOrOutReceiver.OnLoginOrOutListener{
                    override fun onLoginSuccess() {
                        CytaVelAbTest.defaultInstance.setUserSplitKey()
                    }

                    override fun onLogoutSuccess() {
                        CytaVelAbTest.defaultInstance.setUserSplitKey()
                    }
                })
                // Registered through the local broadcast manager, so only in-process broadcasts
                // with these two actions reach the receiver.
                val filter = IntentFilter()
                filter.addAction("com.cytavel.login.action")
                filter.addAction("com.cytavel.logout.action")
                LocalBroadcastManager.getInstance(context).registerReceiver(loginOrOutReceiver!!, filter)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun dependsOn(): List<Class<out Task>> = Collections.singletonList(NetTask::class.java)

}
