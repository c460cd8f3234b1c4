/*
 * Opens a url through the app router and, when routing fails, shows it in PetWebActivity instead.
 * start records the context, skips empty urls and those the BiFrost service claims, then builds a
 * router request. Only the request's error callback acts: it builds the activity intent through
 * asIntent, which reads the context field that start set.
 */
package com.pet.business.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.cytavel.bifrost.services.BiFrostServiceManager
import com.cytavel.router.DeepLinkHelper
import com.cytavel.router.HelloRouter
import com.cytavel.router.HelloUriRequest
import com.cytavel.router.listener.OnCompleteListener
import com.pet.business.hybrid.PetWebActivity

class DriverAuthWebStarter {
    var context: Context? = null

    /**
     * Needs context to be set first, since context!! throws otherwise. The url is passed through
     * ensureHttpsScheme and stored under "url", and the user agent under "key_user_agent".
     */
    fun asIntent(url: String, userAgent: String?): Intent {
        val i = Intent()
        i.setClass(context!!, PetWebActivity::class.java)
        val bundle = Bundle()
        bundle.putString("url", DeepLinkHelper.ensureHttpsScheme(url))
        bundle.putString("key_user_agent", userAgent)
        i.putExtras(bundle)
        return i
    }

    fun start(context: Context, url: String, userAgent: String?) {
        this.context = context
        // An empty url, or one the BiFrost service recognizes, ends start with nothing launched.
        if (TextUtils.isEmpty(url) || BiFrostServiceManager.getBiFrostService()
                .isBifrostUrl(context, url)) {
            return
        }

        // Fall back to the in-app web page when the router cannot handle the url
        HelloRouter.createUriRequest(context, url)
            .setCompleteListener(object : OnCompleteListener {
                override fun onError(helloUriRequest: HelloUriRequest, i: Int) {
                    // A scheme that DeepLinkHelper does not support is dropped silently, and any
                    // exception from parsing or starting the activity is only printed.
                    try {
                        val uri = Uri.parse(url)
                        if (DeepLinkHelper.isSupportedScheme(uri.scheme)) {
                            context.startActivity(asIntent(url, userAgent))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Nothing more is done when the router handled the url itself.
                override fun onSuccess(helloUriRequest: HelloUriRequest) {

                }
            }).start()
    }
}
