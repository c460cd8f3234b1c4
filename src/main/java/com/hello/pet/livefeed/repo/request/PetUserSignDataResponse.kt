package com.hello.pet.livefeed.repo.request

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * The user's sign-in data; handed to the caller as it came.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PetUserSignDataResponse
