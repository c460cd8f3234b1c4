/*
 * Creates one DSLMedia per instance and caches it, so repeated createMedia calls return the same
 * media. updateAdapter stores the new adapter before forwarding it to any cached media, so a media
 * created later also starts with the current adapter.
 */
package com.cytavel.taskcenter.loader.listener

import android.content.Context
import com.cytavel.taskcenter.loader.widget.DSLMedia

internal class DSLTaskResult(
    adapter: IResultAdapter
) : TaskResult(adapter) {

    private var media: IMedia? = null

    override fun createMedia(context: Context): IMedia? {
        if (media == null) media = DSLMedia(context, adapter)
        return media!!
    }

    override fun updateAdapter(adapter: IResultAdapter) {
        super.updateAdapter(adapter)
        media?.updateResultAdapter(adapter)
    }

}
