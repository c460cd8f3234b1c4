/*
 * Wraps network diagnostics from the LDNet library classes, an iperf3 runner, an nslookup helper
 * and an HTTP query of the public address as RxJava Observables. Every public method builds its
 * Observable with subscribeOn(Schedulers.io()) and observeOn(AndroidSchedulers.mainThread()), so
 * the blocking work runs on an I/O thread once subscribed and results reach subscribers on the
 * Android main thread. diagnose chains the other methods: it fills one NetDiagnose with device and
 * local network data, then runs tcpConnect, pingHosts, traceRoute and getOutIp in turn, storing
 * each result in that same object. Errors from tcpConnect, pingHosts and traceRoute are turned
 * into empty lists there, so the report still moves on to the next step. tcpConnect and traceRoute
 * set fields on the objects returned by getInstance() before starting them.
 */
package com.cytavel.nettoolkit;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cytavel.nettoolkit.entity.DnsLookup;
import com.cytavel.nettoolkit.entity.NetDiagnose;
import com.cytavel.nettoolkit.entity.OutIp;
import com.cytavel.nettoolkit.entity.TcpConnect;
import com.cytavel.nettoolkit.tool.Iperf3;
import com.cytavel.nettoolkit.tool.NsLookup;
import com.cytavel.nettoolkit.utils.NetToolkitUtils;
import com.netease.LDNetDiagnoService.LDNetPing;
import com.netease.LDNetDiagnoService.LDNetSocket;
import com.netease.LDNetDiagnoService.LDNetTraceRoute;
import com.netease.LDNetDiagnoUtils.InnerUtils;
import com.netease.LDNetDiagnoUtils.LDNetUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * All members are static, so callers use the class without creating instances.
 */
public class NetToolkit {
    /**
     * diagnose reads this array again on every run through Arrays.asList and pings its entries in
     * this order, right after the remote domain.
     */
    public static final String[] CHECK_HOSTS = {
            "api-a.example",
            "api-b.example",
            "api-c.example",
            "api-d.example",
            "api-e.example",
            "api-f.example"
    };
    /**
     * Queried by getOutIp, which uses the JSON reply only when it carries code "0", and then only
     * its data object.
     */
    private static final String IP_INFO_URL = "https://ip.example/service/getIpInfo";

