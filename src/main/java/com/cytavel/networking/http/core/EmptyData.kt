/*
 * Declares a class with no members and no state.
 */
package com.cytavel.networking.http.core

class EmptyData
