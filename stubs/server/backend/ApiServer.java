// Stand-in for the app's REST backend (RestAPI), for tests and the start; not the real server.
// Users, orders and the release are loaded from stubs/server/data.json (relative to the working
// directory) and kept in memory; every order gets the file's "defaults" for the fields it lacks.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    public static final String DATA_FILE = "stubs/server/data.json";
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static ApiServer instance;

    private final HttpServer server;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private JsonObject release;
    private boolean releaseFailing;
    private final List<String> dropped = new ArrayList<>();
    private int updateFailing;
    private Upload lastUpload;

    /** What the last POST /upload carried. */
    public static class Upload {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public String fileField;
        public String fileName;
        public byte[] file;
    }

    /** Starts the server once (0 picks a free port); later calls return the running one. */
    public static synchronized ApiServer start(int port) throws IOException {
        if (instance == null) {
            System.setProperty("java.awt.headless", "true");
            instance = new ApiServer(port);
        }
        return instance;
    }

    private ApiServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", this::handle);
        server.start();
    }

    /** Reloads the data file and forgets tokens, uploads, failRelease(), failUpdates() and drop(). */
    public synchronized void reset() throws IOException {
        JsonObject data;
        try (FileReader in = new FileReader(DATA_FILE, UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        users.clear();
        orders.clear();
        tokens.clear();
        lastUpload = null;
        releaseFailing = false;
        dropped.clear();
        updateFailing = 0;
        for (JsonElement u : data.getAsJsonArray("users"))
            users.put(str(u.getAsJsonObject(), "code"), u.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            data.getAsJsonObject("defaults").entrySet().forEach(f -> { if (!o.has(f.getKey())) o.add(f.getKey(), f.getValue()); });
            orders.put(o.get("IDLIN").getAsInt(), o);
        }
        release = data.getAsJsonObject("release");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api";
    }

    /** The stored order itself (live), or null. */
    public synchronized JsonObject order(int id) {
        return orders.get(id);
    }

    public synchronized void setReleaseCode(int code) {
        release.addProperty("code", code);
    }

    /** Makes GET /app_release answer 500 until reset(). */
    public synchronized void failRelease() {
        releaseFailing = true;
    }

    /** While on, requests to the path (as "/orders") are closed unanswered, as by a network failure. */
    public synchronized void drop(String path, boolean on) {
        if (on) dropped.add(path); else dropped.remove(path);
    }

    /** Makes PUT /orders/{id} answer this status with an empty object; 0 turns it off. */
    public synchronized void failUpdates(int code) {
        updateFailing = code;
    }

    public synchronized Upload lastUpload() {
        return lastUpload;
    }

    /** A valid token for a known user, as POST /auth would give it. */
    public synchronized String token(String usercode) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, usercode);
        return token;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (Exception e) {
            json(ex, 500, message("Error interno: " + e));
        }
    }

    private void route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().substring("/api".length());
        String method = ex.getRequestMethod();
        if (dropped.contains(path)) {
            ex.close();
            return;
        }
        if (path.equals("/auth") && method.equals("POST")) {
            auth(ex);
            return;
        }
        if (path.equals("/app_release") && releaseFailing) {
            json(ex, 500, message("Error al leer la versión"));
            return;
        }
        if (path.equals("/app_release")) {
            JsonObject r = release.deepCopy();
            r.addProperty("download_url", baseUrl() + "/app_release/download");
            json(ex, 200, r);
            return;
        }
        if (path.equals("/app_release/download")) {
            send(ex, 200, "application/vnd.android.package-archive", "stand-in apk".getBytes(UTF_8));
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String user = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (user == null) {
            json(ex, 403, message("Sesión no válida o caducada"));
            return;
        }
        String[] p = path.split("/");
        JsonObject order = p.length > 2 ? find(p[2]) : null;
        if (path.equals("/users") && method.equals("GET")) {
            JsonArray result = new JsonArray();
            users.keySet().forEach(code -> {
                JsonObject u = new JsonObject();
                u.addProperty("code", code);
                result.add(u);
            });
            json(ex, 200, wrap("data", wrap("result", result)));
        } else if (path.equals("/orders") && method.equals("GET")) {
            orders(ex, user);
        } else if (path.equals("/upload") && method.equals("POST")) {
            upload(ex);
        } else if (order == null) {
            json(ex, 404, message("No se ha encontrado el pedido"));
        } else if (p.length == 3 && p[1].equals("orders") && method.equals("GET")) {
            json(ex, 200, wrap("data", order));
        } else if (p.length == 3 && p[1].equals("orders") && method.equals("PUT")) {
            update(ex, order);
        } else if (p.length == 4 && p[1].equals("orders") && p[3].equals("mark")) {
            boolean delivering = !order.get("IS_DELIVERING").getAsBoolean();
            order.addProperty("IS_DELIVERING", delivering);
            json(ex, 200, message(delivering ? "delivering" : "undelivering"));
        } else if (p.length == 3 && p[1].equals("ticket")) {
            send(ex, 200, "image/png", ticket(order));
        } else {
            json(ex, 404, message("Ruta no encontrada"));
        }
    }

    private void auth(HttpExchange ex) throws IOException {
        JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject();
        JsonObject user = users.get(str(body, "usercode"));
        if (user == null || !str(user, "password").equals(str(body, "password"))) {
            json(ex, 401, message("Usuario o contraseña incorrectos"));
            return;
        }
        JsonObject res = new JsonObject();
        res.addProperty("token", token(str(user, "code")));
        res.add("admin", user.get("admin"));
        json(ex, 200, res);
    }

    // Status, date and user code filter, sorting and paging; the summary counts the completed
    // orders (and their PESO) among those matching date and user code, whatever the status.
    private void orders(HttpExchange ex, String user) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String usercode = users.get(user).get("admin").getAsBoolean() ? q.getOrDefault("usercode", "") : user;
        String date = q.getOrDefault("date", "");
        String status = q.getOrDefault("status", "ANY");
        List<JsonObject> matching = orders.values().stream()
                .filter(o -> str(o, "FECENTREGA").startsWith(date))
                .filter(o -> usercode.isEmpty() || str(o, "VLD_CONLOPAR_MATRICULA").equals(usercode))
                .collect(Collectors.toList());
        JsonObject summary = new JsonObject();
        summary.addProperty("completed", matching.stream().filter(ApiServer::completed).count());
        summary.addProperty("weight", matching.stream().filter(ApiServer::completed).mapToDouble(o -> num(o, "PESO")).sum());
        List<JsonObject> list = matching.stream().filter(o -> hasStatus(o, status)).collect(Collectors.toList());
        if (q.containsKey("sort")) {
            Comparator<JsonObject> by = Comparator.comparingDouble(o -> num(o, q.get("sort")));
            list.sort("0".equals(q.get("sort-asc")) ? by.reversed() : by);
        }
        int offset = Math.min(Integer.parseInt(q.getOrDefault("offset", "0")), list.size());
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : list.size();
        JsonArray result = new JsonArray();
        for (JsonObject o : list.subList(offset, Math.min(offset + limit, list.size()))) {
            if ("_minimal".equals(q.get("fields"))) {
                JsonObject m = new JsonObject();
                m.add("IDLIN", o.get("IDLIN"));
                m.add("VLD_LIN_NUMDOC", o.get("VLD_LIN_NUMDOC"));
                o = m;
            }
            result.add(o);
        }
        JsonObject data = wrap("result", result);
        data.addProperty("total", list.size());
        data.add("summary", summary);
        json(ex, result.size() == 0 ? 404 : 200, wrap("data", data));
    }

    // Order.getStatus: quantity exactly 1 and not picked is UNCOMPLETED, anything else COMPLETED.
    private static boolean completed(JsonObject o) {
        return num(o, "UNIDADES") != 1 || str(o, "VLD_CONLOPAR_RECOGIDO").equals("T");
    }

    private static boolean hasStatus(JsonObject o, String status) {
        switch (status) {
            case "COMPLETED": return completed(o);
            case "UNCOMPLETED": return !completed(o);
            case "IS_DELIVERING": return o.get("IS_DELIVERING").getAsBoolean();
            default: return status.equals("ANY");
        }
    }

    // Every field is checked before any is stored; a container above 0 with a quantity above 1
    // completes the order.
    private void update(HttpExchange ex, JsonObject order) throws IOException {
        if (updateFailing != 0) {
            json(ex, updateFailing, new JsonObject());
            return;
        }
        JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject();
        JsonObject changes = new JsonObject();
        for (Map.Entry<String, JsonElement> f : body.entrySet()) {
            String key = f.getKey();
            try {
                switch (key) {
                    case "FECENTREGA":
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
                        format.setLenient(false);
                        format.parse(f.getValue().getAsString());
                        changes.add(key, f.getValue());
                        break;
                    case "VLD_CONLOPAR_MATRICULA":
                        if (!users.containsKey(f.getValue().getAsString())) {
                            json(ex, 400, message("La matrícula " + f.getValue().getAsString() + " no existe"));
                            return;
                        }
                        changes.add(key, f.getValue());
                        break;
                    case "VLD_CONLOPAR_CONTENEDOR":
                        changes.addProperty(key, f.getValue().getAsInt());
                        break;
                    case "UNIDADES": case "CONTAINER_WEIGHT": case "GROSS_WEIGHT":
                        changes.addProperty(key, f.getValue().getAsDouble());
                        break;
                }
            } catch (Exception e) {
                json(ex, 400, message("Valor no válido para " + key + ": " + f.getValue()));
                return;
            }
        }
        changes.entrySet().forEach(f -> order.add(f.getKey(), f.getValue()));
        order.addProperty("LAST_UPDATE", order.get("LAST_UPDATE").getAsInt() + 1);
        if (num(order, "VLD_CONLOPAR_CONTENEDOR") > 0 && num(order, "UNIDADES") > 1) {
            order.addProperty("VLD_CONLOPAR_RECOGIDO", "T");
            order.addProperty("IS_DELIVERING", false);
        }
        json(ex, 200, wrap("new", order));
    }

    // Parts of multipart/form-data; bytes are kept as they came through ISO-8859-1.
    private void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String raw = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        Upload up = new Upload();
        for (String part : raw.split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (start < 0 || !name.find() || name.start() > start) continue;
            byte[] content = part.substring(start + 4, part.length() - 2).getBytes(ISO_8859_1);
            Matcher file = PART_FILE.matcher(part.substring(0, start));
            if (file.find()) {
                up.fileField = name.group(1);
                up.fileName = file.group(1);
                up.file = content;
            } else {
                up.fields.put(name.group(1), new String(content, UTF_8));
            }
        }
        lastUpload = up;
        json(ex, 200, message("Fichero recibido"));
    }

    private static byte[] ticket(JsonObject o) throws IOException {
        String day = str(o, "FECENTREGA");
        List<String> lines = new ArrayList<>();
        for (String text : new String[]{
                "PEDIDO Nº " + str(o, "VLD_LIN_NUMDOC"),
                "Fecha entrega: " + (day.length() >= 10 ? day.substring(8, 10) + "/" + day.substring(5, 7) + "/" + day.substring(0, 4) : day),
                "Matrícula: " + str(o, "VLD_CONLOPAR_MATRICULA"),
                "Cliente: " + str(o, "VLD_LIN_NOMBRECLIENTE"),
                "NIF: " + str(o, "VLD_LIN_NIF"),
                "Dirección: " + str(o, "VLD_LIN_DIRECCION") + " " + str(o, "VLD_LIN_POBLACION") + " " + str(o, "VLD_LIN_NOMBREPROVINCIA"),
                "REGA: " + str(o, "VLD_CONLOPAR_REGA"),
                "Descripción: " + str(o, "DESCLIN"),
                "Contenedor: " + str(o, "VLD_CONLOPAR_CONTENEDOR"),
                "Peso: " + str(o, "PESO") + " kg",
                "Peso bruto: " + str(o, "GROSS_WEIGHT") + " kg",
                "Peso contenedor: " + str(o, "CONTAINER_WEIGHT") + " kg",
                "Peso neto: " + str(o, "UNIDADES") + " kg"}) {
            while (text.length() > 28) {
                int cut = text.lastIndexOf(' ', 28);
                cut = cut > 0 ? cut : 28;
                lines.add(text.substring(0, cut));
                text = text.substring(cut).trim();
            }
            lines.add(text);
        }
        BufferedImage img = new BufferedImage(384, Math.max(320, 40 + 26 * lines.size()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 20));
        for (int i = 0; i < lines.size(); i++) g.drawString(lines.get(i), 10, 34 + 26 * i);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private JsonObject find(String id) {
        try {
            return orders.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return q;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject message(String text) {
        return wrap("message", new JsonPrimitive(text));
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
