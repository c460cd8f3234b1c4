/*
 * Grey state codes that AbTweaksImpl compares against the config's "state" field.
 */
package com.cytavel.configcenterclient.abtest

val TRUE_STATE = 2
val FALSE_STATE = -1
val CACHE_STATE = 1
