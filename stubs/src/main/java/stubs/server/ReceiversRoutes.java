package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints the receivers call: marking a pushed message read, the user's elevator rights.
 */
public class ReceiversRoutes {
    /** Elevator rights (the JSON of FloorPerResponse) by "userCode/unitCode". */
    public static final Map<String, String> LIFT_RIGHTS = new ConcurrentHashMap<>();
    /** Users ({userId, tel} JSON) by login token. */
    public static final Map<String, String> USERS = new ConcurrentHashMap<>();

    /** Request ids of the messages marked read, oldest first. */
    public static final List<String> READ_MESSAGES = Collections.synchronizedList(new ArrayList<String>());

    static void install(ApiServer server) {
        server.route("/message/read", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                String reqId;
                try {
                    reqId = ApiServer.parseQuery(request.body).get("reqId");
                } catch (java.io.IOException e) {
                    throw new IllegalArgumentException(e);
                }
                if (reqId == null || reqId.isEmpty()) {
                    return "{\"code\":\"400\",\"desc\":\"reqId missing\",\"data\":null}";
                }
                READ_MESSAGES.add(reqId);
                return "{\"code\":\"0\",\"desc\":\"ok\",\"data\":\"" + reqId + "\"}";
            }
        });
        server.route("/elevator/lift/rights", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                String userCode = request.query.get("userCode");
                if (userCode == null || userCode.isEmpty()) {
                    return "{\"code\":\"400\",\"desc\":\"userCode missing\",\"data\":null}";
                }
                String rights = LIFT_RIGHTS.get(userCode + "/" + request.query.get("unitCode"));
                return "{\"code\":\"0\",\"desc\":\"ok\",\"data\":"
                        + (rights == null ? "{\"liftRight\":[]}" : rights) + "}";
            }
        });
        server.route("/user/info", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                String user = USERS.get(String.valueOf(request.query.get("token")));
                if (user == null) {
                    return "{\"code\":\"401\",\"desc\":\"token unknown\",\"data\":null}";
                }
                return "{\"code\":\"0\",\"desc\":\"ok\",\"data\":" + user + "}";
            }
        });
    }
}
