package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The endpoints the React Native screens call: the words of the day of a unit and the visitor door
 * passwords of a user. The server keeps both in memory; tests and runs put them in.
 */
public class RnRoutes {
    /** The words of the day, by unit id. */
    public static final Map<String, String> chickenSoups = new ConcurrentHashMap<>();
    /** Every visitor door password (JSON as the app reads it, plus the owner's "xid"). */
    public static final List<JsonObject> visitorCodes = Collections.synchronizedList(new ArrayList<JsonObject>());

    static void install(ApiServer server) {
        server.route("/health/chickenSoup", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                String words = chickenSoups.get(String.valueOf(request.query.get("unitId")));
                if (words == null) {
                    return reply("1", "no words for this unit", null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("markedWords", words);
                return reply("0", "ok", data);
            }
        });
        server.route("/visitor/code/list", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                String xid = request.query.get("xid");
                if (xid == null || xid.isEmpty()) {
                    return reply("1", "xid is required", null);
                }
                JsonArray codes = new JsonArray();
                for (JsonObject code : new ArrayList<>(visitorCodes)) {
                    if (code.has("xid") && xid.equals(code.get("xid").getAsString())) {
                        codes.add(code);
                    }
                }
                return reply("0", "ok", codes);
            }
        });
    }

    private static String reply(String code, String desc, com.google.gson.JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("desc", desc);
        if (data != null) {
            reply.add("data", data);
        }
        return reply.toString();
    }
}
