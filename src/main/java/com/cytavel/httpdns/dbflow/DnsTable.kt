/*
 * The DBFlow model for table t_dns, with one row per host as primary key. Each row holds the IP
 * address, the expiry time in milliseconds, the use-expired flag and a readable expiry string. The
 * secondary constructor copies these values from a CacheEntity.
 */
package com.cytavel.httpdns.dbflow

import com.cytavel.httpdns.cache.CacheEntity
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Table(database = DnsDataBase::class, name = "t_dns")
data class DnsTable(
        @Column(name = "host")
        @PrimaryKey
        var host: String? = null,
        @Column(name = "ipAddr")
        var ipAddress: String? = null,
        @Column(name = "expiredTime")
        var expiredTime: Long = 0L,
        @Column(name = "isUseExpired")
        var isUseExpired: Boolean = false

) : BaseModel() {

    constructor(entity: CacheEntity) : this(entity.getHost(), entity.getIpAddress(), entity.expiredTime, entity.isUseExpired)

    /**
     * This is declared in the class body, so it is left out of the data class's equals, hashCode
     * and copy. It is computed once from the constructor's expiredTime and goes stale until
     * refreshFormattedExpiredTime runs.
     */
    @Column( name = "formattedExpiredTime")
    var formattedExpiredTime: String = formatTime(expiredTime, "MM-dd  HH:mm")

    private fun formatTime(timeInMillis: Long, dateFormat: String): String {
        // A new formatter is made per call. The format uses the device's default time zone.
        return SimpleDateFormat(dateFormat, Locale.CHINA).format(Date(timeInMillis))
    }

    fun refreshFormattedExpiredTime() {
        formattedExpiredTime = formatTime(expiredTime, "MM-dd  HH:mm")
    }
}
