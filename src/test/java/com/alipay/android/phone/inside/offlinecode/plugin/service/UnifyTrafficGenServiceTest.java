package com.alipay.android.phone.inside.offlinecode.plugin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.traffic.UnifyTrafficGenCode;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.main.action.UnifyTrafficGenAction;
import com.alipay.android.phone.inside.offlinecode.model.UnifyCardData;
import com.alipay.android.phone.inside.offlinecode.storage.UnifyCardDataStorage;
import com.alipay.android.phone.inside.offlinecode.utils.HexUtils;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// Inside unify traffic: the host asks for a ride code of a user's card; the service fetches the card
// and its offline data from the card centre (the test's gateway), keeps the card, and makes the code
// with the protocol the offline data names: the transport SM2 form, or a code script the card centre
// serves, checked by its MAC and run by the script engine.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnifyTrafficGenServiceTest {
    private static final String PRIVATE_KEY = "3945208F7B2144B13F36E38AC6D39F95889393692860B51A42FB81EF4DF7C5B8";
    private static final String HEX_DATA = "0102A0B1C2";

    private HttpServer server;
    private final List<String> operations = new CopyOnWriteArrayList<>();
    private String cardAnswer;
    private String scriptAnswer;

    @Before
    public void setUp() throws Exception {
        LauncherApplication.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mgw", exchange -> {
            String operation = exchange.getRequestHeaders().getFirst("Operation-Type");
            operations.add(operation);
            byte[] body = (operation.endsWith("unifyQueryScript") ? scriptAnswer : cardAnswer)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        RpcFactory.setGatewayUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/mgw");
        ServiceExecutor.registerService("BUS_CODE_PLUGIN_UNIFY_TRAFFIC_GEN", new UnifyTrafficGenService());
    }

    @After
    public void tearDown() {
        ServiceExecutor.unregisterService("BUS_CODE_PLUGIN_UNIFY_TRAFFIC_GEN");
        RpcFactory.setGatewayUrl(null);
        server.stop(0);
    }

    private String card(String userId, JSONObject offlineData) throws Exception {
        JSONObject result = new JSONObject().put("userInst", "inst1").put("userId", userId)
                .put("aimedChannelModel", "CHANNEL_A").put("cardType", "T0330100").put("cardNo", "8800123")
                .put("detail", new JSONObject().put("cardName", "City card").toString())
                .put("data", offlineData.put("offlineData", HEX_DATA).put("privateKey", PRIVATE_KEY)
                        .put("expireTime", System.currentTimeMillis() / 1000 + 3600).toString())
                .put("config", new JSONObject().put("QR_OG_TIM", 10).toString());
        return new JSONObject().put("code", "SUCCESS").put("result", result.toString()).toString();
    }

    private static JSONObject request(String userId) throws Exception {
        JSONObject biz = new JSONObject().put("userInst", "inst1").put("userId", userId)
                .put("aimedChannelModel", "CHANNEL_A").put("cardType", "T0330100").put("cardNo", "8800123");
        return new JSONObject().put("platformBizContent", biz.toString()).put("platformAuthSign", "signed");
    }

    private static boolean sm2Verifies(String hexMessage, String hexSignature) {
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        SM2Signer signer = new SM2Signer();
        signer.init(false, new ECPublicKeyParameters(curve.getG().multiply(new BigInteger(PRIVATE_KEY, 16)), domain));
        byte[] message = Hex.decode(hexMessage);
        signer.update(message, 0, message.length);
        return signer.verifySignature(Hex.decode(hexSignature));
    }

    @Test
    public void transportCodeIsSignedWithTheCardKeyAndTheCardIsKept() throws Exception {
        cardAnswer = card("2088001", new JSONObject().put("certType", "MOT_OFFLINE_CERT_DOUBLE_SM2"));

        OperationResult result = new UnifyTrafficGenAction().doAction(request("2088001"));

        assertEquals(UnifyTrafficGenCode.SUCCESS, result.getCode());
        JSONObject value = new JSONObject(result.getResult());
        assertEquals("City card", value.getJSONObject("cardDetail").getString("cardName"));
        String code = value.getString("cardCode");
        String plain = code.substring(0, HEX_DATA.length() + 8);
        assertTrue(code, plain.startsWith(HEX_DATA));
        assertEquals("15", code.substring(plain.length(), plain.length() + 2));
        assertTrue(code, sm2Verifies(plain, code.substring(plain.length() + 2)));
        assertEquals(1, operations.size());
        UnifyCardData kept = UnifyCardDataStorage.getInstance().getCardData(
                RuntimeEnvironment.getApplication(), "CHANNEL_A", "2088001", "");
        assertEquals("8800123", kept.getCardNo());
        assertEquals(1, kept.getBehaviorRecord().generateOgTimes);
    }

    @Test
    public void scriptCardRunsTheServedScriptOnceItsMacMatches() throws Exception {
        String script = "params.hexData + ScriptContext.hexTime() + ScriptContext.sm2Sign(params.hexData, params.privateKey)";
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec("bus_script_1".getBytes(), "HmacMD5"));
        cardAnswer = card("2088002", new JSONObject().put("certType", "SCRIPT_CERT").put("useScript", true)
                .put("scriptType", "JS").put("scriptName", "bus_script_1")
                .put("scriptMac", HexUtils.toHexString(mac.doFinal(script.getBytes()))));
        scriptAnswer = new JSONObject().put("code", "SUCCESS")
                .put("result", new JSONObject().put("scriptCode", script).toString()).toString();

        // the engine is made on the main looper while the service waits for it on its own thread
        final OperationResult[] result = new OperationResult[1];
        Thread caller = new Thread(() -> {
            try {
                result[0] = new UnifyTrafficGenAction().doAction(request("2088002"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        caller.start();
        while (caller.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(20);
        }

        assertEquals(UnifyTrafficGenCode.SUCCESS, result[0].getCode());
        String code = new JSONObject(result[0].getResult()).getString("cardCode");
        assertTrue(code, code.startsWith(HEX_DATA));
        assertTrue(code, sm2Verifies(HEX_DATA, code.substring(HEX_DATA.length() + 8)));
        assertTrue(operations.toString(), operations.get(1).endsWith("unifyQueryScript"));
    }
}
