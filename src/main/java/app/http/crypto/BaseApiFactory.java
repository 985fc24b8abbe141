package app.http.crypto;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class BaseApiFactory {
    /**
     * Reads the game server's encrypted reply: decrypts the text with RequestEncryptor, then parses
     * the JSON into the method's bean with Gson. A reply that does not decrypt fails the call.
     */
    public static Converter.Factory create() {
        final Gson gson = new Gson();
        return new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
                return (Converter<ResponseBody, Object>) body -> {
                    String json = RequestEncryptor.decrypt(body.string());
                    if (TextUtils.isEmpty(json)) {
                        throw new IOException("The response could not be decrypted");
                    }
                    return gson.fromJson(json, type);
                };
            }
        };
    }
}
