/*
 * Contract for receiving advert events and results as string maps.
 */
package com.cytavel.advertbundle.hybrid.behavior

import java.util.HashMap

interface HybridAdvertBehavior {
    fun onAdvertEvent(event: HashMap<String, String>)

    fun onAdvertResult(result: HashMap<String, String>)
}
