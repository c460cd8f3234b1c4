/*
 * A single shared Boolean callback whose body has no effect.
 */
package com.hello.pet.livefeed.fragment.block

internal object ResumeNoOpAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        //do nothing
    }
}
