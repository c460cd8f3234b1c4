// Stand-in for PictureSelector 2.x's gallery screen (v2 is not served): it asks the platform picker for the
// media the current PictureSelectionModel names, copies each picked item into the app's cache (callers read
// and upload them by file path), and answers with v3 LocalMedia entries (PictureSelector.obtainMultipleResult).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    private PictureSelectionModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = PictureSelector.currentModel();
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        switch (model.chooseMode) {
            case PictureSelectionModel.TYPE_IMAGE:
                pick.setType("image/*");
                break;
            case PictureSelectionModel.TYPE_VIDEO:
                pick.setType("video/*");
                break;
            case PictureSelectionModel.TYPE_AUDIO:
                pick.setType("audio/*");
                break;
            default:
                pick.setType("*/*");
                pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                break;
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, model.maxSelectNum > 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            if (result.size() >= model.maxSelectNum) {
                break;
            }
            LocalMedia media = toMedia(uri);
            if (media != null) {
                result.add(media);
            }
        }
        setResult(RESULT_OK, com.luck.picture.lib.basic.PictureSelector.putIntentResult(result));
        finish();
    }

    private LocalMedia toMedia(Uri uri) {
        String mime = getContentResolver().getType(uri);
        if (TextUtils.isEmpty(mime)) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        if (mime == null) {
            mime = "";
        }
        File file = copyToCache(uri, mime);
        if (file == null) {
            return null;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setFileName(file.getName());
        media.setMimeType(mime);
        media.setSize(file.length());
        if (mime.startsWith("image")) {
            media.setChooseModel(PictureSelectionModel.TYPE_IMAGE);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            media.setWidth(Math.max(bounds.outWidth, 0));
            media.setHeight(Math.max(bounds.outHeight, 0));
        } else if (mime.startsWith("video") || mime.startsWith("audio")) {
            boolean video = mime.startsWith("video");
            media.setChooseModel(video ? PictureSelectionModel.TYPE_VIDEO : PictureSelectionModel.TYPE_AUDIO);
            readDuration(media, file, video);
            if (video && model.videoMaxSecond > 0 && media.getDuration() > model.videoMaxSecond * 1000L) {
                file.delete();
                return null;
            }
        }
        return media;
    }

    private void readDuration(LocalMedia media, File file, boolean video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            media.setDuration(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            if (video) {
                media.setWidth((int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                media.setHeight((int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            }
        } catch (RuntimeException e) {
            // not a media file the platform reads: no duration or size
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private File copyToCache(Uri uri, String mime) {
        File dir = new File(getCacheDir(), "picture_selector");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "media";
        }
        name = new File(name).getName();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (extension != null && !name.endsWith("." + extension)) {
            name = name + "." + extension;
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }
}
