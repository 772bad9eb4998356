package i.a.a;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import retrofit2.Converter;

import java.io.IOException;

import okhttp3.ResponseBody;

/** Converter which uses GSON to deserialize instances of class T from a {@link ResponseBody}. */
public final class c_2<T> implements Converter<ResponseBody, T> {
    public final Gson a;
    public final TypeAdapter<T> b_4;

    public c_2(Gson gson, TypeAdapter<T> adapter) {
        this.a = gson;
        this.b_4 = adapter;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        ResponseBody inputStream = value;
        JsonReader jsonReader = a.newJsonReader(inputStream.charStream());
        try {
            T result = b_4.read(jsonReader);
            // Anything after the first JSON value is rejected rather than ignored. For example, a
            // body of "{}{}" fails here even though the first object reads cleanly.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed on every path, including read errors and the not-consumed error,
            // so callers must not read it again.
            inputStream.close();
        }
    }
}
