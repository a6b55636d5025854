/* Stand-in for the bridge managers' user-check gateways (api.paygate.example, api.gateway.example): routes of the stand-in server. */
package standin.server;

final class GatewayRoutes {

    private GatewayRoutes() {
    }

    static void register(StandInServer server) {
    }
}
