/*
 * Open exception carrying only a message, for accessor errors to extend.
 */
package com.cytavel.configcenterclient

open class ConfigAccessorException(message: String) :Exception(message)
