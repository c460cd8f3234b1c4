// Stand-in for the Ariver transport proxy type (not served): the container's plain HTTP requests and
// file downloads; the app's NebulaTransportService implements it.
package com.alibaba.ariver.kernel.common.network;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public interface RVTransportService extends Proxiable {
    void addDownload(RVDownloadRequest request, RVDownloadCallback callback);

    RVHttpResponse httpRequest(RVHttpRequest request) throws InterruptedException, ExecutionException, IOException;
}
