/*
 * Offers MultipartUploadConverter for request bodies of service methods annotated with
 * UploadMoreFiles. For every other method it returns null, which lets Retrofit try the next
 * registered converter factory. A new converter is created for each matching method.
 */
package app.http.upload;

import com.lorvetix.cn.common.http.lib.upload.UploadMoreFiles;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class UploadConverterFactory extends Converter.Factory {
    // Only methods annotated with UploadMoreFiles get the multipart converter.
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof UploadMoreFiles) {
                return new MultipartUploadConverter();
            }
        }
        return null;
    }
}
