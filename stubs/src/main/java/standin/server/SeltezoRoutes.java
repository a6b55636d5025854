/*
 * Stand-in for the seltezo account and payment server (http://api.example/...): routes of the stand-in
 * server. It speaks seltezo's protocol as com.seltezo.sdk.util.GetDataImpl and Encrypt do, both ways:
 * JSON -> Base64 (chunked) -> each character plus the key character, joined by "_" inside "x...y" ->
 * gzip. The key is the SDK's own: the field k of com.seltezo.sdk.YTAppService, read reflectively (through
 * this class's loader) at each request, so that there is one key. A body that is not gzip or not
 * encoded is taken as it is. Replies escape non-ASCII as \\uXXXX, so no charset is assumed.
 * Accounts, SMS codes, roles and orders live in memory and every answer is computed from the request.
 * Billing answers unpaid: an order is paid only when a test calls markPaid. Tests alone also read the
 * SMS outbox (smsCode), credit platform coins (credit) and set the real-name rule (realNameRule).
 */
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SeltezoRoutes {

    private static final String[] PATHS = {"login.php", "switchlogin.php", "registernew.php", "switchregister.php",
            "oneRegister.php", "smsVerifyCode.php", "user/realname_verify.php", "logout.php", "roleinfo.php",
            "getKefu.php", "queryGift.php", "queryPayDiscountAmount.php", "ttbpay/getTTB.php", "alipay/alipay.php",
            "wxwftpay/unifiedorder_new.php", "queryOrder.php", "order/cannelOrder.php", "payRecords_page.php"};

    private static final class Account {
        String password;
        boolean verified;
        boolean online;
        double coins;
        final List<String> roles = new ArrayList<String>();
    }

    private static final class Order {
        String id, username, type, product, attach;
        double amount;
        long time;
        boolean paid, cancelled;
    }

    private static final Map<String, Account> ACCOUNTS = new HashMap<String, Account>();
    private static final Map<String, String> SMS = new HashMap<String, String>();
    private static final Map<String, Order> ORDERS = new LinkedHashMap<String, Order>();
    private static int realNameRule;
    private static int sequence;

    private SeltezoRoutes() {
    }

    /** For tests only: the platform reports the order paid from now on. */
    public static synchronized void markPaid(String orderId) {
        ORDERS.get(orderId).paid = true;
    }

    /** For tests only: platform coins bought for an account. */
    public static synchronized void credit(String username, double coins) {
        ACCOUNTS.get(username).coins += coins;
    }

    /** For tests only: the last SMS code sent to a phone (the stand-in's outbox), or null. */
    public static synchronized String smsCode(String phone) {
        return SMS.get(phone);
    }

    /** For tests only: the certificate asked of an account without real name (0 none, 1 forced, else optional). */
    public static synchronized void realNameRule(int certificate) {
        realNameRule = certificate;
    }

    static void register(StandInServer server) {
        for (final String path : PATHS) {
            server.route("api.example/" + path, new StandInServer.Route() {
                @Override
                public byte[] answer(StandInServer.Request request) throws Exception {
                    return encode(reply(path, decode(request.body)));
                }
            });
        }
    }

    private static synchronized JSONObject reply(String path, JSONObject in) throws Exception {
        JSONObject out = new JSONObject();
        boolean switching = path.startsWith("switch"), registering = path.contains("register");
        if (path.endsWith("login.php") || registering) {
            String user = in.optString("g");
            String password = in.optString("h");
            Account account = ACCOUNTS.get(user);
            if (user.length() == 0 || password.length() == 0) {
                return fail(out, "账号或密码不能为空");
            }
            if (registering) {
                String type = in.optString("j");
                String code = in.optString("k");
                if (account != null) {
                    return fail(out, "该账号已被注册");
                }
                if ("mobile".equals(type) && (SMS.get(user) == null || !SMS.get(user).equals(code))) {
                    return fail(out, "验证码错误");
                }
                account = new Account();
                account.password = password;
                ACCOUNTS.put(user, account);
                SMS.remove(user);
            } else if (account == null) {
                return fail(out, "用户名不存在");
            } else if (!account.password.equals(password)) {
                return fail(out, "密码错误");
            }
            Account previous = ACCOUNTS.get(in.optString("a"));
            if (switching && previous != null) {
                previous.online = false;
            }
            long time = System.currentTimeMillis() / 1000;
            account.online = true;
            return out.put("code", 1).put("msg", registering ? "注册成功" : "登录成功")
                    .put("username", user).put("password", password).put("logintime", time)
                    .put("ptbkey", TalsaroRoutes.md5(user + "|" + account.password + "|" + time))
                    .put("sign", TalsaroRoutes.md5("username=" + user + "&logintime=" + time))
                    .put("certificate", account.verified ? 0 : realNameRule);
        } else if (path.equals("oneRegister.php")) {
            String user;
            do {
                user = "yt" + (100000 + Math.abs((in.optString("d") + sequence++).hashCode()) % 900000);
            } while (ACCOUNTS.containsKey(user));
            return out.put("code", 1).put("msg", "获取用户名成功").put("username", user);
        } else if (path.equals("smsVerifyCode.php")) {
            String phone = in.optString("m");
            if (!phone.matches("1\\d{10}")) {
                return fail(out, "手机号码格式错误");
            }
            if (ACCOUNTS.containsKey(phone)) {
                return fail(out, "该手机号已注册");
            }
            SMS.put(phone, String.format("%06d", Math.abs((phone + System.nanoTime()).hashCode()) % 1000000));
            return out.put("code", 1).put("msg", "验证码已发送");
        } else if (path.equals("user/realname_verify.php")) {
            Account account = ACCOUNTS.get(in.optString("username"));
            if (account == null) {
                return fail(out, "用户名不存在");
            }
            if (in.optString("realname").trim().length() < 2 || !in.optString("idcard").matches("\\d{17}[\\dXx]")) {
                return fail(out, "姓名或身份证号码有误");
            }
            account.verified = true;
            return out.put("code", 1).put("msg", "实名认证成功");
        } else if (path.equals("logout.php")) {
            Account account = ACCOUNTS.get(in.optString("a"));
            if (account == null || !account.online) {
                return fail(out, "用户未登录");
            }
            account.online = false;
            return out.put("code", 1).put("msg", "退出成功");
        } else if (path.equals("roleinfo.php")) {
            Account account = ACCOUNTS.get(in.optString("k"));
            if (account == null || in.optString("a").length() == 0 || in.optString("d").length() == 0) {
                return fail(out, "角色信息不完整");
            }
            account.roles.add(in.optString("l") + "/" + in.optString("a") + "/" + in.optString("d"));
            return out.put("code", 1).put("msg", in.optBoolean("j") ? "角色创建已上报" : "角色信息已上报");
        } else if (path.equals("getKefu.php")) {
            String app = in.optString("a");
            JSONObject kefu = new JSONObject().put("a", "400-" + app).put("b", "8" + app).put("c", 10)
                    .put("d", "").put("e", app.length() > 0 ? 1 : 0);
            return out.put("code", 1).put("data", kefu.toString());
        } else if (path.equals("queryGift.php")) {
            Account account = ACCOUNTS.get(in.optString("u"));
            boolean can = false;
            for (String role : account == null ? new ArrayList<String>() : account.roles) {
                can |= role.startsWith(in.optString("g") + "/");
            }
            return can ? out.put("code", 1).put("msg", "有可领取的礼包") : fail(out, "暂无可领取的礼包");
        } else if (path.equals("queryPayDiscountAmount.php")) {
            Account account = ACCOUNTS.get(in.optString("username"));
            double amount = in.optDouble("amount", 0);
            out.put("show_realname_window", account == null || account.verified ? 0 : realNameRule);
            if (account == null || amount <= 0) {
                return out.put("status", 0);
            }
            return out.put("status", 1).put("amount", new JSONObject().put("ttb", amount).put("wxpay", amount).put("zfb", amount));
        } else if (path.equals("ttbpay/getTTB.php")) {
            Account account = ACCOUNTS.get(in.optString("b"));
            if (account == null) {
                return fail(out, "用户名不存在");
            }
            return account.coins > 0 ? out.put("code", 1).put("data", String.valueOf(account.coins))
                    : out.put("code", -2).put("msg", "余额为0");
        } else if (path.equals("alipay/alipay.php") || path.equals("wxwftpay/unifiedorder_new.php")) {
            Order order = new Order();
            order.username = in.optString("f");
            order.amount = in.optDouble("b", 0);
            order.type = path.startsWith("alipay") ? "alipay" : "wxpay";
            order.product = in.optString("k");
            order.attach = in.optString("m");
            if (!ACCOUNTS.containsKey(order.username) || order.amount <= 0) {
                return fail(out, "订单信息有误");
            }
            order.time = System.currentTimeMillis() / 1000;
            order.id = "YT" + order.time + (++sequence) + TalsaroRoutes.md5(order.username + order.amount + order.attach).substring(0, 6);
            ORDERS.put(order.id, order);
            String pay = "out_trade_no=" + order.id + "&total_amount=" + order.amount + "&subject=" + order.product;
            return out.put("code", 1).put("msg", "下单成功").put("orderid", order.id)
                    .put("data", order.type.equals("alipay") ? pay : "weixin://wap/pay?" + pay);
        } else if (path.equals("queryOrder.php")) {
            Order order = ORDERS.get(in.optString("orderid"));
            if (order == null) {
                return out.put("code", -1).put("msg", "订单不存在");
            }
            return order.paid ? out.put("code", 1).put("msg", "支付成功")
                    : fail(out, order.cancelled ? "订单已取消" : "订单未支付");
        } else if (path.equals("order/cannelOrder.php")) {
            Order order = ORDERS.get(in.optString("orderid"));
            if (order == null || order.paid) {
                return fail(out, "订单不能取消");
            }
            order.cancelled = true;
            return out.put("code", 1).put("msg", "订单已取消");
        } else {
            int page = Math.max(in.optInt("d", 1), 1);
            JSONArray list = new JSONArray();
            int index = 0;
            for (Order order : ORDERS.values()) {
                if (order.username.equals(in.optString("b")) && index++ >= (page - 1) * 10 && list.length() < 10) {
                    list.put(new JSONObject().put("orderid", order.id).put("money", order.amount).put("paytype", order.type)
                            .put("product", order.product).put("time", order.time)
                            .put("status", order.paid ? "已支付" : order.cancelled ? "已取消" : "未支付"));
                }
            }
            return out.put("code", list.length() > 0 ? 1 : 0).put("data", list);
        }
    }

    private static JSONObject fail(JSONObject out, String msg) throws Exception {
        return out.put("code", 0).put("msg", msg);
    }

    private static char[] key() throws Exception {
        return (char[]) Class.forName("com.seltezo.sdk.YTAppService", true, SeltezoRoutes.class.getClassLoader())
                .getField("k").get(null);
    }

    private static JSONObject decode(byte[] body) throws Exception {
        if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = StandInServer.readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        String text = new String(body, "UTF-8"), stripped = text.replaceAll("\\s", "");
        if (stripped.startsWith("x") && stripped.endsWith("y")) {
            char[] k = key();
            String[] numbers = stripped.substring(1, stripped.length() - 1).split("_");
            StringBuilder b64 = new StringBuilder();
            for (int i = 0; i < numbers.length; i++) {
                b64.append((char) (Integer.parseInt(numbers[i]) - k[i % k.length]));
            }
            text = new String(Base64.getMimeDecoder().decode(b64.toString()), "UTF-8");
        }
        return new JSONObject(text.trim().length() == 0 ? "{}" : text);
    }

    private static byte[] encode(JSONObject reply) throws Exception {
        StringBuilder json = new StringBuilder();
        for (char c : reply.toString().toCharArray()) {
            json.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        String b64 = Base64.getMimeEncoder().encodeToString(json.toString().getBytes("UTF-8"));
        char[] k = key();
        StringBuilder text = new StringBuilder("x");
        for (int i = 0; i < b64.length(); i++) {
            text.append(b64.charAt(i) + k[i % k.length]).append('_');
        }
        text.setCharAt(text.length() - 1, 'y');
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(text.toString().getBytes("UTF-8"));
        gzip.close();
        return bytes.toByteArray();
    }
}
