package net.vallara.autopilot;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AutopilotAppEventLogger {
    void logEvent(@NonNull String eventName);

    /**
     * @param eventName The name of an event to be logged.
     * @param valueToSum An optional value for the event; may be {@code null}.
     */
    void logEventWithValue(@NonNull String eventName, @Nullable Double valueToSum);

    void flush();

    /**
     * With SOURCE retention, AdType is discarded at compile time and cannot be seen through
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface AdType {}
}
