/*
 * Declares a top-level constant holding the default label text.
 */
package com.cytavel.userbundle.config

const val defaultLabel = "平台"
