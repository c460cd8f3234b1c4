// Stand-in for the Ariver kernel cross-process lock (not served): a file lock on "<file>.lock"
// beside the given file, plus a lock for the threads of this process (a file lock is held per
// process).
package com.alibaba.ariver.kernel.common.io;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class ProcessLock {
    private static final String TAG = "AriverKernel:ProcessLock";
    private static final Map<String, ReentrantLock> THREAD_LOCKS = new ConcurrentHashMap<>();

    private final File lockFile;
    private final ReentrantLock threadLock;
    private RandomAccessFile file;
    private FileLock fileLock;

    public ProcessLock(String path) {
        this(new File(path));
    }

    public ProcessLock(File file) {
        this.lockFile = new File(file.getAbsolutePath() + ".lock");
        ReentrantLock lock = new ReentrantLock();
        ReentrantLock existing = ((ConcurrentHashMap<String, ReentrantLock>) THREAD_LOCKS)
                .putIfAbsent(lockFile.getAbsolutePath(), lock);
        this.threadLock = existing != null ? existing : lock;
    }

    public void lock() {
        threadLock.lock();
        try {
            File parent = lockFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            file = new RandomAccessFile(lockFile, "rw");
            fileLock = file.getChannel().lock();
        } catch (IOException e) {
            RVLogger.e(TAG, "lock " + lockFile, e);
        }
    }

    public void unlock() {
        try {
            if (fileLock != null) {
                fileLock.release();
            }
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            RVLogger.e(TAG, "unlock " + lockFile, e);
        } finally {
            fileLock = null;
            file = null;
            if (threadLock.isHeldByCurrentThread()) {
                threadLock.unlock();
            }
        }
    }
}
