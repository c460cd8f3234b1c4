// Stand-in for the Bytedance face-check SDK's session: one certification attempt, with its id and
// start time.
package com.bytedance.labcv.bytedcertsdk.session;

import java.util.UUID;

public class CertSession {
    public final String sessionId = UUID.randomUUID().toString();
    public final long startTime = System.currentTimeMillis();
}
