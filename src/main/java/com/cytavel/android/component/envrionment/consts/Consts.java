/*
 * Log naming constants; the prefix "HLEnvironmentManager::" is passed to the default logger.
 */
package com.cytavel.android.component.envrionment.consts;

public class Consts {

  public static final String TAG = "HLEnvironmentManager";

  public static final String LOG_TAG_PREFIX = TAG + "::";
}
