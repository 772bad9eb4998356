package i.a.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import i.e_2;
import i.w;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Builds a response converter and a request converter for a type from the same Gson instance.
 * Annotations and the retrofit argument are not used.
 */
public final class a_2 extends e_2.a_2 {
    public final Gson a;

    public a_2(Gson gson) { this.a = gson; }

    @Override
    public e_2<ResponseBody, ?> a(Type type, Annotation[] annotations, w retrofit) {
        // Get the adapter,
        TypeAdapter<?> adapter = a.getAdapter(TypeToken.get(type));
        // The adapter is looked up once here and reused for every body this converter reads.
        return new c_2<>(a, adapter);
    }

    @Override
    public e_2<?, RequestBody> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, w retrofit) {
        // Get the adapter,
        TypeAdapter<?> adapter = a.getAdapter(TypeToken.get(type));

        return new b_2<>(a, adapter);
    }
}
