/*
 * Callback for an ad's interaction adapter and for inner-click destination strings.
 */
package com.cytavel.ads.base

import com.cytavel.ads.adapters.IAdsResponseAdapter

interface AdInteractiveListener {
    fun onAdInteractiveResult(adapter: IAdsResponseAdapter)
    fun onAdInnerClick(dest: String)
}
