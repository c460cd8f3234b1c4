/*
 * A resume callback that ignores its Boolean argument and does nothing.
 */
package com.hello.pet.livefeed.fragment.block

internal val resumeNoopCallback: (Boolean) -> Unit = {}
