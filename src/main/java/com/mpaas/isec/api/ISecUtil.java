/*
 * Builds TLS socket factories and sockets from the settings in ISecConfig or a ModuleConfig, using
 * the BouncyCastle providers that initialize registers. There are two building routes.
 * buildSocketFactory loads the trusted certificates into a keystore and creates an SSLContext
 * through the BCJSSE provider, optionally with client keys from TwoWayCheckConfig.
 * createDefaultSocketFactory and createModuleSocketFactory instead hand the certificates, and for
 * two-way verification the sign.pfx and enc.pfx assets, to TLSAndroidUtils. initialize must run
 * first, since it stores the context that the TLSAndroidUtils routes check and use to open assets.
 * Every call builds a fresh factory; nothing is cached.
 */
package com.mpaas.isec.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.bouncycastle.jsse.provider.BouncyCastleJsseProvider;
import cn.com.infosec.mobile.tls.TLSAndroidUtils;

import com.mpaas.isec.LogCatUtil;
import com.mpaas.isec.https.IsecSSLSocketFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * https通道工具类.
 *
 */
public class ISecUtil {

    /**
     * Set by initialize; while it is null, the factory methods throw IllegalAccessException.
     */
    private static Context appContext;

    protected static void initialize(Context context) {
        appContext = context;

        //拿到BC-JCE库
        Provider p = Security.getProvider("BC");

        BouncyCastleProvider bouncyCastleProvider;
        // With no "BC" provider installed, a new one is added. An installed one older than version
        // 1.62 is removed and replaced, and a newer one is left in place.
        if (p == null) {
            bouncyCastleProvider = new BouncyCastleProvider();
            Security.addProvider(bouncyCastleProvider);
        } else if (p.getVersion() < 1.62) {
            Security.removeProvider("BC");
            bouncyCastleProvider = new BouncyCastleProvider();
            Security.addProvider(bouncyCastleProvider);
        }

        //创建BouncyCastleJsseProvider构造器,扩展JCE的能力
        BouncyCastleJsseProvider jsseProvider = new BouncyCastleJsseProvider("BC");
        // Adds the JSSE provider that every "BCJSSE" lookup below depends on. Security.addProvider
        // returns -1 and changes nothing if a provider with that name is already installed, so a
        // repeated initialize keeps the first one.
        Security.addProvider(jsseProvider);
    }

    /**
     * 使用配置的证书包装socket
     *
     * @param inSocket    透传调用的参数
     * @param host        透传调用的参数
     * @param port        透传调用的参数
     * @param autoClose   透传调用的参数
     * @return a sslsocket object
     * @throws IllegalAccessException 证书为空时抛出异常
     */
    public static SSLSocket createSSLSocket(Socket inSocket, String host, int port, boolean autoClose) throws IllegalAccessException,
							                java.io.IOException, java.security.cert.CertificateException, KeyStoreException,
							                NoSuchAlgorithmException, NoSuchProviderException,
							                KeyManagementException, UnrecoverableKeyException {
        //检查证书配置
        if (ISecConfig.getTrustedCerts() == null || ISecConfig.getTrustedCerts().length == 0) {
            // Without this guard, buildSocketFactory would fail on certs.length with a null array.
            throw new IllegalAccessException("no certs data,please config certs first!!");
        }
        SSLSocket socket = null;

        // Uses the keystore route, which reads TwoWayCheckConfig rather than PFXBiConfig for
        // client keys.
        SSLSocketFactory socketFactory = buildSocketFactory();

        socket = createSocketWithFactory(socketFactory, inSocket, host, port, autoClose);
        return socket;
    }

    private static SSLSocket createSocketWithFactory(SSLSocketFactory socketFactory, Socket inSocket,
						    String host, int port, boolean autoClose) throws IOException {
        SSLSocket socket = null;
        LogCatUtil.logDebug("[getSocketFactory]", "start create sslSocket");
        // Layers TLS over the already connected inSocket. With autoClose true, closing the
        // returned socket also closes inSocket.
        socket = (SSLSocket) socketFactory.createSocket(inSocket, host, port, autoClose);
        return socket;
    }

