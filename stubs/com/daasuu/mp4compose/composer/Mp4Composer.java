// Stand-in for Mp4Composer-android (com.daasuu.mp4compose.composer.Mp4Composer), a MediaCodec video
// transcoder that is not served. There is no encoder here: start() copies the source file to the
// destination on a background thread, reporting progress by bytes copied, so callers get a playable
// file at the destination (at its original size and bit rate) and the same callbacks as a run of
// the real composer.
package com.daasuu.mp4compose.composer;

import com.daasuu.mp4compose.VideoFormatMimeType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Mp4Composer {

    public interface Listener {
        void onProgress(double progress);

        void onCurrentWrittenVideoTime(long timeUs);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }

    private final String srcPath;
    private final String destPath;
    private int width;
    private int height;
    private int bitrate = -1;
    private VideoFormatMimeType mimeType = VideoFormatMimeType.AVC;
    private Listener listener;
    private volatile boolean canceled;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Mp4Composer videoBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public Mp4Composer videoFormatMimeType(VideoFormatMimeType mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        new Thread(this::copy, "mp4-composer").start();
        return this;
    }

    public void cancel() {
        canceled = true;
    }

    private void copy() {
        File src = new File(srcPath);
        File dest = new File(destPath);
        try {
            File dir = dest.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long total = Math.max(1L, src.length());
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (canceled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onProgress((double) done / total);
                    }
                }
            }
            if (canceled) {
                dest.delete();
                if (listener != null) {
                    listener.onCanceled();
                }
                return;
            }
            if (listener != null) {
                listener.onCompleted();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailed(e);
            }
        }
    }
}
