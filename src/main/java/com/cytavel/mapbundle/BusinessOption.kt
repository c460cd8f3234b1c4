/*
 * Holds a business type and a cycle value, with 10000 as the default cycle.
 */
package com.cytavel.mapbundle

class BusinessOption(
    var type : String = "",
    var cycle : Long = 10000L
)
