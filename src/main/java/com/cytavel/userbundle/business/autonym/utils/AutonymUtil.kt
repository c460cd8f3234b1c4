/*
 * Keeps a lazily created static map from a key to a pair of callback and reference count. acquire
 * raises the count, notify calls the callback with the result code and an AutonymInfo built from
 * the error code, and release lowers the count. At zero, release drops the entry, and it drops the
 * whole map once the map is empty. None of these three methods adds an entry, so each does nothing
 * for a key that is not already in the map.
 */
package com.cytavel.userbundle.business.autonym.utils

import com.cytavel.user.service.services.alipayauth.model.AutonymInfo
import java.util.concurrent.atomic.AtomicInteger

/**
 * 实名认证回调工具类
 */
class AutonymUtil {
    companion object {
        private var listeners: HashMap<String, Pair<((Int, AutonymInfo) -> Unit)?, AtomicInteger>>? = null

        fun getListeners() = listeners

        fun setListeners(map: HashMap<String, Pair<((Int, AutonymInfo) -> Unit)?, AtomicInteger>>?) {
            listeners = map
        }

        /**
         * 新增监听
         */
        @JvmStatic
        fun acquire(key: String?) {
            key?.apply {
                initListeners()
                val listenerPair = getListeners()!![key] ?: return
                listenerPair.second.incrementAndGet()
            }
        }

        /**
         * 回调通知
         */
        @JvmStatic
        fun notify(key: String?, resultCode: Int, errorCode: Int) {
            key?.apply {
                initListeners()
                val listenerPair = getListeners()!![key] ?: return
                listenerPair.first?.invoke(resultCode, AutonymInfo(errorCode))
            }
        }

        fun initListeners() {
            if (getListeners() == null) {
                setListeners(hashMapOf())
            }
        }

        /**
         * 释放监听
         */
        @JvmStatic
        fun release(key: String?) {
            key?.apply {
                initListeners()
                val listenerPair = getListeners()!![key] ?: return
                // A key acquired twice needs two releases: the count going from 2 to 1 keeps the
                // entry, and going from 1 to 0 removes it.
                if (listenerPair.second.decrementAndGet() == 0) {
                    getListeners()!!.remove(key)
                    if (getListeners()!!.size == 0) {
                        setListeners(null)
                    }
                }
            }
        }
    }
}
