// Stand-in for the app's backend (the real api.streamapp.example does not exist), used by tests and
// the start command: the data behind StubApiServer, read from catalogue.json at start.
package server;

import com.google.gson.Gson;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/** Field names mirror catalogue.json; Gson fills them. */
final class Catalogue {
    static final class Trailer { String n, id; }

    static final class Episode { String id, name, runtime, overview, thumb, watch; int no; }

    static final class Series {
        String id, url, title, genre, plot, thumb, color, year, rating, language, updated;
        int popularity;
        Trailer trailer;
        Map<String, Integer> feelings;
        List<List<Episode>> seasons; // season n is seasons.get(n - 1)

        List<Episode> season(int n) { return n >= 1 && n <= seasons.size() ? seasons.get(n - 1) : null; }

        int episodeCount() { return seasons.stream().mapToInt(List::size).sum(); }
    }

    /** A category row entry; season+episode set means the Home row plays that episode inline. */
    static final class Entry { String url; Integer season, episode; }

    static final class Category { String id, name, sort; List<Entry> titles; }

    Map<String, String> genres, feelings; // genre id -> name, feeling -> colour
    List<Series> series;
    List<Category> categories;

    /** System property stub.catalogue (a file) wins; then server/catalogue.json on the class path; then the source file. */
    static Catalogue load() throws IOException {
        String path = System.getProperty("stub.catalogue");
        InputStream in = path == null ? Catalogue.class.getResourceAsStream("/server/catalogue.json") : null;
        Path file = Paths.get(path != null ? path : "stubs/server/catalogue.json").toAbsolutePath();
        if (in == null && !Files.isRegularFile(file)) throw new FileNotFoundException(file + " (set -Dstub.catalogue=<file>)");
        if (in == null) in = Files.newInputStream(file);
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Catalogue.class).check();
        }
    }

    private Catalogue check() {
        Set<String> ids = new HashSet<>();
        for (Series s : series) {
            require(ids.add(s.id) && ids.add(s.url), "duplicate id/url " + s.id + " " + s.url);
            require(!s.seasons.isEmpty(), "no seasons in " + s.url);
            for (List<Episode> season : s.seasons) for (Episode e : season) require(ids.add(e.id), "duplicate episode " + e.id);
        }
        for (Category c : categories) for (Entry e : c.titles) {
            Series s = byUrl(e.url);
            require(s != null, "category " + c.id + " names unknown " + e.url);
            require(e.season == null || episode(s, e.season, e.episode) != null, "no such episode for " + e.url);
        }
        return this;
    }

    private static void require(boolean ok, String message) {
        if (!ok) throw new IllegalStateException("catalogue.json: " + message);
    }

    Series byUrl(String url) {
        for (Series s : series) if (s.url.equals(url)) return s;
        return null;
    }

    Category category(String id) {
        for (Category c : categories) if (c.id.equals(id)) return c;
        return null;
    }

    static Episode episode(Series s, Integer season, Integer no) {
        List<Episode> eps = season == null ? null : s.season(season);
        if (eps != null && no != null) for (Episode e : eps) if (e.no == no) return e;
        return null;
    }

    List<Series> titlesOf(Category c) {
        List<Series> out = new ArrayList<>();
        for (Entry e : c.titles) out.add(byUrl(e.url));
        return out;
    }
}
