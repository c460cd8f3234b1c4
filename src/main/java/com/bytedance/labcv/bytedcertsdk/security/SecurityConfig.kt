/*
 * Settings for SecurityHandler: app id, licence, and a mode that defaults to 0.
 */
package com.bytedance.labcv.bytedcertsdk.security

data class SecurityConfig(val appId: String, val licence: String, val mode: Int = 0)
