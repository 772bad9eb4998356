/*
 * Serializes an outgoing value to JSON and wraps it as an OkHttp request body. gson supplies the
 * JsonWriter, which carries its output settings, and adapter does the writing. The whole body is
 * built in an in-memory buffer, so its length is fixed before the request is sent.
 */
package app.gson.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okio.Buffer;
import okio.ByteString;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

// Converter which uses GSON to serialize instances of class T to MIME type application/json.
public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType a = MediaType.parse("application/json; charset=UTF-8");
    public static final Charset b = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes as UTF-8, the charset declared in media type a. Changing one without
        // the other mislabels the request body.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), b);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer chain into buffer. Content must be taken only after this, or
        // characters still held by the writer would be missing.
        jsonWriter.close();
        // readByteString drains the buffer into an immutable copy, so the request body can be
        // written out more than once.
        ByteString content = buffer.readByteString();
        return RequestBody.create(a, content);
    }
}
