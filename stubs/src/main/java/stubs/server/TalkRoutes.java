/*
 * Registers intercom talk endpoints on an ApiServer: each install makes one TalkRoutes that keeps
 * call statuses by callId, uploaded visit records and images in memory, and every handler answers
 * with a fixed code "200" success envelope.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The intercom talk endpoints: the visible-talk call reports (shutdown, notice, finish: the call's
 * last status is kept per callId), visit records, the image upload and door opening.
 */
public class TalkRoutes {
    static final String API = "/yihao01-ecommunity-api/outapi/";
    static final String CALL = API + "switchapi/app/visibletalk/call/";

    private final Map<String, String> callStatus = new ConcurrentHashMap<>();
    private final List<String> records = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> images = new ConcurrentHashMap<>();

    static void install(final ApiServer server) {
        final TalkRoutes talk = new TalkRoutes();
        for (final String status : new String[]{"shutdown", "notice", "finish"}) {
            server.route(CALL + status, new ApiServer.Route() {
                @Override
                public String handle(ApiServer.Request request) {
                    String callId = request.query.get("callId");
                    talk.callStatus.put(String.valueOf(callId), status);
                    return ok("{\"callId\":\"" + callId + "\",\"status\":\"" + status + "\"}");
                }
            });
        }
        server.route(API + "switchapi/app/visibletalk/record/upload", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                talk.records.add(request.body);
                return ok(request.body);
            }
        });
        server.route(API + "common/image/upload", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                String path = "images/" + request.query.get("bucket") + "/" + request.query.get("name");
                talk.images.put(path, request.body);
                return ok("{\"domain\":\"" + server.getBaseUrl() + "\",\"paths\":[\"" + path + "\"]}");
            }
        });
        server.route(API + "switchapi/app/door/open", new ApiServer.Route() {
            @Override
            public String handle(ApiServer.Request request) {
                return ok("{\"deviceId\":\"" + request.query.get("deviceId") + "\",\"open\":true}");
            }
        });
    }

    private static String ok(String data) {
        return "{\"code\":\"200\",\"desc\":\"success\",\"data\":" + data + "}";
    }
}
