/*
 * Holds an untyped map of extra module attributes; null until assigned.
 */
package com.cytavel.library.lego.core

import java.util.HashMap

/**
 * 为模块做兼容的属性透传
 */
class ModuleExtraAttribute {
	var value: HashMap<*, *>? = null
}
