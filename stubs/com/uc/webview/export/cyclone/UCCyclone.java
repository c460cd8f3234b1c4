// Stand-in for the UC core's file helper (outside code, not served): deletes a file or a dir tree.
package com.uc.webview.export.cyclone;

import java.io.File;

public class UCCyclone {
    /**
     * Deletes the file, or the dir with all it holds; keepRoot keeps the dir itself (only what it
     * holds goes); the file "except", and the dirs on the way to it, stay.
     */
    public static void recursiveDelete(File file, boolean keepRoot, File except) {
        if (file == null || !file.exists() || file.equals(except)) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                recursiveDelete(child, false, except);
            }
        }
        boolean leadsToExcept = except != null
                && except.getAbsolutePath().startsWith(file.getAbsolutePath() + File.separator);
        if (!keepRoot && !leadsToExcept) {
            file.delete();
        }
    }
}
