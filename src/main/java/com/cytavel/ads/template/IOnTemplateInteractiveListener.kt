/*
 * Receives a response adapter when a template reports an interactive result.
 */
package com.cytavel.ads.template

import com.cytavel.ads.adapters.IAdsResponseAdapter

interface IOnTemplateInteractiveListener {
    fun onInteractiveResult(adapter:IAdsResponseAdapter)
}
