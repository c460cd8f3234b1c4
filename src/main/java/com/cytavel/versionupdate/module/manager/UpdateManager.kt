/*
 * Drives one update check. update() first calls the checker's onBeforeCheck. When the network is
 * up, the checker's checkVersion runs with the config params and this manager as its IUpdate, so
 * results can flow to findNewVersion, which shows the prompter, or to noNewVersion, which reports
 * error 2003. Offline, it reports 2002 and calls onAfterCheck(false) itself.
 */
package com.cytavel.versionupdate.module.manager

import android.content.Context
import com.cytavel.versionupdate.entity.UpdateInfo
import com.cytavel.versionupdate.init.InitDataHolder
import com.cytavel.versionupdate.module.checker.DefaultUpdateChecker
import com.cytavel.versionupdate.module.checker.IUpdateChecker
import com.cytavel.versionupdate.module.prompter.DefaultUpdatePrompter
import com.cytavel.versionupdate.module.prompter.IUpdatePrompter
import com.cytavel.versionupdate.utils.UpdateUtils

/**
 * Description:
 * 升级操作管理类
 */
class UpdateManager(private val mContext: Context) : IUpdate {

    private var mIUpdateChecker: IUpdateChecker? = null
    /**
     * The map reference is taken from appConfig on first use, so reassigning appConfig.params
     * afterwards is not seen by this manager.
     */
    private val params: MutableMap<String, Any>? by lazy {
        InitDataHolder.appConfig.params
    }

    /**
     * 更新提示类，可根据自身的需求自定义
     */
    val mIUpdatePrompter: IUpdatePrompter by lazy {
        // A custom prompter from the UI config wins. It is created once per manager.
        InitDataHolder.customUIConfig.updatePrompter ?: DefaultUpdatePrompter()
    }

    /**
     * 设置检查器
     */
    fun setUpdateChecker(updateChecker: IUpdateChecker?): UpdateManager {
        // Passing null restores the default checker. Returning this allows chaining before
        // update().
        mIUpdateChecker = updateChecker
        return this
    }


    private fun doUpdate() {
        onBeforeCheck()    //检查前回调

        if (UpdateUtils.checkNetwork(mContext)) {
            checkVersion()
        } else {
            // 网络不可用
            UpdateUtils.onUpdateError(2002)
            onAfterCheck(false)   //检查后回调
        }

    }

    /**
     * With no checker set, each call builds a new DefaultUpdateChecker, so onBeforeCheck,
     * checkVersion and onAfterCheck then run on separate instances.
     */
    private fun getUpdateChecker(): IUpdateChecker {
        return mIUpdateChecker ?: DefaultUpdateChecker()
    }

    override fun update() {
        doUpdate()
    }


    override fun checkVersion() {
        getUpdateChecker().checkVersion(params, this)
    }

    override fun findNewVersion(updateInfo: UpdateInfo, updateProxy: IUpdate) {
        mIUpdatePrompter.showPrompt(mContext, updateInfo)
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun noNewVersion(msg: String?, updateInfo: UpdateInfo?) {
        // 没有新版本
        UpdateUtils.onUpdateError(2003, msg, updateInfo)
    }

    override fun onBeforeCheck() {
        getUpdateChecker().onBeforeCheck()
    }

    override fun onAfterCheck(hasUpdate: Boolean) {
        getUpdateChecker().onAfterCheck(hasUpdate)
    }

}
