/*
 * Empty marker interface that the cancel, failure and not-logged-in callbacks extend.
 */
package com.cytavel.networking.http.core.callback

interface ApiCallback
