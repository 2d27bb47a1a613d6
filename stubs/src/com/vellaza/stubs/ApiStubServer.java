/*
 * Stand-in for the app's backend API, used by tests and manual runs. It serves the calls of
 * com.vellaza.baselib.ApiService on 127.0.0.1 from the classpath resource /api-stub-data.json,
 * loaded afresh on each start and then kept in memory.
 */
package com.vellaza.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiStubServer {
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private record Reply(int code, JsonElement body) {
    }

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, String> uploadOwners = new HashMap<>();
    private final Map<String, byte[]> uploadedFiles = new HashMap<>();
    private final Map<Integer, String> documentOwners = new HashMap<>();

    private ApiStubServer(int port) throws IOException {
        try (InputStream in = ApiStubServer.class.getResourceAsStream("/api-stub-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static ApiStubServer start(int port) {
        try {
            return new ApiStubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        ApiStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in listening on http://127.0.0.1:" + stub.port() + "/api/");
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (RuntimeException e) {
            reply = fail(400, "malformed request: " + e);
        }
        byte[] bytes = reply.body().toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code(), bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getRawPath().substring("/api/".length()).split("/");
        String method = ex.getRequestMethod();
        if (method.equals("PUT") && p.length == 3 && p[0].equals("uploads")) {
            if (!uploadOwners.containsKey(p[1])) {
                return fail(404, "unknown upload");
            }
            uploadedFiles.put(p[1], ex.getRequestBody().readAllBytes());
            return new Reply(200, new JsonObject());
        }
        String user = caller(ex.getRequestHeaders().getFirst("Authorization"));
        if (user == null) {
            return fail(401, "unauthorized");
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : Objects.toString(ex.getRequestURI().getRawQuery(), "").split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return switch (method + " " + p[0] + "/" + p.length) {
            case "GET reports/1" -> listReports(user, Math.max(1, Integer.parseInt(query.getOrDefault("page", "1"))));
            case "POST reports/1" -> createReport(user, body(ex, "report"));
            case "POST uploads/1" -> requestUpload(user, body(ex, "upload"));
            case "POST documents/1" -> createDocument(user, body(ex, "document"));
            case "GET categories/1" -> listCategories(query.get("app_identifier"));
            case "GET appusers/4", "GET appusers/6" -> findOrder(user, p);
            default -> fail(404, "no such endpoint");
        };
    }

    /** The id of the user whose header is "Token token=<token>,mobile_number=<number>", or null. */
    private String caller(String header) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (("Token token=" + text(user, "token") + ",mobile_number=" + text(user, "mobile_number")).equals(header)) {
                return text(user, "user_id");
            }
        }
        return null;
    }

    private Reply listReports(String user, int page) {
        List<JsonObject> mine = reports().asList().stream().map(JsonElement::getAsJsonObject)
                .filter(r -> user.equals(text(r, "user_id")))
                .sorted(Comparator.comparing((JsonObject r) -> OffsetDateTime.parse(text(r, "created_at"), DATE_FORMAT).toInstant())
                        .thenComparingInt(r -> r.get("id").getAsInt()).reversed())
                .toList();
        JsonArray onPage = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, mine.size()); i++) {
            onPage.add(reportView(mine.get(i)));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("current_page", page);
        pagination.addProperty("total_count", mine.size());
        JsonObject answer = wrap("reports", onPage);
        answer.add("pagination", pagination);
        return new Reply(200, answer);
    }

    private Reply createReport(String user, JsonObject in) {
        if (in == null || text(in, "category_id") == null || category(in.get("category_id").getAsInt()) == null) {
            return fail(422, "unknown category");
        }
        if (text(in, "document_id") != null && !user.equals(documentOwners.get(in.get("document_id").getAsInt()))) {
            return fail(422, "unknown document");
        }
        JsonObject report = new JsonObject();
        report.addProperty("id", reports().asList().stream().mapToInt(r -> r.getAsJsonObject().get("id").getAsInt()).max().orElse(0) + 1);
        report.addProperty("user_id", user);
        for (String key : List.of("address", "description", "location", "category_id", "document_id")) {
            if (text(in, key) != null) {
                report.add(key, in.get(key));
            }
        }
        String now = OffsetDateTime.now(ZoneOffset.UTC).format(DATE_FORMAT);
        report.addProperty("status", "submitted");
        report.addProperty("created_at", now);
        report.addProperty("updated_at", now);
        report.add("comments", new JsonArray());
        reports().add(report);
        return new Reply(201, wrap("report", reportView(report)));
    }

    private Reply requestUpload(String user, JsonObject in) {
        String name = in == null ? null : text(in, "filename");
        if (name == null || name.isBlank()) {
            return fail(422, "filename missing");
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        uploadOwners.put(key, user);
        String type = URLConnection.guessContentTypeFromName(name);
        JsonObject upload = new JsonObject();
        upload.addProperty("filename", name);
        upload.addProperty("url", uploadBase() + key + "/" + URLEncoder.encode(name, UTF_8).replace("+", "%20")
                + "?signature=" + Integer.toHexString((key + name).hashCode()));
        upload.addProperty("content_type", type != null ? type : "application/octet-stream");
        return new Reply(200, wrap("upload", upload));
    }

    /** direct_upload_url must be an upload URL handed out to this user, without its query, and PUT to. */
    private Reply createDocument(String user, JsonObject in) {
        String url = in == null ? "" : Objects.toString(text(in, "direct_upload_url"), "");
        String[] parts = url.startsWith(uploadBase()) && !url.contains("?") ? url.substring(uploadBase().length()).split("/") : new String[1];
        if (parts.length != 2 || !uploadedFiles.containsKey(parts[0]) || !user.equals(uploadOwners.get(parts[0]))) {
            return fail(422, "no uploaded file at direct_upload_url");
        }
        JsonObject document = in.deepCopy();
        document.addProperty("id", documentOwners.size() + 1);
        documentOwners.put(documentOwners.size() + 1, user);
        return new Reply(201, wrap("document", document));
    }

    private Reply listCategories(String appIdentifier) {
        JsonArray categories = appIdentifier == null ? null : data.getAsJsonObject("categories").getAsJsonArray(appIdentifier);
        return new Reply(200, categories == null ? new JsonArray() : categories.deepCopy());
    }

    /** appusers/{user}/product_orders/{id} or appusers/{user}/payment_links/{link}/orders/{product id}. */
    private Reply findOrder(String user, String[] p) {
        boolean productOrder = p.length == 4 && p[2].equals("product_orders");
        if (!productOrder && !(p.length == 6 && p[2].equals("payment_links") && p[4].equals("orders"))) {
            return fail(404, "no such endpoint");
        }
        for (JsonElement entry : data.getAsJsonArray("orders")) {
            JsonObject order = entry.getAsJsonObject().getAsJsonObject("order");
            boolean match = productOrder ? text(entry, "payment_link_id") == null && p[3].equals(text(order, "id"))
                    : p[3].equals(text(entry, "payment_link_id")) && p[5].equals(text(entry, "product_id"));
            if (match && p[1].equals(user) && user.equals(text(entry, "user_id"))) {
                return new Reply(200, wrap("order", order.deepCopy()));
            }
        }
        return fail(404, "no such order");
    }

    /** The stored report as the app reads it: without its owner, with its category {"id","name"}. */
    private JsonObject reportView(JsonObject report) {
        JsonObject view = report.deepCopy();
        view.remove("user_id");
        view.add("category", category(view.get("category_id").getAsInt()));
        return view;
    }

    private JsonObject category(int id) {
        for (JsonElement app : data.getAsJsonObject("categories").asMap().values()) {
            for (JsonElement category : app.getAsJsonArray()) {
                if (category.getAsJsonObject().get("id").getAsInt() == id) {
                    JsonObject simple = wrap("id", new JsonPrimitive(id));
                    simple.addProperty("name", text(category.getAsJsonObject().get("category_name"), "text"));
                    return simple;
                }
            }
        }
        return null;
    }

    private JsonArray reports() {
        return data.getAsJsonArray("reports");
    }

    private String uploadBase() {
        return "http://127.0.0.1:" + port() + "/api/uploads/";
    }

    private static JsonObject body(HttpExchange ex, String key) {
        return JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), UTF_8)).getAsJsonObject().getAsJsonObject(key);
    }

    /** The value under key as a string, or null when it is missing or JSON null. */
    private static String text(JsonElement object, String key) {
        JsonElement value = object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static Reply fail(int code, String message) {
        return new Reply(code, wrap("error", new JsonPrimitive(message)));
    }
}
