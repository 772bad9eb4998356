/*
 * Supplies Retrofit with Gson-backed converters for request and response bodies. For each body
 * type Retrofit asks about, it fetches the matching TypeAdapter from a and passes it, with a, to
 * the converter it builds.
 */
package app.gson.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Builds a response converter and a request converter for a type from the same Gson instance.
 * Annotations and the retrofit argument are not used.
 */
public final class GsonConverterFactory extends Converter.Factory {
    public final Gson a;

    public GsonConverterFactory(Gson gson) { this.a = gson; }

    /**
     * This method never returns null. So Retrofit takes this factory for every response type, and
     * factories added after it are not consulted.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Get the adapter,
        TypeAdapter<?> adapter = a.getAdapter(TypeToken.get(type));
        // The adapter is looked up once here and reused for every body this converter reads.
        return new GsonResponseBodyConverter<>(a, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Get the adapter,
        TypeAdapter<?> adapter = a.getAdapter(TypeToken.get(type));

        return new GsonRequestBodyConverter<>(a, adapter);
    }
}
