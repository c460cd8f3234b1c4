/*
 * Holds optional replacements for the update prompter, the update dialog and the download progress
 * fragment; each stays null until the host assigns one.
 */
package com.cytavel.versionupdate.init.config

import com.cytavel.versionupdate.module.prompter.IUpdatePrompter
import com.cytavel.versionupdate.view.base.BaseDialogFragment
import com.cytavel.versionupdate.view.base.BaseDownloadProgressFragment

class CustomUIConfig {

     var updatePrompter: IUpdatePrompter? = null

     var updateDialogFragment: BaseDialogFragment? = null

     var downloadProgressFragment: BaseDownloadProgressFragment? = null


}
