/*
 * Adds an "X-Version-Code" header with the installed package's version code to every request
 * passing through the chain. addHeader appends, so an existing header of that name is kept
 * alongside the new one.
 */
package app.http.client;

import androidx.annotation.NonNull;

import com.ihs.app.framework.HSApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class VersionHeaderInterceptor implements Interceptor {
    @Override // okhttp3.Interceptor
    @NonNull
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().addHeader("X-Version-Code", "" + HSApplication.getPackageInfo().versionCode).build());
    }
}
