// Stand-in for the Bytedance face-check SDK's ticket holder: the ticket the liveness detector
// hands out for a passed check, read when the result goes to the server.
package com.bytedance.labcv.bytedcertsdk.manager;

public final class TicketManager {
    public volatile String ticket = "";

    private TicketManager() {
    }

    public static final class TicketManagerHolder {
        private static final TicketManager INSTANCE = new TicketManager();

        public static TicketManager getInstance() {
            return INSTANCE;
        }
    }
}
