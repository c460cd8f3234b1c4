/*
 * Sets up the ad SDK once at app start. It keeps the host's click listener, initialises shared
 * utilities, and wires MagicCube with location, click, routing and user/login bridges. Those
 * bridges read from the passed config and the local user database each time they are called. Card
 * clicks and router navigation from MagicCube both end in openUrl, which drops empty links and
 * hands the rest to the stored listener. initialize also reads a remote switch for
 * mutual-exclusion mode and creates the plugins, and ondestroy forwards teardown to the hello
 * report manager.
 */
package com.cytavel.ads

import android.app.Application
import android.content.Context
import com.cytavel.ads.config.BaseAdsConfig
import com.cytavel.ads.config.HBAdClickListener
import com.cytavel.ads.config.IOnLoginCallback
import com.cytavel.ads.ext.logd
import com.cytavel.ads.ext.loge
import com.cytavel.ads.plugincore.HBAdPlugin
import com.cytavel.ads.plugincore.hello.HBHelloReportManager
import com.cytavel.ads.utils.AdsUtil
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.magiccube.v2.configs.IGlobalClickHandler
import com.cytavel.magiccube.v2.configs.ILocationManager
import com.cytavel.magiccube.v2.configs.IRouter
import com.cytavel.magiccube.v2.configs.IUserManager
import com.cytavel.magiccube.v2.configs.MagicCube
import com.cytavel.magiccube.v2.configs.MagicStarer

object HBMobileAds {

  const val MUTUAL_KEY = "app_mutex_admaster"

  const val STRATEGY_NORMAL = 100
  const val STRATEGY_SPLASH_SKIP = 101 // 跳过开屏

  var strategy = STRATEGY_NORMAL
    @JvmStatic set
  var schemeUrl = ""
    @JvmStatic set

  // 是否在互斥开启状态
  var isMutual = false

  // 当前是否展示了互斥广告
  var hasShownMutual = false


  /**
   * Only initialize sets this, so until it runs openUrl has nowhere to deliver links.
   */
  private var clickListener: HBAdClickListener? = null

  @JvmStatic
  fun setShownMutual(shown: Boolean) {
    hasShownMutual = shown
  }


  /**
   * 初始化
   * @param context Application
   * @param channel 渠道号
   * @param config 相关依赖的配置
   */
  fun initialize(
      context: Application, channel: String,
      config: BaseAdsConfig
  ) {

    clickListener = config.getClickListener()
    // A missing listener is only logged and setup goes on, so every later openUrl silently does
    // nothing.
    if (clickListener == null) {
      loge("Ads", "AdsConfig.HBAdClickListener 不能为空！")
    }

    // 初始化公共方法
    AdsUtil.init(context, config)

    // 集成点击组件 MagicCube
    val starter = MagicStarer.Builder()
        .withLocationManager(object : ILocationManager {
          override fun getAdCode(): String? {
            return config.getGpsInfo()?.ad
          }

          override fun getCityCode(): String? {
            return config.getGpsInfo()?.city
          }

          override fun getLat(): Double {
            // Without GPS info, latitude and longitude fall back to 0.0 while the area and city
            // codes come back null.
            return config.getGpsInfo()?.lat ?: 0.0
          }

          override fun getLng(): Double {
            return config.getGpsInfo()?.lon ?: 0.0
          }
        })
        .withClickHandler(object : IGlobalClickHandler {
          override fun onCardClick(url: String) {
            // 卡片点击交由上层路由跳转
            openUrl(context, url)
          }

        })
        .withRouter(object : IRouter {
          override fun navigator(url: String) {
            openUrl(context, url)
          }

        })
        .withUserManager(object : IUserManager {
          override fun getUserGuid(): String? {
            return DBAccessor.getInstance().userAccessor.guid
          }

          override fun getUserNewId(): String? {
            return DBAccessor.getInstance().userAccessor.userNewId
          }

          override fun getUserToken(): String? {
            return DBAccessor.getInstance().userAccessor.token
          }

          // The result is relayed from the app's login handler to MagicCube's callback. With no
          // loginHandler, nothing runs and the callback gets no answer.
          override fun gotoLogin(callback: IUserManager.IOnLoginCallback) {
            config.loginHandler?.gotoLogin(object : IOnLoginCallback {
              override fun onLoginFailed() = callback.onLoginFailed()
              override fun onLoginSuccess() = callback.onLoginSuccess()

            })
          }

          override fun hasLogin(): Boolean {
            // No handler counts as not logged in.
            return config.loginHandler?.hasLogin() ?: false
          }
        })
        .build(context)
    MagicCube.setup(starter)

    // Any exception here, for example from getInstanceOrThrow, is printed and ignored, so setup
    // continues and isMutual keeps its previous value. Only a true switch changes isMutual, and
    // nothing here sets it back to false.
    try {
      val isMutualOpen = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform")
          .getBoolean("admaster_mutex_switch", false) ?: false
      logd("admaster_mutex_switch: $isMutualOpen")
      if (isMutualOpen) {
        isMutual = true
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    // 集成第三方插件
    HBAdPlugin.create("hello", "tencent")

    logd("SDK初始化>>>>>>>>>>>>>" + " 渠道号:" + channel)
  }

  /**
   * 页面销毁
   */
  fun ondestroy() {
    HBHelloReportManager.ondestroy()
  }

  /**
   * 广告跳转
   * @param context Context
   * @param url String?
   */
  fun openUrl(context: Context, url: String?) {

    // Null and "" are both rejected before the listener is reached.
    if (url == null || url.isEmpty()) {
      logd("跳转链接为空！！")
      return
    }

    // 跳转交给具体App层处理
    clickListener?.onClick(context, url)
  }

}
