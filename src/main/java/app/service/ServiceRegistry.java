/*
 * Root container that reports itself as both shared and root, serving as the default container and
 * as the common registry behind each account container. Its lookups report a missing key through
 * ErrorReporter but still return null.
 */
package app.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.autopilot.internal.util.ErrorReporter;

import net.vallara.autopilot.annotation.SerialThread;

public class ServiceRegistry extends ServiceContainer {

    @Nullable
    @Override
    public <T extends ServiceContract> T getContract(@NonNull Class<T> contractKey) {
        ServiceContract serviceContract = findContract(contractKey);
        if (serviceContract == null) {
            ErrorReporter.report(getContext(), contractKey.getSimpleName() + " not exist!");
        }

        //noinspection unchecked
        return (T) serviceContract;
    }

    @SerialThread
    public void init(@NonNull Context context, @NonNull AccountId accountId) {
        // Passes itself as the third argument, the same slot ServiceManager.createAccount fills
        // with this registry for each account container.
        super.init(context, accountId, this);
    }

    @Nullable
    @Override
    public <T extends Service> T getService(@NonNull Class<T> key) {
        Service service = findService(key);
        if (service == null) {
            ErrorReporter.report(getContext(), key.getSimpleName() + " not exist!");
        }

        //noinspection unchecked
        return (T) service;
    }

    @Override
    public boolean isShared() {
        return true;
    }

    @Override
    public boolean isRoot() {
        return true;
    }
}
