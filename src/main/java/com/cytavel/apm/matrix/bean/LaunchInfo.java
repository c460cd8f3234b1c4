package com.cytavel.apm.matrix.bean;

/**
 * Marks of one app start, in wall-clock milliseconds: Application begin and end, the first
 * Activity's create and end, and the end of the whole launch.
 */
public class LaunchInfo {

    public long applicationBeginMillis;
    public long applicationEndMillis;
    public long firstActivityCreateMillis;
    public long firstActivityEndMillis;
    public long launchEndMillis;

    @Override
    public String toString() {
        return "LaunchInfo{applicationBeginMillis=" + applicationBeginMillis
                + ", applicationEndMillis=" + applicationEndMillis
                + ", firstActivityCreateMillis=" + firstActivityCreateMillis
                + ", firstActivityEndMillis=" + firstActivityEndMillis
                + ", launchEndMillis=" + launchEndMillis + '}';
    }
}
