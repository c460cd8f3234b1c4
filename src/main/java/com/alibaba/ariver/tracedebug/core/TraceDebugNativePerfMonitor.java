/*
 * Samples frame rate, CPU usage and memory on a dedicated background looper and reports each
 * sample, tagged with the active page's URI, through a TraceDataReporter. The constructor asks the
 * TraceDebugPoint extension whether sampling is allowed and how often it should beat. start()
 * creates a HandlerThread and posts this Runnable. Its run() reports all three metrics and
 * re-posts itself every beatInterval milliseconds while running is set. stop() clears that flag,
 * quits the thread and removes any pending post.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.tracedebug.collector.CpuCollector;
import com.alibaba.ariver.tracedebug.collector.FpsCollector;
import com.alibaba.ariver.tracedebug.collector.MemoryCollector;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;

public class TraceDebugNativePerfMonitor implements Runnable {
    private static final String logTag = "AriverTraceDebug:" + TraceDebugNativePerfMonitor.class.getSimpleName();
    /**
     * Delay between samples in milliseconds, with 200 as a floor because the constructor only ever
     * raises it: a configured beat of 100 keeps 200, while 500 replaces it.
     */
    private long beatInterval = 200;
    private App app;
    private Handler handler;
    private HandlerThread handlerThread;
    private TraceDataReporter reporter;
    private CpuCollector cpuCollector;
    private FpsCollector fpsCollector;
    private MemoryCollector memoryCollector;
    /**
     * Volatile because stop() can clear it from a caller's thread while run() reads it on the
     * handler thread.
     */
    private volatile boolean running;
    private boolean nativePerfEnabled;

    public TraceDebugNativePerfMonitor(App app, TraceDataReporter reporter) {
        this.app = app;
        this.reporter = reporter;
        this.cpuCollector = new CpuCollector();
        AppContext appContext = app.getAppContext();
        // MemoryCollector needs an Android Context; when the app context is missing now,
        // sendMemory() tries to create the collector again on each beat.
        this.memoryCollector = appContext != null ? new MemoryCollector(appContext.getContext()) : null;
        this.fpsCollector = new FpsCollector();

        TraceDebugPoint debugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if (debugPoint != null) {
            // With no TraceDebugPoint registered, this stays false and start() does nothing, so
            // sampling is opt-in through the extension.
            this.nativePerfEnabled = !debugPoint.disableNativePerfCollector(app.getAppId());
            long beatTime = debugPoint.getNativePerfCollectorBeatTime();
            if (beatTime > beatInterval) {
                beatInterval = beatTime;
            }
        }
    }

    private void sendFps() {
        int currFps = fpsCollector.getLiteProcessFps();
        Page page = app.getActivePage();
        // An empty page URI is sent when no page is active, so a sample is never dropped for lack
        // of a page.
        reporter.sendFPS("", String.valueOf(currFps), page == null ? "" : page.getPageURI());
    }

    private void sendMemory() {
        if (memoryCollector == null) {
            AppContext appContext = app.getAppContext();
            if (appContext != null) {
                memoryCollector = new MemoryCollector(appContext.getContext());
            }
        }

        if (memoryCollector == null) {
            return;
        }
        String memory = memoryCollector.getLiteProcessMemory();
        Page page = app.getActivePage();
        reporter.sendMem("", memory, page == null ? "" : page.getPageURI());
    }

    private void sendCpu() {
        String currCpu = cpuCollector.getCpuUsage();
        // A null CPU reading skips this metric for the current beat rather than reporting an empty
        // value.
        if (currCpu == null) {
            return;
        }
        Page page = app.getActivePage();
        reporter.sendCpu("", currCpu, page == null ? "" : page.getPageURI());
    }

    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void run() {
        sendFps();
        sendCpu();
        sendMemory();

        // After stop() clears the flag, a run already in progress still sends its reports but does
        // not schedule another one.
        if (running) {
            handler.postDelayed(this, beatInterval);
        }
    }

    public void start() {
        // The running check stops a second call from creating another HandlerThread and a second
        // sampling loop.
        if (nativePerfEnabled && !this.running) {
            fpsCollector.enable();
            handlerThread = new HandlerThread("TraceDebugNativePerfMonitor");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            handler.post(this);
            this.running = true;
        }
    }

    public void stop() {
        if (this.running) {
            fpsCollector.disable();
            this.running = false;
            // Quitting the looper ends the sampling thread, and removeCallbacks drops any post
            // still queued on it.
            handlerThread.quit();
            handler.removeCallbacks(this);
        }
    }
}
