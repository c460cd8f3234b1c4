/*
 * Receives a recorder's results: the finished file path with its timing, and a snapshot bitmap
 * taken at the start of recording.
 */
package com.hello.pet.media.recorder;

import android.graphics.Bitmap;

public interface IPetRecordCallback {

    void onRecordFinished(String id, String recordPath, int appendTime, int recordTime);

    void onRecordSnapshot(String id, Bitmap bitmap);

}
