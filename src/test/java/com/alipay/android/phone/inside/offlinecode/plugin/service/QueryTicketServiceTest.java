package com.alipay.android.phone.inside.offlinecode.plugin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.buscode.BusTicketQueryCode;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.main.action.BusQueryTicketAction;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Inside bus code: the host asks which tickets and seats a bus card offers; the bus-code plugin's
// service asks the card centre for the card detail through the gateway and answers each as code,
// name and description; a refusal of the card centre reaches the host as its code and indicator.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QueryTicketServiceTest {
    private HttpServer server;
    private String answer;
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        LauncherApplication.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mgw", exchange -> {
            requests.add(exchange.getRequestHeaders().getFirst("Operation-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        RpcFactory.setGatewayUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/mgw");
        ServiceExecutor.registerService("BUS_CODE_PLUGIN_QUERY_TICKET", new QueryTicketService());
    }

    @After
    public void tearDown() {
        ServiceExecutor.unregisterService("BUS_CODE_PLUGIN_QUERY_TICKET");
        RpcFactory.setGatewayUrl(null);
        server.stop(0);
    }

    private static JSONObject card() throws Exception {
        return new JSONObject().put("cardType", "T0330100").put("cardNo", "8800123");
    }

    @Test
    public void ticketsAndSeatsOfTheCardComeFromTheCardCentre() throws Exception {
        JSONObject detail = new JSONObject()
                .put("availableTicket", new JSONArray().put(new JSONObject().put("ticketTypeCode", "ADULT")
                        .put("ticketTypeName", "Adult").put("ticketTypeDesc", "full fare")))
                .put("availableSeat", new JSONArray().put(new JSONObject().put("seatClassCode", "2")
                        .put("seatClassName", "Second").put("seatClassDesc", "standard")));
        answer = new JSONObject().put("code", "SUCCESS").put("result", detail.toString()).toString();

        OperationResult result = new BusQueryTicketAction().doAction(card());

        assertEquals(BusTicketQueryCode.SUCCESS, result.getCode());
        JSONObject value = new JSONObject(result.getResult());
        JSONObject ticket = value.getJSONArray("availableTicket").getJSONObject(0);
        assertEquals("ADULT", ticket.getString("code"));
        assertEquals("Adult", ticket.getString("name"));
        assertEquals("full fare", ticket.getString("desc"));
        assertEquals("Second", value.getJSONArray("availableSeat").getJSONObject(0).getString("name"));
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).contains("\"cardNo\":\"8800123\""));
    }

    @Test
    public void refusalOfTheCardCentreReachesTheHost() throws Exception {
        answer = new JSONObject().put("code", "UNAUTH")
                .put("indicator", new JSONObject().put("tips", "sign in again").toString()).toString();

        OperationResult result = new BusQueryTicketAction().doAction(card());

        assertEquals(BusTicketQueryCode.UNAUTH, result.getCode());
        assertEquals("sign in again", new JSONObject(result.getResult()).getJSONObject("indicator").getString("tips"));
    }
}
