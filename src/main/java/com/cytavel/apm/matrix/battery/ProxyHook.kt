/*
 * Replaces an object's interface-typed field with a dynamic proxy so each call on it can be
 * inspected, and optionally blocked, before it reaches the real object. hook swaps the field
 * through reflection. Every later call on the proxy goes to SystemInvocationHandler.invoke, which
 * asks the MethodCalledListener first and then forwards the call to the saved original. Failures
 * while hooking or forwarding go both to the listener's hookException and to the shared APM
 * battery tracking event.
 */
package com.cytavel.apm.matrix.battery

import com.cytavel.hiubt.HiUBT
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Arrays

/**
 * 代理hook，在方法执行前可以拦截
 */
object ProxyHook {

    /**
     * handleMethod returning true blocks the call and makes the proxy return null; hookException
     * receives errors from hooking and from forwarding.
     */
    interface MethodCalledListener {
        /**
         * 解析方法
         * @return 是否拦截执行
         */
        fun handleMethod(
            obj: Any?,
            method: Method?,
            args: Array<Any?>?
        ): Boolean

        /**
         * 错误回调
         */
        fun hookException(e: Exception)
    }

    /**
     * Holds the real object and the listener; with a null listener every call is forwarded
     * unchanged.
     */
    class SystemInvocationHandler(
        private val mOriginObject: Any?,
        private val mMethodCalledListener: MethodCalledListener?
    ) : InvocationHandler {

        /**
         * Every failure is reported; one thrown by the real method is passed on to the caller,
         * any other is swallowed and the caller gets null.
         */
        override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
            return try {
                if (mMethodCalledListener?.handleMethod(
                        mOriginObject,
                        method,
                        args
                    ) == true
                ) {
                    // This return leaves invoke directly, so the original method is never called.
                    return null  //不执行拦截的方法
                }
                if (args == null) {
                    method?.invoke(mOriginObject)
                } else {
                    // The original receives a copy of the argument array, not the same array the
                    // listener was shown.
                    method?.invoke(mOriginObject, *Arrays.copyOf(args, args.size))
                }
            } catch (e: InvocationTargetException) {
                // This catch must precede the generic one because InvocationTargetException is
                // itself an Exception; rethrowing targetException hands the caller the real
                // method's own exception instead of the reflection wrapper.
                HiUBT.getInstance().trackEvent(
                    BatteryMetricManager.APM_BATTERY_EVENT.apply {
                        putBusinessInfo("class", mOriginObject?.javaClass?.simpleName)
                        putBusinessInfo("method", method?.name)
                        putBusinessInfo("error", e.message.toString())
                        putBusinessInfo("targetException", e.targetException.toString())
                    }
                )
                mMethodCalledListener?.hookException(e)
                e.printStackTrace()
                throw e.targetException
            } catch (e: Exception) {
                HiUBT.getInstance().trackEvent(
                    BatteryMetricManager.APM_BATTERY_EVENT.apply {
                        putBusinessInfo("class", mOriginObject?.javaClass?.simpleName)
                        putBusinessInfo("method", method?.name)
                        putBusinessInfo("error", e.message.toString())
                    }
                )
                mMethodCalledListener?.hookException(e)
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * @param obj                  被代理的实例
     * @param fieldName            被代理的属性名
     * @param methodCalledListener 回调
     */
    @Suppress("UNCHECKED_CAST")
    fun hook(obj: Any, fieldName: String, methodCalledListener: MethodCalledListener?) {
        val c = obj.javaClass
        try {
            // getDeclaredField finds only fields declared on obj's exact class, not inherited
            // ones; a missing field lands in the catch with nothing replaced.
            val f = c.getDeclaredField(fieldName)
            f.isAccessible = true
            val original = f.get(obj)
            // The proxy implements only the interfaces the original's own class lists, so if the
            // field's declared type is not among them, set below throws into the catch.
            val o = Proxy.newProxyInstance(
                original!!.javaClass.classLoader,
                original.javaClass.interfaces,
                SystemInvocationHandler(original, methodCalledListener)
            )
            f.set(obj, o) //此处将我们的代理实例化的类注入给源类
            f.isAccessible = false
        } catch (e: Exception) {
            methodCalledListener?.hookException(e)
            HiUBT.getInstance().trackEvent(
                BatteryMetricManager.APM_BATTERY_EVENT.apply {
                    putBusinessInfo("class", obj.javaClass.simpleName)
                    putBusinessInfo("field", fieldName)
                    putBusinessInfo("error", e.toString())
                }
            )
            e.printStackTrace()
        }
    }
}
