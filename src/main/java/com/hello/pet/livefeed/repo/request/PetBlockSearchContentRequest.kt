package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * The hint text that the home feed's search box shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.getSearchContent")
class PetBlockSearchContentRequest : PetLiveFeedApiModel()
