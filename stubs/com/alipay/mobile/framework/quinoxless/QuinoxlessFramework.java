// Stand-in for the mPaaS framework's quinoxless start (not served): setup keeps the application;
// init starts the framework context in it and loads the bundles' meta info, whose classes are listed
// in META-INF/services/com.alipay.mobile.framework.MetaInfoCfg.
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuinoxlessFramework {
    private static final String TAG = "QuinoxlessFramework";
    private static final String META_INFO_LIST = "META-INF/services/" + MetaInfoCfg.class.getName();

    private static Application application;
    private static boolean started;

    public static void setup(Application app) {
        application = app;
    }

    /** Starts the framework once, in the application given to setup; before setup there is nothing to start. */
    public static synchronized void init() {
        if (started || application == null) {
            return;
        }
        started = true;
        LauncherApplicationAgent agent = LauncherApplicationAgent.init(application);
        Map<String, List<MicroDescription<?>>> descriptions = new LinkedHashMap<>();
        for (String name : metaInfoClasses()) {
            try {
                ((MetaInfoCfg) Class.forName(name).newInstance()).initDescriptionsWithMap(descriptions);
            } catch (Exception e) {
                Log.w(TAG, "meta info " + name, e);
            }
        }
        agent.getMicroApplicationContext().loadDescriptions(descriptions);
    }

    public static boolean isQuinoxlessMode() {
        return application != null;
    }

    private static java.util.Set<String> metaInfoClasses() {
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        try {
            Enumeration<URL> lists = QuinoxlessFramework.class.getClassLoader().getResources(META_INFO_LIST);
            while (lists.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(lists.nextElement().openStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (!line.isEmpty() && !line.startsWith("#")) {
                            names.add(line);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "meta info list", e);
        }
        return names;
    }
}
