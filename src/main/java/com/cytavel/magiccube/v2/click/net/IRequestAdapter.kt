/*
 * Describes a request by module, action, optional params and whether its dataset changed.
 */
package com.cytavel.magiccube.v2.click.net

import java.util.HashMap

interface IRequestAdapter {
    fun isDatasetChanged(): Boolean
    fun getModule(): String
    fun getAction(): String
    fun getParams(): HashMap<String, Any>?
}
