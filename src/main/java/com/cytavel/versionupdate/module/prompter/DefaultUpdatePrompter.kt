/*
 * Default prompter. It opens HelloVersionUpdateActivity with the update info, started from the
 * global InitDataHolder.context, which must be non-null.
 */
package com.cytavel.versionupdate.module.prompter

import android.content.Context
import com.cytavel.versionupdate.entity.UpdateInfo
import com.cytavel.versionupdate.init.InitDataHolder
import com.cytavel.versionupdate.view.activity.HelloVersionUpdateActivity

/**
 * 默认的交互类
 */
class DefaultUpdatePrompter : BaseUpdatePrompter() {

    override fun showPromptActivity(context: Context, updateInfo: UpdateInfo) {
        HelloVersionUpdateActivity.openActivity(InitDataHolder.context!!, updateInfo)
    }
}
