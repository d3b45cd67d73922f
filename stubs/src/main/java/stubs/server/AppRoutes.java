package stubs.server;

/**
 * Installs every endpoint the app calls on a server, one group per area of the app.
 */
public class AppRoutes {

    public static ApiServer install(ApiServer server) {
        // family
        FamilyRoutes.install(server);

        // react native

        // native modules

        // vendor push

        // receivers
        ReceiversRoutes.install(server);

        // call

        // talk

        // models

        return server;
    }
}
