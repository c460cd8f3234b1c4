/*
 * Specializes the HTTP worker for RPC calls, on top of the `mTransportContext`, `mOriginRequest`
 * and `mHttpResponse` state it inherits. The constructor tags the context with bizType 1, may
 * write the static SelfEncryptUtils flags, and builds a ClientRpcPack when self-encryption
 * applies. Before sending, addRpcProtocolHeaders stamps RpcId, TRACEID, Retryable2, encryption and
 * rpc-attr-version headers, and specialRpcGoSpdy may overwrite the context's chosen extended link
 * type from gray-scale config. DTN-enabled RpcUrlRequests go through RpcDtnClient and are kept off
 * the extended transport. On a 200 response the worker updates the retry list, stores server RPC
 * attributes and records gwType; putSubCommonMonitor then adds RPC monitoring items and a local
 * error code.
 */
package com.alipay.mobile.common.transport.rpc;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.HttpWorker;
import com.alipay.mobile.common.transport.http.selfencrypt.ClientRpcPack;
import com.alipay.mobile.common.transport.http.selfencrypt.SelfEncryptUtils;
import com.alipay.mobile.common.transport.ipc.TransportIPCStrategy;
import com.alipay.mobile.common.transport.monitor.UErrorCodes;
import com.alipay.mobile.common.transport.rpc.attribute.RpcAttrManager;
import com.alipay.mobile.common.transport.rpc.attribute.RpcAttribute;
import com.alipay.mobile.common.transport.utils.DataItemsUtil;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.common.transport.utils.RetryService;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

/**
 * The Class RpcHttpWorker.
 */
public class RpcHttpWorker extends HttpWorker {

    /**
     * Instantiates a new rpc http worker.
     *
     * @param httpManager the http manager
     * @param originRequest the origin request
     */
    public RpcHttpWorker(HttpManager httpManager, HttpUrlRequest originRequest) {
        super(httpManager, originRequest);
        // specialRpcGoSpdy returns early unless bizType is still 1, so changing this value turns
        // off every link switch made there.
        mTransportContext.bizType = 1;
        // isApiDefined and isCrypt are static, so the values written here are shared by all
        // workers and outlive this one. They are written only when the API defines its own crypt
        // setting, so requests without that setting leave earlier values in place.
        boolean apiUseRpcProtocol = originRequest.isAPIDefineCrypt();
        if (apiUseRpcProtocol) {
            SelfEncryptUtils.isApiDefined = true;
            SelfEncryptUtils.isCrypt = originRequest.isCrypt();
        }
        // Runs after the static flags above are written, so isUseSelfEncrypt sees them. When it
        // returns false, no pack is created here.
        if (isUseSelfEncrypt()) {
            if (apiUseRpcProtocol) {
                // API-defined requests get a pack built from their own crypt flag, public key and
                // asymmetric encryption type; all other requests use the no-argument pack.
                clientRpcPack = new ClientRpcPack(originRequest.isCrypt());
                clientRpcPack.setSelfConfig(originRequest.getPubKey(), originRequest.getaSymEncryptType());
            } else {
                clientRpcPack = new ClientRpcPack();
            }
        }
    }

    /**
     * if empty , generate a formatted string "-".
     *
     * @param string
     * @return
     */
    private static String valueOrDash(String string) {
        // For example, null or "" gives "-", and "abc" is returned unchanged.
        return TextUtils.isEmpty(string) ? "-" : string;
    }

