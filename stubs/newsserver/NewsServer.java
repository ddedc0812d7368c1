// Stand-in for the four news servers the feed calls (NewsInformation, UC, Viaweb, NewsVo) and for
// the tracking URLs they hand out. Serves every API from news.json beside this file; counts the
// tracking hits; every /img/ path gets the one placeholder image, news_image.png beside it.
// RetrofitService sends the app's requests here when the system property news.server is set
// (e.g. -Dnews.server=http://127.0.0.1:8765/).
// Run alone: java -cp target/classes:<gson jar> newsserver.NewsServer [port]   (default 8765)
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class NewsServer implements HttpHandler {
    private final HttpServer server;
    private final JsonObject data;
    private final byte[] image;
    private final int pageSize;
    // UC and NewsVo requests carry no page: each device/channel pair gets the next page per call
    private final Map<String, Integer> cursors = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    private NewsServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                NewsServer.class.getResourceAsStream("news.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        pageSize = data.get("pageSize").getAsInt();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try (InputStream in = NewsServer.class.getResourceAsStream("news_image.png")) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) png.write(buf, 0, n);
        }
        image = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts on the port (0: any free one). */
    public static NewsServer start(int port) throws IOException {
        return new NewsServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Requests received for a tracking path such as /track/imp/v1. */
    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        NewsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("news server on " + s.baseUrl());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        String body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/track/")) {
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            body = "ok";
        } else if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", image);
            return;
        } else if (path.startsWith("/page/")) {
            type = "text/html; charset=utf-8";
            body = "<html><head><title>" + title(path.substring(6)) + "</title></head><body><h3>" + title(path.substring(6)) + "</h3></body></html>";
        } else if (path.equals("/api/news")) {
            body = newsInformation(base, q);
        } else if (path.equals("/uc/articles")) {
            body = uc(base, q);
        } else if (path.equals("/feed/list")) {
            body = viaweb(base, q);
        } else if (path.equals("/news/list")) {
            body = newsVo(base, q);
        } else {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        send(ex, 200, type, body);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    /** Index of the category whose ids hold the requested type, or -1. */
    private int category(String type) {
        JsonArray cats = data.getAsJsonArray("categories");
        for (int c = 0; c < cats.size(); c++) {
            for (JsonElement id : cats.get(c).getAsJsonObject().getAsJsonArray("ids")) {
                if (id.getAsString().equals(type)) return c;
            }
        }
        return -1;
    }

    /** Items of page k (from 0) of a category; empty past the end. Each gets id and absolute URLs. */
    private JsonArray page(String base, String type, int k) {
        JsonArray out = new JsonArray();
        int c = category(type);
        if (c < 0 || k < 0) return out;
        JsonArray items = data.getAsJsonArray("categories").get(c).getAsJsonObject().getAsJsonArray("items");
        for (int i = k * pageSize; i < Math.min((k + 1) * pageSize, items.size()); i++) {
            JsonObject item = items.get(i).getAsJsonObject().deepCopy();
            item.addProperty("id", "c" + c + "-" + i);
            item.addProperty("url", base + "/page/c" + c + "-" + i);
            if (item.has("image")) item.addProperty("image", base + item.get("image").getAsString());
            for (String key : new String[]{"imp", "clk"}) {
                JsonArray urls = new JsonArray();
                if (item.has(key)) for (JsonElement u : item.getAsJsonArray(key)) urls.add(base + u.getAsString());
                item.add(key, urls);
            }
            out.add(item);
        }
        return out;
    }

    /** Title of the item with id cC-I (as page() gives them). */
    private String title(String id) {
        try {
            String[] ci = id.substring(1).split("-");
            return data.getAsJsonArray("categories").get(Integer.parseInt(ci[0])).getAsJsonObject()
                    .getAsJsonArray("items").get(Integer.parseInt(ci[1])).getAsJsonObject().get("title").getAsString();
        } catch (RuntimeException e) {
            return id;
        }
    }

    private int pageCount(String type) {
        int c = category(type);
        if (c < 0) return 0;
        int n = data.getAsJsonArray("categories").get(c).getAsJsonObject().getAsJsonArray("items").size();
        return (n + pageSize - 1) / pageSize;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private int next(String key) {
        Integer k = cursors.get(key);
        k = k == null ? 0 : k;
        cursors.put(key, k + 1);
        return k;
    }

    // type, p (from 1)
    private String newsInformation(String base, Map<String, String> q) {
        JsonArray list = new JsonArray();
        for (JsonElement e : page(base, q.get("type"), Integer.parseInt(q.get("p")) - 1)) {
            JsonObject it = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", str(it, "title"));
            o.addProperty("source", str(it, "source"));
            o.addProperty("publish_time", str(it, "time"));
            o.addProperty("news_url", str(it, "url"));
            o.addProperty("image", str(it, "image"));
            o.addProperty("type", it.has("type") ? str(it, "type") : "news");
            o.addProperty("load_type", "1");
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.add("data", list);
        return r.toString();
    }

    // cid, dn; data is the JSON text of {items, articles}
    private String uc(String base, Map<String, String> q) {
        JsonArray items = new JsonArray();
        JsonObject articles = new JsonObject();
        for (JsonElement e : page(base, q.get("cid"), next("uc|" + q.get("dn") + "|" + q.get("cid")))) {
            JsonObject it = e.getAsJsonObject();
            JsonObject ref = new JsonObject();
            ref.addProperty("map", "articles");
            ref.addProperty("id", str(it, "id"));
            items.add(ref);
            JsonObject o = new JsonObject();
            o.addProperty("id", str(it, "id"));
            o.addProperty("title", str(it, "title"));
            o.addProperty("url", str(it, "url"));
            o.addProperty("origin_src_name", str(it, "source"));
            o.addProperty("thumbnail", str(it, "image"));
            o.addProperty("item_type", "ad".equals(str(it, "type")) ? 8 : 0);
            o.addProperty("style_type", it.has("image") ? 1 : 0);
            if (it.getAsJsonArray("imp").size() > 0) {
                o.addProperty("show_impression_url", it.getAsJsonArray("imp").get(0).getAsString());
            }
            if (it.getAsJsonArray("clk").size() > 0) {
                JsonObject ad = new JsonObject();
                ad.addProperty("click_ad_url_array", it.getAsJsonArray("clk").toString());
                o.add("ad_content", ad);
            }
            articles.add(str(it, "id"), o);
        }
        JsonObject inner = new JsonObject();
        inner.add("items", items);
        inner.add("articles", articles);
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        r.addProperty("data", inner.toString());
        return r.toString();
    }

    // category, page (1, 2, … onward; -1, -2, … on refresh, served from the last page back), offset
    private String viaweb(String base, Map<String, String> q) {
        String type = q.get("category");
        int p = Integer.parseInt(q.get("page"));
        JsonArray list = new JsonArray();
        for (JsonElement e : page(base, type, p > 0 ? p - 1 : pageCount(type) + p)) {
            JsonObject it = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", str(it, "title"));
            o.addProperty("source", str(it, "source"));
            o.addProperty("image", str(it, "image"));
            o.addProperty("offset", str(it, "id"));
            o.addProperty("clk_url", str(it, "url"));
            o.add("imp_tracking", it.get("imp"));
            o.add("clk_tracking", it.get("clk"));
            list.add(o);
        }
        return list.toString();
    }

    // sign, device_id, type
    private String newsVo(String base, Map<String, String> q) {
        JsonArray list = new JsonArray();
        for (JsonElement e : page(base, q.get("type"), next("vo|" + q.get("device_id") + "|" + q.get("type")))) {
            JsonObject it = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", str(it, "title"));
            o.addProperty("source", str(it, "source"));
            o.addProperty("date", str(it, "time"));
            o.addProperty("url", str(it, "url"));
            o.addProperty("image", str(it, "image"));
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("data", list);
        return r.toString();
    }
}
