/*
 * Click callback that receives the update info, which may be null.
 */
package com.cytavel.versionupdate.listener

import com.cytavel.versionupdate.entity.UpdateInfo

interface OnClickListener {

    fun onClick(updateInfo: UpdateInfo?)

}
