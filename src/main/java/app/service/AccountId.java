package app.service;

import androidx.annotation.NonNull;

/**
 * Identifies an account; containers are keyed by it. DEFAULT is the account used before any login.
 */
public final class AccountId {

    public static final AccountId DEFAULT = new AccountId("default");

    private final String id;

    private AccountId(String id) {
        this.id = id;
    }

    @NonNull
    public static AccountId fromId(String id) {
        return new AccountId(id);
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccountId && id.equals(((AccountId) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
