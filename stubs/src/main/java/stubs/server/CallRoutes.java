package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The call endpoints: the app says it received a call push, answers busy, reports a merchant
 * call's status, and pulls the push messages kept for it.
 */
public class CallRoutes {
    /** Push messages (JSON objects) kept per user xid until the app pulls them. */
    private static final Map<String, List<String>> pending = new LinkedHashMap<>();

    static void install(ApiServer server) {
        ApiServer.Route echo = new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                return ok(toJson(request.query));
            }
        };
        server.route("/visibletalk/call/app/receive", echo);
        server.route("/visibletalk/call/app/busy", echo);
        server.route("/visibletalk/call/app/status", echo);
        server.route("/push/app/pull", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                List<String> messages;
                synchronized (pending) {
                    messages = pending.remove(request.query.get("xid"));
                }
                return ok("[" + join(messages) + "]");
            }
        });
    }

    /** Keeps a push message (a JSON object) for the user xid. */
    public static void keep(String xid, String messageJson) {
        synchronized (pending) {
            if (!pending.containsKey(xid)) {
                pending.put(xid, new ArrayList<String>());
            }
            pending.get(xid).add(messageJson);
        }
    }

    private static String ok(String data) {
        return "{\"code\":\"0\",\"desc\":\"ok\",\"data\":" + data + "}";
    }

    private static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (String item : items) {
                sb.append(sb.length() == 0 ? "" : ",").append(item);
            }
        }
        return sb.toString();
    }

    private static String toJson(Map<String, String> map) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : map.entrySet()) {
            sb.append(sb.length() == 1 ? "" : ",").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
