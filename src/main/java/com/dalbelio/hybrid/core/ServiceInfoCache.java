/*
 * Scans a service class for methods marked with HybridMethod, keys them by method name and caches
 * the result per class, so reflection over a class runs only on its first getInfo. invokeService
 * looks up a JavaScript method name and calls the matching method with no argument or with the
 * JsCallProto, or records a tracking event with the page url when nothing matches. Annotated
 * methods may take no parameter or one parameter that accepts a JsCallProto; anything else throws
 * IllegalArgumentException while the class is scanned.
 */
package com.dalbelio.hybrid.core;

import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.umeng.umcrash.UMCrash;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ServiceInfoCache {
    private static final int CALL_TYPE_NO_ARG = 0;
    private static final int CALL_TYPE_WITH_PROTO = 1;

    public static ServiceInfoCache sInstance = new ServiceInfoCache();

    //缓存所有的服务类中被HybridMethod注解标记的方法
    //key：服务类 ；value ：该类的方法信息
    private final Map<Class, ServiceMethodInfo> mServiceMethodMap = new HashMap<>();

    //由于Method不是单例对的，所以我们需要MethodReference来“绑定”JsMethod与Method
    static class MethodReference {
        final int mCallType;
        final Method mMethod;

        MethodReference(int callType, Method method) {
            this.mCallType = callType;
            this.mMethod = method;
            // Allows private annotated methods to be invoked through reflection.
            mMethod.setAccessible(true);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MethodReference that = (MethodReference) o;

            // Equality uses only the call type and method name, so two Method objects fetched
            // separately for the same method compare equal.
            return mCallType == that.mCallType && mMethod.getName().equals(that.mMethod.getName());
        }

        @Override
        public int hashCode() {
            int result = mCallType;
            result = 31 * result + mMethod.getName().hashCode();
            return result;
        }

        /**
         * 方法调用
         * @param ref
         * @param proto
         */
        void invoke(Object ref, JsCallProto proto) {
            try {
                // createInfo only ever sets call type 0 or 1; any other value would invoke
                // nothing.
                switch (mCallType) {
                    case CALL_TYPE_NO_ARG:
                        mMethod.invoke(ref);
                        break;
                    case CALL_TYPE_WITH_PROTO:
                        mMethod.invoke(ref, proto);
                        break;
                }
            } catch (Exception e) {
                // Errors, including exceptions thrown inside the service method, are written to
                // the crash log and not rethrown, so the caller cannot see that a call failed.
                UMCrash.generateCustomLog(e,"HybridMethodException");
            }

        }
    }

    public static class ServiceMethodInfo {
        final Map<String, MethodReference> mJsMethodToNativeMethod = new HashMap<>();

        ServiceMethodInfo(Map<MethodReference, String> methodMap) {
            // Turns the reference-to-name map into the name-to-reference lookup that invokeService
            // uses.
            for (Map.Entry<MethodReference, String> item : methodMap.entrySet()) {
                MethodReference methodReference = item.getKey();
                mJsMethodToNativeMethod.put(item.getValue(), methodReference);
            }
        }

        /**
         * 根据jsMethod调取对应暴露的方法
         * @param jsMethod
         * @param ref
         * @param proto
         */
        public void invokeService(String jsMethod, Object ref, JsCallProto proto, String url) {
            // A null result means no annotated method has this name.
            MethodReference method = mJsMethodToNativeMethod.get(jsMethod);
            if (method != null) {
                method.invoke(ref, proto);
            } else {
                //这里进行一个查漏补缺的事件埋点
                BasePointUbtEvent event = new BasePointUbtEvent("hitch_offline_h5_bridge_not_found", "hitch");
                event.putBusinessInfo("url", url);
                event.putBusinessInfo("offline_h5_bridge_method", jsMethod);
                HiUBT.getInstance().trackEvent(event);
            }
        }
    }

    /**
     * 创建ServiceMethodInfo
     * @param clz
     * @param methods
     * @return
     */
    private ServiceMethodInfo createInfo(Class clz, Method[] methods) {
        Map<MethodReference, String> methodMap = new HashMap<>();
        //转换method，由于Method类型不是单例对象
        //同时有可能每次getDeclaredMethods()都不是同一个对象，所以需要MethodReference
        Method[] declaredMethods = methods != null ? methods : getDeclaredMethods(clz);
        for (Method method : declaredMethods) {
            HybridMethod jsApi = method.getAnnotation(HybridMethod.class);
            if (jsApi != null) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                int callType;
                if (parameterTypes.length > 0) {
                    // Accepts a parameter of type JsCallProto or any of its supertypes; for
                    // example, a method taking Object passes this check.
                    if (parameterTypes[0].isAssignableFrom(JsCallProto.class)) {
                        callType = CALL_TYPE_WITH_PROTO;
                    } else {
                        throw new IllegalArgumentException(
                                "非法参数，第一个参数类型必须是JsCallProto");
                    }
                } else {
                    callType = CALL_TYPE_NO_ARG;
                }

                final String value = method.getName();
                // This check runs after the first-parameter check, so a method with several
                // parameters whose first one cannot take a JsCallProto fails with the first
                // message.
                if (parameterTypes.length > 1) {
                    throw new IllegalArgumentException("不允许超过一个参数类型，并且第一个参数类型必须是JsCallProto");
                }
                verifyAndPutHandler(methodMap, new MethodReference(callType, method), value, clz);
            }
        }
        ServiceMethodInfo result = new ServiceMethodInfo(methodMap);
        // An empty result is cached too, when no method is annotated or the methods could not be
        // read, so the class is not scanned again.
        mServiceMethodMap.put(clz, result);
        return result;
    }

    /**
     * 获取类中所有方法信息
     * @param clz
     * @return
     */
    private Method[] getDeclaredMethods(Class clz) {
        try {
            return clz.getDeclaredMethods();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        return new Method[0];
    }

    /**
     * 校验是否重复注册，未注册时放入映射
     * @param methodMap
     * @param methodReference
     * @param value
     * @param clz
     */
    private void verifyAndPutHandler(Map<MethodReference, String> methodMap, MethodReference methodReference, String value, Class clz) {
        String registered = methodMap.get(methodReference);
        // An equal reference that is already mapped to the same name is left as it is; only a
        // first registration is added.
        if (!(registered == null || value.equals(registered))) {
            throw new IllegalArgumentException("在 类" + clz.getName() + "中 已经注册了 jsMethod " + registered + " 不要重复注册");
        }
        if (registered == null) {
            methodMap.put(methodReference, value);
        }
    }

    public ServiceMethodInfo getInfo(Class clz) {
        ServiceMethodInfo methodInfo = mServiceMethodMap.get(clz);
        if(methodInfo != null) return methodInfo;
        // A scan that throws caches nothing, so the next getInfo for that class scans again and
        // throws again.
        return createInfo(clz, null);
    }
}
