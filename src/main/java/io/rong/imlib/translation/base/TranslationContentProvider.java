/*
 * Uses a ContentProvider only as a startup hook. Android creates declared providers as the app
 * process starts, before Application.onCreate, so onCreate registers the translation extension
 * module with the IMLib extension manager that early.
 */
package io.rong.imlib.translation.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import io.rong.common.rlog.RLog;
import io.rong.imlib.IMLibExtensionModuleManager;

public class TranslationContentProvider extends ContentProvider {

    private static final String TAG = "TranslationProvider";

    @Override
    public boolean onCreate() {
        RLog.d(TAG, "onCreate: ");
        IMLibExtensionModuleManager.getInstance()
                .register(TranslationExtensionModule.getInstance());
        return false;
    }

    /**
     * No data is served: query, getType and insert return null, and delete and update report 0
     * rows.
     */
    @Override
    public Cursor query(
            Uri uri,
            String[] strings,
            String s,
            String[] strings1,
            String s1) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(
            Uri uri,
            ContentValues contentValues,
            String s,
            String[] strings) {
        return 0;
    }
}
