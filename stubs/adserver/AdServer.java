// Stand-in for the ad server behind app.ad.HttpService (https://www.adserver.example), which can't
// be had: server time, device registration, activation, the encoded ad configuration and ad events,
// served on loopback. The configuration is adserver/ad_config.json next to this class (class path).
package adserver;

import com.am.jy.AmJy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class AdServer {
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final HttpServer server;
    /** The decoded getAdConfigEn answer: new_adInfo is the ad config, sent as a string. */
    private final JsonObject config;
    private final Map<String, String> uids = new HashMap<>();
    private final List<Map<String, Object>> activations = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> registrations = new CopyOnWriteArrayList<>();

    private AdServer(int port) throws IOException {
        try (InputStream in = AdServer.class.getResourceAsStream("ad_config.json")) {
            if (in == null) throw new IllegalStateException("adserver/ad_config.json is not on the class path");
            config = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/api_v2/sett/getTime", request -> new JsonPrimitive(System.currentTimeMillis() / 1000));
        route("/vv/sd/regUser", request -> {
            keep(registrations, request);
            return register(request);
        });
        route("/vv/sd/activation", request -> keep(activations, request));
        route("/vv/sd/getAdConfigEn", request -> encodedConfig());
        route("/vv/sd/adEvent", request -> keep(events, request));
        server.start();
    }

    /** Port 0 takes a free port. */
    public static AdServer start(int port) throws IOException {
        return new AdServer(port);
    }

    /** What HttpService puts before the action path: scheme, host and port, no trailing slash. */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        String host = address.getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The decoded bodies of the ad events received, in order. */
    public List<Map<String, Object>> events() {
        return new ArrayList<>(events);
    }

    /** The decoded regUser bodies received, in order. */
    public List<Map<String, Object>> registrations() {
        return new ArrayList<>(registrations);
    }

    public List<Map<String, Object>> activations() {
        return new ArrayList<>(activations);
    }

    /** POST bodies are {"si": iv, "pm": AmJy.result(json, iv)}; answers are {"code":200,"message","data"}. */
    private void route(String path, Function<JsonObject, JsonElement> action) {
        server.createContext(path, exchange -> {
            int status = 200;
            JsonObject answer = new JsonObject();
            try {
                JsonObject request = null;
                if ("POST".equals(exchange.getRequestMethod())) {
                    JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                    request = JsonParser.parseString(AmJy.getResp(body.get("pm").getAsString(),
                            body.get("si").getAsString())).getAsJsonObject();
                }
                JsonElement data = action.apply(request);
                answer.addProperty("code", 200);
                answer.addProperty("message", "成功");
                answer.add("data", data == null ? JsonNull.INSTANCE : data);
            } catch (RuntimeException e) {
                status = 400;
                answer.addProperty("code", 400);
                answer.addProperty("message", String.valueOf(e));
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** One uid per device (imei), handed out in order; the answer also carries x_screen_config. */
    private synchronized JsonElement register(JsonObject request) {
        String imei = request.has("imei") ? request.get("imei").getAsString() : "";
        JsonObject data = new JsonObject();
        data.addProperty("uid", uids.computeIfAbsent(imei, k -> String.valueOf(100001 + uids.size())));
        data.add("x_screen_config", config.get("x_screen_config"));
        return data;
    }

    private static JsonElement keep(List<Map<String, Object>> list, JsonObject request) {
        list.add(GSON.fromJson(request, new TypeToken<Map<String, Object>>() { }.getType()));
        return null;
    }

    /** {"iv": iv, "pm": Base64(AmJy.result(config, iv))}, which AppUtil.decodeResponse(iv, pm) reverses. */
    private JsonElement encodedConfig() {
        JsonObject plain = config.deepCopy();
        plain.addProperty("new_adInfo", config.get("new_adInfo").toString());
        String iv = AmJy.getIvParam();
        JsonObject data = new JsonObject();
        data.addProperty("iv", iv);
        data.addProperty("pm", Base64.getEncoder().encodeToString(
                AmJy.result(plain.toString(), iv).getBytes(StandardCharsets.UTF_8)));
        return data;
    }

    /** Serves until the process ends; args[0] is the port (default: a free one). */
    public static void main(String[] args) throws IOException {
        AdServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }
}
