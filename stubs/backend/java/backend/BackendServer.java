/*
 * Backend replacement (stubs/backend): a small working stand-in for the REST backend the app calls,
 * which can't be had here. One plain JDK HTTP server (com.sun.net.httpserver) plus Gson, listening on
 * the port of src/main/assets/server.properties and serving the paths of serviceUrl.properties from
 * an in-memory store seeded from stubs/backend/seed.json. Not part of the app.
 * Alone: javac -cp gson.jar -d out stubs/backend/java/backend/*.java && java -cp out:gson.jar backend.BackendServer
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {

    /** Billing stand-in: a plan request is answered unpaid; only tests may set this to true. reset() clears it. */
    public static volatile boolean paid = false;

    private static BackendServer running;

    final Store store = new Store();
    private final List<Object[]> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final int port;
    /** For tests: "METHOD path" of each request served since the last reset(). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An error reply: the status and the text the app shows ({"messages":[{"text":...}]}). */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String text) {
            super(text);
            this.status = status;
        }
    }

    /** A non-JSON reply (HTML page, image). */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private BackendServer(int port) throws IOException {
        this.port = port;
        store.load();
        SearchApi.routes(this, store);
        AccountApi.routes(this, store);
        PublishApi.routes(this, store);
        on("GET", "/images/.+", r -> image(r.path));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the server on the port, or returns the one already running. */
    public static synchronized BackendServer start(int port) throws IOException {
        if (running == null) running = new BackendServer(port);
        return running;
    }

    public static synchronized void stopRunning() {
        if (running != null) running.stop();
    }

    public synchronized void stop() {
        server.stop(0);
        pool.shutdownNow();
        synchronized (BackendServer.class) {
            if (running == this) running = null;
        }
    }

    /** Back to the seed data, and unpaid. */
    public void reset() {
        paid = false;
        requests.clear();
        synchronized (store) {
            store.load();
        }
    }

    /** For tests: the stored records of one list, "leads", "newVehicleLeads", "planRequests" or "calls", as JSON text. */
    public List<String> records(String list) {
        List<String> out = new ArrayList<>();
        synchronized (store) {
            for (JsonObject o : list.equals("leads") ? store.leads : list.equals("newVehicleLeads") ? store.newVehicleLeads
                    : list.equals("planRequests") ? store.planRequests : store.calls) out.add(o.toString());
        }
        return out;
    }

    /** For tests: the favourites or (kind "messages") the messages stored, as JSON text. */
    public List<String> stored(String kind) {
        List<String> out = new ArrayList<>();
        synchronized (store) {
            for (JsonObject o : kind.equals("messages") ? store.messages : store.favorites) out.add(o.toString());
        }
        return out;
    }

    public int getPort() {
        return port;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : portFromProperties();
        start(port);
        System.out.println("Backend replacement listening on http://localhost:" + port + " (Ctrl+C stops it)");
    }

    /** The port of server.secure.url in src/main/assets/server.properties, 18089 when not found. */
    static int portFromProperties() {
        try (InputStream in = new FileInputStream("src/main/assets/server.properties")) {
            Properties p = new Properties();
            p.load(in);
            return URI.create(p.getProperty("server.secure.url")).getPort();
        } catch (Exception e) {
            return 18089;
        }
    }

    void on(String method, String regex, Handler h) {
        routes.add(new Object[]{method, Pattern.compile(regex), h});
    }

    private void exchange(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        try {
            Req r = new Req(ex);
            requests.add(r.method + " " + r.path);
            Handler hit = null;
            boolean pathKnown = false;
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(r.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (route[0].equals(r.method)) {
                    r.m = m;
                    hit = (Handler) route[2];
                    break;
                }
            }
            if (hit == null) throw new Fail(pathKnown ? 405 : 404, "Ruta desconocida: " + r.method + " " + r.path);
            synchronized (store) {
                out = hit.handle(r);
            }
        } catch (Fail f) {
            status = f.status;
            out = Store.obj("data", null, "messages", Store.array(Collections.singletonList(Store.obj("text", f.getMessage()))));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = Store.obj("data", null, "messages", Store.array(Collections.singletonList(Store.obj("text", String.valueOf(e)))));
        }
        Raw raw = out instanceof Raw ? (Raw) out : new Raw("application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.bytes);
        }
    }

    /** An uploaded image, or a plain placeholder (one solid colour per path) for the seed photos and logos. */
    private Raw image(String path) throws IOException {
        byte[] stored = store.images.get(path);
        if (stored != null) return new Raw("image/jpeg", stored);
        BufferedImage img = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 80, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw("image/png", out.toByteArray());
    }

    /** One request: method, decoded path (with the route's groups), query values, body. */
    static final class Req {
        final String method, path, host, contentType, authorization;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final byte[] raw;
        final JsonObject body;
        Matcher m;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            path = uri.getPath();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "localhost" : h;
            contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            authorization = ex.getRequestHeaders().getFirst("Authorization");
            parseForm(uri.getRawQuery(), query);
            raw = Store.readAll(ex.getRequestBody());
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JsonObject b = new JsonObject();
            if (contentType.contains("form-urlencoded")) {
                Map<String, List<String>> form = new LinkedHashMap<>();
                parseForm(text, form);
                for (Map.Entry<String, List<String>> e : form.entrySet()) b.addProperty(e.getKey(), e.getValue().get(0));
            } else if (!contentType.contains("multipart") && text.startsWith("{")) {
                b = JsonParser.parseString(text).getAsJsonObject();
            }
            body = b;
        }

        private static void parseForm(String s, Map<String, List<String>> into) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        String q(String k) {
            List<String> l = query.get(k);
            return l == null || l.isEmpty() ? null : l.get(0);
        }

        List<String> qs(String k) {
            List<String> l = query.get(k);
            return l == null ? new ArrayList<String>() : l;
        }

        long qLong(String k) {
            try {
                return q(k) == null || q(k).isEmpty() ? 0 : Long.parseLong(q(k));
            } catch (NumberFormatException e) {
                throw new Fail(400, "Parámetro no válido: " + k);
            }
        }

        String p(int group) {
            return m.group(group);
        }

        long id(int group) {
            return Long.parseLong(m.group(group));
        }

        String base() {
            return "http://" + host;
        }

        /** The first body field present among the names given (camelCase or snake_case). */
        JsonElement field(String... names) {
            for (String n : names) {
                JsonElement e = body.get(n);
                if (e != null && !e.isJsonNull()) return e;
            }
            return null;
        }

        String text(String... names) {
            JsonElement e = field(names);
            return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        long num(String... names) {
            String t = text(names);
            try {
                return t == null || t.trim().isEmpty() ? 0 : (long) Double.parseDouble(t.trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "Valor no válido: " + names[0]);
            }
        }

        /** The file part of a multipart/form-data body. */
        byte[] file() {
            int at = contentType.indexOf("boundary=");
            if (at < 0) throw new Fail(400, "Falta el archivo");
            String boundary = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
            byte[] sep = ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(raw, boundary.getBytes(StandardCharsets.ISO_8859_1), 0);
            byte[] first = null;
            while (start >= 0) {
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int end = headEnd < 0 ? -1 : indexOf(raw, sep, headEnd + 4);
                if (end < 0) break;
                String head = new String(raw, start, headEnd - start, StandardCharsets.ISO_8859_1);
                byte[] part = java.util.Arrays.copyOfRange(raw, headEnd + 4, end);
                if (head.contains("filename=") || head.toLowerCase().contains("content-type: image")) return part;
                if (first == null) first = part;
                start = end + 2;
            }
            if (first == null || first.length == 0) throw new Fail(400, "Falta el archivo");
            return first;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
