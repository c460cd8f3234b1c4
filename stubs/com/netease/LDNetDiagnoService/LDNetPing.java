// Stand-in for the NetEase network diagnosis ping (com.netease.LDNetDiagnoService), not served:
// runs the system's ping command for a host and hands its output to the listener.
package com.netease.LDNetDiagnoService;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LDNetPing {

    public interface LDNetPingListener {
        void OnNetPingFinished(String log);
    }

    private final LDNetPingListener listener;
    private final int sendCount;

    public LDNetPing(LDNetPingListener listener, int sendCount) {
        this.listener = listener;
        this.sendCount = sendCount;
    }

    /**
     * Pings the host sendCount times and reports the output once the command ends: the reply
     * lines, and with withStatistics also the statistics block that follows them. A ping that
     * cannot run reports an empty log.
     */
    public void exec(String host, boolean withStatistics) {
        StringBuilder log = new StringBuilder();
        Process process = null;
        try {
            process = new ProcessBuilder("ping", "-c", String.valueOf(sendCount), host)
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            boolean inStatistics = false;
            while ((line = reader.readLine()) != null) {
                if (line.contains("statistics")) {
                    inStatistics = true;
                }
                if (inStatistics && !withStatistics) {
                    continue;
                }
                log.append(line).append("\n");
            }
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        if (listener != null) {
            listener.OnNetPingFinished(log.toString());
        }
    }
}
