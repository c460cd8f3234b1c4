/*
 * Global Initializer holder: setInitializer assigns only while it is null, so the first non-null
 * value stays.
 */
package com.cytavel.library.lego

import com.cytavel.library.lego.engine.Initializer

private var initializer: Initializer? = null

fun getInitializer(): Initializer? {
    return initializer
}

fun setInitializer(value: Initializer?) {
    if (initializer == null) {
        initializer = value
    }
}
