/*
 * Handles scheme links whose path is /hybrid_url by opening the link's "url" query parameter in
 * the web container, in a new task. The base SchemeActivity asks createTargetIntent for an Intent;
 * this path starts the page itself and returns null, and any other path gets null too.
 */
package com.cytavel.h5offline.scheme

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.phWeb.PhWebStarter
import com.cytavel.bundlelibrary.scheme.SchemeActivity
import com.cytavel.publicbundle.logger.Logger

class HybridSchemeActivity: SchemeActivity(){

    companion object  {
        const val HYBRID_URL_PATH = "/hybrid_url"
    }

    private var coroutineSupport: CoroutineSupport? = null

    override fun createTargetIntent(path: String, value: String?): Intent? = when (path) {
        HYBRID_URL_PATH -> getHybridUrlIntent()
        else -> null
    }

    private fun getHybridUrlIntent(): Intent? {
        val content = intent
        val uri = content.data
        // A link without a url parameter yields "", which is still passed to PhWebStarter.
        val url = Uri.decode(uri?.getQueryParameter("url")?:"")
        Logger.debugTagged("H5Offline", "HybridSchemeActivity.getHybridUrlIntent() url=$url")

        PhWebStarter.create(this, url)
            .setNewTaskFlags()
            .start()
        // The page has already been started above, so no Intent is handed back to SchemeActivity.
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coroutineSupport = CoroutineSupport()
    }
}