    /**
     * 使用全局配置创建sslsocket
     *
     * @param socket      透传的socket
     * @param host        域名
     * @param port        端口号
     * @param autoClose   选项
     * @return a sslsocket object
     * @throws IllegalAccessException 证书为空时抛出异常
     */
    public static SSLSocket createSSLSocketFromConfig(Socket socket, String host, int port, boolean autoClose) throws IllegalAccessException,
							    IOException, GeneralSecurityException {
        SSLSocketFactory socketFactory = null;
        //检查证书配置
        String[] certs = ISecConfig.getTrustedCerts();
        if (certs == null || certs.length == 0) {
            throw new IllegalAccessException("no certs data,please config certs first!!");
        }

        // Unlike createSSLSocket, this goes through TLSAndroidUtils and, for two-way, the PFX
        // assets. It needs isAllowIsec() to be true, because a switched-off channel yields a null
        // factory here.
        socketFactory = createDefaultSocketFactory();

        LogCatUtil.logDebug("[getSocketFactory]", "finish init sslContext from pfx");
        return createSocketWithFactory(socketFactory, socket, host, port, autoClose);
    }

    public static SSLSocketFactory createSocketFactory(ConfigType type) throws IllegalAccessException, IOException,
			    GeneralSecurityException {
        if (appContext == null) {
            throw new IllegalAccessException("ISec ssl has not init!!,please init first!");
        }
        // An unregistered type gives a null config, so the call below builds the global default
        // factory.
        ModuleConfig config = ISecConfig.getModuleConfig(type);
        return createModuleSocketFactory(config);

    }

    public static SSLSocketFactory createModuleSocketFactory(ModuleConfig config) throws IllegalAccessException, IOException,
            GeneralSecurityException {
        if (appContext == null) {
            throw new IllegalAccessException("ISec ssl has not init!!,please init first!");
        }
        SSLSocketFactory socketFactory = null;
        if (config == null) {
            socketFactory = createDefaultSocketFactory();
        } else {
            // Module certificates are passed on without the null-or-empty check that the global
            // socket methods make.
            String[] certs = config.trustedCerts;

            if (!config.isTwoWayVerify) {
                // Uses the module's own protocol, whose default is "TLSV1" rather than the global
                // "TLSv1.2".
                socketFactory = TLSAndroidUtils.createSSLSocketFactory(config.sslProtocol, certs);
            } else {
                if (config.pfxBiConfig == null) {
                    throw new IllegalAccessException("pfx has not configured, please config first");
                }
                LogCatUtil.logDebug("[getSocketFactory]", "start init sslContext from pfx");

                String signKeyStorePassword = config.pfxBiConfig.signKeyStorePassword;
                String signKeyPassword = config.pfxBiConfig.signKeyPassword;

                String encKeyStorePassword = config.pfxBiConfig.encKeyStorePassword;
                String encKeyPassword = config.pfxBiConfig.encKeyPassword;

                //获取asset目录下的文件

                AssetManager assetsManager = appContext.getAssets();
                // The asset names are fixed, so every two-way module reads the same sign.pfx and
                // enc.pfx files. Modules differ only in passwords, protocol and certificates.
                InputStream signPfx = assetsManager.open("sign.pfx");

                InputStream encPfx = assetsManager.open("enc.pfx");

                socketFactory = TLSAndroidUtils.createSSLSocketFactory(config.sslProtocol, certs, signPfx, signKeyStorePassword, signKeyPassword
                        , encPfx, encKeyStorePassword, encKeyPassword);
            }
        }
        return socketFactory;
    }

    /**
     * 创建LayeredSocketFactory
     *
     * @param config 模块化配置信息
     * @param socketFactory 透传的socket factory
     * @param context android的context
     * @return LayeredSocketFactory
     * @throws IllegalAccessException 访问权限错误
     * @throws GeneralSecurityException 安全相关错误
     * @throws java.io.IOException 读写错误
     */
    public static LayeredSocketFactory createLayeredSocketFactory(ModuleConfig config, LayeredSocketFactory socketFactory
    											, Context context) throws IllegalAccessException, GeneralSecurityException, IOException
             {
        // Wraps the given factory with the module settings; all further work happens in
        // IsecSSLSocketFactory.
        return new IsecSSLSocketFactory(config, socketFactory, context);
    }

