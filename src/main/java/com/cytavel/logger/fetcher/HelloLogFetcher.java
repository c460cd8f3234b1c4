package com.cytavel.logger.fetcher;

/**
 * Static entry points that delegate to the shared HelloLogCore instance.
 */
public class HelloLogFetcher {

    /**
     * 将日志加入队列
     *
     * @param fileName 文件名称，
     * @param text     写入内容
     */
    public static void log(String fileName, String text) {
        HelloLogCore.instance.enqueueLog(fileName, text);
    }

    /**
     * 触发立即同步进行写日志
     */
    public static void flush() {
        HelloLogCore.instance.forceSync();
    }
}
