package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Endpoints the push receivers call: marking a pushed message read.
 */
public class ReceiversRoutes {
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
                    return "{\"code\":\"1\",\"desc\":\"reqId missing\",\"data\":null}";
                }
                READ_MESSAGES.add(reqId);
                return "{\"code\":\"200\",\"desc\":\"ok\",\"data\":\"" + reqId + "\"}";
            }
        });
    }
}
