// Stand-in for the app's backend (the real https://api.streamapp.example/ does not exist), used by
// tests and the start command. It answers every call declared in CalsanexApiService from
// catalogue.json; start it with StubApiServer.start(0).baseUrl(), or `java server.StubApiServer 8080`.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import server.Catalogue.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * Answers HTTP calls with JSON built from a Catalogue loaded once at start, using the JDK's
 * HttpServer on a four-thread daemon pool. handle trims slashes from the path, routes thumbs/ and
 * show/ by prefix and every other path by exact match, answers unknown paths with 404 and any
 * RuntimeException with 500, and closes the exchange in every case. Listings give PAGE_SIZE titles
 * per page and sort stably, so recommended keeps catalogue order. Thumbnails are solid-colour PNGs
 * whose colour and size the constructor takes from the catalogue; each is rendered once per name
 * into pngCache. The watchlist and seen sets live only in memory and are shared by all request
 * threads.
 */
public final class StubApiServer {
    static final int PAGE_SIZE = 4;
    static final List<String> SORTS = Arrays.asList("recommended", "newest", "popular", "top_rated");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final String WEB_SERIES_MARKUP = " <span class='t'>Web-Series</span>";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-api"); t.setDaemon(true); return t; });
    private final Catalogue cat;
    /** Thumbnail name -> {rgb, width, height}; only names the catalogue uses are served. */
    private final Map<String, int[]> thumbs = new LinkedHashMap<>();
    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();
    private final Set<String> watchlist = ConcurrentHashMap.newKeySet();
    private final Set<String> seen = ConcurrentHashMap.newKeySet();

    private StubApiServer(HttpServer http, Catalogue cat) {
        this.http = http;
        this.cat = cat;
        for (Series s : cat.series) {
            int rgb = Integer.parseInt(s.color.substring(1), 16);
            thumbs.put(s.thumb, new int[]{rgb, 200, 300});
            for (List<Episode> season : s.seasons)
                for (Episode e : season) thumbs.put(e.thumb, new int[]{shade(rgb, 0.45 + 0.12 * e.no), 320, 180});
        }
        cat.feelings.forEach((f, c) -> thumbs.put("feeling-" + f, new int[]{Integer.parseInt(c.substring(1), 16), 96, 96}));
    }

    /** Starts on 127.0.0.1 (or -Dstub.bind) at the given port; 0 picks a free one. */
    public static StubApiServer start(int port) throws IOException {
        Catalogue cat = Catalogue.load();
        HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.bind", "127.0.0.1"), port), 0);
        StubApiServer server = new StubApiServer(http, cat);
        http.createContext("/", server::handle);
        http.setExecutor(server.pool);
        http.start();
        return server;
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Title ids added through watchList/add (seen: feed/vanillaAdd) and not removed since. */
    public Set<String> watchlist() { return watchlist; }

    public Set<String> seen() { return seen; }

    public static void main(String[] args) throws Exception {
        StubApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub API listening at " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** Query parameters in order; repeated keys are kept (Retrofit appends @Query after a full URL's own). */
    private static final class Query {
        final List<String[]> pairs = new ArrayList<>();

        Query(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                pairs.add(new String[]{dec(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : dec(part.substring(eq + 1))});
            }
        }

        String first(String key) { return pairs.stream().filter(p -> p[0].equals(key)).map(p -> p[1]).findFirst().orElse(null); }

        String last(String key) { return pairs.stream().filter(p -> p[0].equals(key)).map(p -> p[1]).reduce((a, b) -> b).orElse(null); }

        private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
    }

    /** Routes on the path; the JSON keys written below are those of the app's data/model classes. */
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Query q = new Query(ex.getRequestURI().getRawQuery()); // sonj, lc and token are ignored
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            if (path.startsWith("thumbs/") && path.endsWith(".png")) { thumb(ex, path.substring(7, path.length() - 4)); return; }
            if (path.startsWith("show/")) { show(ex, base, path.substring(5)); return; }
            switch (path) {
                // The two lists may be kept for a day; the app asks for fresher copies itself.
                case "api/elmeVikCategory": cacheable(ex); categories(ex, base); break;
                case "episode/episodes": episodes(ex, base, q); break;
                case "web-series": webSeries(ex, base, q); break;
                case "api/trendingSearch": cacheable(ex); trending(ex, base); break;
                case "title/autoSuggest": autoSuggest(ex, base, q); break;
                case "site/appLogin": login(ex, q); break;
                case "watchList/add": case "watchList/delete": case "feed/vanillaAdd": case "feed/vanillaRemove":
                    mark(ex, path, q); break;
                default: json(ex, 404, status("error"));
            }
        } catch (RuntimeException e) {
            json(ex, 500, status("error"));
        } finally {
            ex.close();
        }
    }

    private static void cacheable(HttpExchange ex) { ex.getResponseHeaders().set("Cache-Control", "public, max-age=86400"); }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> status(String s) { return obj("status", s); }

