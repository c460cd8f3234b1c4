/*
 * Holds the user module init config; it is null until assigned.
 */
package com.cytavel.userbundle.utils

import com.cytavel.user.service.actions.model.UserModuleInitConfig

/**
 *<p>
 * UserModuleInitConfig单例持有类
 *</p>
 */
object UserModuleConfigInstance {
  var config: UserModuleInitConfig? = null
}
