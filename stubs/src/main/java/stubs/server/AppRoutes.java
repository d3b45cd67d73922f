package stubs.server;

/**
 * Installs every endpoint the app calls on a server, one group per area of the app.
 */
public class AppRoutes {

    public static ApiServer install(ApiServer server) {
        FamilyRoutes.install(server);
        RnRoutes.install(server);
        NativeModulesRoutes.install(server);
        PushRoutes.install(server);
        ReceiversRoutes.install(server);
        CallRoutes.install(server);
        TalkRoutes.install(server);

        return server;
    }
}