    /**
     * <pre>
     * put the RpcData2DataContainer.
     *  1. put isNewPro, aixSize and aixCost
     *  2. put SLEN
     *  3. put rpc_source
     * </pre>
     */
    private void putRpcDataItems() {
        // Non-RPC requests add no items at all, including RPC_SOURCE.
        if (!isRpcRequest()) {
            return;
        }
        Header contentHeader = getTargetContentType();
        // isNewPro, aixSize and aixCost are recorded only when the outgoing Content-Type is
        // exactly "application/rpc-ext". The two aix values are passed from extParams as read, and
        // either may be null.
        if (mOriginRequest != null && contentHeader != null
                && TextUtils.equals(contentHeader.getValue(), "application/rpc-ext")) {
            DataItemsUtil.putDataItem2DataContainer(
                    mTransportContext.getCurrentDataContainer(),
                    "isNewPro",
                    "T");
            if (mTransportContext.extParams != null) {
                String extSize = mTransportContext.extParams.get("aixSize");
                String extCost = mTransportContext.extParams.get("aixCost");
                DataItemsUtil.putDataItem2DataContainer(
                        mTransportContext.getCurrentDataContainer(),
                        "aixSize",
                        extSize);
                DataItemsUtil.putDataItem2DataContainer(
                        mTransportContext.getCurrentDataContainer(),
                        "aixCost",
                        extCost);
            }
        }
        // isUseSelfEncrypt is evaluated again here against the current switches, so SLEN reflects
        // the state at monitoring time, not at construction.
        if (isUseSelfEncrypt()) {
            DataItemsUtil.putDataItem2DataContainer(
                    mTransportContext.getCurrentDataContainer(),
                    "SLEN",
                    "T");
        }
        // RPC_SOURCE is copied only when extParams holds a non-empty value for it.
        if (mTransportContext.extParams != null) {
            String callSource = mTransportContext.extParams.get("RPC_SOURCE");
            if (!TextUtils.isEmpty(callSource)) {
                DataItemsUtil.putDataItem2DataContainer(
                        mTransportContext.getCurrentDataContainer(),
                        "RPC_SOURCE",
                        callSource);
            }
        }
        
    }

    /**
     * 解析并存储GW的响应报文的Attribute字段.
     * <pre>
     * 1.通过请求的AppId头，operationType构造唯一的rpc call键
     * 2.解析response头部的rpc-attr字段
     * 3.存储在RpcAttrManager中
     * </pre>
     *
     * @param request
     * @param response
     */
    private void storeRpcServerAttr(HttpUrlRequest request, HttpResponse response) {
        try {
            // Without an operation type there is no key to store the attribute under.
            if (TextUtils.isEmpty(getOperationType())) {
                return;
            }
            
            Header attributeHeader = response.getFirstHeader("x-mgs-rpc-attr");
            if (attributeHeader == null) {
                return;
            }
            String rpcAttr = attributeHeader.getValue();
            if (TextUtils.isEmpty(rpcAttr)) {
                return;
            }
            
            // Builds the key as AppId + "_" + operationType; for example, "A1" and "x.y" give
            // "A1_x.y". addRpcProtocolHeaders looks attributes up with the same key format. If the
            // request has no AppId header, the null header throws, the catch below logs it, and
            // nothing is stored.
            String appID = request.getHttpUriRequest().getFirstHeader("AppId").getValue();
            String rpcCall = appID + "_" + getOperationType();
            
            RpcAttrManager.getInstance().storeRpcAttr(rpcCall, rpcAttr);
        } catch (Throwable e) {
            LogCatUtil.error("HttpWorker", "processRpcServerAttr ex=" + e.toString());
        }
    }

    /**
     * <pre>
     * 根据retryable头的值确定是否需要将API添加到重试列表或从中移除.
     *  1. "1" 添加, "0" 移除
     * </pre>
     * @param retryableValue
     * @param operationType
     */
    private static void updateRetryList(String retryableValue, String operationType) {
        // Any value other than "1" or "0", including null, leaves the retry list unchanged.
        if (TextUtils.equals(retryableValue, "1")) {
            addToRetryList(operationType);
        } else if (TextUtils.equals(retryableValue, "0")) {
            removeFromRetryList(operationType);
        }
    }

    /**
     * <pre>
     * 1.解析response的retryable头
     * 2.获取operationType
     * 3.根据retryable头的值和当前operationType更新重试列表
     * </pre>
     *
     * @param response
     */
    private void processRetryHeader(HttpResponse response) {
        try {
            // The server answers on the same header name this worker sends in
            // addRpcProtocolHeaders, and the value it returns decides list membership for this
            // operation type.
            Header retryableHeader = response.getFirstHeader("Retryable2");
            if (retryableHeader == null) {
                return;
            }
            String retryableValue = retryableHeader.getValue();
            LogCatUtil.debug("HttpWorker", "response header [retryable] = " + retryableValue);
            
            String operationType = getOperationType();
            if (TextUtils.isEmpty(operationType)) {
                LogCatUtil.debug("HttpWorker", "operationType is null,not rpc");
                return;
            }
            updateRetryList(retryableValue, operationType);
        } catch (Throwable e) {
            LogCatUtil.error("HttpWorker", "processRetry ", e);
        }
    }

