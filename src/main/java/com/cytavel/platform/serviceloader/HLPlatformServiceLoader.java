/*
 * Registry that maps an annotation type to implementation classes together with their annotation
 * attributes held as JSON, and resolves them into key-to-class maps. When the class loads, the
 * class named by SERVICE_LOADER_INIT is invoked by reflection, and put fills the static SERVICES
 * map with one holder per annotation type. getPlatformService returns a holder's entries, gated by
 * the enable flag set through initialize. getSourceWithHLServiceLoader then filters those entries
 * by attribute and target type, and empty results are sent as tracking events with known class
 * names shortened to codes.
 */
package com.cytavel.platform.serviceloader;

import android.content.Context;
import android.util.Log;

import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HLPlatformServiceLoader<T> {

    public static final String INIT_METHOD = "init";

    public static final String SERVICE_LOADER_INIT = "com.cytavel.platform.generated.HLPlatformServiceInit";

    /**
     * Stays true until initialize runs; initialize(Context) then reads a stored preference whose
     * default is false, so without that preference getPlatformService returns nothing unless
     * ignoreEnable is set.
     */
    private static boolean enable = true; // Default open.

    private static final Map<Class, HLPlatformServiceLoaderImplHolder> SERVICES = new HashMap<>();

    private static final String PREFERENCE_NAME = "CytaVel";
    private static final String KEY_STARTUP_OPTIMIZE_ON = "app_load_annotation_with_service_load";

    static {
        // Any failure, such as the named class being absent, is printed and ignored; only entries
        // added through put are available after that.
        try {
            Class clazz = Class.forName(SERVICE_LOADER_INIT);
            Method method = clazz.getMethod(INIT_METHOD);
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the full class name for any name not in the map, which includes every name
     * before initialize has run.
     */
    private String getClassNameCode(String className) {
        return classNameMap.containsKey(className) ? classNameMap.get(className) : className;
    }

    private static Map<String, String> classNameMap = new HashMap<>();

    /**
     * Running it again just rewrites the same four entries.
     */
    private static void initClassMap() {
        classNameMap.put("com.cytavel.thirdpartyauth.module.base.BasePlatform", "1");
        classNameMap.put("com.cytavel.sparrow_gateway.bases.ISparrowInvocationService", "2");
        classNameMap.put("com.cytavel.sparrow_gateway.bases.BaseSparrowService", "3");
        classNameMap.put("com.cytavel.sparrow_platformview.IHBPlatformView", "4");
    }

    public static void initialize(Context context) {
        enable = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_STARTUP_OPTIMIZE_ON, false);
        initClassMap();
    }

    public static void initialize(Context context, boolean enable) {
        HLPlatformServiceLoader.enable = enable;
        initClassMap();
    }

    private static final String MSG_ERROR_CODE_SERVER_EMPTY = "0";
    private static final String MSG_ERROR_CODE_SERVER_KEY_DUPLICATE = "1";

    /**
     * Sends an annotation_load_failed event; errorMsg is left out when the code is null, and any
     * tracking error is printed and swallowed.
     */
    private void loadExceptionTrace(String className, String errorCode) {
        try {
            BasePointUbtEvent basePointUBT = new BasePointUbtEvent("annotation_load_failed", "midware");
            basePointUBT.getProperties().put("className", getClassNameCode(className));
            if (errorCode != null) {
                basePointUBT.getProperties().put("errorMsg", errorCode);
            }
            HiUBT.getInstance().track(basePointUBT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success counterpart that also records how many implementations were found, as a string.
     */
    private void loadSuccessTrace(String className, int implCount) {
        try {
            BasePointUbtEvent basePointUBT = new BasePointUbtEvent("annotation_load_success", "midware");
            basePointUBT.getProperties().put("className", getClassNameCode(className));
            basePointUBT.getProperties().put("implementCount", String.valueOf(implCount));
            HiUBT.getInstance().track(basePointUBT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers an implementation class under the given annotation type and key.
     */
    public static void put(Class itf, String key, String annotation, Class aClass) {
        // Holders are created lazily, one per type; putting a key that already exists replaces the
        // earlier implementation.
        HLPlatformServiceLoaderImplHolder holder = SERVICES.get(itf);
        if (holder == null) {
            holder = new HLPlatformServiceLoaderImplHolder(itf);
            SERVICES.put(itf, holder);
        }
        holder.putImpl(key, annotation, aClass);
    }

    public List<HLPlatformServiceImpl> getPlatformService(Class<? extends Annotation> clazz) {
        return getPlatformService(clazz, false);
    }

    /**
     * Returns the implementations registered for the given annotation type.
     */
    public List<HLPlatformServiceImpl> getPlatformService(Class<? extends Annotation> clazz, boolean ignoreEnable) {
        // Builds a new list on each call, so callers may change it; its order follows the HashMap
        // and is unspecified.
        List<HLPlatformServiceImpl> list = new ArrayList<>();
        if (!enable && !ignoreEnable) {
            return list;
        }
        HLPlatformServiceLoaderImplHolder holder = SERVICES.get(clazz);
        if (holder == null) {
            return list;
        }
        list.addAll(holder.mMap.values());
        return list;
    }

    /**
     * @param cls       create service
     * @param cls2      get annotation implements of service
     * @param attribute like name = "ruler" get the attribute value like "ruler" from annotation implements of service
     */
    public Map<String, Class<T>> getSourceWithHLServiceLoader(Class<T> cls, Class cls2, String attribute) {
        return getSourceWithHLServiceLoader(cls, cls2, attribute, false);
    }

    public Map<String, Class<T>> getSourceWithHLServiceLoader(Class<T> cls, Class cls2, String attribute,
                                                              boolean ignoreEnable) {
        String msg = null;
        // Null arguments return null without sending a tracking event.
        if (cls == null || cls2 == null) {
            return null;
        }
        Map<String, Class<T>> map = new HashMap<>();
        try {
            List<HLPlatformServiceLoader.HLPlatformServiceImpl> list = getPlatformService(cls2, ignoreEnable);
            if (list == null || list.isEmpty()) {
                msg = MSG_ERROR_CODE_SERVER_EMPTY;
            } else {
                for (HLPlatformServiceLoader.HLPlatformServiceImpl hLPlatformServiceImpl : list) {
                    Object tmpKey = hLPlatformServiceImpl.getAnnotationValue(attribute);
                    // Entries whose attribute is missing or not a String, or whose class is absent
                    // or not assignable to cls, are skipped.
                    if (tmpKey == null || !(tmpKey instanceof String)) {
                        continue;
                    }
                    if (hLPlatformServiceImpl.getImplClass() == null
                            || !cls.isAssignableFrom(hLPlatformServiceImpl.getImplClass())) {
                        continue;
                    }
                    Class c = hLPlatformServiceImpl.getImplClass();
                    // Two implementations with the same key, for example both with name "ruler",
                    // clear the map and end with code "1", so the caller gets none rather than an
                    // arbitrary one.
                    if (map.get(tmpKey) != null) {
                        Log.e("HLPlatformServiceLoader", "Error, duplicate service key: " + tmpKey +
                                ", impl class:" + map.get(tmpKey).getName() + ", " + c);
                        map.clear();
                        msg = MSG_ERROR_CODE_SERVER_KEY_DUPLICATE;
                        break;
                    }
                    map.put((String) tmpKey, c);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map.clear();
            msg = e.getMessage();
        } finally {
            // An empty result is reported when the loader is enabled or the check was bypassed;
            // msg stays null if implementations existed but none matched.
            if (map.isEmpty() && (enable || ignoreEnable)) {
                loadExceptionTrace(cls.getName(), msg);
            }
            return map;
        }
    }

    public static class HLPlatformServiceImpl {

        JSONObject value;

        Class implementClass;

        /**
         * If the JSON fails to parse, implementClass is not assigned either, so getImplClass
         * returns null and getSourceWithHLServiceLoader skips the entry.
         */
        HLPlatformServiceImpl(String jsonStr, Class implementClass) {
            try {
                value = jsonStr != null ? new JSONObject(jsonStr) : null;
                this.implementClass = implementClass;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null when there is no JSON or the attribute is absent; a JSON null comes back as
         * JSONObject.NULL, which is not a String.
         */
        public Object getAnnotationValue(String attribute) {
            Object ret = null;
            try {
                ret = value != null && value.has(attribute) ? value.get(attribute) : null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Returns the literal text "null" rather than null when no JSON was parsed.
         */
        public String getAnnotationValue() {
            return value != null ? value.toString() : "null";
        }

        public Class getImplClass() {
            return implementClass;
        }
    }

    static class HLPlatformServiceLoaderImplHolder {

        private String mInterfaceName;

        /**
         * Keyed by the registration key passed to put.
         */
        private Map<String, HLPlatformServiceImpl> mMap = new HashMap<>();

        private HLPlatformServiceLoaderImplHolder(Class itf) {
            mInterfaceName = itf != null ? itf.getName() : "";
        }

        private void putImpl(String key, String annotation, Class aClass) {
            mMap.put(key, new HLPlatformServiceImpl(annotation, aClass));
        }

    }

}
