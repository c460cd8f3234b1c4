/*
 * Holds a boolean tweak value and its reason, plus a shouldCache flag that only the secondary
 * constructor sets.
 */
package com.cytavel.configcenterclient.abtest

import com.cytavel.configcenterclient.abtest.Tweak.Reason

class BooleanTweak(
    private val matched: Boolean,
    override val reason: Reason
) : Tweak<Boolean> {
    private var shouldCache: Boolean = true

    constructor(matched: Boolean, reason: Reason, shouldCache: Boolean) : this(matched, reason) {
        this.shouldCache = shouldCache
    }

    override val value: Boolean
        get() = matched
}
