/*
 * Shows the update prompt dialog and routes the user either to installing an already downloaded
 * APK or to starting a download. initData reads the UpdateInfo from the arguments and must run
 * initScreenInfo before initUpdateInfo, because the height cap in adjustTextHeight uses the
 * display size and measure specs it stores. Labels and images come from
 * InitDataHolder.appConfig.textConfig, with string and drawable resources as fallbacks. The update
 * button looks for a complete cached download under CACHE_DOWNLOAD; otherwise it checks the
 * network and asks the base class's mDownload to start. downFinish later turns the button into an
 * install button.
 */
package com.cytavel.versionupdate.view.fragment

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.versionupdate.entity.DownloadStrategy
import com.cytavel.versionupdate.entity.UpdateInfo
import com.cytavel.versionupdate.init.InitDataHolder
import com.cytavel.versionupdate.listener.NoDoubleClickListener
import com.cytavel.versionupdate.module.downloader.AppUpdateDownLoadManager
import com.cytavel.versionupdate.utils.UpdateUtils
import com.cytavel.versionupdate.view.base.BaseDialogFragment
import com.cytavel.versionupdate.view.widget.CustomNestedScrollView
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File

class UpdateDialogFragment : BaseDialogFragment() {

    /**
     * 当前App配置
     */
    private val appConfig = InitDataHolder.appConfig

    /**
     * Filled with the display size by initScreenInfo; adjustTextHeight reads point.y for the 60%
     * cap.
     */
    private val point: Point by lazy {
        Point()
    }

    /**
     * 计算动态高度
     */
    private var mScreenWidth = 0
    /**
     * Both this and mScreenWidth hold AT_MOST measure specs built from the display size, not plain
     * pixel counts.
     */
    private var mScreenHeight = 0

