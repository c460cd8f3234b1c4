// Stand-in for the mPaaS framework context (not served): the service registry filled from the
// bundles' meta info; a service is created on first look-up, or at start when it isn't lazy.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.multimedia.apxmmusic.APMusicPlayerService;
import com.alipay.android.phone.mobilecommon.multimedia.api.DeviceVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.framework.service.MicroService;
import com.alipay.mobile.framework.service.ServiceDescription;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobile.framework.service.common.impl.TaskScheduleServiceImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MicroApplicationContext {
    private static final String TAG = "MicroApplicationContext";

    private final Application application;
    private final Map<String, ServiceDescription> descriptions = new LinkedHashMap<>();
    private final Map<String, Object> services = new LinkedHashMap<>();
    private final List<MicroApplication> applications = new ArrayList<>();

    private volatile WeakReference<Activity> topActivity;

    public MicroApplicationContext(Application application) {
        this.application = application;
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    WeakReference<Activity> top = topActivity;
                    if (top != null && top.get() == activity) {
                        topActivity = null;
                    }
                }
            });
        }
        // the framework's own common services, created on first look-up like the bundles' lazy ones
        ServiceDescription taskSchedule = new ServiceDescription()
                .setInterfaceClass(TaskScheduleService.class.getName()).setLazy(true);
        taskSchedule.setClassName(TaskScheduleServiceImpl.class.getName());
        descriptions.put(taskSchedule.getInterfaceClass(), taskSchedule);
        ServiceDescription rpc = new ServiceDescription().setInterfaceClass(RpcService.class.getName()).setLazy(true);
        rpc.setClassName(RpcServiceImpl.class.getName());
        descriptions.put(rpc.getInterfaceClass(), rpc);
        for (Class<?> media : new Class<?>[]{MultimediaImageService.class, MultimediaImageProcessor.class,
                MultimediaFileService.class, APMToolService.class, APMusicPlayerService.class}) {
            ServiceDescription description = new ServiceDescription().setInterfaceClass(media.getName()).setLazy(true);
            description.setClassName(media.getName());
            descriptions.put(description.getInterfaceClass(), description);
        }
        // no media cloud: the video service is the device-only stand-in (camera view, local videos)
        ServiceDescription video = new ServiceDescription()
                .setInterfaceClass(MultimediaVideoService.class.getName()).setLazy(true);
        video.setClassName(DeviceVideoService.class.getName());
        descriptions.put(video.getInterfaceClass(), video);
    }

    public Application getApplicationContext() {
        return application;
    }

    /** Files the bundles' descriptions and creates the services that aren't lazy. */
    public void loadDescriptions(Map<String, List<MicroDescription<?>>> microDescMap) {
        List<ServiceDescription> eager = new ArrayList<>();
        for (List<MicroDescription<?>> list : microDescMap.values()) {
            for (MicroDescription<?> description : list) {
                if (description instanceof ServiceDescription) {
                    ServiceDescription service = (ServiceDescription) description;
                    synchronized (this) {
                        descriptions.put(service.getInterfaceClass(), service);
                    }
                    if (!service.isLazy()) {
                        eager.add(service);
                    }
                }
            }
        }
        for (ServiceDescription service : eager) {
            findServiceByInterface(service.getInterfaceClass());
        }
    }

    public <T> void registerService(String interfaceName, T service) {
        synchronized (this) {
            services.put(interfaceName, service);
        }
        if (service instanceof MicroService) {
            ((MicroService) service).attachContext(this);
            ((MicroService) service).create(new Bundle());
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String interfaceName) {
        ServiceDescription description;
        synchronized (this) {
            Object service = services.get(interfaceName);
            if (service != null) {
                return (T) service;
            }
            description = descriptions.get(interfaceName);
        }
        if (description == null) {
            return null;
        }
        Object created;
        try {
            created = Class.forName(description.getClassName()).newInstance();
        } catch (Exception e) {
            Log.w(TAG, "can't create " + description.getClassName(), e);
            return null;
        }
        registerService(interfaceName, created);
        return (T) created;
    }

    public <T> T getExtServiceByInterface(String interfaceName) {
        return findServiceByInterface(interfaceName);
    }

    /** The activity the user saw last (made or resumed last, not yet destroyed); null when none. */
    public WeakReference<Activity> getTopActivity() {
        return topActivity;
    }

    /** Starts intent for the app from the top activity, else from the application as a new task. */
    public void startActivity(MicroApplication app, Intent intent) {
        WeakReference<Activity> top = topActivity;
        Activity activity = top == null ? null : top.get();
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    public synchronized MicroApplication getTopApplication() {
        return applications.isEmpty() ? null : applications.get(applications.size() - 1);
    }

    public synchronized void onApplicationDestroyed(MicroApplication application) {
        applications.remove(application);
    }
}
