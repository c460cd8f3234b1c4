/*
 * Callback reporting the time a location attempt cost and whether it failed.
 */
package com.cytavel.mapbundle;

public interface LocationConsumeTimeListener {
    void onConsumeTime(long costTime, boolean isLocateFail);
}
