package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The push endpoints: a user's vendor device token ("push/devicetoken/register"), kept per user.
 */
public class PushRoutes {

    /** userId -> {deviceToken, manufacturer, alias} as last registered. */
    private static final Map<String, Map<String, String>> DEVICE_TOKENS = new LinkedHashMap<>();

    public static void install(ApiServer server) {
        server.route("/push/devicetoken/register", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                String userId = request.query.get("userId");
                String deviceToken = request.query.get("deviceToken");
                if (isEmpty(request.query.get("token")) || isEmpty(deviceToken)) {
                    return "{\"code\":\"1\",\"desc\":\"token and deviceToken are required\",\"data\":null}";
                }
                Map<String, String> device = new LinkedHashMap<>();
                device.put("deviceToken", deviceToken);
                device.put("manufacturer", request.query.get("manufacturer"));
                device.put("alias", request.query.get("alias"));
                synchronized (DEVICE_TOKENS) {
                    DEVICE_TOKENS.put(userId, device);
                }
                return "{\"code\":\"0\",\"desc\":\"ok\",\"data\":{\"userId\":\"" + userId + "\",\"deviceToken\":\""
                        + deviceToken + "\",\"manufacturer\":\"" + device.get("manufacturer") + "\"}}";
            }
        });
    }

    /** The device last registered for the user, or null. */
    public static Map<String, String> deviceOf(String userId) {
        synchronized (DEVICE_TOKENS) {
            return DEVICE_TOKENS.get(userId);
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
