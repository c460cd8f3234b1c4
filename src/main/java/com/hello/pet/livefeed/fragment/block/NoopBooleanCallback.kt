/*
 * A Boolean callback that ignores its argument and does nothing.
 */
package com.hello.pet.livefeed.fragment.block

internal val noopBooleanCallback: (Boolean) -> Unit = {}
