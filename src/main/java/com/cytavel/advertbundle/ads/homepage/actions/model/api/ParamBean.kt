/*
 * Holds activity, task and component codes, plus a channel id that is always "4".
 */
package com.cytavel.advertbundle.ads.homepage.actions.model.api

data class ParamBean(var activityCode:String,var taskCode:String,var componentKey:String) {
  val channelId="4"
}
