/*
 * Presents a MagicCube network response as IAdsResponseAdapter, reading the success flag and
 * response code from it on every access.
 */
package com.cytavel.ads.adapters

import com.cytavel.magiccube.v2.click.net.IResponseAdapter

class DefaultAdsResponseAdapter(
    private val responseAdapter: IResponseAdapter
) : IAdsResponseAdapter {
  override val isSuccess: Boolean get() = responseAdapter.isSuccess()
  override val responseCode: Int get() = responseAdapter.getResponse().code
}
