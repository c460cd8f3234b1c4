/*
 * Holds one debug setting as a key, its current value and a short description.
 */
package com.cytavel.bundlelibrary.phWeb.debug

data class ConfigModel(
    var key:String,
    var value:Any,
    var desc:String
)
