/*
 * Receives an UpdateError when an update step fails.
 */
package com.cytavel.versionupdate.listener

import com.cytavel.versionupdate.entity.UpdateError

/**
 * 更新失败异常回调接口
 */
interface OnUpdateFailureListener {
    fun onFailure(error: UpdateError)
}