    /**
     * Emits one two-element list holding LDNetUtil.a("dns1") and LDNetUtil.a("dns2") in that
     * order. Empty entries are kept here, whereas diagnose drops them when it builds local_dns.
     */
    public static Observable<List<String>> getDnsServers() {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                e.onNext(Arrays.asList(LDNetUtil.a("dns1"), LDNetUtil.a("dns2")));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getGatewayIp(Context context) {
        final Application application = (Application) context.getApplicationContext();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext("WIFI".equals(LDNetUtil.a(context)) ? LDNetUtil.e(application)
                        : "0.0.0.0");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the single result string of Iperf3.testHost or fails. Below API 21 it errors at once,
     * a null or empty result errors with a message naming host and port, and any Throwable from
     * the test is forwarded as the error.
     */
    public static Observable<String> iperfTest(Context context, final String host, final int port) {
        final Application application = (Application) context.getApplicationContext();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The version check runs inside subscribe, so the caller of iperfTest gets the
                // failure through onError and not as a thrown exception.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    e.onError(new Throwable("iperf3 only support android api >= 21"));
                    return;
                }

                try {
                    String iperfResult = Iperf3.testHost(application, host, port);

                    // TextUtils.isEmpty treats both null and "" as failure; for example host
                    // "hostA" and port 5201 give the message "iperf test server 'hostA:5201'
                    // failed".
                    if (TextUtils.isEmpty(iperfResult)) {
                        if (!e.isDisposed()) {
                            e.onError(new Throwable(String.format("iperf test server '%s:%s' failed", host, port)));
                        }
                        return;
                    }

                    e.onNext(iperfResult);
                    e.onComplete();
                } catch (Throwable ex) {
                    if (!e.isDisposed()) {
                        e.onError(ex);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller-supplied identifiers and the device fields are set synchronously when this method
     * is called. Everything else is filled on subscription by a map and four flatMap steps that
     * run one after another, all writing into the same NetDiagnose. The result is one emission of
     * that filled object, or an error if the map step or the getOutIp step fails.
     */
    public static Observable<NetDiagnose> diagnose(Context context, final String applicationCode,
                                                   final String applicationName, final String applicationVersion, final String userId, final String machineId, final String remoteDomain,
                                                   final String operator, final String isoCountryCode, final String mobileCountryCode, final String mobileNetworkCode) {
        final Application application = (Application) context.getApplicationContext();
        // Created once per diagnose call; subscribing twice to the returned Observable reuses and
        // overwrites this same object.
        NetDiagnose netDiagnose = new NetDiagnose();
        netDiagnose.setApplication_code(applicationCode);
        netDiagnose.setApplication_name(applicationName);
        netDiagnose.setApplication_version(applicationVersion);
        netDiagnose.setUser_id(userId);
        netDiagnose.setRemote_domain(remoteDomain);
        netDiagnose.setMachine_id(machineId);
        netDiagnose.setOperator(operator);
        netDiagnose.setIso_country_code(isoCountryCode);
        netDiagnose.setMobile_country_code(mobileCountryCode);
        netDiagnose.setMobile_network_code(mobileNetworkCode);
        // For example SDK 29 with release "10" gives "Android 29(10)".
        netDiagnose.setSystem_version(String.format("Android %s(%s)", Build.VERSION.SDK_INT, Build.VERSION.RELEASE));
        // Joined with colons in the order manufacturer:brand:model.
        netDiagnose.setMachine_type(Build.MANUFACTURER + ":" + Build.BRAND + ":" + Build.MODEL);

        // Fills the local network information, then TCP connect, ping, traceroute and outbound IP results
        return Observable.just(netDiagnose)
                .map(new Function<NetDiagnose, NetDiagnose>() {
                    @Override
                    public NetDiagnose apply(NetDiagnose netDiagnose) throws Exception {
                        String networking_type, local_ip, local_gateway, local_dns;
                        // Starts empty so the offline branch, which does no lookup of the remote
                        // domain, stores an empty string.
                        String dns_resolution_results = "";

                        boolean netState = LDNetUtil.b(application);
                        // networking_type is read even when netState is false and is stored
                        // exactly as returned.
                        networking_type = LDNetUtil.a(application);

                        if (netState) {
                            // Only the "WIFI" case records a gateway; any other value takes
                            // local_ip from LDNetUtil.a() and leaves local_gateway empty, which
                            // later keeps the gateway out of the ping list.
                            if ("WIFI".equals(networking_type)) {
                                local_ip = LDNetUtil.d(application);
                                local_gateway = LDNetUtil.e(application);
                            } else {
                                local_ip = LDNetUtil.a();
                                local_gateway = "";
                            }

                            String dns1 = LDNetUtil.a("dns1");
                            String dns2 = LDNetUtil.a("dns2");
                            // Each non-empty entry gets a trailing comma and the last comma is
                            // removed afterwards: dns1 "A" with an empty dns2 gives "A", both
                            // present give "A,B", and both empty give "".
                            StringBuilder dnsBuilder = new StringBuilder();
                            if (!TextUtils.isEmpty(dns1)) {
                                dnsBuilder.append(dns1);
                                dnsBuilder.append(",");
                            }

                            if (!TextUtils.isEmpty(dns2)) {
                                dnsBuilder.append(dns2);
                                dnsBuilder.append(",");
                            }

                            // The length check keeps deleteCharAt and charAt from running on an
                            // empty builder when both servers are empty.
                            if (dnsBuilder.length() > 0 && dnsBuilder.charAt(dnsBuilder.length() - 1) == ',') {
                                dnsBuilder.deleteCharAt(dnsBuilder.length() - 1);
                            }

                            local_dns = dnsBuilder.toString();

                            // Takes the value stored under "remoteInet" in what
                            // LDNetUtil.b(remoteDomain) returns; a missing entry gives null and
                            // leaves dns_resolution_results empty.
                            InetAddress[] remoteInets = (InetAddress[]) (LDNetUtil.b(remoteDomain).get("remoteInet"));
                            StringBuilder resolutionBuilder = new StringBuilder();
                            // The length guard matters because the trailing-comma delete below
                            // runs unconditionally inside this block; two addresses A and B yield
                            // "A,B".
                            if (remoteInets != null && remoteInets.length > 0) {
                                for (InetAddress inet : remoteInets) {
                                    resolutionBuilder.append(inet.getHostAddress());
                                    resolutionBuilder.append(",");
                                }
                                resolutionBuilder.deleteCharAt(resolutionBuilder.length() - 1);
                            }

                            dns_resolution_results = resolutionBuilder.toString();
                        } else {
                            local_ip = "0.0.0.0";
                            local_gateway = "";
                            local_dns = "";
                        }

                        netDiagnose.setNetworking_type(networking_type);
                        netDiagnose.setLocal_ip(local_ip);
                        netDiagnose.setLocal_gateway(local_gateway);
                        netDiagnose.setLocal_dns(local_dns);
                        netDiagnose.setDns_resolution_results(dns_resolution_results);
                        return netDiagnose;
                    }
                }).flatMap(new Function<NetDiagnose, ObservableSource<NetDiagnose>>() {
                    @Override
                    public ObservableSource<NetDiagnose> apply(final NetDiagnose netDiagnose) throws Exception {

                        // res: tcp connection test against the remote domain, set `tcp_connect`
                        return tcpConnect(remoteDomain).onErrorResumeNext(
                                new Function<Throwable, ObservableSource<? extends List<TcpConnect>>>() {
                                    @Override
                                    public ObservableSource<? extends List<TcpConnect>> apply(Throwable throwable) throws Exception {
                                        // Any tcpConnect error, such as an unresolvable host or a
                                        // failed connection, becomes an empty list, so the chain
                                        // continues to the ping step with tcp_connect set to an
                                        // empty list.
                                        return Observable.just(new ArrayList<TcpConnect>());
                                    }
                                }
                        ).flatMap(new Function<List<TcpConnect>, ObservableSource<NetDiagnose>>() {
                            @Override
                            public ObservableSource<NetDiagnose> apply(List<TcpConnect> tcpConnects) throws Exception {
                                // netDiagnose here is the final parameter of the enclosing apply,
                                // so the inner function writes into the same report object passed
                                // down the chain.
                                netDiagnose.setTcp_connect(tcpConnects);
                                return Observable.just(netDiagnose);
                            }
                        });
                    }
                }).flatMap(new Function<NetDiagnose, ObservableSource<NetDiagnose>>() {
                    // This apply is called on the main thread, where the tcpConnect step delivers
                    // its result; it only builds the host list, while the pings run on an I/O
                    // thread through pingHosts.
                    @Override
                    public ObservableSource<NetDiagnose> apply(NetDiagnose netDiagnose) throws Exception {

                        // res: ping the remote domain, the check hosts, the local dns and the wifi gateway, set `ping'
                        List<String> needPingDomains = new ArrayList<String>();

                        // Ping order is the remote domain, the CHECK_HOSTS entries, each local DNS
                        // server, and the gateway when on WIFI; with two DNS servers on WIFI that
                        // is 1 + 6 + 2 + 1 = 10 hosts.
                        needPingDomains.add(remoteDomain);
                        needPingDomains.addAll(Arrays.asList(CHECK_HOSTS));

                        // local_dns arrives from the map step as a comma-joined string, so it is
                        // split back into entries here; a single server without a comma is added
                        // whole.
                        String local_dns = netDiagnose.getLocal_dns();
                        if (!TextUtils.isEmpty(local_dns)) {
                            if (!local_dns.contains(",")) {
                                needPingDomains.add(local_dns);
                            } else {
                                needPingDomains.addAll(Arrays.asList(local_dns.split(",")));
                            }
                        }

                        // Both conditions must hold, so a WIFI connection whose gateway came back
                        // empty adds nothing.
                        if ("WIFI".equals(netDiagnose.getNetworking_type()) &&
                                !TextUtils.isEmpty(netDiagnose.getLocal_gateway())) {
                            needPingDomains.add(netDiagnose.getLocal_gateway());
                        }

                        return NetToolkit.pingHosts(needPingDomains)
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<String>>>() {
                                    @Override
                                    public ObservableSource<? extends List<String>> apply(Throwable throwable) throws Exception {
                                        // A ping failure leaves ping as an empty list instead of
                                        // ending the report.
                                        return Observable.just(new ArrayList<String>());
                                    }
                                })
                                .flatMap(new Function<List<String>, ObservableSource<NetDiagnose>>() {
                                    @Override
                                    public ObservableSource<NetDiagnose> apply(List<String> ping) throws Exception {

                                        netDiagnose.setPing(ping);
                                        return Observable.just(netDiagnose);
                                    }
                                });
                    }
                }).flatMap(new Function<NetDiagnose, ObservableSource<NetDiagnose>>() {
                    @Override
                    public ObservableSource<NetDiagnose> apply(NetDiagnose netDiagnose) throws Exception {

                        // res: traceroute to the remote domain, set `traceroute'
                        return NetToolkit.traceRoute(remoteDomain)
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<String>>>() {
                                    @Override
                                    public ObservableSource<? extends List<String>> apply(Throwable throwable) throws Exception {
                                        // Traceroute errors likewise become an empty list, so the
                                        // chain still reaches the outbound IP step.
                                        return Observable.just(new ArrayList<String>());
                                    }
                                })
                                .flatMap(new Function<List<String>, ObservableSource<NetDiagnose>>() {
                                    @Override
                                    public ObservableSource<NetDiagnose> apply(List<String> strings) throws Exception {
                                        netDiagnose.setTraceroute(strings);
                                        return Observable.just(netDiagnose);
                                    }
                                });
                    }
                }).flatMap(new Function<NetDiagnose, ObservableSource<NetDiagnose>>() {
                    @Override
                    public ObservableSource<NetDiagnose> apply(NetDiagnose netDiagnose) throws Exception {

                        // res: fill `outipdata'
                        return NetToolkit.getOutIp()
                                .flatMap(new Function<OutIp, ObservableSource<NetDiagnose>>() {
                                    // There is no onErrorResumeNext here, so an error from
                                    // getOutIp would end the whole diagnose Observable; getOutIp
                                    // itself catches request and parsing failures and falls back
                                    // to a default JSON.
                                    @Override
                                    public ObservableSource<NetDiagnose> apply(OutIp outIp) throws Exception {
                                        netDiagnose.setOutipdata(outIp);
                                        return Observable.just(netDiagnose);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Resolves host, hands the addresses to the LDNetSocket instance from getInstance() and lets
     * its listener collect log text; the finish callback decides the outcome. A log containing
     * "connect to host failed" becomes an error naming the host; otherwise the text is parsed by
     * InnerUtils.parseTcpConnect and NetToolkitUtils.parseTcpConnects into the emitted list.
     */
    public static Observable<List<TcpConnect>> tcpConnect(final String host) {
        return Observable.create(new ObservableOnSubscribe<List<TcpConnect>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<TcpConnect>> e) throws Exception {
                // Unlike getRemoteIps, a missing "remoteInet" entry here is an error and not an
                // empty result.
                InetAddress[] remoteInet = (InetAddress[]) LDNetUtil.b(host).get("remoteInet");

                if (remoteInet == null) {
                    // Throwable is a checked type that subscribe cannot throw directly, so
                    // Exceptions.propagate wraps it in a RuntimeException, and Observable.create
                    // turns that throw into onError.
                    throw Exceptions.propagate(new Throwable("parse host's ip failed"));
                }

                List<String> remoteUrlList = new ArrayList<String>();
                for (InetAddress inet : remoteInet) {
                    remoteUrlList.add(inet.getHostAddress());
                }

                final StringBuilder tcpBuilder = new StringBuilder();

                // The addresses, their string forms and isCConn are all set before exec(host)
                // starts the test.
                LDNetSocket tcpConnect = LDNetSocket.getInstance();
                tcpConnect._remoteInet = remoteInet;
                tcpConnect._remoteIpList = remoteUrlList;
                tcpConnect.isCConn = true;

                tcpConnect.initListener(new LDNetSocket.LDNetSocketListener() {
                    @Override
                    public void OnNetSocketUpdated(String log) {
                        // Updates and the final log are concatenated without separators, and the
                        // whole text is examined only in OnNetSocketFinished.
                        tcpBuilder.append(log);
                    }

                    @Override
                    public void OnNetSocketFinished(String log) {
                        tcpBuilder.append(log);
                        final String tcpResult = tcpBuilder.toString();

                        // After disposal the collected result is dropped without any signal.
                        if (e.isDisposed()) {
                            return;
                        }

                        if (tcpResult.contains("connect to host failed")) {
                            e.onError(new Throwable(String.format("connect to host '%s' failed", host)));
                        } else {
                            List<String> connectInfoList = InnerUtils.parseTcpConnect(tcpResult);
                            e.onNext(NetToolkitUtils.parseTcpConnects(connectInfoList));
                            e.onComplete();
                        }
                    }
                });
                tcpConnect.exec(host);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pings each host in list order through one LDNetPing and emits a single flattened list of log
     * lines from all hosts. The list is emitted right after the loop, so it holds whatever
     * OnNetPingFinished added during the exec calls.
     */
    public static Observable<List<String>> pingHosts(List<String> hosts) {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<String>> e) throws Exception {
                final List<String> pingBuilder = new ArrayList<String>();

                LDNetPing ping = new LDNetPing(new LDNetPing.LDNetPingListener() {
                    @Override
                    public void OnNetPingFinished(String log) {
                        // Null or empty logs add nothing; otherwise each line of the log becomes
                        // one entry, so a log of three lines adds three.
                        if (TextUtils.isEmpty(log)) return;
                        pingBuilder.addAll(Arrays.asList(log.split("\n")));
                    }
                }, 4);

                for (String host : hosts) {
                    ping.exec(host, false);
                }

                e.onNext(pingBuilder);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<OutIp> getOutIp() {
        return Observable.create(new ObservableOnSubscribe<OutIp>() {
            @Override
            public void subscribe(ObservableEmitter<OutIp> e) throws Exception {
                String jsonRes = "{\"ip\": \"0.0.0.0\"}";
                InputStream is = null;
                try {
                    URL url = new URL(IP_INFO_URL);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Both timeouts are in milliseconds, 30 seconds each.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    connection.setRequestProperty("User-Agent", "Chrome/75.0.3770.100");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setUseCaches(false);


                    // Any other status keeps the default JSON, and the body is read only in this
                    // branch.
                    if (connection.getResponseCode() == 200) {
                        is = connection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                        StringBuilder builder = new StringBuilder();
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            builder.append(line);
                            // Newlines are put back between lines; JSONObject skips them as
                            // whitespace.
                            builder.append("\n");
                        }

                        JSONObject jsonObject = new JSONObject(builder.toString());
                        // A missing "code" or "data", or malformed JSON, throws JSONException,
                        // which the catch below absorbs, so the default stays.
                        if ("0".equals(jsonObject.getString("code"))) {
                            jsonRes = jsonObject.getJSONObject("data").toString();
                        }
                    }
                } catch (Exception exception) {
                    // Errors are only printed; the subscriber still receives the default OutIp.
                    exception.printStackTrace();
                } finally {
                    // Close failures are ignored so they cannot replace the result.
                    try {
                        if (is != null)
                            is.close();
                    } catch (Exception exception) {
                    }
                }

                // jsonRes is either the default text or the JSON of the reply's data object.
                e.onNext(NetToolkitUtils.parseOutIp(jsonRes));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 转化libNetDiagnose提供的简单方法。
     * - 实现功能
     * 1. 获取本机IP地址
     *
     * @param context 上下文
     */
    public static Observable<String> getLocalIp(Context context) {
        final Application application = (Application) context.getApplicationContext();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String ip;
                boolean netState = LDNetUtil.b(application);
                String networkType = LDNetUtil.a(application);
                if (netState) {
                    if ("WIFI".equals(networkType)) {
                        ip = LDNetUtil.d(application);
                    } else {
                        ip = LDNetUtil.a();
                    }
                } else {
                    ip = "0.0.0.0";
                }

                if (TextUtils.isEmpty(ip)) {
                    ip = "0.0.0.0";
                }

                e.onNext(ip);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Single-host variant that emits from inside OnNetPingFinished instead of after exec, so the
     * result arrives whenever that callback runs. An empty log emits an empty list; a non-empty
     * one becomes a fixed-size list of its lines.
     */
    public static Observable<List<String>> pingHost(final String host) {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<String>> e) throws Exception {
                LDNetPing ping = new LDNetPing(new LDNetPing.LDNetPingListener() {
                    @Override
                    public void OnNetPingFinished(String s) {
                        List<String> ret = new ArrayList<String>();
                        if (!TextUtils.isEmpty(s)) {
                            ret = Arrays.asList(s.split("\n"));
                        }
                        e.onNext(ret);
                        e.onComplete();
                    }
                }, 4);

                ping.exec(host, false);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Collects trace output from the LDNetTraceRoute instance returned by getInstance() and emits
     * it as one list of normalized lines when OnNetTraceFinished runs.
     */
    public static Observable<List<String>> traceRoute(final String host) {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<String>> e) throws Exception {
                final StringBuilder builder = new StringBuilder();
                LDNetTraceRoute traceRoute = LDNetTraceRoute.getInstance();
                traceRoute.isCTrace = true;
                traceRoute.initListenter(new LDNetTraceRoute.LDNetTraceRouteListener() {
                    @Override
                    public void OnNetTraceUpdated(String s) {
                        // Only updates containing "***" get a newline appended; others are
                        // appended as they are, so the line breaks in the final text come from
                        // those updates and from any newlines already in the update strings.
                        if (s.contains("***")) {
                            builder.append(s);
                            builder.append("\n");
                        } else {
                            builder.append(s);
                        }
                    }

                    @Override
                    public void OnNetTraceFinished() {
                        // If no update arrived, splitting "" gives one empty element, so the list
                        // holds a single "" and is not empty.
                        String[] traceArr = builder.toString().split("\n");

                        int length = traceArr.length;
                        for (int i = 0; i < length; i++) {
                            // Each line is trimmed, the first colon followed by spaces is closed
                            // up, and every run of spaces becomes exactly two: " 1: hostA   5ms "
                            // becomes "1:hostA  5ms".
                            traceArr[i] = traceArr[i].trim().replaceFirst(": +", ":").replaceAll(" +", "  ");
                        }

                        // Arrays.asList wraps the array, so the emitted list is fixed-size.
                        List<String> ret = Arrays.asList(traceArr);
                        e.onNext(ret);
                        e.onComplete();
                    }
                });
                traceRoute.startTraceRoute(host);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the resolved addresses of host as strings, skipping empty ones; a missing "remoteInet"
     * entry or an empty array gives an empty list and not an error.
     */
    public static Observable<List<String>> getRemoteIps(final String host) {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                InetAddress[] remoteInets = (InetAddress[]) LDNetUtil.b(host).get("remoteInet");
                List<String> ipList = new ArrayList<String>();
                if (remoteInets != null && remoteInets.length > 0) {
                    for (InetAddress inet : remoteInets) {
                        if (!TextUtils.isEmpty(inet.getHostAddress())) {
                            ipList.add(inet.getHostAddress());
                        }
                    }
                }
                e.onNext(ipList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits whatever NsLookup.resolveAddresses returns for host as one item; an exception thrown
     * by it reaches the subscriber as onError through Observable.create.
     */
    public static Observable<List<DnsLookup>> nsLookup(final String host) {
        return Observable.create(new ObservableOnSubscribe<List<DnsLookup>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DnsLookup>> e) throws Exception {
                e.onNext(NsLookup.resolveAddresses(host));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
