package com.cytavel.atlas.application.task

import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.cytavel.allpay.HelloAllPay
import com.cytavel.allpay.init.AllPayConfig
import com.cytavel.allpay.init.IAllPayAuthInfo
import com.cytavel.allpay.init.IAllPayLocationInfo
import com.cytavel.allpay.init.ILoadIconListener
import com.cytavel.allpay.init.IRouteCallback
import com.cytavel.allpay.init.IToastMsgListener
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.NetworkingProvider
import com.cytavel.router.HelloRouter
import com.cytavel.startup.task.Task

/**
 * Sets up the cashier: its gateway client, the logged-in user's token, the location it reports,
 * and how it toasts, loads channel icons and opens pages.
 */
class HelloAllPayTask(private val isRelease: Boolean, private val envTag: String) : Task() {

    override fun run() {
        val config = AllPayConfig().apply {
            retrofit = Fetch.createRetrofit(object : NetworkingProvider() {
                override fun url(): String = EnvironmentManger.getInstance().getApiUrl("platform")

                override fun onTestFailed() {
                }

                override fun customCryptoConfig(): NetworkingProvider.CryptoConfig = NetworkingProvider.CryptoConfig().apply { isEnabled = isRelease }
            })
            authInfo = object : IAllPayAuthInfo {
                override val accessToken: String?
                    get() = DBAccessor.getInstance().userAccessor.token
                override val userId: String?
                    get() = DBAccessor.getInstance().userAccessor.guid
                override val authSign: String?
                    get() = null
            }
            locationInfo = object : IAllPayLocationInfo {
                override val cityCode: String?
                    get() = LocationManager.getInstance().cityCode
                override val adCode: String?
                    get() = LocationManager.getInstance().adCode
                override val latitude: Double?
                    get() = LocationManager.getInstance().currentLatLng?.latitude
                override val longitude: Double?
                    get() = LocationManager.getInstance().currentLatLng?.longitude
            }
            toastMsgListener = object : IToastMsgListener {
                override fun showToast(msg: String) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                }
            }
            loadIconListener = object : ILoadIconListener {
                override fun loadIcon(context: Context, iconUrl: String, imageView: ImageView) {
                    Glide.with(context).load(iconUrl).into(imageView)
                }
            }
            routeCallback = object : IRouteCallback {
                override fun navigate(context: Context, url: String) {
                    HelloRouter.open(context, url)
                }

                override fun navigateWithParams(context: Context, url: String, params: Map<String, Any?>?) {
                    val request = HelloRouter.createUriRequest(context, url)
                    params?.forEach { (key, value) -> request.putExtra(key, value?.toString()) }
                    request.start()
                }
            }
        }
        HelloAllPay.init(mContext, config)
    }

    override fun dependsOn() = listOf(NetTask::class.java, DatabaseTask::class.java)
}