    public static X509TrustManager buildTrustManager() throws CertificateException, NoSuchProviderException, KeyStoreException,
            java.io.IOException, NoSuchAlgorithmException, KeyManagementException {
        String[] certs = ISecConfig.getTrustedCerts();
        //ca
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        // certs must be non-null. Each certificate becomes entry "ca" plus its index, so three
        // certificates get the aliases ca0, ca1 and ca2 in an empty in-memory keystore.
        for (int i = 0; i < certs.length; i++) {
            InputStream isCa = new ByteArrayInputStream(Base64.decode(certs[i], Base64.NO_WRAP));
            X509Certificate caCert = (X509Certificate) cf.generateCertificate(isCa);
            keyStore.setCertificateEntry("ca" + i, caCert);
        }

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509", "BCJSSE");
        trustManagerFactory.init(keyStore);
        LogCatUtil.logDebug("[getTrustManager]", "init trustManager");
        // Returns the first trust manager of the BCJSSE factory, which trusts only the
        // certificates loaded above.
        return (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
    }

    public static TrustManager createTrustManager(String[] certs) throws GeneralSecurityException, IOException {
        // Hands the certificate strings straight to TLSAndroidUtils, without the keystore built in
        // buildTrustManager.
        return TLSAndroidUtils.createTrustManager(certs);
    }

    private static SSLSocketFactory buildSocketFactory() throws CertificateException, KeyStoreException, java.io.IOException,
							    NoSuchAlgorithmException, NoSuchProviderException, KeyManagementException,
							    UnrecoverableKeyException, IllegalAccessException {
        SSLContext sslContext;
        String[] certs = ISecConfig.getTrustedCerts();
        //ca
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) starts an empty keystore, so only the configured certificates are
        // trusted.
        keyStore.load(null, null);
        for (int i = 0; i < certs.length; i++) {
            InputStream isCa = new ByteArrayInputStream(Base64.decode(certs[i], Base64.NO_WRAP));
            X509Certificate caCert = (X509Certificate) cf.generateCertificate(isCa);
            keyStore.setCertificateEntry("ca" + i, caCert);
            LogCatUtil.logDebug("[getSocketFactory]", "get trust:" + certs[i]);

        }

        if (ISecConfig.isTwoWayVerify()) {
            //定义keyManagerFactory
            LogCatUtil.logDebug("[getSocketFactory]", "start double check config");

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(ISecConfig.getPasswordAlgorithm(), "BCJSSE");
            TwoWayCheckConfig twoWayCheckConfig = ISecConfig.getTwoWayCheckConfig();
            X509Certificate signCert;
            X509Certificate encCert;
            // Without a TwoWayCheckConfig, keyManagerFactory is never initialized. That is why the
            // init call further down passes null key managers in that case instead of calling
            // getKeyManagers.
            if (twoWayCheckConfig != null) {
                // The four parts are checked in this order, and the first missing one throws
                // IllegalAccessException naming it.
                if (twoWayCheckConfig.encPrivateKey == null) {
                    throw new IllegalAccessException("config double verify without encrypt cert private key!!");
                }
                if (twoWayCheckConfig.encCert == null) {
                    throw new IllegalAccessException("config double verify without encrypt cert!!");
                }
                if (twoWayCheckConfig.signCert == null) {
                    throw new IllegalAccessException("config double verify without sign cert!!");
                }
                if (twoWayCheckConfig.signPrivateKey == null) {
                    throw new IllegalAccessException("config double verify without signCert cert private key");
                }
                char[] keyPassword = null;
                // A null or empty password becomes a null char array, used for both key entries
                // and for keyManagerFactory.init.
                if (!TextUtils.isEmpty(twoWayCheckConfig.keyPassword)) {
                    keyPassword = twoWayCheckConfig.keyPassword.toCharArray();
                }
                signCert = parseCertificate(twoWayCheckConfig.signCert);
                encCert = parseCertificate(twoWayCheckConfig.encCert);
                //p10g签名证书
                KeyStore signKeyStore = KeyStore.getInstance("BKS", new BouncyCastleProvider());
                Certificate[] signCertificateChain = new Certificate[1];
                signCertificateChain[0] = signCert;
                signKeyStore.load(null, null);

                signKeyStore.setKeyEntry(twoWayCheckConfig.signKeyAlias, twoWayCheckConfig.signPrivateKey, keyPassword,
                        signCertificateChain);
                LogCatUtil.logDebug("[getSocketFactory]", "double check sign config- cert:" + twoWayCheckConfig.signCert);

                //p10g加密证书
                Certificate[] unsignCertificateChain = new Certificate[1];
                unsignCertificateChain[0] = encCert;
                // If encKeyAlias equals signKeyAlias, this entry replaces the sign entry, leaving
                // a single key pair.
                signKeyStore.setKeyEntry(twoWayCheckConfig.encKeyAlias, twoWayCheckConfig.encPrivateKey, keyPassword,
                        unsignCertificateChain);
                LogCatUtil.logDebug("[getSocketFactory]", "double check encrypt config- cert:" + twoWayCheckConfig.encCert);

                keyManagerFactory.init(signKeyStore, keyPassword);
            }

            sslContext = SSLContext.getInstance(ISecConfig.getSslProtocol(), "BCJSSE");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509", "BCJSSE");
            trustManagerFactory.init(keyStore);
            sslContext.init(twoWayCheckConfig != null ? keyManagerFactory.getKeyManagers() : null,
                    trustManagerFactory.getTrustManagers(), new SecureRandom());
        } else {
            //初始化sslcontext
            sslContext = SSLContext.getInstance(ISecConfig.getSslProtocol(), "BCJSSE");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509", "BCJSSE");
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
        }
        LogCatUtil.logDebug("[getSocketFactory]", "init sslContext");
        SSLSocketFactory socketFactory = sslContext.getSocketFactory();
        return socketFactory;
    }

