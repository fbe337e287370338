// Stand-in for the in-house ad SDK's ad server (not the real one): answers the SDK's domain, config,
// position and notice requests, and its channel ads, from data files in the backend stand-in's data folder.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Served under /adsdk/ with the SDK's envelope {"code": 200, "msg", "data"}. Data files, read on
 * each request: adsdk.json (appId to {"domain"?, "platformInfo", "posInfo", "channelUrl"?}),
 * adsdk_channel_ads.json (channel position id to its ad); price notices are appended to
 * adsdk_notices.json.
 */
class AdSdkServer {
    static final String PREFIX = "/adsdk/";
    private final Path dataDir;
    private final Gson gson = new Gson();

    AdSdkServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(PREFIX.length()).split("/");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply;
        try {
            JsonObject app = parts.length == 2 ? app(parts[1]) : null;
            if (app == null) {
                reply = reply(404, "no such app or path", null);
            } else if (parts[0].equals("domain")) {
                reply = ok(app.has("domain") ? app.get("domain")
                        : gson.toJsonTree("http://" + exchange.getRequestHeaders().getFirst("Host") + "/adsdk"));
            } else if (parts[0].equals("infoConfig")) {
                JsonObject config = new JsonObject();
                config.add("platformInfo", app.has("platformInfo") ? app.get("platformInfo") : new JsonArray());
                config.add("posInfo", app.has("posInfo") ? app.get("posInfo") : new JsonArray());
                reply = ok(config);
            } else if (parts[0].equals("keenValue")) {
                JsonObject info = new JsonObject();
                info.add("channelUrl", app.has("channelUrl") ? app.get("channelUrl") : new JsonObject());
                reply = ok(info);
            } else if (parts[0].equals("notice")) {
                reply = notice(parts[1], body);
            } else if (parts[0].equals("getAd")) {
                reply = channelAd(query(exchange, "posId"));
            } else {
                reply = reply(404, "no such path", null);
            }
        } catch (RuntimeException | IOException e) {
            reply = reply(500, e.toString(), null);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject app(String appId) throws IOException {
        JsonElement apps = readJson("adsdk.json");
        return apps != null && apps.getAsJsonObject().has(appId) ? apps.getAsJsonObject().getAsJsonObject(appId) : null;
    }

    private JsonObject channelAd(String posId) throws IOException {
        JsonElement ads = readJson("adsdk_channel_ads.json");
        if (posId == null || ads == null || !ads.getAsJsonObject().has(posId)) {
            return reply(204, "no ad for posId " + posId, null);
        }
        return ok(ads.getAsJsonObject().get(posId));
    }

    /** Appends the notice, with its appId, to the notices file. */
    private synchronized JsonObject notice(String appId, String body) throws IOException {
        JsonObject notice = JsonParser.parseString(body).getAsJsonObject();
        notice.addProperty("appId", appId);
        BackendServer.append(dataDir.resolve("adsdk_notices.json"), notice);
        return ok(null);
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private JsonElement readJson(String name) throws IOException {
        Path file = dataDir.resolve(name);
        return Files.exists(file) ? JsonParser.parseString(Files.readString(file)) : null;
    }

    private static JsonObject ok(JsonElement data) {
        return reply(200, "ok", data);
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }
}
