/*
 * Wraps OkHttp's HttpLoggingInterceptor so that all lines from one exchange are collected, JSON
 * lines are pretty-printed with a two-space indent, and the result reaches the supplied logger as
 * one string. The level is chosen per request: a "LogLevel" header wins, and otherwise the
 * volatile field set through setLevel applies.
 */
package app.http.logging;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoggingInterceptor implements Interceptor {
    public final HttpLoggingInterceptor.Logger logger;
    public volatile HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;

    public LoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        this.logger = logger;
    }

    /**
     * Entry point used by the per-exchange logger callback in intercept.
     */
    public static void append(StringBuilder stringBuilder, String str) {
        appendPrettyLine(stringBuilder, str);
    }

    // JSON objects and arrays are indented; any other text is appended unchanged.
    public static void appendPrettyLine(StringBuilder stringBuilder, String str) {
        String pretty = str;
        // Null or empty lines are dropped, so blank lines never reach the output. Each kept line
        // gets a trailing newline.
        boolean isEmpty = TextUtils.isEmpty(str);
        String line = str;
        if (!isEmpty) {
            try {
                // For example, {"a":1} becomes a multi-line object with "a" indented two spaces,
                // and [1,2] puts one element on each line. Text like {not json} throws
                // JSONException and is appended unchanged.
                if (str.startsWith("{") && str.endsWith("}")) {
                    pretty = new JSONObject(str).toString(2);
                } else if (str.startsWith("[") && str.endsWith("]")) {
                    pretty = new JSONArray(str).toString(2);
                }
                line = pretty;
            } catch (JSONException unused) {
            }
            stringBuilder.append(line);
            stringBuilder.append('\n');
        }
    }

    // A "LogLevel" request header overrides the configured level.
    @NonNull
    public final HttpLoggingInterceptor.Level getLevel(Request request) {
        String levelHeader = request.header("LogLevel");
        // Matching ignores case, so "body" works. An unrecognised value such as "FULL", or no
        // header at all, falls back to logLevel.
        if (levelHeader != null) {
            if (levelHeader.equalsIgnoreCase("NONE")) {
                return HttpLoggingInterceptor.Level.NONE;
            }
            if (levelHeader.equalsIgnoreCase("BASIC")) {
                return HttpLoggingInterceptor.Level.BASIC;
            }
            if (levelHeader.equalsIgnoreCase("HEADERS")) {
                return HttpLoggingInterceptor.Level.HEADERS;
            }
            if (levelHeader.equalsIgnoreCase("BODY")) {
                return HttpLoggingInterceptor.Level.BODY;
            }
        }
        return this.logLevel;
    }

    public void setLevel(HttpLoggingInterceptor.Level level) {
        // Null throws NullPointerException. NONE is the way to switch logging off.
        Objects.requireNonNull(level, "level == null. Use Level.NONE instead.");
        this.logLevel = level;
    }

    // Collects all log lines of one exchange and hands them to the logger as a single message.
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // A fresh buffer and wrapped interceptor for each call keep the lines of concurrent
        // exchanges from mixing.
        final StringBuilder stringBuilder = new StringBuilder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LoggingInterceptor.append(stringBuilder, message);
            }
        });
        httpLoggingInterceptor.setLevel(getLevel(chain.request()));
        // If the chain throws, the exception propagates and the collected lines never reach the
        // logger.
        Response response = httpLoggingInterceptor.intercept(chain);
        this.logger.log(stringBuilder.toString());
        return response;
    }
}
