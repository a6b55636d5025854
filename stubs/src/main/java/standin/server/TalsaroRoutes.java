/* Stand-in for the talsaro servers (sdkapi.platform.example, newsdkapi.platform.example, sdkapi.partner.example): routes of the stand-in server. */
package standin.server;

final class TalsaroRoutes {

    private TalsaroRoutes() {
    }

    static void register(StandInServer server) {
    }
}
