package com.hello.petplayer.utils.download;

import android.net.Uri;
import android.text.TextUtils;

import com.hello.petplayer.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把网络上的图片/视频下载到本地目录，回调下载进度（0-100）和保存路径。
 */
public class PetDownloadUtil {

    public interface OnDownloadListener {
        void onDownloadSuccess(String filePath);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    private static volatile PetDownloadUtil instance;

    private final OkHttpClient client;
    private final List<Call> calls = new ArrayList<>();

    public static PetDownloadUtil getInstance() {
        if (instance == null) {
            synchronized (PetDownloadUtil.class) {
                if (instance == null) {
                    instance = new PetDownloadUtil(new OkHttpClient());
                }
            }
        }
        return instance;
    }

    PetDownloadUtil(OkHttpClient client) {
        this.client = client;
    }

    /**
     * 异步下载 url 到 saveDir，文件名取 url 的最后一段。
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        final Call call = client.newCall(new Request.Builder().url(url).build());
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(call);
                LogUtils.warn("下载失败--" + url + "--" + e.getMessage());
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        LogUtils.warn("下载失败--" + url + "--code:" + response.code());
                        listener.onDownloadFailed();
                        return;
                    }
                    File file = save(body, saveDir, fileName(url), listener);
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (IOException e) {
                    LogUtils.warn("下载保存失败--" + url + "--" + e.getMessage());
                    listener.onDownloadFailed();
                } finally {
                    response.close();
                    finish(call);
                }
            }
        });
    }

    private File save(ResponseBody body, String saveDir, String name, OnDownloadListener listener) throws IOException {
        File dir = new File(saveDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("目录创建失败: " + saveDir);
        }
        File file = new File(dir, name);
        long total = body.contentLength();
        long sum = 0;
        int lastProgress = -1;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    int progress = (int) (sum * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onDownloading(progress);
                    }
                }
            }
            out.flush();
        }
        return file;
    }

    static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        return TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)
                ? String.valueOf(url.hashCode()) : name;
    }

    private void finish(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    /**
     * 取消所有未完成的下载。
     */
    public void cancelAll() {
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }
}
