/*
 * Builds, on each call, a fresh map from an interface's fully qualified class name to the class
 * that implements it, split by whether the services are local or per-account. getServiceClasses
 * returns component bindings, and getPriorityServiceClasses returns contract bindings for one
 * initialization priority level. Both methods only read their arguments and keep no state.
 */
package app.service;

import app.autopilot.internal.runtime.service.component.account.first.AccountFirstComponent;
import app.autopilot.internal.runtime.service.component.account.first.AccountFirstComponentImpl;
import app.autopilot.internal.runtime.service.component.account.fourth.AccountFourthComponent;
import app.autopilot.internal.runtime.service.component.account.fourth.AccountFourthComponentImpl;
import app.autopilot.internal.runtime.service.component.account.second.AccountSecondComponent;
import app.autopilot.internal.runtime.service.component.account.second.AccountSecondComponentImpl;
import app.autopilot.internal.runtime.service.component.account.third.AccountThirdComponent;
import app.autopilot.internal.runtime.service.component.account.third.AccountThirdComponentImpl;
import app.autopilot.internal.runtime.service.component.common.base.CommonComponent;
import app.autopilot.internal.runtime.service.component.common.base.CommonComponentImpl;
import app.autopilot.internal.runtime.service.component.local.fifth.LocalFifthComponent;
import app.autopilot.internal.runtime.service.component.local.fifth.LocalFifthComponentImpl;
import app.autopilot.internal.runtime.service.component.local.first.LocalFirstComponent;
import app.autopilot.internal.runtime.service.component.local.first.LocalFirstComponentImpl;
import app.autopilot.internal.runtime.service.component.local.fourth.LocalFourthComponent;
import app.autopilot.internal.runtime.service.component.local.fourth.LocalFourthComponentImpl;
import app.autopilot.internal.runtime.service.component.local.second.LocalSecondComponent;
import app.autopilot.internal.runtime.service.component.local.second.LocalSecondComponentImpl;
import app.autopilot.internal.runtime.service.component.local.sixth.LocalSixthComponent;
import app.autopilot.internal.runtime.service.component.local.sixth.LocalSixthComponentImpl;
import app.autopilot.internal.runtime.service.component.local.third.LocalThirdComponent;
import app.autopilot.internal.runtime.service.component.local.third.LocalThirdComponentImpl;
import app.autopilot.internal.runtime.service.contract.account.critical.AccountCriticalContract;
import app.autopilot.internal.runtime.service.contract.account.critical.AccountCriticalContractImpl;
import app.autopilot.internal.runtime.service.contract.account.elevated.AccountElevatedContract;
import app.autopilot.internal.runtime.service.contract.account.elevated.AccountElevatedContractImpl;
import app.autopilot.internal.runtime.service.contract.account.event.EventService;
import app.autopilot.internal.runtime.service.contract.account.event.EventServiceImpl;
import app.autopilot.internal.runtime.service.contract.account.high.AccountHighContract;
import app.autopilot.internal.runtime.service.contract.account.high.AccountHighContractImpl;
import app.autopilot.internal.runtime.service.contract.account.low.AccountLowContract;
import app.autopilot.internal.runtime.service.contract.account.low.AccountLowContractImpl;
import app.autopilot.internal.runtime.service.contract.account.medium.AccountMediumContract;
import app.autopilot.internal.runtime.service.contract.account.medium.AccountMediumContractImpl;
import app.autopilot.internal.runtime.service.contract.account.minor.AccountMinorContract;
import app.autopilot.internal.runtime.service.contract.account.minor.AccountMinorContractImpl;
import app.autopilot.internal.runtime.service.contract.local.critical.LocalCriticalContract;
import app.autopilot.internal.runtime.service.contract.local.critical.LocalCriticalContractImpl;
import app.autopilot.internal.runtime.service.contract.local.elevated.LocalElevatedContract;
import app.autopilot.internal.runtime.service.contract.local.elevated.LocalElevatedContractImpl;
import app.autopilot.internal.runtime.service.contract.local.high.LocalHighContract;
import app.autopilot.internal.runtime.service.contract.local.high.LocalHighContractImpl;
import app.autopilot.internal.runtime.service.contract.local.medium.LocalMediumContract;
import app.autopilot.internal.runtime.service.contract.local.medium.LocalMediumContractImpl;
import app.autopilot.internal.runtime.service.contract.local.minor.LocalMinorContract;
import app.autopilot.internal.runtime.service.contract.local.minor.LocalMinorContractImpl;
import app.autopilot.internal.runtime.service.contract.local.raised.core.LocalRaisedContract;
import app.autopilot.internal.runtime.service.contract.local.raised.core.LocalRaisedContractImpl;
import app.autopilot.internal.runtime.service.contract.local.settings.SharedSettingsService;
import app.autopilot.internal.runtime.service.contract.local.settings.SharedSettingsServiceImpl;

import java.util.HashMap;
import java.util.Map;

import net.vallara.autopilot.annotation.InitPriority;

/**
 * Maps the class names of registered keys to the classes that implement them.
 */
public class ServiceClassMap {

