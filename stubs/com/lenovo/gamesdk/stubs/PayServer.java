/*
 * Stand-in for the pay server (http://vb.payserver.example/ and its twins), used by both the cashier
 * and the V-coin centre: a plain billing stand-in that answers unpaid, not the real service. It knows
 * the account behind a Lenovo ID ticket (LenovoIdService), keeps a V-coin balance per account that
 * starts at 0, answers init with its goods, the channel list and the user's balance, creates a
 * pending order with a transID and a payInfo fit for its channel for each charge, answers order
 * queries from the order's state, lists the charges and pays that happened, and refuses a pay beyond
 * the balance. It also answers the cashier's pay plugin info (real-name authentication forced for
 * the apps in REAL_NAME_APPS) and update (with a placeholder plugin
 * APK to download) and its order reports. Nothing here ever makes a charge arrive: only tests, by their own code, may set an
 * order's status and the balance in ORDERS and BALANCES.
 */
package com.lenovo.gamesdk.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayServer {

    /** One charge or pay. status: 0 pending, 1 done, other failed. */
    public static final class Order {
        public final String transId;
        public final String account;
        public final int payType;
        public final int amount;
        public final boolean charge;
        public volatile int status;
        final String ware;
        final String date;

        Order(String transId, String account, int payType, int amount, boolean charge, String ware) {
            this.transId = transId;
            this.account = account;
            this.payType = payType;
            this.amount = amount;
            this.charge = charge;
            this.ware = ware;
            this.date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        }
    }

    /** V-coin balance per account. */
    public static final Map<String, Integer> BALANCES = new ConcurrentHashMap<>();
    /** Every charge and pay by transID, in the order they were made. */
    public static final Map<String, Order> ORDERS = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());

    private static final String[] HOSTS = {"vb.payserver.example", "vbtest.payserver.example", "cashier.payserver.example"};
    private static final Map<String, String> ENCRYPT_KEYS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ORDER = new AtomicInteger(1);
    private static final int NO_TICKET = 2;
    private static final List<String> NO_TICKET_NEEDED = java.util.Arrays.asList("/mobile_query_order.xhtml",
            "/mobile_plugin_info.xhtml", "/mobile_plugin_update.xhtml", "/mobile_send_cporderid.xhtml");
    /** Apps whose players must pass real-name authentication before paying. */
    private static final List<String> REAL_NAME_APPS = java.util.Arrays.asList("20009");
    /** The pay plugin's version that the plugin endpoints offer. */
    private static final int PLUGIN_VERSION = 2;
    private static final int NOT_ENOUGH = 302;
    private static final int NO_ORDER = 332;

    private PayServer() {
    }

    static void register(LocalServer server) {
        for (String host : HOSTS) {
            server.route(host, "/mobile_cache.xhtml", json(PayServer::init));
            server.route(host, "/mobile_check_balance.xhtml", json(PayServer::userInfo));
            server.route(host, "/st_pressure_tight_for_sdk.xhtml", json(PayServer::encryptKey));
            server.route(host, "/mobile_pay.xhtml", json(PayServer::pay));
            server.route(host, "/mobile_charge_for_sdk.xhtml", json(PayServer::charge));
            server.route(host, "/mobile_query_order.xhtml", json(PayServer::queryOrder));
            server.route(host, "/mobile_user_contract_query.xhtml", json(PayServer::contract));
            server.route(host, "/mobile_record.xhtml", json(PayServer::records));
            server.route(host, "/mobile_plugin_info.xhtml", json(PayServer::pluginInfo));
            server.route(host, "/mobile_plugin_update.xhtml", json(PayServer::pluginUpdate));
            server.route(host, "/mobile_send_cporderid.xhtml", json((account, body, request) -> ok(new JSONObject())));
            server.route(host, "/plugin/", PayServer::pluginApk);
            server.route(host, "/common/pay_type.xhtml", PayServer::payTypes);
            server.route(host, "/common/pay_channel.xhtml", PayServer::payChannels);
            server.route(host, "/common/applay_order.xhtml", PayServer::applyOrder);
        }
    }

    private interface JsonRoute {
        JSONObject handle(String account, JSONObject body, LocalServer.Request request) throws Exception;
    }

    /** The JSON endpoints: request {"body":{...}} with the ticket as authName; reply {resultCode, errorMsg, body}. */
    private static LocalServer.Route json(JsonRoute route) {
        return request -> {
            JSONObject body = new JSONObject(request.body).optJSONObject("body");
            body = body == null ? new JSONObject() : body;
            String account = LenovoIdService.accountOf(body.optString("authName"));
            JSONObject reply;
            if (account == null && !NO_TICKET_NEEDED.contains(request.path)) {
                reply = error(NO_TICKET, "登录已失效");
            } else {
                reply = route.handle(account, body, request);
            }
            return LocalServer.Reply.text("application/json;charset=UTF-8", reply.toString());
        };
    }

    private static JSONObject ok(JSONObject body) throws Exception {
        return new JSONObject().put("resultCode", 0).put("errorMsg", "").put("body", body);
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("resultCode", code).put("errorMsg", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int balance(String account) {
        return BALANCES.getOrDefault(account, 0);
    }

    private static JSONObject user(String account) throws Exception {
        boolean verified = RealNameService.VERIFIED.containsKey(account);
        return new JSONObject().put("userType", 1).put("isActive", 1).put("balance", balance(account))
                .put("userID", account).put("isVerified", verified ? "1" : "0").put("showRealAuth", verified ? 0 : 1)
                .put("overLimit", 0).put("realauthName", RealNameService.VERIFIED.getOrDefault(account, ""));
    }

    private static JSONObject channel(int type, String name, int visible) throws Exception {
        return new JSONObject().put("type", type).put("name", name).put("description", name).put("minFee", 100)
                .put("feeRate", 100).put("discount", 100).put("visible", visible).put("maxAliQuickAmount", 50000)
                .put("enName", name).put("twName", name);
    }

    private static JSONObject init(String account, JSONObject body, LocalServer.Request request) throws Exception {
        JSONObject config = new JSONObject().put("yingyongdou_rate", "100").put("yingyongdou_decimal", "2")
                .put("yingyongdou_unit", "V币").put("service_info", "客服电话：400-000-0000")
                .put("shenzhoufu_pay_telecom", "10#30#50#100").put("shenzhoufu_pay_unicom", "20#30#50#100")
                .put("shenzhoufu_pay_szx", "10#20#30#50#100");
        JSONArray goods = new JSONArray();
        String[] names = {"金币礼包", "钻石礼包", "月卡"};
        int[] prices = {600, 3000, 2500};
        for (int i = 0; i < names.length; i++) {
            goods.put(new JSONObject().put("feeID", String.valueOf(i + 1)).put("feeName", names[i]).put("feeTip", "")
                    .put("feeType", 0).put("price", prices[i]));
        }
        JSONArray channels = new JSONArray().put(channel(0, "V币", 1)).put(channel(8, "支付宝", 2))
                .put(channel(201, "支付宝快捷支付", 2)).put(channel(9, "财付通", 2)).put(channel(28, "微信支付", 2))
                .put(channel(202, "微信客户端支付", 2)).put(channel(7, "银联", 2)).put(channel(27, "游戏卡", 2))
                .put(channel(10, "手机充值卡", 2));
        return ok(new JSONObject().put("configVer", "1").put("appConfigVer", "1").put("appName", body.optString("appID"))
                .put("announcement", "").put("paymentTip", "").put("configList", config).put("goodsList", goods)
                .put("channelList", channels).put("userInfo", user(account)));
    }

    private static JSONObject userInfo(String account, JSONObject body, LocalServer.Request request) throws Exception {
        return ok(user(account));
    }

    private static JSONObject encryptKey(String account, JSONObject body, LocalServer.Request request) throws Exception {
        String key = UUID.randomUUID().toString().replace("-", "");
        ENCRYPT_KEYS.put(account, key);
        return ok(new JSONObject().put("sign", key));
    }

    private static String newTransId() {
        return "T" + System.currentTimeMillis() + "-" + NEXT_ORDER.getAndIncrement();
    }

    private static JSONObject pay(String account, JSONObject body, LocalServer.Request request) throws Exception {
        int fee = Integer.parseInt(body.optString("fee", "0"));
        synchronized (BALANCES) {
            if (fee <= 0 || fee > balance(account)) {
                return error(NOT_ENOUGH, "余额不足");
            }
            BALANCES.put(account, balance(account) - fee);
        }
        Order order = new Order(newTransId(), account, 0, fee, false, body.optString("feeID", body.optString("cpOrderID")));
        order.status = 1;
        ORDERS.put(order.transId, order);
        return ok(new JSONObject().put("transID", order.transId).put("balance", balance(account)).put("cashBalance", 0));
    }

    private static JSONObject charge(String account, JSONObject body, LocalServer.Request request) throws Exception {
        int payType = body.optInt("payType");
        int fee = body.optInt("fee", body.optInt("denomination"));
        boolean card = body.has("cardType") || body.has("cardID");
        if (!card && body.has("stSign") && !body.getString("stSign").equals(ENCRYPT_KEYS.get(account))) {
            return error(9, "会话已过期");
        }
        if (card && (body.optString("cardID").isEmpty() || body.optString("cardPwd").isEmpty())) {
            return error(301, "卡号或密码错误");
        }
        Order order = new Order(newTransId(), account, payType, fee, true, body.optString("orderDesc"));
        ORDERS.put(order.transId, order);
        String base = "http://" + request.host + "/";
        JSONObject reply = new JSONObject().put("transID", order.transId).put("firstContractPay", 0);
        switch (payType) {
            case 9:
                reply.put("payInfo", base + "tenpay_gateway.xhtml?transID=" + order.transId + "&fee=" + fee);
                break;
            case 202:
                JSONObject wechat = new JSONObject().put("appid", "wx-stand-in")
                        .put("noncestr", UUID.randomUUID().toString().replace("-", "")).put("package", "Sign=WXPay")
                        .put("partnerid", "stand-in").put("prepayid", order.transId)
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                reply.put("microletter", "1").put("payInfo", wechat.put("sign", wechatSign(wechat)));
                break;
            case 28:
                reply.put("outTradeNo", order.transId).put("body", body.optString("orderDesc"));
                break;
            default:
                reply.put("payInfo", "out_trade_no=\"" + order.transId + "\"&total_fee=\"" + fee / 100.0
                        + "\"&subject=\"" + body.optString("orderDesc") + "\"");
        }
        return ok(reply);
    }

    /** WeChat's pay sign: MD5 of the fields in key order and the merchant's key, in upper-case hex. */
    private static String wechatSign(JSONObject fields) throws Exception {
        // Unlike WeChat Pay, which leaves fields with empty values out of the signed text and
        // signs with the API key set for the merchant's account, this stub signs every field and
        // appends a fixed key.
        TreeSet<String> keys = new TreeSet<>();
        fields.keys().forEachRemaining(keys::add);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(key).append('=').append(fields.getString(key)).append('&');
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(
                text.append("key=stand-in-merchant-key").toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }

    private static JSONObject queryOrder(String account, JSONObject body, LocalServer.Request request) throws Exception {
        Order order = ORDERS.get(body.optString("transID"));
        if (order == null) {
            return error(NO_ORDER, "订单不存在");
        }
        return ok(new JSONObject().put("orderStatus", order.status).put("balance", balance(order.account))
                .put("errorMsg", order.status == 0 ? "订单处理中" : ""));
    }

    private static JSONObject contract(String account, JSONObject body, LocalServer.Request request) throws Exception {
        return ok(new JSONObject().put("userName", account).put("userID", account).put("contractStatus", 0)
                .put("popShow", 1).put("valve", 1));
    }

    private static JSONObject records(String account, JSONObject body, LocalServer.Request request) throws Exception {
        boolean charges = "list1".equals(request.form.get("c"));
        List<Order> mine = new ArrayList<>();
        synchronized (ORDERS) {
            for (Order order : ORDERS.values()) {
                if (order.account.equals(account) && order.charge == charges) {
                    mine.add(0, order);
                }
            }
        }
        int size = Math.max(1, body.optInt("pageSize", 10));
        int pages = Math.max(1, (mine.size() + size - 1) / size);
        int page = Math.min(Math.max(1, body.optInt("curPage", 1)), pages);
        JSONArray elements = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Order order = mine.get(i);
            JSONObject element = new JSONObject().put("orderId", order.transId).put("createDate", order.date);
            if (charges) {
                element.put("chargeStatus", order.status == 1 ? 1 : 0).put("rmbAmount", order.amount / 10)
                        .put("successAmount", order.status == 1 ? order.amount : 0).put("payType", order.payType)
                        .put("payName", String.valueOf(order.payType)).put("chargeFromName", order.ware);
            } else {
                element.put("amount", order.amount / 10).put("code", order.ware);
            }
            elements.put(element);
        }
        return ok(new JSONObject().put("elementsSize", elements.length()).put("totalElements", mine.size())
                .put("firstPage", page == 1).put("lastPage", page == pages).put("pageSize", size)
                .put("pageNumber", page).put("previousPageNumber", Math.max(1, page - 1))
                .put("nextPageNumber", Math.min(pages, page + 1)).put("lastPageNumber", pages)
                .put("thisPageFirstElementNumber", (page - 1) * size + 1)
                .put("thisPageLastElementNumber", (page - 1) * size + elements.length()).put("elements", elements));
    }

    private static JSONObject pluginInfo(String account, JSONObject body, LocalServer.Request request) throws Exception {
        return ok(new JSONObject().put("packageName", "com.lenovogame.pay").put("category", "game")
                .put("force", REAL_NAME_APPS.contains(body.optString("appID")) ? 1 : 0));
    }

    private static JSONObject pluginUpdate(String account, JSONObject body, LocalServer.Request request) throws Exception {
        return ok(new JSONObject().put("baseVersionCode", 1).put("baseNewVersionCode", PLUGIN_VERSION)
                .put("updateVersionCode", PLUGIN_VERSION).put("forcedUpdate", false)
                .put("downLoadUrl", "http://" + request.host + "/plugin/pay_plugin_" + PLUGIN_VERSION + ".apk"));
    }

    /** A placeholder plugin APK: a zip holding only a note, not an installable package. */
    private static LocalServer.Reply pluginApk(LocalServer.Request request) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("README.txt"));
            zip.write(("placeholder pay plugin " + PLUGIN_VERSION).getBytes("UTF-8"));
            zip.closeEntry();
        }
        return new LocalServer.Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    private static LocalServer.Reply text(String text) {
        return LocalServer.Reply.text("application/json;charset=UTF-8", text);
    }

    /** TeQuan form endpoints: a USS- code when the ticket is not live, else JSON. */
    private static LocalServer.Reply payTypes(LocalServer.Request request) throws Exception {
        if (LenovoIdService.accountOf(request.form.get("st")) == null) {
            return text("USS-0101");
        }
        return text(new JSONObject().put("payTypes", new JSONArray()
                .put(new JSONObject().put("payType", 8).put("name", "支付宝"))
                .put(new JSONObject().put("payType", 28).put("name", "微信支付"))).toString());
    }

    private static LocalServer.Reply payChannels(LocalServer.Request request) throws Exception {
        if (LenovoIdService.accountOf(request.form.get("stName")) == null) {
            return text("USS-0101");
        }
        return text(new JSONObject().put("channels", new JSONArray().put(channel(8, "支付宝", 2))
                .put(channel(28, "微信支付", 2))).toString());
    }

    private static LocalServer.Reply applyOrder(LocalServer.Request request) throws Exception {
        String account = LenovoIdService.accountOf(request.form.get("stName"));
        if (account == null) {
            return text("USS-0101");
        }
        int fee = (int) Math.round(Double.parseDouble(request.form.getOrDefault("payAmount", "0")) * 100);
        Order order = new Order(newTransId(), account, Integer.parseInt(request.form.getOrDefault("payType", "0")),
                fee, true, request.form.get("productName"));
        ORDERS.put(order.transId, order);
        return text(new JSONObject().put("transID", order.transId).put("merchantOrderId", request.form.get("merchantOrderId"))
                .put("payAmount", request.form.get("payAmount")).put("orderStatus", order.status).toString());
    }
}
