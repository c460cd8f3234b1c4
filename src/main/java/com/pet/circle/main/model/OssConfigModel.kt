/*
 * Object-storage settings: access key pair, bucket name, public endpoint and static domain, each
 * null when missing from the JSON.
 */
package com.pet.circle.main.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class OssConfigModel(
    var accessKeyId: String? = null,
    var accessKeySecret: String? = null,
    var bucketName: String? = null,
    var endPointPublic: String? = null,
    var staticDomain: String? = null
)
