package app.http.common;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class CommonFactoryProvider {
    /**
     * Hands a reply declared as String over as its raw text. It converts no request bodies, so the
     * upload converter after it still sees the UploadMoreFiles methods, and no other replies, which
     * go on to the decrypting factory.
     */
    public static Converter.Factory create() {
        return new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                if (type != String.class) {
                    return null;
                }
                return (Converter<ResponseBody, String>) ResponseBody::string;
            }
        };
    }
}
