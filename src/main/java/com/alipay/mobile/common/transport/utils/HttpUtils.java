/*
 * Rewrites outgoing resource URLs and stores response cookies for the HTTP transport layer. For an
 * HttpUrlRequest, tryReplaceURL first upgrades two fixed http hosts to https. If the host contains
 * a configured keyword, it then runs a string pipeline: host mapping through cdnCnDomainMap,
 * rebuilding under a configured target host's /uri/file/ path, and the https upgrade again. Each
 * of the first two steps may also swap .com hosts for .cn hosts through cnConvergeMap. Whenever a
 * rewrite is applied, the URL from before it is kept as the request's raw URL. Separately,
 * extractCookiesFromResponse feeds Set-Cookie headers into the context's cookie store, and
 * tryReplace2DtnQuicUrl swaps the host for one chosen by DtnStrategy.
 */
package com.alipay.mobile.common.transport.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.AftsCdnConfigChangedListener;
import com.alipay.mobile.common.transport.config.DtnConfigVersionSpecific;
import com.alipay.mobile.common.transport.config.DtnStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.ZBrowserCompatSpec;

import java.lang.ref.SoftReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.HttpContext;

public class HttpUtils {

	private static Map<String, String> cdnCnDomainMap = new HashMap<String, String>();

	static {
		cdnCnDomainMap.put("img.alicdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("gw.alicdn.com", "mdn.alicdn.com");

		cdnCnDomainMap.put("img1.tbcdn.cn", "mdn.alicdn.com");
		cdnCnDomainMap.put("img2.tbcdn.cn", "mdn.alicdn.com");
		cdnCnDomainMap.put("img3.tbcdn.cn", "mdn.alicdn.com");
		cdnCnDomainMap.put("img4.tbcdn.cn", "mdn.alicdn.com");

		cdnCnDomainMap.put("gd1.alicdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("gd2.alicdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("gd3.alicdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("gd4.alicdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("gd8.alicdn.com", "mdn.alicdn.com");

		cdnCnDomainMap.put("gtms01.alicdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("gtms02.alicdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("gtms03.alicdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("gtms04.alicdn.com", "mdn.alicdn.com");

		cdnCnDomainMap.put("gw1.alicdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("gw2.alicdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("gw3.alicdn.com", "mdn.alicdn.com");

		cdnCnDomainMap.put("gju1.alicdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("gju2.alicdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("gju3.alicdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("gju4.alicdn.com", "mdn.alicdn.com");

		// 淘宝
		cdnCnDomainMap.put("img.taobaocdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("img01.taobaocdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("img02.taobaocdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("img03.taobaocdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("img04.taobaocdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("img05.taobaocdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("img06.taobaocdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("img07.taobaocdn.com", "mdn.alicdn.com");
		cdnCnDomainMap.put("img08.taobaocdn.com", "mdn.alicdn.com");

		// 蚂蚁
		cdnCnDomainMap.put("tfsimg.alipay.com", "gw.alipayobjects.com/tfs");
		cdnCnDomainMap.put("tfs.alipayobjects.com", "gw.alipayobjects.com/tfs");
		cdnCnDomainMap.put("pic.alipayobjects.com", "gw.alipayobjects.com/pic");
		cdnCnDomainMap.put("os.alipayobjects.com", "gw.alipayobjects.com/os");
		cdnCnDomainMap.put("zos.alipayobjects.com", "gw.alipayobjects.com/zos");
		cdnCnDomainMap.put("i.alipayobjects.com", "gw.alipayobjects.com/i");
		cdnCnDomainMap.put("a.alipayobjects.com", "gw.alipayobjects.com/a");
		cdnCnDomainMap.put("t.alipayobjects.com", "gw.alipayobjects.com/t");
		cdnCnDomainMap.put("as.alipayobjects.com", "gw.alipayobjects.com/as");
		cdnCnDomainMap.put("appstoreisvpic.alipayobjects.com", "gw.alipayobjects.com/appstoreisvpic");
		cdnCnDomainMap.put("mif-pub.alipayobjects.com", "gw.alipayobjects.com/mif-pub");

		// mdgw.alipay.com => mass.alipay.com
		cdnCnDomainMap.put("mdgw.alipay.com", "mass.alipay.com");

	}

	/**
	 * Returns "" instead of null for unmapped hosts or blank values, so callers can test the
	 * result with TextUtils.isEmpty.
	 */
	private static String getMdnHost(String mMdn) {
		String r = cdnCnDomainMap.get(mMdn);
		r = StringUtils.isBlank(r) ? "" : r;

		return r;
	}

	/**
	 * 去掉协议头(Scheme)，拼接为新域名下 /uri/file/ 路径的URL
	 * 
	 * @param url
	 *            URL
	 * @return 新的URL
	 */
	public static String buildAftsFileUrl(String url, String bizId, String newAftsDomain) {
		// 容错，防止url不带http://、https://的情况
		int thirdSlashIndex = url.indexOf("://");
		String fileUri = "";
		if (thirdSlashIndex < 0) {
			fileUri = url;
		} else {
			fileUri = url.substring(thirdSlashIndex + 3);
		}

		StringBuilder sb = new StringBuilder();
		sb.append("https://").append(newAftsDomain).append("/uri/file/").append(fileUri);
		boolean hasBz = false;
		// An existing bz parameter anywhere in the url means bizId is not appended, so the result
		// never carries two bz values.
		if (url.contains("?bz=") || url.contains("&bz=")) {
			hasBz = true;
		}
		
		if (!hasBz && !TextUtils.isEmpty(bizId)) {
			// Picks the separator from whether the copied part already has a query string.
			if (fileUri.contains("?")) {
				sb.append("&bz=");
			} else {
				sb.append("?bz=");
			}
			sb.append(bizId);
		}

		return sb.toString();
	}
	
	/**
	 * 尝试将资源收敛到配置的目标域名中
	 */
	private static String tryMdnConverge(String url, String bizId) {
		// The listener decides per URL whether convergence applies; when it does not, the URL is
		// returned untouched and no cn replacement happens here.
		if (!AftsCdnConfigChangedListener.getInstance().checkMdnConvergeSwitch(url)) {
			return url;
		}

		String newUrl = HttpUtils.buildAftsFileUrl(url, bizId, AftsCdnConfigChangedListener.getInstance().getMdnConvergeTargetHost());
		LogCatUtil.info("HttpUtils", "[tryMdnConverge]" + url + " convert to " + newUrl);
		// The new URL's host is the configured target host, so the cn swap only changes it if that
		// host is a key in cnConvergeMap.
		newUrl = tryCdnCnDomainReplace(newUrl);

		return newUrl;
	}

	private static String tryCdnConverge(String url) {
		// Gated by SwitchGrayscaleUtil.grayscaleUtdid on CDN_CONVERGE_SWITCH; when that returns
		// false, the URL passes through unchanged.
		if (!SwitchGrayscaleUtil.grayscaleUtdid(TransportConfigureItem.CDN_CONVERGE_SWITCH)) {
			LogCatUtil.debug("HttpUtils", "[tryCdnConverge] cdn converge switch is off");
			return url;
		}
		
		try {
			URL urlObj = new URL(url);
			// URL.getPort returns -1 when no port is written, so any explicit port, even 443,
			// stops the rewrite.
			if (urlObj.getPort() >= 0) {
				LogCatUtil.debug("HttpUtils", "[tryCdnConverge] url contains port: " + urlObj.getPort() + ", not converge");
				return url;
			}

			String mMdn = urlObj.getHost();
			String mdnHost = getMdnHost(mMdn);
			if (!TextUtils.isEmpty(mdnHost)) {
				String originHost = urlObj.getHost();
				// replaceFirst changes only the first match of the host text; the path and query
				// stay as they are.
				String newUrl = url.replaceFirst(originHost, mdnHost);
				LogCatUtil.info("HttpUtils", "[tryCdnConverge]" + url + " convert to " + newUrl);
				newUrl = tryCdnCnDomainReplace(newUrl);
				return newUrl;
			} else {
				return url;
			}
		} catch (Throwable e) {
			LogCatUtil.error("HttpUtils", "[tryCdnConverge] exception, errMsg: "
					+ e.toString());
			return url;
		}
	}

    /**
     * Second table, applied after the other rewrites; it maps a .com host to its .cn counterpart.
     */
    private static Map<String, String> cnConvergeMap = new HashMap<String, String>();
	static {
		cnConvergeMap.put("gw.alipayobjects.com", "gw.alipayobjects.cn");
		cnConvergeMap.put("mdn.alipayobjects.com", "mdn.alipayobjects.cn");
	}

	private static String getCnHost(String mMdn) {
		String r = cnConvergeMap.get(mMdn);
		r = StringUtils.isBlank(r) ? "" : r;
		return r;
	}

	private static String tryCdnCnDomainReplace(String url) {

		// Controlled by TransportStrategy.enabledCdnCnDomainConv; when it is off, every URL is
		// returned as is.
		if (!TransportStrategy.enabledCdnCnDomainConv()) {
			return url;
		}

		try {
			URL urlObj = new URL(url);
			String mMdn = urlObj.getHost();
			String mdnHost = getCnHost(mMdn);
			if (!TextUtils.isEmpty(mdnHost)) {
				String originHost = urlObj.getHost();
				String newUrl = url.replaceFirst(originHost, mdnHost);
				LogCatUtil.info("HttpUtils", "tryCdnCnDomainReplace, " + url + " convert to " + newUrl);
				return newUrl;
			}

		} catch (Throwable e) {
			LogCatUtil.error("HttpUtils", "[tryCdnCnDomainReplace] exception, errMsg: "
					+ e.toString());
		}

		return url;
	}

	private static String tryForceHttps(String url) {
		try {
			if (TextUtils.isEmpty(url)) {
				return url;
			}
			if(!TransportStrategy.forceGwHttps()){
				return url;
			}
			if(url.startsWith("http://gw.alipayobjects.com")){
				url = url.replace("http://gw.alipayobjects.com","https://gw.alipayobjects.com");
				LogCatUtil.info("HttpUtils", "forceGwHttps,new url="+url);
			}else if (url.startsWith("http://mdn.alipayobjects.com")) {
				url = url.replace("http://mdn.alipayobjects.com","https://mdn.alipayobjects.com");
				LogCatUtil.info("HttpUtils", "forceGwHttps,new url="+url);
			}
		} catch (Throwable t) {
			LogCatUtil.error("HttpUtils", "tryForceHttps ex=" + t.toString());
		}
		return url;
	}
	
	/**
	 * Works in two phases. The https upgrade runs for every request; the convergence pipeline runs
	 * only for hosts that match the keyword list.
	 */
	public static void tryReplaceURL(HttpUrlRequest request) {
		String oriURL = request.getUrl();
		// 获取资源所属的bizId
		String bizId = request.getTag("bizId");

		// 步骤一：强制走https
		String replUrlForceHttps = HttpUtils.tryForceHttps(oriURL);
		// The raw URL is set before the new URL so the request keeps the address it started with.
		if (!TextUtils.equals(replUrlForceHttps, oriURL)) {
			request.setRawUrl(oriURL);
			request.setUrl(replUrlForceHttps);
		}

		// 步骤三：是否支持mdn域名收敛
		// MDN域名收敛的情况下，默认https
		boolean isReqUrlSupportMdnConv = isReqUrlSupportHighAvaiOpt(request.getUrlObject());
		// Requests marked with isDisableHighAvaiOpt, and requests that already carry an
		// HttpUriRequest, return here and keep only the phase-one result.
		if (isReqUrlSupportMdnConv) {

			// 优先判断DownloadRequest的主动标记
			if (request instanceof DownloadRequest) {
				DownloadRequest downloadReq = (DownloadRequest) request;
				if (downloadReq.isDisableHighAvaiOpt()) {
					return;
				}
			}

			/**
			 * 如果是外部设置HttpUriRequest，说明是现网模式，直接使用原生的特殊场景，不需要做任何改造，保持和之前兼容
			 */
			if (request.getHttpUriRequest() != null) {
				LogCatUtil.debug("HttpUtils", "HttpUriRequest has been set externally");
				return;
			}

			// cdn收敛、mdn域名收敛及强制https
			String replUrlMdnConverge = HttpUtils.tryReplaceURL(oriURL, bizId);
			// This phase starts from oriURL, not from the phase-one result; when it changes
			// anything, its result replaces whatever URL phase one set, and the raw URL is again
			// oriURL.
			if (!TextUtils.equals(replUrlMdnConverge, oriURL)) {
				request.setRawUrl(oriURL);
				request.setUrl(replUrlMdnConverge);
			}

		}

	}
	
	/**
	 * Order is host mapping, then convergence with bizId, then the https upgrade; a null or empty
	 * url is returned unchanged.
	 */
	public static String tryReplaceURL(String url, String bizId) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
	
		// 步骤一：cdn回源优化, cdn扩量优化
		String replUrlCdnConverge = HttpUtils.tryCdnConverge(url);
		// 步骤一点五：强制走https
		String replUrlForceHttps = HttpUtils.tryForceHttps(HttpUtils.tryMdnConverge(replUrlCdnConverge, bizId));
		return replUrlForceHttps;
	}
	
	/**
	 * An HttpUriRequest supplies its URI directly; otherwise the request line is parsed, and bad
	 * syntax becomes an unchecked IllegalArgumentException wrapping a ProtocolException.
	 */
	public static final URI getRequestURI(final HttpRequest request) {
		URI uri;
		if (request instanceof HttpUriRequest) {
			uri = ((HttpUriRequest) request).getURI();
		} else {
			try {
				uri = new URI(request.getRequestLine().getUri());
			} catch (URISyntaxException e) {
				throw new IllegalArgumentException(new ProtocolException("Invalid request URI: " + request.getRequestLine().getUri(), e));
			}
		}

		return uri;
	}

	/**
	 * Cookies are stored only if the context holds a CookieStore under "http.cookie-store".
	 */
	public static final void extractCookiesFromResponse(final HttpHost targetHost, final HttpRequest request,
			final HttpResponse response, final HttpContext context) {
		// Establish cookie store
		final CookieStore cookieStore = (CookieStore) context.getAttribute("http.cookie-store");

		if (cookieStore == null) {
			return;
		}

		// The origin is built from the host name, the effective port derived from scheme and port,
		// the request path, and a secure flag fixed to true; parse and validate judge each cookie
		// against it.
		final CookieOrigin cookieOrigin = new CookieOrigin(targetHost.getHostName(),
				MiscUtils.getEffectivePort(targetHost.getSchemeName(), targetHost.getPort()), HttpUtils
						.getRequestURI(request).getPath(), true);

		LogCatUtil.printInfo("HttpUtils", " set Cookie. host=" + cookieOrigin.getHost() + ",port="
				+ cookieOrigin.getPort() + ",path=" + cookieOrigin.getPath());

		final HeaderIterator it = response.headerIterator("Set-Cookie");

		// A new ZBrowserCompatSpec is created on each call and used for both header kinds.
		final CookieSpec cookieSpec = new ZBrowserCompatSpec();
		add2CookieStore(it, cookieSpec, cookieOrigin, cookieStore);

		// Set-Cookie2 headers are read only when the spec reports a version above zero.
		if (cookieSpec.getVersion() > 0) {
			final HeaderIterator it2 = response.headerIterator("Set-Cookie2");
			add2CookieStore(it2, cookieSpec, cookieOrigin, cookieStore);
		}
	}

	/**
	 * A header that fails to parse is skipped whole, and a cookie that fails validation is skipped
	 * alone, so one bad entry does not drop the others.
	 */
	public static final void add2CookieStore(final HeaderIterator it, final CookieSpec cookieSpec,
			final CookieOrigin cookieOrigin, final CookieStore cookieStore) {
		while (it.hasNext()) {
			final Header header = it.nextHeader();

			List<Cookie> cookies = null;
			try {
				cookies = cookieSpec.parse(header, cookieOrigin);
			} catch (MalformedCookieException ex) {
				LogCatUtil.warn("HttpUtils", "add2CookieStore2 exception : " + ex.toString());
			}
			if (cookies != null) {
				for (final Cookie cookie : cookies) {
					try {
						cookieSpec.validate(cookie, cookieOrigin);
						cookieStore.addCookie(cookie);
					} catch (MalformedCookieException ex) {
						LogCatUtil.warn("HttpUtils", "add2CookieStore1 exception : " + ex.toString());
					}
				}
			}
		}
	}

	/**
	 * A soft reference lets the garbage collector clear the cached array under memory pressure;
	 * the next call then reads the configuration again.
	 */
	private static SoftReference<String[]> aliDomainKeyWordsCache = null;

	public static String[] getAliDomainKeyWords() {
		try {
			String[] r = null;
			// The cache counts as empty when the reference is null, has been cleared, or holds a
			// zero-length array.
			if (aliDomainKeyWordsCache == null || aliDomainKeyWordsCache.get() == null
					|| aliDomainKeyWordsCache.get().length <= 0) {

				// 缓存为空时从配置读取

				String cval = TransportConfigureManager.getInstance().getStringValue(
						TransportConfigureItem.ALI_DOMAIN_KEYWORD_LIST);

				if (!TextUtils.isEmpty(cval)) {
					// Comma-separated: "a,b" gives ["a","b"]. An empty config value returns null
					// and caches nothing, so every call reads the config again.
					String[] valArray = cval.split(",");
					int len = valArray.length;
					if (len > 0) {
						r = valArray;
						aliDomainKeyWordsCache = new SoftReference<String[]>(valArray);
					}
				}
			} else {

				// 使用软引用缓存，避免内存抖动

				r = aliDomainKeyWordsCache.get();
			}

			return r;

		} catch (Throwable e) {
			// On any failure the method returns null, which callers treat as no keywords.
			LogCatUtil.warn("HttpUtils", "[getAliDomainKeyWords] Exception = " + e.toString());
		}

		return null;
	}

	/**
	 * 判断该自定义请求域名是否属于阿里域名
	 * 
	 * @param urlObject
	 *            自定义请求URL
	 * @return 如果是阿里域名，返回true; 否则，返回false
	 */
	public static boolean isReqUrlSupportHighAvaiOpt(URL urlObject) {
		// A null URL, a missing keyword list or an exception all yield false.
		if (urlObject == null) {
			return false;
		}

		try {

			// 获取阿里域名中的key name
			String[] keyWordArray = getAliDomainKeyWords();
			if (keyWordArray != null && keyWordArray.length > 0) {

				String host = urlObject.getHost();
				for (String item : keyWordArray) {
					// This is a substring test on the host, not a suffix test: the keyword "foo"
					// matches both "a.foo.com" and "foobar.net". Empty items are skipped.
					if (!TextUtils.isEmpty(item) && host.contains(item)) {
						return true;
					}
				}

			}

		} catch (Throwable e) {
			LogCatUtil.warn("HttpUtils", "[isReqUrlSupportHighAvaiOpt] Exception = " + e.toString());
		}

		return false;

	}

	/**
	 * Only a BasicClientCookie exposes its attribute map, so any other Cookie type is reported as
	 * not httponly. The attribute key checked is the lowercase "httponly".
	 */
	public static final boolean isHttpOnly(Cookie cookie) {

		if (cookie == null) {
			LogCatUtil.warn("HttpUtils", "[isHttpOnly] cookie object is null.");
			return false;
		}

		if (!(cookie instanceof BasicClientCookie)) {
			LogCatUtil.warn("HttpUtils", "[isHttpOnly] cookie class type is not a BasicClientCookie type. ");
			return false;
		}

		try {
			return ((BasicClientCookie) cookie).containsAttribute("httponly");
		} catch (Throwable e) {
			LogCatUtil.warn("HttpUtils", "[isHttpOnly] unknown exception = "
					+ e.toString(), e);
		}

		return false;
	}
	
	public static void tryReplace2DtnQuicUrl(HttpUrlRequest request) {
		try {			
			// DtnStrategy picks the destination host from the current DtnConfigVersionSpecific
			// settings; an empty result leaves the request unchanged.
			URL uri = request.getUrlObject();
			String originHost = uri.getHost();
			String dstHost = DtnStrategy.getQuicHost(
					DtnConfigVersionSpecific.getInstance(), originHost);
			if (!TextUtils.isEmpty(dstHost)) {				
				// An existing raw URL from an earlier rewrite is kept, so the raw URL stays the
				// first address before any rewrite.
				String rawUrl = TextUtils.isEmpty(request.getRawUrl()) ? request.getUrl() : request.getRawUrl();
				String newUrl = request.getUrl().replaceFirst(originHost, dstHost);
				LogCatUtil.info("HttpUtils", "tryReplace2DtnQuicUrl, " + request.getUrl() + " convert to " + newUrl);
				request.setRawUrl(rawUrl);
				request.setUrl(newUrl);
			}
		} catch (Throwable e) {
			// Errors are logged and swallowed, so the request goes on with whatever URL it holds.
			LogCatUtil.error("HttpUtils", "tryReplace2DtnQuicUrl error", e);
		}
	}
	
}