    /**
     * Returns component bindings, or an empty map whenever isVip is true. Example: (true, false)
     * gives the six Local*Component entries, (false, false) gives the four Account*Component
     * entries plus CommonComponent, and (any, true) gives none.
     */
    public static final Map<String, Class> getServiceClasses(Boolean isLocal, Boolean isVip) {

        Map<String, Class> result = new HashMap<>();
        // Unboxing happens here, so both arguments must be non-null; a null Boolean throws
        // NullPointerException before any entry is added.
        boolean vip = isVip;
        boolean local = isLocal;

        if (!vip) {
            if (local) {
                // Each key is the interface's getName(), so lookups must use the same fully
                // qualified name, not the simple name.
                result.put(LocalFirstComponent.class.getName(), LocalFirstComponentImpl.class);
                result.put(LocalSecondComponent.class.getName(), LocalSecondComponentImpl.class);
                result.put(LocalThirdComponent.class.getName(), LocalThirdComponentImpl.class);
                result.put(LocalFourthComponent.class.getName(), LocalFourthComponentImpl.class);
                result.put(LocalFifthComponent.class.getName(), LocalFifthComponentImpl.class);
                result.put(LocalSixthComponent.class.getName(), LocalSixthComponentImpl.class);

            } else {
                result.put(AccountFirstComponent.class.getName(), AccountFirstComponentImpl.class);
                result.put(AccountSecondComponent.class.getName(), AccountSecondComponentImpl.class);
                result.put(AccountThirdComponent.class.getName(), AccountThirdComponentImpl.class);
                result.put(AccountFourthComponent.class.getName(), AccountFourthComponentImpl.class);
                // CommonComponent is bound only on the account side; a local request never
                // receives it.
                result.put(CommonComponent.class.getName(), CommonComponentImpl.class);
            }
        }

        // A new HashMap is built per call, so separate callers never share one map or see each
        // other's changes to it.
        return result;
    }

    /**
     * Returns the contract bindings that belong to exactly one priority level, so a caller walking
     * every level gets each contract once. Example: (false, LEVEL_A) gives AccountHighContract and
     * AccountElevatedContract; (true, LEVEL_C) and (true, LEVEL_E) give an empty map, as does a
     * null priority, which matches no branch.
     */
    public static final Map<String, Class> getPriorityServiceClasses(Boolean isLocal, InitPriority priority) {

        Map<String, Class> result = new HashMap<>();

        // isLocal is unboxed here, so a null value throws NullPointerException regardless of
        // priority.
        if (isLocal) {
            // Levels are compared with ==, so only the listed constants select entries.
            if (priority == InitPriority.LEVEL_S) {

                // ServiceManager.init fetches SharedSettingsService from its registry right after
                // initialization and reports a fatal error if it is missing; this local LEVEL_S
                // entry is its only binding here.
                result.put(SharedSettingsService.class.getName(), SharedSettingsServiceImpl.class);
                result.put(LocalCriticalContract.class.getName(), LocalCriticalContractImpl.class);

            } else if (priority == InitPriority.LEVEL_A) {

                // Local LEVEL_A holds three contracts, one more than the account side's LEVEL_A,
                // which has no raised contract.
                result.put(LocalHighContract.class.getName(), LocalHighContractImpl.class);
                result.put(LocalElevatedContract.class.getName(), LocalElevatedContractImpl.class);
                result.put(LocalRaisedContract.class.getName(), LocalRaisedContractImpl.class);

            } else if (priority == InitPriority.LEVEL_B) {
                // LEVEL_B binds a single medium contract on both sides.
                result.put(LocalMediumContract.class.getName(), LocalMediumContractImpl.class);

            } else if (priority == InitPriority.LEVEL_C) {

            } else if (priority == InitPriority.LEVEL_D) {
                // Local LEVEL_C is empty, so after LEVEL_B the next local binding comes at
                // LEVEL_D.
                result.put(LocalMinorContract.class.getName(), LocalMinorContractImpl.class);

            } else if (priority == InitPriority.LEVEL_E) {

            }
        } else {
            // Account side: every level from LEVEL_S to LEVEL_E binds at least one contract,
            // unlike the local side.
            if (priority == InitPriority.LEVEL_S) {

                result.put(AccountCriticalContract.class.getName(), AccountCriticalContractImpl.class);

            } else if (priority == InitPriority.LEVEL_A) {

                result.put(AccountHighContract.class.getName(), AccountHighContractImpl.class);
                result.put(AccountElevatedContract.class.getName(), AccountElevatedContractImpl.class);

            } else if (priority == InitPriority.LEVEL_B) {
                result.put(AccountMediumContract.class.getName(), AccountMediumContractImpl.class);

            } else if (priority == InitPriority.LEVEL_C) {
                // LEVEL_C binds AccountLowContract, which has no local counterpart in this map.
                result.put(AccountLowContract.class.getName(), AccountLowContractImpl.class);

            } else if (priority == InitPriority.LEVEL_D) {

                result.put(AccountMinorContract.class.getName(), AccountMinorContractImpl.class);

            } else if (priority == InitPriority.LEVEL_E) {
                // EventService is bound only for account containers at the last level; LoginTask
                // and ServiceManager.logout fetch it from an account container to post event 1009.
                result.put(EventService.class.getName(), EventServiceImpl.class);

            }
        }


        // The map stays empty for any combination not matched above.
        return result;
    }
}
