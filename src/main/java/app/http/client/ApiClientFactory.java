/*
 * Builds the app's HTTP stack: one OkHttp client setup and three Retrofit instances that differ
 * only in their base URL and their last converter factory. Each base URL is read from remote
 * config under "Application". createHttpClient adds a version-header interceptor and a body-level
 * logging network interceptor, and its client never uses a system proxy. Each Retrofit builds its
 * own client, so no connection pool or interceptor instance is shared between them. Converter
 * factories are tried in the order they are added, so the common and upload factories get the
 * first chance at a type.
 */
package app.http.client;

import app.http.callback.CallbackFactoryProvider;
import app.http.common.CommonFactoryProvider;
import app.http.crypto.BaseApiFactory;
import app.http.crypto.NewsApiFactory;
import app.http.crypto.PushApiFactory;
import app.http.logging.LoggingInterceptor;
import app.http.upload.UploadConverterFactory;

import printer.LogPrinter;

import sdk.cloud.config.remote.AppConfig;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class ApiClientFactory {
    /**
     * The version header is an application interceptor, so it runs once per call. Logging is a
     * network interceptor, so it sees that header and every network attempt. BODY is only the
     * default level, because a "LogLevel" request header can override it.
     */
    public static OkHttpClient createHttpClient() {
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor(LogPrinter::print);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Always connects directly, ignoring any system proxy.
        return new OkHttpClient.Builder().addInterceptor(new VersionHeaderInterceptor()).addNetworkInterceptor(loggingInterceptor).proxySelector(new ProxySelector() {
            @Override
            public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
            }

            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }
        }).build();
    }

    public static Retrofit createBaseRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit rejects a null or malformed base URL when it is set here, and it also rejects a
        // URL whose path does not end with "/" when build runs.
        builder.baseUrl(AppConfig.getString("Application", "HttpBaseUrl"));
        builder.addCallAdapterFactory(CallbackFactoryProvider.create());
        builder.addConverterFactory(CommonFactoryProvider.create());
        builder.addConverterFactory(new UploadConverterFactory());
        // Added last, so this factory only handles types that the common and upload factories
        // decline.
        builder.addConverterFactory(BaseApiFactory.create());
        builder.client(createHttpClient());
        return builder.build();
    }

    public static Retrofit createNewsRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(AppConfig.getString("Application", "HttpNewsUrl"));
        builder.addCallAdapterFactory(CallbackFactoryProvider.create());
        builder.addConverterFactory(CommonFactoryProvider.create());
        builder.addConverterFactory(new UploadConverterFactory());
        builder.addConverterFactory(NewsApiFactory.create());
        builder.client(createHttpClient());
        return builder.build();
    }

    public static Retrofit createPushRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(AppConfig.getString("Application", "HttpPushUrl"));
        builder.addCallAdapterFactory(CallbackFactoryProvider.create());
        builder.addConverterFactory(CommonFactoryProvider.create());
        builder.addConverterFactory(new UploadConverterFactory());
        builder.addConverterFactory(PushApiFactory.create());
        builder.client(createHttpClient());
        return builder.build();
    }
}
