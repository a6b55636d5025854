/*
 * Stand-in for the talsaro servers (sdkapi.platform.example, newsdkapi.platform.example,
 * sdkapi.partner.example) that SYSDKManager calls for every channel but sy: update check, login
 * verification, unified order, role report and role times. It reads the plain JSON that
 * com.talsaro.sdk.impl.GetDataImpl posts and answers from it.
 */
package standin.server;

import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TalsaroRoutes {

    /** A route whose request and reply bodies are JSON. */
    abstract static class Json implements StandInServer.Route {
        @Override
        public byte[] answer(StandInServer.Request r) throws Exception {
            return answer(new JSONObject(r.text())).toString().getBytes("UTF-8");
        }

        abstract JSONObject answer(JSONObject in) throws Exception;
    }

    private static final String HOST = "sdkapi.platform.example";
    private static volatile String latestVersion, loginRefusal, orderRefusal;
    /** "gameid|server name|role id" → {create time, last report time}, in seconds. */
    private static final Map<String, String[]> roleTimes = new ConcurrentHashMap<String, String[]>();

    private TalsaroRoutes() {
    }

    /** Offers an update to any client whose version differs from this one (null: no update). */
    public static void offerUpdate(String version) {
        latestVersion = version;
    }

    /** Makes login verification refuse with this message (null: logins pass). */
    public static void refuseLogins(String message) {
        loginRefusal = message;
    }

    /** Makes unified orders refuse with this message (null: orders are placed). */
    public static void refuseOrders(String message) {
        orderRefusal = message;
    }

    static void register(StandInServer server) {
        server.route(HOST + "/extend/init.php", new Json() {
            @Override
            JSONObject answer(JSONObject in) throws Exception {
                String version = in.optString("version"), latest = latestVersion;
                boolean update = latest != null && !latest.equals(version);
                JSONObject result = new JSONObject();
                if (update) {
                    result.put("url", "http://" + HOST + "/extend/download/" + in.optString("department_mark") + "_"
                            + in.optString("game_id") + "_" + latest + ".apk");
                }
                return new JSONObject().put("status", update ? 200 : 0).put("result", result)
                        .put("msg", update ? "发现新版本 " + latest : "已是最新版本 " + version);
            }
        });
        server.route(HOST + "/extend/download/", new StandInServer.Route() {
            @Override
            public byte[] answer(StandInServer.Request r) throws Exception {
                return ("update package " + r.path.substring(r.path.lastIndexOf('/') + 1)).getBytes("UTF-8");
            }
        });
        Json login = new Json() {
            @Override
            JSONObject answer(JSONObject in) throws Exception {
                String user = decode(in.optString("username")), prefix = in.optString("prefix");
                String refusal = user.length() == 0 || prefix.length() == 0 ? "用户名或渠道为空" : loginRefusal;
                if (refusal != null) {
                    return new JSONObject().put("code", 1001).put("message", refusal);
                }
                String name = prefix + "___" + user, time = String.valueOf(System.currentTimeMillis() / 1000);
                return new JSONObject().put("code", 0).put("message", "登录成功").put("data", new JSONObject()
                        .put("username", name).put("logintime", time).put("sign", md5(name + time + in.optString("gameid"))));
            }
        };
        server.route("newsdkapi.platform.example/juhe/login/", login);
        server.route(HOST + "/extend/login.php", login);
        server.route("sdkapi.partner.example/complex/login.php", login);
        server.route(HOST + "/extend/unifiedorder.php", new Json() {
            @Override
            JSONObject answer(JSONObject in) throws Exception {
                String attach = decode(in.optString("attach")), refusal = orderRefusal;
                if (!in.optString("amount").matches("[0-9]+(\\.[0-9]+)?") || attach.length() == 0) {
                    refusal = "金额或订单信息错误";
                }
                if (refusal != null) {
                    return new JSONObject().put("code", 1002).put("message", refusal);
                }
                // one platform order per game order: the id is the channel prefix and the game's order (attach)
                String id = in.optString("prefix") + "_" + attach;
                return new JSONObject().put("code", 0).put("message", "下单成功").put("data", new JSONObject().put("orderid", id));
            }
        });
        server.route(HOST + "/roleinfo.php", new Json() {
            @Override
            JSONObject answer(JSONObject in) throws Exception {
                String key = decode(in.optString("l")) + "|" + decode(in.optString("b")) + "|" + decode(in.optString("d"));
                String now = String.valueOf(System.currentTimeMillis() / 1000);
                String[] times = roleTimes.get(key);
                roleTimes.put(key, new String[] {times == null || in.optBoolean("j") ? now : times[0], now});
                return new JSONObject().put("a", 1).put("b", "角色 " + decode(in.optString("c")) + " 已上报");
            }
        });
        server.route(HOST + "/getroleinfo.php", new Json() {
            @Override
            JSONObject answer(JSONObject in) throws Exception {
                String[] times = roleTimes.get(decode(in.optString("gameid")) + "|" + decode(in.optString("servername"))
                        + "|" + decode(in.optString("roleid")));
                return times == null ? new JSONObject().put("status", 1).put("msg", "角色不存在")
                        : new JSONObject().put("status", 0).put("data", new JSONObject()
                                .put("create_time", times[0]).put("now_time", times[1]));
            }
        });
    }

    static String decode(String s) throws Exception {
        return URLDecoder.decode(s, "UTF-8");
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }
}
