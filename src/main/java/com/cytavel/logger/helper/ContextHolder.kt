/*
 * Wraps a replaceable Context reference for `BasicInfoHelper` to keep after `init`.
 */
package com.cytavel.logger.helper

import android.content.Context

class ContextHolder(var context: Context)