    private var mUpdateInfo: UpdateInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_version_update
    }

    override fun initView(view: View) {
    }

    override fun initData(bundle: Bundle?) {

        if (bundle != null) {
            mUpdateInfo = bundle.getSerializable("key_update_entity") as UpdateInfo
            if (mUpdateInfo != null) {
                initScreenInfo()
                initUpdateInfo()
                initListeners()
            }
        } else {
            // Without arguments the host activity is finished rather than showing an empty dialog.
            activity?.finish()
        }
    }

    private fun initUpdateInfo() {
        //更新UI上配置
        view?.findViewById<TextView>(R.id.versionUpdateTv)?.text =
            appConfig.textConfig.updateText ?: getString(R.string.app_update_str_version_update_confirm)
        // A topImgResId of 0 means no custom image, so the default drawable is used.
        view?.findViewById<RoundedImageView>(R.id.versionTopIv)?.setImageResource(
            if (appConfig.textConfig.topImgResId != 0) appConfig.textConfig.topImgResId else R.drawable.user_version_update
        )

        if (appConfig.downloadStrategy == DownloadStrategy.CACHE_DOWNLOAD) {
            val cacheInfo = AppUpdateDownLoadManager.downLoader.getDownloadCache(mUpdateInfo!!)
            // A cache counts as complete only when downloadLength equals totalLength and the file
            // exists with non-zero length; in that case the button reads as install.
            if (cacheInfo!=null && cacheInfo.downloadLength == cacheInfo.totalLength && File(cacheInfo.getSdCardFile()).exists() && File(cacheInfo.getSdCardFile()).length() > 0) {
                //安装
                view?.findViewById<TextView>(R.id.versionUpdateTv)?.text = appConfig.textConfig.installUpdateText ?: getString(R.string.app_update_str_version_update_install)
            }
        }

        //说明文案
        view?.findViewById<TextView>(R.id.versionMsgTv)?.text = mUpdateInfo!!.desc

        //标题
        view?.findViewById<TextView>(R.id.versionTitleTv)?.text = appConfig.textConfig.updateTitleText ?: getString(R.string.app_update_str_version_update_title)

        //关闭按钮显示与否
        val closeIv = view?.findViewById<ImageView>(R.id.versionCloseIv)
        // A forced update hides the close button, removing that way of leaving the dialog.
        if (mUpdateInfo?.isForce == true) {
            closeIv?.visibility = View.GONE
        } else {
            closeIv?.visibility = View.VISIBLE
        }
        adjustTextHeight()
    }

    private fun adjustTextHeight() {
        // Measures the whole layout against the display size, so measuredHeight reflects the full
        // description before any cap is applied.
        view?.findViewById<RelativeLayout>(R.id.versionUpdateRl)?.measure(mScreenWidth, mScreenHeight)
        val measuredHeight = view?.findViewById<RelativeLayout>(R.id.versionUpdateRl)?.measuredHeight ?: 0
        val maxHeight = (point.y * 0.6).toInt()
        // Worked example: a display height of 2000 gives maxHeight 1200. A measured 1500 triggers
        // the cap. With the top image at 300, the title at 100 and the button at 150 (margins
        // included), and the close button GONE, the scroll area gets 1200 - 550 = 650.
        if (measuredHeight > maxHeight) {
            val layoutParams = view?.findViewById<CustomNestedScrollView>(R.id.versionContentScro)?.layoutParams
            var height = maxHeight
            view?.findViewById<View>(R.id.versionTopIv)?.let {
                height -= getViewHeight(it)
            }

            view?.findViewById<View>(R.id.versionTitleTv)?.let {
                height -= getViewHeight(it)
            }

            view?.findViewById<View>(R.id.versionUpdateTv)?.let {
                height -= getViewHeight(it)
            }

            view?.findViewById<View>(R.id.versionCloseIv)?.let {
                height -= getViewHeight(it)
            }

            layoutParams?.height = height
        }
    }

    private fun getViewHeight(targetView: View): Int {
        // Only views that are not GONE and sit in a RelativeLayout count; anything else adds 0 to
        // the subtraction.
        if (targetView.visibility != View.GONE && targetView.layoutParams is RelativeLayout.LayoutParams) {
            val targetViewHeight: Int = targetView.measuredHeight

            val layoutParams = targetView.layoutParams as RelativeLayout.LayoutParams
            // Height plus top and bottom margins, using the measurement taken in adjustTextHeight.
            return targetViewHeight + layoutParams.bottomMargin + layoutParams.topMargin
        }
        return 0
    }

    private fun initScreenInfo() {
        activity?.windowManager?.defaultDisplay?.getSize(point)
        mScreenWidth = View.MeasureSpec.makeMeasureSpec(point.x, View.MeasureSpec.AT_MOST)
        mScreenHeight = View.MeasureSpec.makeMeasureSpec(point.y, View.MeasureSpec.AT_MOST)
    }

    private fun initListeners() {
        view?.findViewById<ImageView>(R.id.versionCloseIv)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                dismiss()
                // Closing also finishes the host activity before closeBtnListener is notified.
                activity?.finish()

                //给上层回调
                InitDataHolder.defaultUpdateUIConfig.closeBtnListener?.onClick(mUpdateInfo)
            }
        })

        view?.findViewById<TextView>(R.id.versionUpdateTv)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                var passConnectNetwork = true


                if (appConfig.downloadStrategy == DownloadStrategy.CACHE_DOWNLOAD) {
                    val cacheInfo = AppUpdateDownLoadManager.downLoader.getDownloadCache(mUpdateInfo!!)
                    if (cacheInfo!=null && cacheInfo.downloadLength == cacheInfo.totalLength && File(cacheInfo.getSdCardFile()).exists() && File(cacheInfo.getSdCardFile()).length() > 0) {
                        //已经下载完毕了
                        UpdateUtils.installApk(activity as Context, cacheInfo.getSdCardFile())
                        // Installing from the cache skips the network check and mDownload
                        // entirely.
                        passConnectNetwork = false
                    }
                }

                if (passConnectNetwork) {
                    if (UpdateUtils.checkNetwork(context)) {
                        //给上层回调
                        InitDataHolder.defaultUpdateUIConfig.updateBtnListener?.onClick(mUpdateInfo)
                        mDownload?.startDownload()
                    } else {
                        // When offline, neither updateBtnListener nor mDownload is called; only
                        // error code 2002 is reported.
                        UpdateUtils.onUpdateError(2002)
                    }
                }
            }
        })
    }

    override fun downFinish(filePath: String) {
        view?.findViewById<TextView>(R.id.versionUpdateTv)?.text = appConfig.textConfig.installUpdateText ?: getString(R.string.app_update_str_version_update_install)
        // This plain listener replaces the NoDoubleClickListener, so later taps install filePath
        // directly and bypass the cache and network checks.
        view?.findViewById<TextView>(R.id.versionUpdateTv)?.setOnClickListener {
            UpdateUtils.installApk(InitDataHolder.context!!.applicationContext, filePath)
        }
    }
}