    private static Map<String, Object> page(String status, Object data) { return obj("status", status, "next", null, "previous", null, "data", data); }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private Map<String, Object> title(Series s, String base) {
        Map<String, Object> feelings = new LinkedHashMap<>();
        s.feelings.forEach((f, n) -> feelings.put(f, String.valueOf(n)));
        return obj("t_id", s.id, "t_title", s.title, "t_original_title", s.title, "t_url", s.url, "t_type", "web-series",
                "t_year", s.year, "t_rating", s.rating, "t_language", s.language, "t_genre", s.genre, "t_plot", s.plot,
                "t_user_count", String.valueOf(s.popularity), "t_top_feelings", feelings,
                "thumbnail", thumbUrl(base, s.thumb), "t_img_link", thumbUrl(base, s.thumb),
                "t_trailer", List.of(obj("n", s.trailer.n, "id", s.trailer.id, "u", "https://www.youtube.com/watch?v=" + s.trailer.id)),
                "t_season_detail", obj("s", String.valueOf(s.seasons.size()), "e", String.valueOf(s.episodeCount()), "ld", s.updated, "ud", s.updated),
                "inlinewatch", 0);
    }

    private static Map<String, Object> episode(Series s, int season, Episode e, String base) {
        return obj("e_id", e.id, "e_title_id", s.id, "e_season_no", String.valueOf(season), "e_episode_no", String.valueOf(e.no),
                "e_name", e.name, "e_runtime", e.runtime, "e_overview", e.overview, "e_image_link", thumbUrl(base, e.thumb),
                "thumbnail", thumbUrl(base, e.thumb), "e_watch_link", e.watch);
    }

    private static List<Object> episodes(Series s, int season, String base) {
        return s.season(season).stream().map(e -> episode(s, season, e, base)).collect(Collectors.toList());
    }

    private static String thumbUrl(String base, String name) { return base + "thumbs/" + name + ".png"; }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

    /** Home rows: each category's titles in its own order; entries naming an episode carry it for inline watching. */
    private void categories(HttpExchange ex, String base) throws IOException {
        List<Object> rows = new ArrayList<>();
        for (Category c : cat.categories) {
            List<Object> titles = new ArrayList<>();
            for (Entry e : c.titles) {
                Series s = cat.byUrl(e.url);
                Map<String, Object> t = title(s, base);
                Episode ep = Catalogue.episode(s, e.season, e.episode);
                if (ep != null) { // the e_* keys TTitle has; thumbnail stays the poster
                    Map<String, Object> epJson = episode(s, e.season, ep, base);
                    for (String k : List.of("e_id", "e_title_id", "e_season_no", "e_episode_no", "e_name", "e_image_link", "e_watch_link"))
                        t.put(k, epJson.get(k));
                    t.putAll(obj("inlinewatch", 1, "watch_link", ep.watch, "season_no", String.valueOf(e.season)));
                }
                titles.add(t);
            }
            rows.add(obj("name", c.name, "link", base + "web-series?category=" + enc(c.id), "param", obj("sort", c.sort), "titles", titles));
        }
        json(ex, 200, page("ok", rows));
    }

    /** One title with its latest season's episodes. */
    private void show(HttpExchange ex, String base, String url) throws IOException {
        Series s = cat.byUrl(url);
        if (s == null) { json(ex, 404, status("error")); return; }
        int latest = s.seasons.size();
        Map<String, Object> t = title(s, base);
        t.put("season_no", String.valueOf(latest));
        t.put("season_data", episodes(s, latest, base));
        json(ex, 200, page("ok", t));
    }

    private void episodes(HttpExchange ex, String base, Query q) throws IOException {
        Series s = cat.byUrl(String.valueOf(q.last("url")));
        int season = parseInt(q.last("season"), -1);
        if (s == null || s.season(season) == null) { json(ex, 404, page("error", List.of())); return; }
        json(ex, 200, page("ok", episodes(s, season, base)));
    }

    /**
     * Listing filtered by category, feeling and/or term, ordered by sort (absent or unknown: the
     * category's own sort, else recommended = catalogue order), PAGE_SIZE per page. page and
     * sort take their last occurrence (the app's @Query values follow those already in the URL). On
     * the last page next repeats the request's first page value (what the app compares), or has no
     * page when the request had none.
     */
    private void webSeries(HttpExchange ex, String base, Query q) throws IOException {
        String catId = q.last("category"), feeling = q.last("feeling"), term = q.last("term");
        Category c = catId == null ? null : cat.category(catId);
        if (catId != null && c == null) { json(ex, 404, status("error")); return; }
        List<Series> list = new ArrayList<>(c != null ? cat.titlesOf(c) : cat.series);
        if (feeling != null) list.removeIf(s -> !s.feelings.containsKey(feeling.toLowerCase()));
        if (term != null) list.removeIf(s -> !s.title.toLowerCase().contains(term.toLowerCase()));
        String sort = SORTS.contains(q.last("sort")) ? q.last("sort") : c != null ? c.sort : "recommended";
        list.sort(order(sort)); // stable: "recommended" keeps catalogue (or category) order

        int page = Math.max(1, parseInt(q.last("page"), 1));
        int pages = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) data.add(title(list.get(i), base));

