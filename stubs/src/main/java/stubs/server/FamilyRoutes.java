package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The visitor registration endpoints: registrations, same-name look-up and face pictures, kept in
 * memory. Replies are the app's BaseResponse {code, desc, data} (code "0" = success) and, for faces,
 * {code, pic_url, sub_msg} (code 1000 = accepted).
 */
public class FamilyRoutes {
    private final ApiServer server;
    private final List<JsonObject> registrations = new ArrayList<>();
    private final Map<String, JsonObject> visitors = new LinkedHashMap<>();
    private final Map<String, byte[]> faces = new LinkedHashMap<>();
    private int nextId = 1;

    private FamilyRoutes(ApiServer server) {
        this.server = server;
    }

    static void install(ApiServer server) {
        final FamilyRoutes routes = new FamilyRoutes(server);
        server.route("/visitor/registration/list", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                return routes.list(body(request));
            }
        });
        server.route("/visitor/registration/delete", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                return routes.delete(body(request));
            }
        });
        server.route("/visitor/registration/submit", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                return routes.submit(body(request));
            }
        });
        server.route("/visitor/registration/checkSameName", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                return routes.checkSameName(body(request));
            }
        });
        server.route("/face/add", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                return routes.addFace(body(request));
            }
        });
    }

    private synchronized String list(JsonObject request) {
        int pageNo = Math.max(1, request.get("pageNo").getAsInt());
        int pageSize = Math.max(1, request.get("pageSize").getAsInt());
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject registration : registrations) {
            if (sameOwner(registration, request)) {
                mine.add(registration);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(mine.size(), pageNo * pageSize); i++) {
            page.add(publicView(mine.get(i)));
        }
        return reply("0", "", page);
    }

    private synchronized String delete(JsonObject request) {
        String vid = text(request, "vid");
        for (int i = 0; i < registrations.size(); i++) {
            JsonObject registration = registrations.get(i);
            if (text(registration, "vid").equals(vid) && text(registration, "xid").equals(text(request, "xid"))) {
                registrations.remove(i);
                return reply("0", "", null);
            }
        }
        return reply("2", "no such registration: " + vid, null);
    }

    private synchronized String submit(JsonObject request) {
        String name = text(request, "visitorName");
        String userId = text(request, "userId");
        if (name.isEmpty() || userId.isEmpty() || text(request, "faceImage").isEmpty()) {
            return reply("1", "visitorName, userId and faceImage are required", null);
        }
        if (request.get("endTime").getAsLong() <= request.get("beginTime").getAsLong()) {
            return reply("1", "the end time must be after the begin time", null);
        }
        String vid = text(request, "vid");
        JsonObject old = null;
        for (JsonObject registration : registrations) {
            if (!vid.isEmpty() && text(registration, "vid").equals(vid) && sameOwner(registration, request)) {
                old = registration;
            }
        }
        if (!vid.isEmpty() && old == null) {
            return reply("2", "no such registration: " + vid, null);
        }
        JsonObject registration = request.deepCopy();
        registration.addProperty("vid", old == null ? "V" + (nextId++) : vid);
        if (old != null) {
            registrations.set(registrations.indexOf(old), registration);
        } else {
            registrations.add(0, registration);
        }
        JsonObject visitor = new JsonObject();
        for (String key : new String[]{"userId", "visitorName", "telephone", "faceImage"}) {
            if (registration.has(key)) {
                visitor.add(key, registration.get(key));
            }
        }
        visitors.put(userId, visitor);
        return reply("0", "", publicView(registration));
    }

    /** Entry 0: the userId a new visitor of this name gets; then the known visitors with the name. */
    private synchronized String checkSameName(JsonObject request) {
        String name = text(request, "visitorName");
        JsonArray data = new JsonArray();
        JsonObject fresh = new JsonObject();
        fresh.addProperty("userId", "U" + (nextId++));
        fresh.addProperty("visitorName", name);
        data.add(fresh);
        for (JsonObject visitor : visitors.values()) {
            if (text(visitor, "visitorName").equals(name)) {
                data.add(visitor);
            }
        }
        return reply("0", "", data);
    }

    private synchronized String addFace(JsonObject request) {
        byte[] image;
        try {
            image = Base64.getDecoder().decode(text(request, "image"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        JsonObject reply = new JsonObject();
        if (!isJpegOrPng(image)) {
            reply.addProperty("code", 1001);
            reply.addProperty("sub_msg", "The picture is not a JPEG or PNG photo");
        } else {
            String userId = text(request, "userId");
            faces.put(userId, image);
            reply.addProperty("code", 1000);
            reply.addProperty("pic_url", server.getBaseUrl() + "face/" + userId + ".jpg");
        }
        return reply.toString();
    }

    private static boolean isJpegOrPng(byte[] image) {
        return image.length > 4 && ((image[0] == (byte) 0xFF && image[1] == (byte) 0xD8)
                || (image[0] == (byte) 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G'));
    }

    private static boolean sameOwner(JsonObject registration, JsonObject request) {
        return text(registration, "xid").equals(text(request, "xid"))
                && text(registration, "unitId").equals(text(request, "unitId"));
    }

    private static JsonObject publicView(JsonObject registration) {
        JsonObject view = registration.deepCopy();
        view.remove("xid");
        view.remove("unitId");
        return view;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonObject body(ApiServer.Request request) {
        return new JsonParser().parse(request.body).getAsJsonObject();
    }

    static String reply(String code, String desc, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("desc", desc);
        reply.add("data", data);
        return new Gson().toJson(reply);
    }
}
