package com.cytavel.hiubt;

import android.content.Context;

/**
 * What HiUBT needs to start: the app context, the app key sent with uploads, whether to log
 * debug output, and the provider of the base info every record carries.
 */
public interface IHiUBTConfiguration {
    Context getContext();

    String getAppKey();

    boolean isLogEnabled();

    BasicInfoProvider getBasicInfoProvider();
}
