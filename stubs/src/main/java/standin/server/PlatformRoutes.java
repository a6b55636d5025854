/* Stand-in for the douyouba platform server (Constant.baseUrl): routes of the stand-in server. */
package standin.server;

final class PlatformRoutes {

    private PlatformRoutes() {
    }

    static void register(StandInServer server) {
    }
}
