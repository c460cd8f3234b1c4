/*
 * Declares a type with no fields, methods or state.
 */
package com.cytavel.userbundle.business.wallet.homev2.model.entity

class FlashScleData {
}
