/*
 * Declares launching a mini program by user name and path, with type defaulting to 0, plus adding
 * and removing result callbacks.
 */
package com.cytavel.platform.service.common.wxservice

import android.content.Context

interface IWXService {
    fun launchMiniProgram(context: Context, userName: String, path: String, miniprogramType: Int = 0)
    fun addMiniProgramCallback(wxMiniProgramCallback: WxMiniProgramCallback)
    fun removeMiniProgramCallback(wxMiniProgramCallback: WxMiniProgramCallback)
}
