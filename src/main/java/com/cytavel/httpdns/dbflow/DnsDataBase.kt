/*
 * Declares the DBFlow database "dns" at version 1, which DnsTable belongs to.
 */
package com.cytavel.httpdns.dbflow

import com.raizlabs.android.dbflow.annotation.Database

@Database(name = DnsDataBase.databaseName, version = DnsDataBase.version)
class DnsDataBase {
    companion object {
        const val databaseName = "dns"
        const val version = 1
    }

}
