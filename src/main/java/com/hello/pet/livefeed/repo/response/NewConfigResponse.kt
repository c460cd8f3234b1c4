/*
 * Pairs a key with an untyped value, decoded into Jackson's generic map, list or scalar form.
 */
package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class NewConfigResponse(var configKey: String? = null, var configValue: Any? = null)
