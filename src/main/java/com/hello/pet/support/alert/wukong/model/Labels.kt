/*
 * Same id, name and icon shape as Label; Jackson skips unknown JSON properties instead of failing.
 */
package com.hello.pet.support.alert.wukong.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class Labels(var id: String? = "",
                  var name: String? = "",
                  var icon: String? = "") : Serializable
