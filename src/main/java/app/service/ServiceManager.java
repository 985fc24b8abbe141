/*
 * Tracks which account is logged in and holds one service container per active account, all backed
 * by a shared root ServiceRegistry. init restores saved login ids (or creates the DEFAULT
 * container) and records version info. login and logout hand the change to a task on TaskExecutor
 * and block on the shared lock until loginAccountId is set or cleared. login, logout, getService
 * and getDefaultService throw until init has set context.
 */
package app.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.autopilot.internal.runtime.TaskExecutor;
import app.autopilot.internal.runtime.service.contract.account.event.EventService;
import app.autopilot.internal.runtime.service.contract.local.settings.SharedSettingsService;
import app.autopilot.internal.runtime.storage.DatabaseManager;
import app.autopilot.internal.util.AppUtils;
import app.autopilot.internal.util.ErrorReporter;
import sdk.app.core.util.LogUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.vallara.autopilot.AutopilotAccount;
import net.vallara.autopilot.annotation.SerialThread;

public final class ServiceManager {

    public final ServiceRegistry serviceRegistry = new ServiceRegistry();

    public Map<AccountId, AccountContainer> accountServices = new ConcurrentHashMap<>();
    /**
     * Guards login-state changes and is the monitor login and logout wait on until their task
     * calls notifyAll.
     */
    public final Object lock = new Object();

    public SharedSettingsService sharedSettingsService;

    public Context context;

    @NonNull
    public Collection<AccountContainer> getAllServices() {
        return accountServices.values();
    }

    /**
     * Non-empty only while an account is logged in; TextUtils.isEmpty treats both null and "" as
     * logged out.
     */
    public String loginAccountId = null;

