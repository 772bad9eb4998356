package i.a.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import g.g_2;
import g.j_2;

import i.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

// Converter which uses GSON to serialize instances of class T to MIME type application/json.
public final class b_2<T> implements e_2<T, RequestBody> {
    public static final MediaType a = MediaType.parse("application/json; charset=UTF-8");
    public static final Charset b = Charset.forName("UTF-8");

    public final Gson c;
    public final TypeAdapter<T> d;

    public b_2(Gson gson, TypeAdapter<T> adapter) {
        this.c = gson;
        this.d = adapter;
    }

    @Override public RequestBody a(T value) throws IOException {
        g_2 buffer = new g_2();
        // The writer encodes as UTF-8, the charset declared in media type a. Changing one without
        // the other mislabels the request body.
        Writer writer = new OutputStreamWriter(new g.e_2(buffer), b);
        JsonWriter jsonWriter = c.newJsonWriter(writer);
        d.write(jsonWriter, value);
        // Closing flushes the writer chain into buffer. Content must be taken only after this, or
        // characters still held by the writer would be missing.
        jsonWriter.close();
        MediaType mediaType = a;
        j_2 content = buffer.s();
        return RequestBody.create(mediaType, content);
    }
}
