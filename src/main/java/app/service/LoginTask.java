/*
 * Performs the actual sign-in of one account on an executor thread while ServiceManager.login
 * waits on the shared lock. Under that lock it drops the DEFAULT account container and makes sure
 * a container exists for the new id. It then saves the id as the only logged-in one, publishes it
 * in loginAccountId and wakes the waiting caller. Finally it posts event 1009 to the account's
 * EventService from a separate task.
 */
package app.service;

import android.text.TextUtils;

import app.autopilot.internal.runtime.TaskExecutor;
import app.autopilot.internal.runtime.service.contract.account.event.EventService;
import app.autopilot.internal.runtime.service.contract.local.settings.SharedSettingsService;
import sdk.app.core.util.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class LoginTask implements Runnable {

    final ServiceManager serviceManager;
    final AccountId accountId;

    public LoginTask(ServiceManager manager, AccountId accountId) {
        serviceManager = manager;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        // ServiceManager.login releases this lock only inside wait(), so this update cannot
        // interleave with the caller's checks.
        synchronized (serviceManager.lock) {
            // If another login already won, only wake the waiter; it then compares the stored id
            // with its own and reports the outcome.
            if (!TextUtils.isEmpty(serviceManager.loginAccountId)) {
                serviceManager.lock.notifyAll();
                return;
            }

            // remove default service
            AccountContainer container = serviceManager.accountServices.remove(AccountId.DEFAULT);
            if (container != null) {
                container.release();
            }

            container = serviceManager.accountServices.get(accountId);
            if (container == null) {
                serviceManager.createAccount(accountId);
            }

            LogUtils.log("ServiceManager", "accountLogin login accountId = " + accountId.getId());

            Set<String> loginSet = new HashSet<>();
            loginSet.add(accountId.getId());

            SharedSettingsService.Editor editor = serviceManager.sharedSettingsService.edit();
            editor.setLoginAccountIds(loginSet);
            editor.apply();

            serviceManager.loginAccountId = accountId.getId();
            serviceManager.lock.notifyAll();

            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AccountContainer accountService = serviceManager.getService(AccountId.fromId(accountId.getId()));
                    if (accountService != null) {
                        EventService eventService = accountService.getContract(EventService.class);
                        if (eventService != null) {
                            eventService.notifyEvent(1009);
                        }
                    }
                }
            });
        }

    }
}
