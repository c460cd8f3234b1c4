/*
 * Hands back the wrapped page and app unchanged; exiting goes through the page's own app rather
 * than the app field.
 */
package com.cytavel.bifrost.delegate

import com.alibaba.ariver.app.api.App
import com.alibaba.ariver.app.api.Page
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate

class BifrostTinyAppDelegate(val page: Page, val app: App) : IBifrostTinyAppDelegate {

    override fun getTinyPage(): Page {
        return page
    }

    override fun getTinyApp(): App {
        return app
    }

    override fun exitTinyAp() {
        page.app.exit()
    }


}
