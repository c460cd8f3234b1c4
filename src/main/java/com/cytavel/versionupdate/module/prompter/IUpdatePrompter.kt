/*
 * Contract for showing an UpdateInfo prompt. UpdateManager invokes it when a new version is found.
 */
package com.cytavel.versionupdate.module.prompter

import android.content.Context
import com.cytavel.versionupdate.entity.UpdateInfo

/**
 * Description:
 * 版本更新提示交互接口
 */
interface IUpdatePrompter {

    fun showPrompt(context: Context, updateInfo: UpdateInfo)

}
