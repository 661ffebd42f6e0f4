/*
 * Stand-in for the platform's sign-in and order server (not rebuilt), behind
 * com.veltevio.sdk.https.GPServerRequest. It listens on loopback only and answers from what it is
 * sent: a login from a known partner with a third-party uin and key becomes a platform account
 * (the same one each time for that uin, with a fresh key); an order is taken only for a platform
 * account it has made, from that partner, with money equal to price times count.
 */
package gpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlatformServer {

    public static final String LOGIN_PATH = "/3rd/login";
    public static final String ORDER_PATH = "/3rd/order";

    private final int mPartnerId;
    private final Map<String, String> mUinByThirdUin = new HashMap<String, String>();
    private int mNextUin = 100001;
    private int mNextOrder = 1;
    private HttpServer mServer;

    public PlatformServer(int partnerId) {
        mPartnerId = partnerId;
    }

    /** Starts on the given loopback port (0: any free one) and returns the server's address. */
    public String start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext(LOGIN_PATH, new Handler() {
            @Override
            JSONObject answer(JSONObject body) throws Exception {
                return login(body);
            }
        });
        mServer.createContext(ORDER_PATH, new Handler() {
            @Override
            JSONObject answer(JSONObject body) throws Exception {
                return order(body);
            }
        });
        mServer.start();
        return getUrl();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized JSONObject login(JSONObject body) throws Exception {
        String thirdUin = body.optString("3rd_uin");
        if (body.optInt("3rd_pid") != mPartnerId) {
            return refusal(1001, "unknown partner " + body.optInt("3rd_pid"));
        }
        if (thirdUin.length() == 0 || body.optString("3rd_loginkey").length() == 0) {
            return refusal(1002, "no third-party account or key");
        }
        String uin = mUinByThirdUin.get(thirdUin);
        if (uin == null) {
            uin = Integer.toString(mNextUin++);
            mUinByThirdUin.put(thirdUin, uin);
        }
        JSONObject account = new JSONObject();
        account.put("gp_3rd_loginkey", UUID.randomUUID().toString());
        account.put("gp_3rd_uin", uin);
        account.put("gp_3rd_username", body.optString("3rd_username") + "@" + mPartnerId);
        return result(0).put("3rd_login_res", account);
    }

    private synchronized JSONObject order(JSONObject body) throws Exception {
        if (body.optInt("partner_id") != mPartnerId) {
            return refusal(1001, "unknown partner " + body.optInt("partner_id"));
        }
        if (!mUinByThirdUin.containsValue(body.optString("game_uin"))) {
            return refusal(1003, "unknown account " + body.optString("game_uin"));
        }
        BigDecimal money = new BigDecimal(body.getString("money"));
        BigDecimal total = new BigDecimal(body.getString("item_price")).multiply(new BigDecimal(body.getInt("item_count")));
        if (money.signum() <= 0 || money.compareTo(total) != 0) {
            return refusal(1004, "money " + money + " is not price times count " + total);
        }
        JSONObject data = new JSONObject();
        data.put("order_no", "GP" + (mNextOrder++));
        data.put("cp_order_no", body.optString("cp_order_no"));
        data.put("money", money.toPlainString());
        JSONObject orderRes = new JSONObject();
        orderRes.put("data", data.toString());
        orderRes.put("notify_url", getUrl() + "/3rd/notify");
        return result(200).put("partner_order_res", orderRes);
    }

    private static JSONObject result(int code) throws Exception {
        return new JSONObject().put("result", code);
    }

    private static JSONObject refusal(int code, String msg) throws Exception {
        return result(code).put("msg", msg);
    }

    private abstract static class Handler implements HttpHandler {

        abstract JSONObject answer(JSONObject body) throws Exception;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            int status = 200;
            byte[] out;
            try {
                JSONObject functionRes = answer(new JSONObject(read(exchange.getRequestBody())));
                out = new JSONObject().put("function_res", functionRes).toString().getBytes("utf-8");
            } catch (Exception e) {
                status = 400;
                out = String.valueOf(e.getMessage()).getBytes("utf-8");
            }
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("utf-8");
        }
    }
}