    /**
     * put a local U_ERR_CODE in dataContainer when an error is recorded without one.
     */
    private void putErrorCode() {
        // A code is filled in only when an ERROR item exists and no U_ERR_CODE was recorded.
        // Cancellation wins over every other cause. Otherwise the timeout code is the default,
        // replaced by the login-refresh code when the error text contains the login-refresh
        // message. Each code has the form cmdType + "_" + errorCode.
        String rpcError = DataItemsUtil.getDataItem2DataContainer(
                mTransportContext.getCurrentDataContainer(),
                "ERROR");
        if (TextUtils.isEmpty(rpcError)) {
            return;
        }
        String uErrCode = DataItemsUtil.getDataItem2DataContainer(
                mTransportContext.getCurrentDataContainer(),
                "U_ERR_CODE");
        if (TextUtils.isEmpty(uErrCode)) {
            if (mOriginRequest.isCanceled()) {
                uErrCode = UErrorCodes.ErrCmdType.kEctAppLayerLocal +
                        "_" + UErrorCodes.ErrorCode.kEctLocalCancel;
            } else {
                uErrCode = UErrorCodes.ErrCmdType.kEctAppLayerLocal +
                                "_" + UErrorCodes.ErrorCode.kEctLocalTaskTimeout;
                if (rpcError.contains("Login refresh check don't pass")) {
                    uErrCode = UErrorCodes.ErrCmdType.kEctAppLayerLocal +
                            "_" + UErrorCodes.ErrorCode.kEctLocalLoginRefresh;
                } 
            }
            DataItemsUtil.putDataItem2DataContainer(
                    mTransportContext.getCurrentDataContainer(),
                    "U_ERR_CODE",
                    uErrCode);
        }
    }

    /**
     * Adds the to retry list.
     *
     * @param operationType the operation type
     */
    private static void addToRetryList(String operationType) {
        // RetryService failures are logged and swallowed, so the remaining response-header steps
        // still run.
        try {
            RetryService.getInstance().addOperationTypeToRetryList(operationType);
        } catch (Throwable e) {
            LogCatUtil.error("HttpWorker", e);
        }
    }

