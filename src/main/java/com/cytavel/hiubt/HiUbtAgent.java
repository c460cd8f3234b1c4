package com.cytavel.hiubt;

import android.content.Context;

import com.cytavel.hiubt.support.event.AppInstallEvent;
import com.cytavel.hiubt.support.event.AppStartEvent;

/**
 * The app-level events HiUBT records by itself: first install and each start.
 */
public class HiUbtAgent {

    public static void trackAppInstall(Context context) {
        HiUBT.getInstance().trackEvent(new AppInstallEvent());
    }

    public static void trackAppStart(Context context, boolean firstStartToday, boolean resumeFromBackground) {
        AppStartEvent event = new AppStartEvent();
        event.setFirst(firstStartToday);
        event.setResumeFromBackground(resumeFromBackground);
        HiUBT.getInstance().trackEvent(event);
    }
}
