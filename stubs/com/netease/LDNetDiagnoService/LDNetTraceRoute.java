// Stand-in for the NetEase network diagnosis traceroute (com.netease.LDNetDiagnoService), not
// served: probes the route with the system's ping at growing TTLs. There is no native tracer
// here, so isCTrace is recorded only.
package com.netease.LDNetDiagnoService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LDNetTraceRoute {

    public interface LDNetTraceRouteListener {
        void OnNetTraceUpdated(String log);

        void OnNetTraceFinished();
    }

    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^\\s:]+)");
    private static final Pattern TIME = Pattern.compile("time=([\\d.]+ ?ms)");

    private static LDNetTraceRoute instance;

    public boolean isCTrace;

    private LDNetTraceRouteListener listener;

    private LDNetTraceRoute() {
    }

    public static synchronized LDNetTraceRoute getInstance() {
        if (instance == null) {
            instance = new LDNetTraceRoute();
        }
        return instance;
    }

    public void initListenter(LDNetTraceRouteListener listener) {
        this.listener = listener;
    }

    /**
     * One update per hop: "TTL: ADDRESS  TIME\n" for a hop that answered, "TTL: ***" for one
     * that did not; it stops when the host itself answers or after 30 hops.
     */
    public void startTraceRoute(String host) {
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            String output = probe(host, ttl);
            Matcher from = FROM.matcher(output);
            String hop;
            boolean reached = false;
            if (output.contains("bytes from")) {
                reached = true;
                Matcher reply = Pattern.compile("bytes from ([^\\s:]+)").matcher(output);
                hop = reply.find() ? reply.group(1) : host;
            } else if (from.find()) {
                hop = from.group(1);
            } else {
                hop = null;
            }
            if (listener != null) {
                if (hop == null) {
                    listener.OnNetTraceUpdated(ttl + ": ***");
                } else {
                    Matcher time = TIME.matcher(output);
                    listener.OnNetTraceUpdated(ttl + ": " + hop + (time.find() ? "  " + time.group(1) : "") + "\n");
                }
            }
            if (reached) {
                break;
            }
        }
        if (listener != null) {
            listener.OnNetTraceFinished();
        }
    }

    private String probe(String host, int ttl) {
        StringBuilder out = new StringBuilder();
        Process process = null;
        try {
            process = new ProcessBuilder("ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), host)
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append("\n");
            }
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return out.toString();
    }
}
