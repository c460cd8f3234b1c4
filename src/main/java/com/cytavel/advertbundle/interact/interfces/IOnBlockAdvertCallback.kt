/*
 * Marks callbacks for blocking advert requests and adds no methods. Its open wrapper gives empty
 * onError and onSuccess bodies that can be overridden one at a time.
 */
package com.cytavel.advertbundle.interact.interfces

/**
 * 阻塞广告回调
 */
interface IOnBlockAdvertCallback : IOnAdvertCallback {

    open class OnBlockAdvertCallbackWrapper : IOnBlockAdvertCallback {
        override fun onError(code: Int, msg: String) {

        }

        override fun onSuccess(advert: IAdvertDialogAdapter) {

        }

    }
}
