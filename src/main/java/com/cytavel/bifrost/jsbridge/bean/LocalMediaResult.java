/*
 * Converts media entries from the picture-selector library's LocalMedia into simple result
 * objects. convert copies duration, dimensions, path and type values from each entry and reads the
 * file length from disk; the rest of the class is plain getters and setters for those values.
 */
package com.cytavel.bifrost.jsbridge.bean;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMediaResult {
    /**
     * Returns an empty list for null input; otherwise it returns one result per entry, in the same
     * order.
     */
    public static List<LocalMediaResult> convert(List<LocalMedia> list) {
        List<LocalMediaResult> result = new ArrayList<>();
        if (list != null) {
            for (LocalMedia item : list) {
                LocalMediaResult localMediaResult = new LocalMediaResult();
                localMediaResult.setDuration(item.getDuration());
                localMediaResult.setHeight(item.getHeight());
                // The library's int chooseModel fills mimeType, and its String mimeType fills
                // pictureType.
                localMediaResult.setMimeType(item.getChooseModel());
                localMediaResult.setPath(item.getPath());
                localMediaResult.setPictureType(item.getMimeType());
                localMediaResult.setWidth(item.getWidth());
                // File.length returns 0 for a missing file. A null path makes the File constructor
                // throw, and the catch then leaves size at 0 while the item is still added.
                try {
                    File file = new File(item.getPath());
                    localMediaResult.setSize(file.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.add(localMediaResult);
            }
        }
        return result;
    }

    private long duration;
    private int height;
    /**
     * mimeType is the media kind as an int (1 image, 2 video, 3 audio), while pictureType keeps the
     * type as a String.
     */
    private int mimeType;
    private String path;
    private String pictureType;

    /**
     * The file length in bytes, read when convert runs; it is 0 if the file is missing or the path
     * is null.
     */
    private long size;
    private int width;

    public long getDuration() {
        return this.duration;
    }

    public int getHeight() {
        return this.height;
    }

    public int getMimeType() {
        return this.mimeType;
    }

    public String getPath() {
        return this.path;
    }

    public String getPictureType() {
        return this.pictureType;
    }

    public long getSize() {
        return this.size;
    }

    public int getWidth() {
        return this.width;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
