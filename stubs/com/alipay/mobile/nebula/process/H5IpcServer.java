// Stand-in for the mPaaS H5 container (not served): what a mini-program process asks the main process
// over IPC, here the local ids of files and videos.
package com.alipay.mobile.nebula.process;

public interface H5IpcServer {

    String decodeToPath(String localId);

    String encodeToLocalId(String path);

    /** The local path of a cloud video id, or null. */
    String getVideoPathById(String videoId);
}