        StringBuilder link = new StringBuilder(base).append("web-series?");
        if (catId != null) link.append("category=").append(enc(catId)).append('&');
        if (feeling != null) link.append("feeling=").append(enc(feeling)).append('&');
        if (term != null) link.append("term=").append(enc(term)).append('&');
        link.append("sort=").append(sort);
        String requested = q.first("page");
        json(ex, 200, obj("status", "ok",
                "title", c != null ? c.name : feeling != null ? "feeling: " + feeling
                        : term != null ? "search: " + term : sort.replace('_', ' ') + " web series",
                "next", page < pages ? link + "&page=" + (page + 1) : requested == null ? link.toString() : link + "&page=" + enc(requested),
                "previous", page > 1 ? link + "&page=" + Math.min(page - 1, pages) : null,
                "data", data));
    }

    private static Comparator<Series> order(String sort) {
        switch (sort) {
            case "newest": return Comparator.comparing((Series s) -> s.year).reversed();
            case "popular": return Comparator.comparingInt((Series s) -> s.popularity).reversed();
            case "top_rated": return Comparator.comparingDouble((Series s) -> Double.parseDouble(s.rating)).reversed();
            default: return (a, b) -> 0;
        }
    }

    /** The three most popular titles (as title searches), then the three feelings with the most votes. */
    private void trending(HttpExchange ex, String base) throws IOException {
        List<Object> items = new ArrayList<>();
        cat.series.stream().sorted(order("popular")).limit(3).forEach(s ->
                items.add(obj("name", s.title, "url", base + "web-series?term=" + enc(s.title), "icon", thumbUrl(base, s.thumb), "color", s.color)));
        Map<String, Integer> votes = new LinkedHashMap<>();
        for (Series s : cat.series) s.feelings.forEach((f, n) -> votes.merge(f, n, Integer::sum));
        votes.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(3).forEach(e ->
                items.add(obj("name", "#" + Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1),
                        "url", base + "web-series?feeling=" + enc(e.getKey()), "icon", thumbUrl(base, "feeling-" + e.getKey()),
                        "color", cat.feelings.getOrDefault(e.getKey(), "#9E9E9E"))));
        json(ex, 200, page("ok", items));
    }

    /** Titles whose name contains the term, case-insensitively; a blank term suggests nothing. */
    private void autoSuggest(HttpExchange ex, String base, Query q) throws IOException {
        String term = q.last("term") == null ? "" : q.last("term").trim().toLowerCase();
        List<Object> items = new ArrayList<>();
        for (Series s : cat.series) {
            if (term.isEmpty() || !s.title.toLowerCase().contains(term)) continue;
            String genres = Arrays.stream(s.genre.split(",")).map(g -> cat.genres.getOrDefault(g, g)).collect(Collectors.joining(" | "));
            items.add(obj("label", s.title + WEB_SERIES_MARKUP, "id", s.id, "value", s.title, "url", "/show/" + s.url,
                    "year", s.year, "img", s.thumb + ".png", "img_url", thumbUrl(base, s.thumb), "isReleased", true,
                    "is_cast", "0", "is_director", "0", "detail", genres + " · " + s.seasons.size() + (s.seasons.size() == 1 ? " season" : " seasons")));
        }
        json(ex, 200, page("ok", items));
    }

    /** Token = SHA-256 of "userId:type". The login token is the first "token" (the interceptor may append its own). */
    private void login(HttpExchange ex, Query q) throws IOException {
        String userId = q.first("userId"), token = q.first("token"), type = q.first("type");
        if (userId == null || userId.isEmpty() || token == null || token.isEmpty()) { json(ex, 401, status("error")); return; }
        json(ex, 200, obj("token", sha256(userId + ":" + (type == null ? "" : type)), "status", "ok"));
    }

    private void mark(HttpExchange ex, String path, Query q) throws IOException {
        String tid = q.first("tid");
        if (tid == null || tid.isEmpty()) { json(ex, 400, status("error")); return; }
        Set<String> set = path.startsWith("watchList") ? watchlist : seen;
        if (path.endsWith("add") || path.endsWith("Add")) set.add(tid); else set.remove(tid);
        json(ex, 200, obj("status", "ok", "tid", tid, "count", set.size()));
    }

    private void thumb(HttpExchange ex, String name) throws IOException {
        int[] spec = thumbs.get(name);
        if (spec == null) { json(ex, 404, status("error")); return; }
        ex.getResponseHeaders().set("Cache-Control", "public, max-age=86400");
        send(ex, 200, "image/png", pngCache.computeIfAbsent(name, n -> png(spec[0], spec[1], spec[2])));
    }

    private static int parseInt(String s, int fallback) {
        try { return s == null ? fallback : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return fallback; }
    }

    private static int shade(int rgb, double f) {
        int r = (int) Math.min(255, ((rgb >> 16) & 255) * f), g = (int) Math.min(255, ((rgb >> 8) & 255) * f);
        return r << 16 | g << 8 | (int) Math.min(255, (rgb & 255) * f);
    }

    private static String sha256(String s) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid-colour PNG (no drawing, so no display or fonts are needed). */
    static byte[] png(int rgb, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
