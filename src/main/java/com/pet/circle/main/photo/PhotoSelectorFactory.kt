package com.pet.circle.main.photo

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelectionPreviewModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.pet.circle.main.engine.GlideEngine

/**
 * Builds the PictureSelector screens of the post editor: the gallery to pick photos and videos
 * for a post, and the preview of the picked ones. Images load through the app's Glide engine.
 */
class PhotoSelectorFactory(private val activity: AppCompatActivity) {

    /**
     * A gallery of photos and videos that allows [maxSelectNum] photos and [maxVideoNum] videos
     * in one post, opening with [selected] already checked.
     */
    fun createPhotoSelector(
        maxSelectNum: Int,
        maxVideoNum: Int,
        selected: List<LocalMedia>
    ): PictureSelectionModel {
        return PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofAll())
            .setImageEngine(GlideEngine.createGlideEngine())
            .isWithSelectVideoImage(true)
            .setMaxSelectNum(maxSelectNum)
            .setMaxVideoSelectNum(maxVideoNum)
            .setSelectedData(selected)
    }

    /**
     * A full-screen preview that zooms out of the grid cell in [listView]; deletions in the
     * preview go to [listener].
     */
    fun createPhotoPreview(
        listView: RecyclerView,
        listener: OnExternalPreviewEventListener
    ): PictureSelectionPreviewModel {
        return PictureSelector.create(activity)
            .openPreview()
            .setImageEngine(GlideEngine.createGlideEngine())
            .isPreviewZoomEffect(true, listView)
            .setExternalPreviewEventListener(listener)
    }
}
