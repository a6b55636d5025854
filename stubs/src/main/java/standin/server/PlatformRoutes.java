/*
 * Stand-in for the douyouba platform server that the plug-in reaches through the framework's
 * Constant.baseUrl: player login and logout, order, order check and role report. It reads the JSON
 * that com.ingcle.yfsdk.net.NetTask posts; players and orders live in memory, and an order stays
 * unpaid unless a test marks it paid (markPaid).
 */
package standin.server;

import com.ingcle.yfsdk.utils.Constant;

import org.json.JSONObject;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlatformRoutes {

    private static final class Player {
        String id, token;
        boolean roleReported;
    }

    private static final class Order {
        String playerId;
        boolean paid, confirmed;
    }

    /** Players by "game|channel|user name" and by id. */
    private static final Map<String, Player> accounts = new ConcurrentHashMap<String, Player>();
    private static final Map<String, Player> players = new ConcurrentHashMap<String, Player>();
    private static final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
    private static final AtomicInteger orderCount = new AtomicInteger();

    private PlatformRoutes() {
    }

    /** Marks an order paid: the only way an order check answers paid. */
    public static void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order != null) {
            order.paid = true;
        }
    }

    static void register(StandInServer server) {
        URI base = URI.create(Constant.baseUrl);
        String prefix = base.getHost() + base.getPath().replaceAll("/$", "");
        server.route(prefix + "/player/user/login", new TalsaroRoutes.Json() {
            @Override
            JSONObject answer(JSONObject in) throws Exception {
                JSONObject user = in.optJSONObject("user_info");
                String name = user == null ? "" : user.optString("username");
                String channel = in.optString("channel_id"), utoken = in.optString("utoken");
                if (name.length() == 0 || utoken.length() == 0) {
                    return reply(401, "渠道登录信息不全");
                }
                String key = in.optString("game_id") + "|" + channel + "|" + name;
                Player p;
                synchronized (accounts) {
                    if ((p = accounts.get(key)) == null) {
                        accounts.put(key, p = new Player());
                        players.put(p.id = String.valueOf(10000 + accounts.size()), p);
                    }
                }
                p.token = TalsaroRoutes.md5(p.id + "|" + utoken + "|" + user.optString("last_login_time"));
                return reply(200, "登录成功").put("data", new JSONObject().put("player_id", p.id)
                        .put("player_token", p.token).put("agent", channel).put("is_reg", p.roleReported ? "1" : "0"));
            }
        });
        server.route(prefix + "/player/userLogout/logout", new TalsaroRoutes.Json() {
            @Override
            JSONObject answer(JSONObject in) throws Exception {
                Player p = player(in);
                if (p == null) {
                    return reply(401, "登录已失效");
                }
                p.token = null;
                return reply(200, "注销成功");
            }
        });
        server.route(prefix + "/pay/pay/index", new TalsaroRoutes.Json() {
            @Override
            JSONObject answer(JSONObject in) throws Exception {
                Player p = player(in);
                JSONObject pay = in.optJSONObject("pay");
                if (p == null || pay == null || pay.optDouble("price", 0) <= 0) {
                    return p == null ? reply(401, "登录已失效") : reply(400, "订单金额错误");
                }
                Order order = new Order();
                order.playerId = p.id;
                String id = "DY" + p.id + "-" + orderCount.incrementAndGet();
                orders.put(id, order);
                return reply(200, "下单成功").put("data", new JSONObject().put("order_id", id));
            }
        });
        server.route(prefix + "/pay/pay/checkorder", new TalsaroRoutes.Json() {
            @Override
            JSONObject answer(JSONObject in) throws Exception {
                Player p = player(in);
                Order order = orders.get(in.optString("order_id"));
                if (p == null || order == null || !order.playerId.equals(p.id)) {
                    return p == null ? reply(401, "登录已失效") : reply(404, "订单不存在");
                }
                if (!order.paid) {
                    return reply(300, "订单未支付");
                }
                boolean again = order.confirmed;
                order.confirmed = true;
                return again ? reply(210, "订单已确认") : reply(200, "支付成功");
            }
        });
        server.route(prefix + "/player/userrole/updateRoleInfo", new TalsaroRoutes.Json() {
            @Override
            JSONObject answer(JSONObject in) throws Exception {
                Player p = player(in);
                JSONObject role = in.optJSONObject("role");
                if (p == null || role == null || role.optString("role_id").length() == 0) {
                    return p == null ? reply(401, "登录已失效") : reply(400, "角色信息不全");
                }
                p.roleReported = true;
                return reply(200, "角色 " + role.optString("role_name") + " 已更新"
                        + (in.has("money") ? "，充值 " + in.optDouble("money") : ""));
            }
        });
    }

    /** The player whose id and current token the request carries, or null. */
    private static Player player(JSONObject in) {
        Player p = players.get(in.optString("player_id"));
        return p != null && p.token != null && p.token.equals(in.optString("player_token")) ? p : null;
    }

    private static JSONObject reply(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
