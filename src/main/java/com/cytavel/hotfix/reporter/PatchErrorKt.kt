/*
 * Negative result codes; HelloPatchListener returns patchRetryLimitExceeded when a patch has used
 * up its retries.
 */
package com.cytavel.hotfix.reporter

const val errorMinus20 = -20
const val errorMinus21 = -21
const val errorMinus22 = -22
const val patchRetryLimitExceeded = -23
const val errorMinus24 = -24
