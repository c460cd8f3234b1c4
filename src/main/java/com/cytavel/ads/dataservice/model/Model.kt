package com.cytavel.ads.dataservice.model

import java.io.Serializable

/**
 * Free-form ad segment: the JSON object an ad creative carries, by member name.
 */
class Model : HashMap<String, Any?>(), Serializable