    /**
     * 解析并存储GW的响应报文头部信息的gwType字段 put gwType in dataContainer.
     *
     * @param response the response
     */
    private void processGwTypeHeader(HttpResponse response) {
        try {
            // A missing header is recorded as "-", so gwType is present whenever this step
            // completes.
            Header gwTypeHeader = response.getFirstHeader("gwType");
            if (gwTypeHeader == null) {
                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(),
                        "gwType", "-");
                return;
            }
            String gwType = gwTypeHeader.getValue();
            LogCatUtil.debug("HttpWorker", "response header [gwType] = " + gwType);
            DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(),
                    "gwType", gwType);
        } catch (Throwable e) {
            LogCatUtil.error("HttpWorker", "processGwType ex= " + e.toString());
        }
    }

    /**
     * put resultStatus header value in dataContainer.
     */
    private void putResultStatus() {
        // Without a response no GW_RS item is written; an absent or empty Result-Status header is
        // also skipped.
        if (mHttpResponse == null) {
            return;
        }
        try {
            String gatewayResult = "";
            //add result stat header
            Header header = mHttpResponse.getFirstHeader("Result-Status");
            if (header != null) {
                gatewayResult = header.getValue();
            }
            if (!TextUtils.isEmpty(gatewayResult)) {
                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(),
                        "GW_RS", gatewayResult);
            }
        } catch (Throwable e) {
            LogCatUtil.warn("HttpWorker", "[putMonitorLogOfResponseHeader] Exception = " + e.toString());
        }
    }

    /**
     * Removes the from retry list.
     *
     * @param operationType the operation type
     */
    private static void removeFromRetryList(String operationType) {
        try {
            RetryService.getInstance().removeOpetationTypeFromRetryList(operationType);
        } catch (Throwable e) {
            LogCatUtil.error("HttpWorker", e);
        }
    }

    /**
     * 生成唯一RPC标识.
     * <pre>
     * 1. 如果请求里面传了, 则直接使用
     * 2. 否则生成一个RPCID
     * </pre>
     * @return
     */
    private int getRpcId() {
        // A decimal "id" tag on the request takes precedence; for example, "42" gives 42. A
        // non-numeric tag such as "abc" throws NumberFormatException, which is logged, and a
        // generated id is used instead.
        try {
            HttpUrlRequest originRequest = getOriginRequest();
            if (originRequest != null
                    && !TextUtils.isEmpty(originRequest.getTag("id"))) {
                return Integer.valueOf(originRequest.getTag("id"));
            }
        } catch (Throwable e) {
            LogCatUtil.error("HttpWorker", "getRpcIdInner ex= " + e.toString());
        }
        return RpcCommUtils.generateRpcId();
    }

    /**
     * in spdy api list that should go spdy.
     *
     * @return true, if is in spdy api list
     */
    private boolean isInSpdyApiList() {
        // GO_SPDY_APIS is a comma-separated list compared exactly against the operation type, with
        // no trimming. "a.b,c.d" matches "c.d", but "a.b, c.d" does not, because of the leading
        // space.
        String spdyRpcList =
                TransportConfigureManager.getInstance().getStringValue(
                        TransportConfigureItem.GO_SPDY_APIS);
        if (TextUtils.isEmpty(spdyRpcList)) {
            return false;
        }
        String apiName = getOperationType();
        String[] spdyRpcArr = spdyRpcList.split(",");
        for (String spdyStr : spdyRpcArr) {
            if (TextUtils.equals(spdyStr, apiName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * use spdy link for a bg rpc when the device is in the gray scale.
     */
    private void applyBgRpcSpdyLink() {
        try {
            // Applies only to background RPCs whose device id falls inside the BGRPC_GO_SPDY_GRAY
            // gray range.
            if (!mOriginRequest.isBgRpc()) {
                return;
            }
            String bgRpcGoSpdyGray =
                    TransportConfigureManager.getInstance().getStringValue(
                            TransportConfigureItem.BGRPC_GO_SPDY_GRAY);
            
            boolean isBgRpcGoSpdy = MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), bgRpcGoSpdyGray);
            if (isBgRpcGoSpdy) {
                // Value 4 is chosen when local amnet transport is enabled and 2 otherwise, the
                // same choice made by every step of specialRpcGoSpdy.
                if (TransportStrategy.isEnabledTransportByLocalAmnet()) {
                    mTransportContext.choseExtLinkType = 4;
                } else {
                    mTransportContext.choseExtLinkType = 2;
                }
                LogCatUtil.debug("HttpWorker", "bgrpc go spdy,API:" + getOperationType()
                        + ",linkType= " + mTransportContext.choseExtLinkType);
            }
        } catch (Throwable e) {
            LogCatUtil.error("HttpWorker", e);
        }
    }

    /**
     * Apply ipc balck list link.
     */
    private void applyIpcBlackListLink() {
        // Requires both the device to be in the IPC_ERROR_GO_SPDY gray range and the operation to
        // be on the IPC black list. This method has no try block of its own, so an exception here
        // reaches specialRpcGoSpdy's catch and skips the later steps.
        String ipcErrorGoSpdyGray =
                TransportConfigureManager.getInstance().getStringValue(
                        TransportConfigureItem.IPC_ERROR_GO_SPDY);
        
        boolean isIpcBlackRpc = MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), ipcErrorGoSpdyGray);
        if (!isIpcBlackRpc) {
            return;
        }
        if (!TransportIPCStrategy.isInIPCBlackList(getOperationType())) {
            return;
        }
        // The context also records black-list membership, separately from the link type.
        this.mTransportContext.inIPCBlackList = true;
        if (TransportStrategy.isEnabledTransportByLocalAmnet()) {
            this.mTransportContext.choseExtLinkType = 4;
        } else {
            this.mTransportContext.choseExtLinkType = 2;
        }
        LogCatUtil.debug("HttpWorker",
                "IPC black rpc go spdy,API= " + getOperationType() + ",linkType= " +
                        this.mTransportContext.choseExtLinkType);
    }

    /**
     * Apply global rpc link.
     */
    private void applyGlobalRpcLink() {
        // Requires both the device to be in the IPC_ERROR_ALL_RPC_GO_SPDY gray range and
        // TransportIPCStrategy to report that global RPC should go down to local amnet; it then
        // sets globalRpcDownMain.
        String ipcErrorAllRpcGoSpdyGray =
                TransportConfigureManager.getInstance().getStringValue(
                        TransportConfigureItem.IPC_ERROR_ALL_RPC_GO_SPDY);
        
        boolean isAllRpcGoSpdy = MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), ipcErrorAllRpcGoSpdyGray);
        if (!isAllRpcGoSpdy) {
            return;
        }
        if (!TransportIPCStrategy.shouldGlobalRpcDownLcalAmnet()) {
            return;
        }
        this.mTransportContext.globalRpcDownMain = true;
        if (TransportStrategy.isEnabledTransportByLocalAmnet()) {
            this.mTransportContext.choseExtLinkType = 4;
        } else {
            this.mTransportContext.choseExtLinkType = 2;
        }
        LogCatUtil.debug("HttpWorker", "globalRpcGoSpdy,API= " + getOperationType() +
                ",linkType= " + this.mTransportContext.choseExtLinkType);
    }

    /* (non-Javadoc)
     * @see com.alipay.mobile.common.transport.http.HttpWorker#addRpcProtocolHeaders()
     */
    @Override
    protected void addRpcProtocolHeaders() {
        // One try block covers every header, so an exception stops all headers after the point
        // where it occurs.
        try {
            if (!isRpcRequest()) {
                return;
            }
            
            //添加rpcId
            int rpcId = getRpcId();
            getTargetHttpUriRequest().setHeader("RpcId", String.valueOf(rpcId));
            
            // Appends the id to the context's UUID; for example, "u1" and 7 give "u1_7". The
            // context is updated first so the TRACEID sent matches the value kept in the context.
            mTransportContext.rpcUUID = mTransportContext.rpcUUID + "_" + rpcId;
            getTargetHttpUriRequest().setHeader("TRACEID", mTransportContext.rpcUUID);
            LogCatUtil.debug("HttpWorker", "TRACEID:" + mTransportContext.rpcUUID);
            
            // retry
            boolean isMock = getOriginRequest().isForceRetry() &&
                    TextUtils.equals(getOperationType(), "alipay.mock.test4");
            // Retryable2 is "1" when RetryService supports resending this operation given the
            // request's allowRetry flag, or for the mock case; otherwise it is "0".
            // processRetryHeader later reads the server's Retryable2 reply.
            if (!RetryService
                    .getInstance().isSupportResend(getOperationType(), getOriginRequest().allowRetry)
                    && !isMock) {
                getTargetHttpUriRequest().addHeader("Retryable2", "0");
            } else {
                getTargetHttpUriRequest().addHeader("Retryable2", "1");
            }
            
            // Self-encrypted requests announce themselves with the x-mgs-encryption and
            // X-Content-Encoding headers.
            if (isUseSelfEncrypt()) {
                getTargetHttpUriRequest().addHeader("x-mgs-encryption", "1");
                getTargetHttpUriRequest().addHeader("X-Content-Encoding", "mgss");
            }
            
            // Without an AppId header no rpc-attr-version is sent and the method returns. With no
            // stored attribute for AppId + "_" + operationType, "0" is sent; otherwise the stored
            // attribute's version is sent.
            if (TransportStrategy.enableRpcAttr()) {
                Header appIdHeader = getTargetHttpUriRequest().getFirstHeader("AppId");
                if (appIdHeader == null) {
                    return;
                }
                String appID = appIdHeader.getValue();
                String rpcCall = appID + "_" + getOperationType();
                
                RpcAttribute rpcAttr = RpcAttrManager.getInstance().getRpcAttr(rpcCall);
                if (rpcAttr == null) {
                    getTargetHttpUriRequest().addHeader("rpc-attr-version", "0");
                    return;
                }
                
                getTargetHttpUriRequest().addHeader("rpc-attr-version",
                        String.valueOf(rpcAttr.getVersion()));
            }
        } catch (Throwable e) {
            LogCatUtil.error("HttpWorker", "addRpcProtocolHeaders ex= " + e.toString());
        }
    }

    @Override
    protected HttpResponse executeHttpClientRequest(HttpHost host, HttpRequest request, HttpContext context) {
        // A DTN-enabled RpcUrlRequest bypasses the base HTTP client entirely; all other requests
        // use the inherited path.
        if (this.getOriginRequest() instanceof RpcUrlRequest) {
            if (((RpcUrlRequest)this.getOriginRequest()).isEnableDtn()) {
                return RpcDtnClient.getInstance().execute(request, host, context);
            }
        }
        
        return super.executeHttpClientRequest(host, request, context);
    }

    /* (non-Javadoc)
     * @see com.alipay.mobile.common.transport.http.HttpWorker#getTraceInfo()
     */
    @Override
    public String getTraceInfo() {
        // Returns "operationType;UUID", with "-" standing for any empty tag; for example,
        // operation "a.b" with no UUID gives "a.b;-". A null request gives "-;-;-", and an
        // exception gives "".
        try {
            HttpUrlRequest request = getOriginRequest();
            if (request == null) {
                return "-;-;-";
            }
            String s = valueOrDash(request.getTag("operationType"))
                    + ";"
                    + valueOrDash(request.getTag("UUID"));
            LogCatUtil.info("HttpWorker", "getTraceInfo: " + s);
            return s;
        } catch (Throwable e) {
            LogCatUtil.error("HttpWorker", "[getTraceInfo] getTraceInfo Exception = " + e.toString(), e);
        }
        return "";
    }

    @Override
    protected boolean isCanUseExtTransport() {
        // DTN requests report false here, so they never switch to the extended transport.
        if (this.getOriginRequest() instanceof RpcUrlRequest) {
            if (((RpcUrlRequest)this.getOriginRequest()).isEnableDtn()) {
                //如果已经dtn，则下边也不再切换到安全通道
                return false;
            }
        }
        
        return super.isCanUseExtTransport();
    }

    /**
     * <pre>
     * 以下几种情况下，使用RPC协议传输的接口会使用自己的加密传输
     * </pre>
     * @return
     */
    @Override
    protected boolean isUseSelfEncrypt() {
        try {
            // Decides in order: the global switch off gives false; a non-RPC request, a GET, no
            // need for self-encryption, or a request outside the gateway whitelist gives false.
            // Otherwise, under default global crypt the result is true unless the request disables
            // encryption, and without it the result is true only if the request enables
            // encryption. Any exception gives false.
            if (!SelfEncryptUtils.isRpcEncryptSwitchOn()) {
                LogCatUtil.debug("HttpWorker", "rpcSelfEncryptSwitch is off");
                return false;
            }
            
            boolean useRpcEncrypt = false;
            boolean isGetMethod = TextUtils.equals(mOriginRequest.getRequestMethod(), "GET");
            
            if (MiscUtils.isDebugger(mContext)) {
                LogCatUtil.debug("HttpWorker", "isRpc: " + isRpcRequest()
                        + " ,isGetMethod: " + isGetMethod
                        + " ,isNeedSelfEncrypt: " + SelfEncryptUtils.isNeedSelfEncrypt()
                        + " ,isInGwWhiteList: " + SelfEncryptUtils.inGwWhiteList(mOriginRequest)
                        + " ,isDefaultGlobalCrypt: " + SelfEncryptUtils.isDefaultGlobalCrypt());
            }
            
            if (!isRpcRequest() || isGetMethod || !SelfEncryptUtils.isNeedSelfEncrypt()
                    || !SelfEncryptUtils.inGwWhiteList(mOriginRequest)) {
                return false;
            }
            
            if (SelfEncryptUtils.isDefaultGlobalCrypt()) {
                useRpcEncrypt = !mOriginRequest.isDisableEncrypt();
                LogCatUtil.debug("HttpWorker", "isDisableEncrypt: " + mOriginRequest.isDisableEncrypt()
                        + " ,result: " + useRpcEncrypt);
            } else {
                useRpcEncrypt = mOriginRequest.isEnableEncrypt();
                LogCatUtil.debug("HttpWorker", "isEnableEncrypt: " + mOriginRequest.isEnableEncrypt()
                        + " ,result: " + useRpcEncrypt);
            }
            return useRpcEncrypt;
        } catch (Throwable tr) {
            LogCatUtil.error("HttpWorker", "isUseSelfEncrypt ex:" + tr.toString());
        }
        return false;
    }

    @Override
    protected void notifyNetworkState() {
        // Passes the "operationType;UUID" trace string to the inherited notifier.
        notifyNetworkState(getTraceInfo());
    }

    @Override
    protected void processResponseHeader(HttpUrlRequest request, HttpResponse httpResponse) {
        // Only RPC requests with a non-null 200 response are processed. The three steps run in
        // order, and each catches its own errors, so one failure does not stop the next.
        if (!isRpcRequest()) {
            return;
        }

        if (httpResponse == null) {
            return;
        }
        
        if (httpResponse.getStatusLine().getStatusCode() != 200) {
            return;
        }

        processRetryHeader(httpResponse);
        storeRpcServerAttr(request, httpResponse);
        processGwTypeHeader(httpResponse);
    }

    /* (non-Javadoc)
     * @see com.alipay.mobile.common.transport.http.HttpWorker#putSubCommonMonitor()
     */
    @Override
    protected void putSubCommonMonitor() {
        try {
            // putRpcDataItems and putErrorCode have no try blocks of their own, so an exception in
            // putRpcDataItems skips the two later steps.
            putRpcDataItems();
            putResultStatus();
            putErrorCode();
        } catch (Throwable e) {
            LogCatUtil.error("HttpWorker", "putSubCommonMonitor ex=" + e.toString());
        }
    }

    /**
     * special rpc go spdy:<p>
     *   1.op used for bgrpc spdy link;
     *   2.op in ipc black list, use spdy  link
     *   3.global rpc down local amnet
     *   4.op in spdy rpc list, use spdy  link
     *   </p>
     */
    @Override
    protected void specialRpcGoSpdy() {
        try {
            // The four steps run in order, and each may assign choseExtLinkType. Since all of them
            // assign the same amnet-dependent value, the outcome depends only on whether any step
            // applies.
            if (mTransportContext.bizType != 1) {
                return;
            }
            //<1>bgrpc使用spdy通道的API，使用通道类型为spdy
            applyBgRpcSpdyLink();
            //<2>IPC黑名单，使用通道类型为spdy
            applyIpcBlackListLink();
            //<3>全局rpc降并走本地ANET通道时，使用通道类型为spdy
            applyGlobalRpcLink();
            //<4>SPDY Rpc列表，使用SPDY通道
            if (!isInSpdyApiList()) {
                return;
            }
            // When the configured gateway URL is the online one, an API on the SPDY list switches
            // only if the request URL contains the domain string checked below.
            String url = ReadSettingServerUrl.getInstance().getGWFURL(TransportEnvUtil.getContext());
            boolean isUseOnLine = MiscUtils.isOnlineUrl(url);
            if (isUseOnLine && !getOriginRequest().getUrl().contains("alipay.com")) {
                return;
            }
            if (TransportStrategy.isEnabledTransportByLocalAmnet()) {
                mTransportContext.choseExtLinkType = 4;
            } else {
                mTransportContext.choseExtLinkType = 2;
            }
            LogCatUtil.debug("HttpWorker", "inSpdyRpcList,API:" + getOperationType()
                    + ",linkType=" + mTransportContext.choseExtLinkType);
        } catch (Throwable t) {
            LogCatUtil.error("HttpWorker", "specialRpcGoSpdy ex:" + t.toString());
        }
    }
}
