/*
 * Holds process-wide ids used when building models. The session id is renewed when getSessionId
 * has not been called for more than forty minutes. The sequence counter restarts with each new
 * session, and every log gets its own random UUID.
 */
package com.cytavel.hiubt.impl;

import android.os.SystemClock;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class UBTIDManager {
    public static final UBTIDManager INSTANCE = new UBTIDManager();
    private static final long SESSION_TIMEOUT_MS = 40 * 60 * 1000; // 40分钟
    private String sessionId;
    private AtomicLong sequence = new AtomicLong();
    private long lastActiveTime;

    private static String newUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * The first call creates the id. Each later call measures the time since the previous call on
     * the elapsed-realtime clock, which counts deep sleep. When that gap exceeds 40 minutes, it
     * starts a new session and resets the sequence to 0.
     */
    public String getSessionId() {
        if (sessionId == null) {
            synchronized (UBTIDManager.class) {
                if (sessionId == null) {
                    sessionId = newUuid();
                }
            }
        }
        long currentTime = System.currentTimeMillis();
        if (lastActiveTime != 0 && (SystemClock.elapsedRealtime() - lastActiveTime) > SESSION_TIMEOUT_MS) {
            synchronized (UBTIDManager.class) {
                sessionId = newUuid();
                sequence.set(0);
            }
        }
        lastActiveTime = SystemClock.elapsedRealtime();
        return sessionId;
    }

    public String nextSequence() {
        return Long.toString(sequence.incrementAndGet());
    }

    public String newLogId() {
        return UUID.randomUUID().toString();
    }
}
