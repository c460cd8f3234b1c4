/*
 * Field-free request for the getCityInfo action; the annotations and base class alone define the
 * call.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.getCityInfo")
@JsonIgnoreProperties(ignoreUnknown = true)
class PetLaunchDataRequest : PetLiveFeedApiModel()
