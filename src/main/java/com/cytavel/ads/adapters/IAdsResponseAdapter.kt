/*
 * Declares the small response view the ads code needs: a success flag and a response code.
 */
package com.cytavel.ads.adapters

interface IAdsResponseAdapter {

  val isSuccess: Boolean

  val responseCode: Int

}
