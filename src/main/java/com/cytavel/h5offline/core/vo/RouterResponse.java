/*
 * Wraps the file path a route resolved to and opens it as a stream on demand; the AndroidFile is
 * created on first use and then kept.
 */
package com.cytavel.h5offline.core.vo;

import com.cytavel.h5offline.utils.AndroidFile;

import java.io.IOException;
import java.io.InputStream;

public class RouterResponse{
    private String path;
    private AndroidFile offlineFile;

    public static RouterResponse fromPath(String path) {
        RouterResponse response = new RouterResponse();
        response.path = path;
        return response;
    }

    private AndroidFile getFile(){
        // The check and the creation run under the object's lock, so two threads calling at once
        // share a single AndroidFile.
        synchronized (this){
            if(offlineFile==null){
                offlineFile = AndroidFile.fromPath(path);
            }
        }
        return offlineFile;
    }
    private void clear() {
        path = null;
        offlineFile =null;
    }

    public InputStream openStream() throws IOException {
        return getFile().openStream();
    }

    public String getPath() {
        return path;
    }
}
