package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The endpoints the React Native native modules call: binding a smart-home device to a room.
 */
public class NativeModulesRoutes {
    /** Every device bound so far, as posted. */
    public static final List<JsonObject> boundDevices = Collections.synchronizedList(new ArrayList<JsonObject>());

    static void install(ApiServer server) {
        server.route("/device/bind", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                JsonElement posted = new JsonParser().parse(request.body.isEmpty() ? "{}" : request.body);
                JsonObject device = posted.isJsonObject() ? posted.getAsJsonObject() : new JsonObject();
                JsonObject reply = new JsonObject();
                if (!device.has("deviceNo") || !device.has("roomCode")) {
                    reply.addProperty("code", "1");
                    reply.addProperty("desc", "deviceNo and roomCode are required");
                    return reply.toString();
                }
                for (JsonObject bound : new ArrayList<>(boundDevices)) {
                    if (bound.get("deviceNo").equals(device.get("deviceNo"))) {
                        reply.addProperty("code", "2");
                        reply.addProperty("desc", "device already bound");
                        return reply.toString();
                    }
                }
                boundDevices.add(device);
                reply.addProperty("code", "0");
                reply.addProperty("desc", "ok");
                reply.add("data", device);
                return reply.toString();
            }
        });
    }
}
