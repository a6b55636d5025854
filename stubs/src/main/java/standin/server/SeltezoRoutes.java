/* Stand-in for the seltezo server (api.example), speaking its protocol: routes of the stand-in server. */
package standin.server;

final class SeltezoRoutes {

    private SeltezoRoutes() {
    }

    static void register(StandInServer server) {
    }
}
