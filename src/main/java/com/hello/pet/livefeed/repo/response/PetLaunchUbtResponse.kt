package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Launch data for tracking; the app reads none of its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PetLaunchUbtResponse
