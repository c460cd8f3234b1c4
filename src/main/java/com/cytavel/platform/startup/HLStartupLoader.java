/*
 * Collects startup registrations and returns them filtered by group and by type. Loading this
 * class runs the generated class's static init method by reflection; if that class or method is
 * missing, the failure is only printed and the registry stays empty. Registrations reach the
 * static map only through put. They are grouped per interface class and then keyed by
 * implementation class name, and queries only read the group filed under the StartUp annotation
 * class.
 */
package com.cytavel.platform.startup;

import android.text.TextUtils;

import com.cytavel.startup.annotation.StartUp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HLStartupLoader<T> {

    public static final String SERVICE_LOADER_INIT = "com.cytavel.platform.generated.HLPlatformStartupInit";

    public static final String INIT_METHOD ="init";

    // must be created before the generated init registers its startups
    private static final Map<Class,HLPlatformStartupImplHolder> SERVICES = new HashMap<>();

    static {
        try {
            Class clazz = Class.forName(SERVICE_LOADER_INIT);
            Method method = clazz.getMethod(INIT_METHOD);
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class HLPlatformStartupImplHolder {
        private String mInterfaceName;
        /**
         * Keyed by implementation class name, so a second put with the same name replaces the
         * earlier startup.
         */
        private Map<String, HLStartup> mMap = new HashMap<>();

        private HLPlatformStartupImplHolder(Class interfaceClass){
            mInterfaceName = interfaceClass==null?"":interfaceClass.getName();
        }

        private void putImpl(String implClassName, String annotationValue,Class implementClass){
            // Building the HLStartup creates the implementation right away, at registration time.
            mMap.put(implClassName,new HLStartup(annotationValue,implementClass));
        }

    }

    public static void put(Class interfaceClass,String implClassName, String annotationValue,Class implementClass){
       // Creates the holder for an interface class the first time that class is registered.
       HLPlatformStartupImplHolder holder =  SERVICES.get(interfaceClass);
       if(null==holder){
           holder = new HLPlatformStartupImplHolder(interfaceClass);
           SERVICES.put(interfaceClass,holder);
       }
       holder.putImpl(implClassName,annotationValue,implementClass);
    }

    public List<HLStartup> getStartupGroup(String group){
        HLPlatformStartupImplHolder holder =  SERVICES.get(StartUp.class);
        // Returns null when nothing is registered under StartUp, but an empty list when
        // registrations exist and none of them match.
        if(null==holder) return null;
        List<HLStartup> list = new ArrayList<>();
        for (Map.Entry<String,HLStartup> entry : holder.mMap.entrySet()){
            HLStartup startup = entry.getValue();
            // Matching is exact. A null group never matches, because getStartupGroup returns
            // default rather than null. The order follows HashMap iteration, not registration
            // order.
            if(TextUtils.equals(group,startup.getStartupGroup()))
                list.add(startup);
        }
        return list;
    }

    public List<HLStartup<T>> getStartupImplClass(Class<T> interfaceClass, String group){
        List<HLStartup<T>> startups = new ArrayList<>();
        try {
            List<HLStartup> group1 = getStartupGroup(group);
            if(null!=group1 && !group1.isEmpty())
                for (HLStartup startup: group1) {
                    // Keeps startups whose class is the given type or a subtype of it; startups
                    // whose JSON failed to parse have a null class and are dropped here.
                    if(null!=startup.getImplClass() && interfaceClass.isAssignableFrom(startup.getImplClass()))
                        startups.add(startup);
                }
        }catch (Exception e){
            e.printStackTrace();
            // On an Exception the partial result is discarded and an empty list is returned.
            startups.clear();
        }catch (Throwable ignored){
            // errors are swallowed, the collected startups are still returned
        }
        return startups;
    }

}
