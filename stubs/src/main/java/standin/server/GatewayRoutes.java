/* Stand-in for the bridge managers' user-check gateways (api.paygate.example, api.gateway.example): routes of the stand-in server. */
package standin.server;

import org.json.JSONObject;

final class GatewayRoutes {

    private GatewayRoutes() {
    }

    static void register(StandInServer server) {
        StandInServer.Route userCheck = new StandInServer.Route() {
            @Override
            public byte[] answer(StandInServer.Request request) throws Exception {
                return userCheck(request).getBytes("UTF-8");
            }
        };
        server.route("api.paygate.example/gateway/api/15", userCheck);
        server.route("api.gateway.example/gateway/api/15", userCheck);
    }

    /**
     * The user check (SdkManager.requestUserCheck, ChannelSdkManager.remoteUserCheck; the reply is read by
     * UserCheckCallback and SdkManagerUserCheckCallback): status 0 and result 0 when the JSON body names the
     * channel user and the app, else status 1 and result 1 for a missing user, 2 for a missing app.
     */
    static String userCheck(StandInServer.Request request) throws Exception {
        String text = request.text().trim();
        JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
        int result = 0;
        if (body.optString("channelUserId").length() == 0) {
            result = 1;
        } else if (body.optString("appid").length() == 0) {
            result = 2;
        }
        JSONObject reply = new JSONObject();
        reply.put("status", result == 0 ? 0 : 1);
        reply.put("result", result);
        reply.put("msg", result == 0 ? "ok" : result == 1 ? "no channel user id" : "no app id");
        return reply.toString();
    }
}