    /**
     * Decodes the Base64 text with NO_WRAP and parses the bytes as one X.509 certificate.
     * Malformed Base64 makes the decoder throw IllegalArgumentException, and malformed certificate
     * bytes throw CertificateException.
     */
    private static X509Certificate parseCertificate(String cert) throws CertificateException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        InputStream certStream = new ByteArrayInputStream(Base64.decode(cert, Base64.NO_WRAP));
        return (X509Certificate) certificateFactory.generateCertificate(certStream);
    }

    private static final X509KeyManager findX509KeyManager(KeyManager[] keyManagers)
            throws KeyManagementException {
        // Returns the first X509KeyManager in array order. An empty array, or one without any such
        // manager, ends in KeyManagementException listing the array.
        for (KeyManager keyManager : keyManagers) {
            if (keyManager instanceof X509KeyManager) {
                return (X509KeyManager) keyManager;
            }
        }
        throw new KeyManagementException(
                "Failed to find an X509KeyManager in " + Arrays.toString(keyManagers));
    }

    /**
     * Returns the X509KeyManager of the default KeyManagerFactory.
     */
    private static final KeyManager createKeyManager()
            throws KeyManagementException {
        // Builds a factory for the platform's default algorithm with no keystore and returns its
        // X509 key manager. Each checked lookup error is rethrown as KeyManagementException, so
        // callers handle a single exception type.
        try {
            KeyManager[] defaultKeyManagers;
            String defaultKeyManagerAlgorithm = KeyManagerFactory.getDefaultAlgorithm();
            KeyManagerFactory keyManagerFactory = KeyManagerFactory
                    .getInstance(defaultKeyManagerAlgorithm);
            keyManagerFactory.init(null, null);
            defaultKeyManagers = keyManagerFactory.getKeyManagers();

            return findX509KeyManager(defaultKeyManagers);
        } catch (NoSuchAlgorithmException e) {
            throw new KeyManagementException(e);
        } catch (UnrecoverableKeyException e) {
            throw new KeyManagementException(e);
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }
    }

    private static SSLSocketFactory createDefaultSocketFactory() throws IllegalAccessException, java.io.IOException,
            GeneralSecurityException {

        if (appContext == null) {
            throw new IllegalAccessException("ISec ssl has not init!!,please init first!");
        }
        SSLSocketFactory socketFactory = null;
        // When the channel is switched off, null is returned rather than an exception, so callers
        // must handle a null factory.
        if (!ISecConfig.isAllowIsec()) {
            return socketFactory;
        }
        // Certificates are not checked here; of the callers, only createSSLSocketFromConfig checks
        // them before calling in.
        String[] certs = ISecConfig.getTrustedCerts();

        if (!ISecConfig.isTwoWayVerify()) {
            socketFactory = TLSAndroidUtils.createSSLSocketFactory(ISecConfig.getSslProtocol(), certs);
        } else {
            //双向校验，去读取证书然后校验
            PFXBiConfig pfxBiConfig = ISecConfig.getPfxBiConfig();

            if (pfxBiConfig == null) {
                throw new IllegalAccessException("pfx has not configured, please config first");
            }
            LogCatUtil.logDebug("[getSocketFactory]", "start init sslContext from pfx");

            // Reads the same PFXBiConfig instance that was null-checked above.
            String signKeyStorePassword = ISecConfig.getPfxBiConfig().signKeyStorePassword;
            String signKeyPassword = ISecConfig.getPfxBiConfig().signKeyPassword;

            String encKeyStorePassword = ISecConfig.getPfxBiConfig().encKeyStorePassword;
            String encKeyPassword = ISecConfig.getPfxBiConfig().encKeyPassword;
            //获取asset目录下的文件

            AssetManager assetsManager = appContext.getAssets();

            InputStream signPfx = assetsManager.open("sign.pfx");

            InputStream encPfx = assetsManager.open("enc.pfx");

            socketFactory = TLSAndroidUtils.createSSLSocketFactory(ISecConfig.getSslProtocol(), certs, signPfx,
                    signKeyStorePassword, signKeyPassword, encPfx, encKeyStorePassword, encKeyPassword);

        }
        return socketFactory;
    }
}
