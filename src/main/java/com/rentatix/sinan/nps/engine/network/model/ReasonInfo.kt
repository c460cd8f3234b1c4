/*
 * One selectable reason inside a template list, identified by guid and name.
 */
package com.rentatix.sinan.nps.engine.network.model

import java.io.Serializable

class ReasonInfo : Serializable {
    lateinit var guid: String
    lateinit var name: String
}
