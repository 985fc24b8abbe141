package app.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The container of one account's contracts, as ServiceManager hands it out.
 */
public abstract class AccountContainer {

    public abstract void init(@NonNull Context context, @NonNull AccountId accountId, @NonNull ServiceRegistry parent);

    public abstract void release();

    @Nullable
    public abstract <T extends ServiceContract> T getContract(@NonNull Class<T> contractKey);
}