    @WorkerThread
    public AutopilotAccount.AccountError login(@NonNull AccountId accountId) {
        if (context == null) {
            throw new RuntimeException("ServiceManager is not init!");
        }

        // Unsynchronized fast path. Example: with "a" logged in, login("b") returns
        // ANOTHER_ACCOUNT_ALREADY_LOGIN and login("a") returns ACCOUNT_ALREADY_LOGIN.
        if (!TextUtils.isEmpty(loginAccountId)) {
            if (!TextUtils.equals(loginAccountId, accountId.getId())) {
                return AutopilotAccount.AccountError.ANOTHER_ACCOUNT_ALREADY_LOGIN;
            } else {
                return AutopilotAccount.AccountError.ACCOUNT_ALREADY_LOGIN;
            }
        }

        synchronized (lock) {
            // Repeated under the lock because another thread may have completed a login between
            // the first check and acquiring it.
            if (!TextUtils.isEmpty(loginAccountId)) {
                if (!TextUtils.equals(loginAccountId, accountId.getId())) {
                    return AutopilotAccount.AccountError.ANOTHER_ACCOUNT_ALREADY_LOGIN;
                } else {
                    return AutopilotAccount.AccountError.ACCOUNT_ALREADY_LOGIN;
                }
            }

            // The task needs this same lock; it can proceed only once wait() below releases it.
            TaskExecutor.execute(new LoginTask(this, accountId));

            // wait until the login task has stored the login account
            while (TextUtils.isEmpty(loginAccountId)) {
                try {
                    // The loop re-checks after each wakeup, so spurious wakeups and interrupts,
                    // which are only printed, keep waiting.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // LoginTask may have found another id already stored and left it unchanged; in that case
        // this caller lost the race.
        if (!TextUtils.equals(loginAccountId, accountId.getId())) {
            return AutopilotAccount.AccountError.ANOTHER_ACCOUNT_ALREADY_LOGIN;
        }

        return null;
    }

    /**
     * Only the first call does anything, because context doubles as the initialized flag.
     */
    @SerialThread
    public void init(@NonNull final Context context) {
        if (this.context != null) {
            return;
        }

        this.context = context;
        serviceRegistry.init(context, AccountId.DEFAULT);

        // Without this contract nothing past the fatal report runs: no containers are created and
        // no version info is written.
        sharedSettingsService = serviceRegistry.getContract(SharedSettingsService.class);
        if (sharedSettingsService == null) {
            ErrorReporter.reportFatal(context, "SharedSettingsService not impl");
            return;
        }

        // Both database helpers for DEFAULT are opened on executor threads; init continues without
        // waiting for them.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseManager.getInstance().getPrimaryHelper(context, AccountId.DEFAULT).getWritableDatabase();
            }
        });

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseManager.getInstance().getSecondaryHelper(context, AccountId.DEFAULT).getWritableDatabase();
            }
        });

        Set<String> accountSet = sharedSettingsService.getLoginAccountIds();
        // With no saved login, start with the DEFAULT container. Otherwise a container is created
        // for each non-empty id and the last one iterated becomes loginAccountId; if all ids are
        // empty, no container is created and loginAccountId stays null.
        if (accountSet.isEmpty()) {
            createAccount(AccountId.DEFAULT);
        } else {
            for (String accountIdString : accountSet) {
                if (TextUtils.isEmpty(accountIdString)) {
                    continue;
                }

                createAccount(AccountId.fromId(accountIdString));
                loginAccountId = accountIdString;
            }
        }

        SharedSettingsService settings = serviceRegistry.getContract(SharedSettingsService.class);
        if (settings == null) {
            return;
        }

        SharedSettingsService.Editor editor = settings.edit();

        // The first version code is written only on first launch, while version name and code are
        // refreshed on every init that gets this far.
        if (settings.isFirstLaunch()) {
            editor.setFirstVersionCode(AppUtils.getVersionCode(context));
        }

        editor.setVersionName(AppUtils.getVersionName(context));
        editor.setVersionCode(AppUtils.getVersionCode(context));
        editor.apply();
    }

    @NonNull
    public AccountContainer getDefaultService() {
        if (context == null) {
            throw new RuntimeException("ServiceManager is not init!");
        }

        // The registry itself acts as the default container rather than an entry of
        // accountServices.
        return serviceRegistry;
    }

    /**
     * Has no locking of its own; init, LoginTask and the logout task call it. Opens the account's
     * two databases asynchronously, then builds an AccountService linked to serviceRegistry and
     * stores it, replacing any entry with an equal id.
     */
    public final void createAccount(final AccountId accountId) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseManager.getInstance().getPrimaryHelper(context, accountId).getWritableDatabase();
            }
        });

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseManager.getInstance().getSecondaryHelper(context, accountId).getWritableDatabase();
            }
        });

        AccountContainer accountService = new AccountService();
        accountService.init(context, accountId, serviceRegistry);
        accountServices.put(accountId, accountService);
    }

    @Nullable
    public AccountContainer getService(@NonNull AccountId accountId) {
        if (context == null) {
            throw new RuntimeException("ServiceManager is not init!");
        }
        synchronized (lock) {
            AccountContainer accountContainer = accountServices.get(accountId);

            if (accountContainer == null) {
                // A missing container is reported along with the current login state but is still
                // returned as null, so callers must check.
                if (accountId.equals(AccountId.DEFAULT)) {
                    ErrorReporter.report(context, "err: call api with AutopilotSDK.getInstance(), but the current login account is '" + loginAccountId + "'.");
                }
                else {
                    if (TextUtils.isEmpty(loginAccountId)) {
                        ErrorReporter.report(context, "err: call api with AutopilotSDK.getInstance().getAccount(\"" + accountId.getId() + "\")，but there is no login account.");
                    }
                    else {
                        ErrorReporter.report(context, "err: call api with AutopilotSDK.getInstance().getAccount(\"" + accountId.getId() + "\")，but the current login account is '" + loginAccountId + "'.");
                    }

                }
            }

            return accountContainer;
        }
    }

    @WorkerThread
    public AutopilotAccount.AccountError logout(@NonNull final AccountId accountId) {
        if (context == null) {
            throw new RuntimeException("ServiceManager is not init!");
        }

        synchronized (lock) {
            // TextUtils.equals returns false against a null loginAccountId, so this also covers
            // the case where nobody is logged in.
            if (!TextUtils.equals(accountId.getId(), loginAccountId)) {
                return AutopilotAccount.AccountError.ACCOUNT_NOT_LOGIN;
            }

            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        // Re-checked because another logout may have cleared the login before this
                        // task got the lock; the waiter is still woken.
                        if (!TextUtils.equals(accountId.getId(), loginAccountId)) {
                            lock.notifyAll();
                            return;
                        }

                        AccountContainer accountService = accountServices.remove(accountId);
                        if (accountService != null) {
                            accountService.release();
                        }

                        // DEFAULT is recreated only if absent, and event 1009 is then posted to
                        // its EventService from a separate task, as LoginTask does for a new
                        // login.
                        accountService = accountServices.get(AccountId.DEFAULT);
                        if (accountService == null) {
                            createAccount(AccountId.DEFAULT);
                            TaskExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    AccountContainer accountService = getService(AccountId.DEFAULT);
                                    if (accountService != null) {
                                        EventService eventService = accountService.getContract(EventService.class);
                                        if (eventService != null) {
                                            eventService.notifyEvent(1009);
                                        }
                                    }
                                }
                            });
                        }

                        LogUtils.log("ServiceManager", "accountLogout logout accountIds = " + accountId.getId());

                        SharedSettingsService.Editor editor = sharedSettingsService.edit();
                        editor.setLoginAccountIds(Collections.<String>emptySet());
                        editor.apply();

                        // Waking before clearing is harmless: waiters cannot resume until this
                        // block releases the lock, by which point loginAccountId is null.
                        lock.notifyAll();

                        loginAccountId = null;
                    }
                }
            });

            // wait until the logout task has cleared the login account
            while (!TextUtils.isEmpty(loginAccountId)) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Returns null once loginAccountId is empty, whether this task or another one cleared
            // it.
            return null;
        }
    }
}
