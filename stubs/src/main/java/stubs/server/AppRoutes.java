package stubs.server;

/**
 * Installs every endpoint the app calls on a server, one group per area of the app.
 */
public class AppRoutes {

    public static ApiServer install(ApiServer server) {
        // family
        FamilyRoutes.install(server);

        // react native
        RnRoutes.install(server);

        // native modules
        NativeModulesRoutes.install(server);

        // vendor push
        PushRoutes.install(server);

        // receivers
        ReceiversRoutes.install(server);

        // call
        CallRoutes.install(server);

        // talk
        TalkRoutes.install(server);

        // models

        return server;
    }
}
