/*
 * Turns an HTTP response body into one value of type T. adapter reads it through a JsonReader that
 * carries gson's settings, such as leniency. Opening the reader, reading the value and closing the
 * body all happen within a single convert call.
 */
package app.gson.converter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import retrofit2.Converter;

import java.io.IOException;

import okhttp3.ResponseBody;

/** Converter which uses GSON to deserialize instances of class T from a {@link ResponseBody}. */
public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        // charStream decodes with the charset from the body's content type, or with UTF-8 when
        // none is given.
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            T result = adapter.read(jsonReader);
            // Anything after the first JSON value is rejected rather than ignored. For example, a
            // body of "{}{}" fails here even though the first object reads cleanly.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                // JsonIOException is unchecked, so it reaches the caller alongside the declared
                // IOException.
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed on every path, including read errors and the not-consumed error,
            // so callers must not read it again.
            value.close();
        }
    }
}
