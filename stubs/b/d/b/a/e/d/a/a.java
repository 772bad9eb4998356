// Stand-in for the YouTube player library's translated-strings table (obfuscated name a): a(map,
// locale) would overwrite the map's entries with that locale's translations. The stand-in has no
// translations, so the map keeps the English text it was given.
package b.d.b.a.e.d.a;

import java.util.HashMap;

public final class a {

    private a() {
    }

    public static void a(HashMap<String, String> strings, String locale) {
    }
}
