/*
 * Stand-in for the payment backend that the library's RestApi calls, which can't be had here: a
 * small HTTP server on this machine's loopback address that answers the ten endpoints from the
 * JSON the library sends and from payment-backend.json beside it (partners and their client
 * keys, agents, banks, accounts). Every answer is worked out from the request and that data, and
 * withdrawals take their amount off the account they are made from.
 */
package paymentbackend;

import com.finopaytech.finosdk.encryption.AES_BC;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

public final class PaymentBackend {
    private static final BigDecimal MIN_AMOUNT = new BigDecimal("100");
    private static final BigDecimal MAX_AMOUNT = new BigDecimal("10000");
    private static HttpServer server;

    private final JsonObject data;
    private final Map<String, BigDecimal> balances = new HashMap<>();
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 1000000L * 1000);

    private PaymentBackend(JsonObject data) {
        this.data = data;
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            JsonObject a = account.getAsJsonObject();
            balances.put(a.get("aadhaar").getAsString() + "|" + a.get("iin").getAsString(), new BigDecimal(a.get("balance").getAsString()));
        }
    }

    /**
     * Serves on 127.0.0.1 at port, once per process: a port already bound is taken to be this
     * backend, started earlier.
     */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        try (InputStream in = PaymentBackend.class.getResourceAsStream("/payment-backend.json")) {
            PaymentBackend backend = new PaymentBackend(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", backend::handle);
            server.start();
        } catch (BindException e) {
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try (InputStream in = exchange.getRequestBody()) {
            reply = answer(exchange.getRequestURI().getPath(), JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (RuntimeException e) {
            reply = reply(400, "Bad request: " + e.getMessage());
        }
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, JsonObject request) {
        if (path.equals("/web-mpm/guest/android/agentsdklogin")) {
            return agentLogin(request);
        }
        String[] parts = path.substring(1).split("/", 2);
        if (parts.length < 2 || !data.getAsJsonObject("partners").has(parts[0])) {
            return null;
        }
        String partner = parts[0];
        switch (parts[1]) {
            case "guest/mobileapp/getallbank":
                return banks(request);
            case "guest/mobileapp/txn/iciciaeps-balanceinfo":
                return aeps(request, partner, "ICICIAEPS", false);
            case "guest/mobileapp/txn/iciciaeps-withdrawal":
                return aeps(request, partner, "ICICIAEPS", true);
            case "guest/mobileapp/txn/aeps-balanceinfo":
                return aeps(request, partner, "YBLAEPS", false);
            case "guest/mobileapp/txn/aeps-accountwithdrawal":
                return aeps(request, partner, "YBLAEPS", true);
            case "guest/mobileapp/txn/finomicroatm-balanceinfo":
                return fino(request, partner, "MICROATM", false);
            case "guest/mobileapp/txn/finomicroatm-withdrawal":
                return fino(request, partner, "MICROATM", true);
            case "guest/mobileapp/txn/finoaeps-balnceinfo":
                return fino(request, partner, "FINOAEPS", false);
            case "guest/mobileapp/txn/finoaeps-withdrawal":
                return fino(request, partner, "FINOAEPS", true);
            default:
                return null;
        }
    }

    private JsonObject agentLogin(JsonObject request) {
        JsonObject agent = agent(text(request, "agentCode"));
        if (agent == null) {
            return reply(404, "Agent " + text(request, "agentCode") + " is not registered");
        }
        if (!text(agent, "token").equals(text(request, "tokenNo"))) {
            return reply(401, "Invalid token for agent " + text(agent, "agentCode"));
        }
        JsonObject reply = reply(200, "Agent verified");
        JsonObject d = new JsonObject();
        d.addProperty("agentCode", text(agent, "agentCode"));
        d.addProperty("partnerCode", text(agent, "partnerCode"));
        d.addProperty("activeBiller", text(agent, "activeBiller"));
        d.addProperty("orderId", text(request, "orderId"));
        d.addProperty("amount", text(request, "amount").isEmpty() ? 0 : new BigDecimal(text(request, "amount")).intValue());
        d.addProperty("mobileNumber", text(request, "mobileNumber"));
        d.addProperty("ServiceType", text(request, "st"));
        d.addProperty("token", text(request, "tokenNo"));
        d.addProperty("ts", now("yyyy-MM-dd HH:mm:ss"));
        reply.add("DATA", d);
        return reply;
    }

    private JsonObject banks(JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.add("DATA", data.getAsJsonArray("banks").deepCopy());
        reply.add("REQUEST_ID", request.getAsJsonObject("HEADER").get("REQUEST_ID"));
        reply.addProperty("RESP_MSG", "Success");
        return reply;
    }

    /**
     * The AEPS balance inquiry and withdrawal, on the endpoints of biller.
     */
    private JsonObject aeps(JsonObject request, String partner, String biller, boolean withdrawal) {
        JsonObject header = request.getAsJsonObject("HEADER");
        JsonObject body = request.getAsJsonObject("DATA");
        JsonObject agent = agent(text(header, "AID"));
        if (agent == null || !text(agent, "partnerCode").equals(partner)) {
            return reply(404, "Agent " + text(header, "AID") + " is not registered");
        }
        if (!text(agent, "activeBiller").equals(biller)) {
            return reply(403, "The agent's active biller is " + text(agent, "activeBiller"));
        }
        if (!isPidData(text(body, "BiometricData"))) {
            return reply(400, "Biometric data is missing");
        }
        String aadhaar = text(body, "AadharNumber").replace(" ", "");
        String account = aadhaar + "|" + text(body, "IIN");
        BigDecimal amount = withdrawal ? new BigDecimal(text(header, "TXN_AMOUNT")) : BigDecimal.ZERO;
        BigDecimal balance;
        synchronized (balances) {
            balance = balances.get(account);
            if (balance == null) {
                return reply(404, "No account for this Aadhaar number at the bank");
            }
            if (withdrawal && amount.signum() <= 0) {
                return reply(400, "Invalid amount");
            }
            if (amount.compareTo(balance) > 0) {
                return reply(402, "Insufficient balance");
            }
            balance = balance.subtract(amount);
            balances.put(account, balance);
        }
        String sequenceNumber = String.valueOf(sequence.incrementAndGet());
        JsonObject reply = reply(300, withdrawal ? "Withdrawal successful" : "Balance fetched successfully");
        JsonObject d = new JsonObject();
        d.addProperty("Aadhar", "XXXXXXXX" + aadhaar.substring(Math.max(0, aadhaar.length() - 4)));
        d.addProperty("BalanceAmount", money(balance));
        d.addProperty("BalanceAmountActual", money(balance));
        d.addProperty("BalanceAmountLedger", money(balance));
        d.addProperty("IIN", text(body, "IIN"));
        d.addProperty("RRN", String.format(Locale.ENGLISH, "%012d", Long.parseLong(sequenceNumber)));
        d.addProperty("STAN", sequenceNumber.substring(Math.max(0, sequenceNumber.length() - 6)));
        d.addProperty("RetailerTxnId", text(body, "ORDER_ID"));
        d.addProperty("ResponseCode", "00");
        d.addProperty("Status", "SUCCESS");
        d.addProperty("TxnAmount", money(amount));
        d.addProperty("paidAmount", money(amount));
        d.addProperty("txnDate", now("yyyy-MM-dd HH:mm:ss"));
        d.addProperty("UIDAIAuthenticationCode", UUID.randomUUID().toString().replace("-", ""));
        reply.add("DATA", d);
        return reply;
    }

    /**
     * The Fino AEPS and micro-ATM calls: the transaction goes back encrypted under the partner's
     * client key, for the Fino SDK to run.
     */
    private JsonObject fino(JsonObject request, String partner, String operator, boolean withdrawal) {
        JsonObject header = request.getAsJsonObject("HEADER");
        JsonObject body = request.getAsJsonObject("DATA");
        JsonObject agent = agent(text(header, "AID"));
        if (agent == null || !text(agent, "partnerCode").equals(partner)) {
            return reply(404, "Agent " + text(header, "AID") + " is not registered");
        }
        BigDecimal amount = withdrawal ? new BigDecimal(text(header, "TXN_AMOUNT")) : BigDecimal.ZERO;
        if (withdrawal && (amount.compareTo(MIN_AMOUNT) < 0 || amount.compareTo(MAX_AMOUNT) > 0)) {
            return reply(400, "Amount must be from 100 to 10000");
        }
        String requestId = String.valueOf(sequence.incrementAndGet());
        String key = text(data.getAsJsonObject("partners").getAsJsonObject(partner), "clientKey");
        JsonObject transaction = new JsonObject();
        transaction.addProperty("OP", operator);
        transaction.addProperty("ST", withdrawal ? "WITHDRAWAL" : "BALANCEINFO");
        transaction.addProperty("Amount", money(amount));
        transaction.addProperty("CustomerMobile", text(body, "mobileNumber"));
        transaction.addProperty("ClientRefID", text(body, "ORDER_ID"));
        transaction.addProperty("RequestId", requestId);
        JsonObject finoHeader = new JsonObject();
        finoHeader.addProperty("ClientId", partner);
        finoHeader.addProperty("RequestId", requestId);
        JsonObject reply = reply(301, "Request accepted");
        reply.addProperty("REQUEST_ID", requestId);
        reply.addProperty("encData", AES_BC.getInstance().encryptEncode(transaction.toString(), key));
        reply.addProperty("HEADER", AES_BC.getInstance().encryptEncode(finoHeader.toString(), key));
        return reply;
    }

    private JsonObject agent(String agentCode) {
        for (JsonElement agent : data.getAsJsonArray("agents")) {
            if (text(agent.getAsJsonObject(), "agentCode").equals(agentCode)) {
                return agent.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isPidData(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement().getTagName().equals("PidData");
        } catch (Exception e) {
            return false;
        }
    }

    private static JsonObject reply(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("RESP_CODE", code);
        reply.addProperty("RESP_MSG", message);
        return reply;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }
}
