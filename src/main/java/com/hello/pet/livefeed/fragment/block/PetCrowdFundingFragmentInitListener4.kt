/*
 * Creates an order for the adapter's selected pay item, using the funding detail id, the item's
 * pay key, SKU name and money, a fixed 2, and a result listener.
 */
package com.hello.pet.livefeed.fragment.block

internal class PetCrowdFundingFragmentInitListener4(
    private val fragment: PetCrowdFundingFragment
) : () -> Unit {

    override fun invoke() {
        fragment.adapter?.apply {
            val curPos = selectedPosition
            val item = fragment.adapter?.dataList?.get(curPos)
            // The order is placed unless status is exactly false, so a null item still orders with
            // null fields.
            if (item?.status != false) {
                fragment.viewModel.createOrder(
                    fragment.fundingDetail?.id,
                    item?.payKey,
                    item?.paySkuName,
                    item?.money,
                    2,
                    PetCrowdFundingFragmentInitListener3(fragment)
                )
            }
        }
    }
}
