package com.rentatix.sinan.nps.engine.network.model

/**
 * One selectable reason, identified by guid and shown by name.
 */
class ReasonInfo {
    lateinit var guid: String
    lateinit var name: String
}
