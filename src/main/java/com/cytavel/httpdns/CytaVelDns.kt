/*
 * Resolves host names for OkHttp by checking the in-memory BeaconManager cache first, then asking
 * the HttpDns service, and finally falling back to the system resolver. The service is built
 * lazily but is forced during construction, because init configures caching, HTTPS and
 * re-resolution after network changes. Each address, whether from the cache or the service, is
 * reported to the optional resultCallback. Fresh service results are stored back through
 * BeaconManager.putIp.
 */
package com.cytavel.httpdns

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.sdk.android.httpdns.HttpDns
import com.cytavel.httpdns.cache.BeaconConfig
import com.cytavel.httpdns.cache.BeaconManager
import okhttp3.Dns
import java.net.InetAddress

/**
 * 基于HttpDns的Dns实现，解析失败时回退到系统Dns
 */
class CytaVelDns(context: Context) : Dns {

    companion object {

        /**
         * 主账号
         */
        const val primaryAccountId = "PRIMARY_ACCOUNT_ID"

        /**
         * 备用账号
         */
        const val backupAccountId = "BACKUP_ACCOUNT_ID"

        /**
         * 预解析hosts
         * @param hosts 需要预解析的host
         */
        fun preResolve(hosts: ArrayList<String>, context: Context) {
            if (DnsFilter().isPackageAllowed(context)) {
                // This always uses the primary account and HttpDnsHelper.getAccountId(), whatever
                // BeaconConfig.isDnsEnabled says, and it needs no CytaVelDns instance.
                val httpDnsService = HttpDns.getService(context, primaryAccountId, HttpDnsHelper.getAccountId())
                httpDnsService.setPreResolveHosts(hosts)
            }
        }
    }

    /**
     * The account is chosen once, on first access, which happens in init. Calling
     * BeaconConfig.setDnsEnabled later does not affect an instance that already exists.
     */
    private val dnsServiceLazy = lazy {
        if (BeaconConfig.isDnsEnabled()) {
            return@lazy HttpDns.getService(context, primaryAccountId, HttpDnsHelper.getAccountId())
        }
        return@lazy HttpDns.getService(context, backupAccountId, HttpDnsHelper.getSecretKey())
    }

    private val dnsService by dnsServiceLazy

    /**
     * 开启缓存、HTTPS解析以及网络切换后的预解析
     */
    init {
        // 设置是否开启缓存机制
        dnsService.setCachedIPEnabled(true)

        // 设置是否使用 HTTPS 解析
        dnsService.setHTTPSRequestEnabled(true)
        // 设置是否在网络切换时，自动进行预解析
        dnsService.setPreResolveAfterNetworkChanged(true)
    }

    var resultCallback: IDnsResult? = null

    /**
     * 遵从Dns默认的语义，始终为调用者返回一个可用IP
     */
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            val beaconManager = BeaconManager.getInstanceOrCreate()
            // 优先获取缓存中可用的IP给到业务方
            beaconManager.getValidEntity(hostname)?.let { cacheIp ->
                Log.i("lookup", "cacheIp:$cacheIp")
                // A timed-out entry gets here only when isUseExpired keeps it usable. It is still
                // returned at once while an async request refreshes it. getValidEntity has already
                // removed it from the map, so the next lookup goes to the service.
                if (cacheIp.isTimedOut) {
                    // 缓存已过期，异步触发重新解析
                    dnsService.getIpByHostAsync(hostname)
                }
                try {
                    resultCallback?.onResolved(cacheIp.getIpAddress(), hostname, true)
                } catch (e: Exception) {
                    // 回调异常不影响解析
                }
                // 如果有缓存则立即返回用缓存的IP 不需要等HttpDns请求结果。
                return InetAddress.getAllByName(cacheIp.getIpAddress()).toList()
            }
            // 缓存中不存在可用的IP,请求HttpDns服务
            val dnsIp = dnsService.getIpByHostAsync(hostname)
            // 回调解析结果
            try {
                // dnsIp may be null or empty at this point; the callback still receives it with
                // fromCache false.
                resultCallback?.onResolved(dnsIp, hostname, false)
            } catch (e: Exception) {
                // 回调异常不影响解析
            }
            // Only a non-empty result is cached, and putIp reuses any existing entry while pushing
            // its expiry forward.
            if (!TextUtils.isEmpty(dnsIp)) {
                Log.i("lookup", "hostName:$hostname dnsIp:$dnsIp")
                // 更新缓存
                beaconManager.putIp(hostname, dnsIp)
                return InetAddress.getAllByName(dnsIp).toList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when nothing usable was found or any step threw, including an address string
        // InetAddress rejects. The caller then gets the system answer or its UnknownHostException.
        return Dns.SYSTEM.lookup(hostname)
    }
}
